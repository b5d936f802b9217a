/*
 * Draws a full track ring and, over it, an arc whose sweep follows the progress. setProgress may
 * run on any thread, and reads and writes of progress are synchronized.
 */
package com.eldero.android.platform.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A ring that fills clockwise from the top with the progress (0 to 100).
 */
public class RoundProgressBar extends View {

    private static final int MAX = 100;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float ringWidth;
    private int progress = 0;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stroke of 2dp, converted to pixels for this screen.
        ringWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
    }

    private synchronized int getProgress() {
        return progress;
    }

    /**
     * Sets the progress, kept within 0..100, and redraws (from any thread).
     */
    public synchronized void setProgress(int progress) {
        // Example: 150 is stored as 100, and -5 as 0.
        this.progress = Math.max(0, Math.min(progress, MAX));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = ringWidth / 2;
        // Insets the oval by half the stroke, because a stroke is centred on its path and would
        // otherwise be clipped at the view's edges.
        oval.set(half, half, getWidth() - half, getHeight() - half);
        paint.setColor(0x55FFFFFF);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(0xFF268FFB);
        // Starts at -90 degrees, the top, and sweeps clockwise: progress 25 gives 90 degrees.
        canvas.drawArc(oval, -90, 360f * getProgress() / MAX, false, paint);
    }
}
