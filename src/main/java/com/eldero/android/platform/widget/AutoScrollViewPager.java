/*
 * Timed page turning runs on a main-thread Handler: startAutoScroll posts turnPage, which turns
 * once and reposts itself. Removing callbacks before every post keeps only one turn pending at a
 * time. The autoScroll flag records that turning is wanted and survives pauses: a touch removes
 * the pending turn and lifting the finger restarts the full interval. Detaching from the window
 * removes the pending turn, and attaching again restarts it.
 */
package com.eldero.android.platform.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that turns to the next page every {@link #setInterval(long) interval} between
 * {@link #startAutoScroll()} and {@link #stopAutoScroll()}. A touch pauses the turning until the
 * finger is lifted. After the last page it goes back to the first; with
 * {@link #setSlideBorderMode(int)} {@link #SLIDE_BORDER_MODE_CYCLE} a swipe past either end also
 * goes round to the other end.
 */
public class AutoScrollViewPager extends ViewPager {

    private static final int SLIDE_BORDER_MODE_NONE = 0;
    public static final int SLIDE_BORDER_MODE_CYCLE = 1;

    /**
     * Default time between turns, in milliseconds. A new interval takes effect from the next post.
     */
    private static final long DEFAULT_INTERVAL = 1500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            scrollOnce();
            handler.postDelayed(this, interval);
        }
    };

    private long interval = DEFAULT_INTERVAL;
    private int slideBorderMode = SLIDE_BORDER_MODE_NONE;
    private boolean autoScroll = false;
    private boolean pausedByTouch = false;
    private float downX;

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        autoScroll = true;
        handler.removeCallbacks(turnPage);
        handler.postDelayed(turnPage, interval);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeCallbacks(turnPage);
    }

    /**
     * Time between two page turns, in milliseconds.
     */
    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setSlideBorderMode(int slideBorderMode) {
        this.slideBorderMode = slideBorderMode;
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        // With no adapter or a single page there is nothing to turn to, but turnPage still reposts
        // itself.
        if (count <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        if (next >= count) {
            // Wrapping from the last page to the first jumps without animation.
            setCurrentItem(0, false);
        } else {
            setCurrentItem(next, true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            if (autoScroll) {
                pausedByTouch = true;
                handler.removeCallbacks(turnPage);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (slideBorderMode == SLIDE_BORDER_MODE_CYCLE && action == MotionEvent.ACTION_UP) {
                PagerAdapter adapter = getAdapter();
                int count = adapter == null ? 0 : adapter.getCount();
                int current = getCurrentItem();
                // On the first page, a finger that moved right (towards a page before it) jumps to
                // the last page; on the last page, a leftward move jumps to the first. This runs
                // before super receives the up event.
                if (count > 1 && current == 0 && ev.getX() > downX) {
                    setCurrentItem(count - 1, false);
                } else if (count > 1 && current == count - 1 && ev.getX() < downX) {
                    setCurrentItem(0, false);
                }
            }
            // Only a touch that paused a running auto-scroll resumes it, so a touch while stopped
            // does not start the turning.
            if (pausedByTouch) {
                pausedByTouch = false;
                startAutoScroll();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScroll) {
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the repeating post without clearing autoScroll, so onAttachedToWindow can resume
        // it.
        handler.removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }
}
