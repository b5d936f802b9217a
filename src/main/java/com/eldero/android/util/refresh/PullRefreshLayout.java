/*
 * Wraps one scrolling child (the first child that is not the ring) and a ring indicator the layout
 * adds itself. onInterceptTouchEvent claims a gesture when the layout is enabled, not refreshing,
 * the child cannot scroll further up, and the finger has moved down past the touch slop.
 * onTouchEvent then shifts the child down by half the finger's travel and fills the ring in
 * proportion; on ACTION_UP at or past spinnerOffset it enters the refreshing state through
 * setRefreshing(true) and calls the listener, otherwise it resets. The refreshing flag blocks new
 * pulls until the caller clears it.
 */
package com.eldero.android.util.refresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Pull-to-refresh around one scrolling child: pulling the child down while it is at its top moves
 * it down under a ring of the scheme colours; let go past the threshold, the ring stays and the
 * {@link OnRefreshListener} is called; {@link #setRefreshing(boolean) setRefreshing(false)} ends it.
 */
public class PullRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final RingView ringView;
    private final int touchSlop;
    /**
     * Gap, 64dp, that the child is shifted down by while refreshing; a pull must move the child
     * this far to trigger a refresh.
     */
    private final int spinnerOffset;
    private OnRefreshListener listener;
    private boolean refreshing = false;
    private boolean dragging = false;
    private float downY;
    private int refreshStyle = 0;
    /**
     * Defaults to a single colour; setColorSchemeColors never leaves it empty, so the ring's
     * per-colour division always has a nonzero length.
     */
    private int[] colors = {0xFF268FFB};

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        spinnerOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, getResources().getDisplayMetrics());
        int ringSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, getResources().getDisplayMetrics());
        ringView = new RingView(context);
        LayoutParams params = new LayoutParams(ringSize, ringSize, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // With a 64dp gap and a 32dp ring this is 16dp, centring the ring in the gap the shifted
        // child leaves.
        params.topMargin = (spinnerOffset - ringSize) / 2;
        ringView.setVisibility(GONE);
        // Added in the constructor, so the ring becomes child 0 ahead of any inflated child;
        // getTarget skips it by identity.
        addView(ringView, params);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * The indicator style (0 material, 1 circles, 2 water drop, 3 ring, 4 smartisan); every style
     * is drawn here as the same coloured ring.
     */
    public void setRefreshStyle(int refreshStyle) {
        this.refreshStyle = refreshStyle;
    }

    public void setColorSchemeColors(int... colors) {
        // Null or empty input is ignored and the previous colours stay.
        if (colors != null && colors.length > 0) {
            this.colors = colors;
            ringView.invalidate();
        }
    }

    /**
     * Shows (true) or ends (false) the refreshing state without calling the listener.
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        View target = getTarget();
        if (target != null) {
            // Shifting by translation moves only the drawing, so the child keeps its own layout
            // and scroll position.
            target.setTranslationY(refreshing ? spinnerOffset : 0);
        }
        ringView.setVisibility(refreshing ? VISIBLE : GONE);
        // A full ring is shown while refreshing; the next pull sets its own progress.
        ringView.setProgress(1f);
    }

    private View getTarget() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != ringView) {
                return child;
            }
        }
        return null;
    }

    private boolean canChildScrollUp() {
        View target = getTarget();
        // canScrollVertically(-1) is true when the child can still scroll toward its top, in which
        // case the downward move belongs to the child; with no child this is false.
        return target != null && target.canScrollVertically(-1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Moves the ring to the end of the child list so it is drawn over the shifted child after
        // every layout.
        ringView.bringToFront();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing || canChildScrollUp()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the touch-down, so only downward travel past the slop starts a
                // pull; once dragging is true the rest of the gesture goes to onTouchEvent.
                if (ev.getY() - downY > touchSlop) {
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        View target = getTarget();
        // Half the finger's travel, never negative; at density 2 spinnerOffset is 128px, so a
        // 280px move gives offset 140 and qualifies, while a 200px move gives 100 and resets.
        float offset = Math.max(0, (ev.getY() - downY) / 2);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (target != null) {
                    // The child can be pulled down at most twice the refresh gap.
                    target.setTranslationY(Math.min(offset, spinnerOffset * 2));
                }
                ringView.setVisibility(offset > 0 ? VISIBLE : GONE);
                // Ring share grows with the pull and is full from spinnerOffset on.
                ringView.setProgress(Math.min(offset / spinnerOffset, 1f));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // A cancelled gesture always resets, even past the threshold.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && offset >= spinnerOffset) {
                    setRefreshing(true);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                } else {
                    setRefreshing(false);
                }
                return true;
        }
        return true;
    }

    /** The ring: a share of it drawn while pulling, the whole ring while refreshing. */
    private class RingView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF oval = new RectF();
        private float progress;

        RingView(Context context) {
            super(context);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics()));
        }

        void setProgress(float progress) {
            this.progress = progress;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Inset by the stroke width so the thick edge of the arc is not clipped by the view's
            // bounds.
            float inset = paint.getStrokeWidth();
            oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
            // Each colour gets an equal slice of the circle: with 3 colours and progress 0.5 every
            // arc sweeps 60 degrees, starting at -90, 30 and 150 degrees (12 o'clock first); at
            // progress 1 the three 120 degree arcs close the ring.
            float sweep = 360f * progress / colors.length;
            for (int i = 0; i < colors.length; i++) {
                paint.setColor(colors[i]);
                canvas.drawArc(oval, -90 + i * 360f / colors.length, sweep, false, paint);
            }
        }
    }
}
