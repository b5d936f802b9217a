/*
 * Draws a horizontal row of pageSize circles centred in the view, painting the selected one opaque
 * white and the rest translucent white. The width it asks for in onMeasure and the centring in
 * onDraw use the same formula from radius and gap. setViewPager keeps the selection in step with
 * the pager through its page-change listener, and select folds the pager position into the range
 * 0..pageSize-1.
 */
package com.eldero.android.util.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A row of dots under a pager, one per page, the current page's dot filled. The page count comes
 * from {@link #setPageSize(int)}, so a pager whose adapter repeats its pages endlessly marks page
 * {@code position % pageSize}.
 */
public class CircleIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;
    private int pageSize = 0;
    private int selected = 0;

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Radius is 3dp and the space between dots three radii, so each dot takes five radii of
        // width including the following gap.
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        gap = radius * 3;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
        // The measured width depends on pageSize, so the view is laid out again as well as
        // redrawn.
        requestLayout();
        invalidate();
    }

    /**
     * Follows the pager's page from now on, starting with its current one.
     */
    public void setViewPager(ViewPager viewPager) {
        select(viewPager.getCurrentItem());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                select(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void select(int position) {
        // Folds repeating pages: with pageSize 3, position 7 selects dot 1; pageSize 0 selects 0,
        // which also avoids taking a modulo by zero.
        selected = pageSize > 0 ? position % pageSize : 0;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For 4 pages: 8 radii of dots plus 3 gaps of 3 radii each is 17 radii (51dp), plus the
        // horizontal padding.
        int width = (int) (pageSize * radius * 2 + Math.max(pageSize - 1, 0) * gap) + getPaddingLeft() + getPaddingRight();
        int height = (int) (radius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float total = pageSize * radius * 2 + Math.max(pageSize - 1, 0) * gap;
        // Starts at the first dot's centre so the row sits centred in the full width; each step
        // then moves one diameter plus one gap.
        float x = (getWidth() - total) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < pageSize; i++) {
            paint.setColor(i == selected ? 0xFFFFFFFF : 0x88FFFFFF);
            canvas.drawCircle(x, y, radius, paint);
            x += radius * 2 + gap;
        }
    }
}
