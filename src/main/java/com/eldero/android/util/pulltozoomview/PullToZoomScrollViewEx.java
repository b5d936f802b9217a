/*
 * Builds a vertical scroll page with a stretchable header: this layout holds a ScrollView, whose
 * single LinearLayout holds the header box (a FrameLayout with the zoom view beneath the header
 * view) followed by the content view. onInterceptTouchEvent takes over a gesture once the
 * ScrollView is at scroll position 0 and the finger has moved down past the touch slop.
 * onTouchEvent then grows the header box by half the finger's travel, and on release
 * smoothScrollToTop animates it back to the height captured at the first pull. The ScrollView's
 * scroll callback shifts the header box by half the scroll offset for parallax.
 */
package com.eldero.android.util.pulltozoomview;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * A scrolling page with a zoomable header: the header box holds the zoom view (a picture) under
 * the header view, and the content follows below. Pulling down at the top stretches the header
 * box, so the zoom view grows with it; letting go springs it back. While scrolling, the header
 * moves at half speed (parallax).
 */
public class PullToZoomScrollViewEx extends LinearLayout implements IPullToZoom<ScrollView> {

    /**
     * The finger's downward travel is divided by this, so the header grows half as fast as the
     * finger moves.
     */
    private static final float FRICTION = 2.0f;
    private static final long SPRING_BACK_MS = 200;

    private final ScrollView rootView;
    private final LinearLayout scrollContainer;
    private final FrameLayout headerContainer;
    private View headerView;
    private View zoomView;
    private View contentView;

    private boolean isParallax = true;
    private boolean isZoomEnabled = true;
    private boolean isHideHeader = false;
    private boolean isZooming = false;
    private boolean isBeingDragged = false;
    /**
     * Resting height of the header box, read on the first pull and kept as the target of every
     * spring back; 0 until then.
     */
    private int headerHeight = 0;
    private float lastMotionY;
    private float initialMotionY;
    /**
     * Smallest downward move, in pixels, before a gesture counts as a pull rather than a tap.
     */
    private final int touchSlop;

    public PullToZoomScrollViewEx(Context context) {
        this(context, null);
    }

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        rootView = new ScrollView(context) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                // Moving the header box down by half the scroll offset makes it slide off at half
                // the speed of the content; this is skipped while the box has no laid-out height.
                if (isParallax && headerContainer.getBottom() > 0) {
                    headerContainer.setTranslationY(t / 2f);
                }
            }
        };
        // Lets the content stretch to fill the ScrollView when it is shorter than the screen.
        rootView.setFillViewport(true);
        // With no overscroll effect, pulling at the top shows only as the stretched header.
        rootView.setOverScrollMode(OVER_SCROLL_NEVER);
        scrollContainer = new LinearLayout(context);
        scrollContainer.setOrientation(VERTICAL);
        headerContainer = new FrameLayout(context);
        scrollContainer.addView(headerContainer, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rootView.addView(scrollContainer, new ScrollView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(rootView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The view drawn over the zoom view in the header box (title, back button...). */
    public void setHeaderView(View headerView) {
        if (this.headerView != null) {
            headerContainer.removeView(this.headerView);
        }
        this.headerView = headerView;
        if (headerView != null) {
            headerContainer.addView(headerView);
        }
    }

    /** The view that grows when the page is pulled down, under the header view. */
    public void setZoomView(View zoomView) {
        if (this.zoomView != null) {
            headerContainer.removeView(this.zoomView);
        }
        this.zoomView = zoomView;
        if (zoomView != null) {
            // Inserted at index 0 so the FrameLayout draws it first, beneath the header view,
            // whichever of the two setters runs first; MATCH_PARENT makes it grow with the header
            // box.
            headerContainer.addView(zoomView, 0, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** The page's content, below the header box. */
    public void setScrollContentView(View contentView) {
        if (this.contentView != null) {
            scrollContainer.removeView(this.contentView);
        }
        this.contentView = contentView;
        if (contentView != null) {
            // Appended after the header box, which is always the first child of the scroll
            // container.
            scrollContainer.addView(contentView);
        }
    }

    @Override
    public boolean isHideHeader() {
        return isHideHeader;
    }

    @Override
    public boolean isPullToZoomEnabled() {
        return isZoomEnabled;
    }

    @Override
    public boolean isParallax() {
        return isParallax;
    }

    @Override
    public boolean isZooming() {
        return isZooming;
    }

    @Override
    public View getHeaderView() {
        return headerView;
    }

    @Override
    public ScrollView getPullRootView() {
        return rootView;
    }

    @Override
    public View getZoomView() {
        return zoomView;
    }

    /**
     * No XML attributes of its own: the views are set in code.
     */
    @Override
    public void handleStyledAttributes(TypedArray a) {
    }

    private boolean isReadyForPullStart() {
        // Pulls start only when the ScrollView is scrolled fully to its top.
        return rootView.getScrollY() == 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isPullToZoomEnabled() || isHideHeader()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPullStart()) {
                    // Both values are taken at the touch-down; initialMotionY stays fixed for the
                    // whole gesture, so the zoom distance includes the slop.
                    lastMotionY = initialMotionY = event.getY();
                    isBeingDragged = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move (positive difference) past the slop starts a drag; once
                // isBeingDragged is true, returning it sends the rest of the gesture to
                // onTouchEvent.
                if (isReadyForPullStart() && event.getY() - lastMotionY > touchSlop) {
                    lastMotionY = event.getY();
                    isBeingDragged = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isBeingDragged = false;
                break;
        }
        return isBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isPullToZoomEnabled() || isHideHeader()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPullStart()) {
                    lastMotionY = initialMotionY = event.getY();
                    // Claiming the touch-down at the top lets this view receive the rest of the
                    // gesture when no child took it.
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isBeingDragged) {
                    lastMotionY = event.getY();
                    // Finger down at y=100 and now at y=260: (100 - 260) is -160, halved by
                    // FRICTION to -80, so the header box becomes 80 pixels taller than its resting
                    // height; moving above the start point clamps to 0.
                    pullHeaderToZoom(Math.round(Math.min(initialMotionY - lastMotionY, 0) / FRICTION));
                    isZooming = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isBeingDragged) {
                    isBeingDragged = false;
                    if (isZooming) {
                        // Only a gesture that actually stretched the header animates back; a drag
                        // that never produced a move skips the animation.
                        smoothScrollToTop();
                        isZooming = false;
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    /** Stretches the header box by {@code -newScrollValue} pixels over its own height. */
    private void pullHeaderToZoom(int newScrollValue) {
        // The first pull reads the unstretched height; later pulls reuse it, so a stretched height
        // never becomes the new baseline.
        if (headerHeight == 0) {
            headerHeight = headerContainer.getHeight();
        }
        ViewGroup.LayoutParams params = headerContainer.getLayoutParams();
        // newScrollValue is zero or negative, so its absolute value is the extra height; the zoom
        // view fills the box and grows with it.
        params.height = Math.abs(newScrollValue) + headerHeight;
        headerContainer.setLayoutParams(params);
    }

    private void smoothScrollToTop() {
        // If no pull has happened there is no resting height to return to.
        if (headerHeight == 0) {
            return;
        }
        final int startHeight = headerContainer.getHeight();
        final long start = SystemClock.uptimeMillis();
        final DecelerateInterpolator interpolator = new DecelerateInterpolator(2f);
        post(new Runnable() {
            @Override
            public void run() {
                // Fraction of the 200ms spring back elapsed, capped at 1 so the last frame lands
                // exactly on headerHeight.
                float t = Math.min((SystemClock.uptimeMillis() - start) / (float) SPRING_BACK_MS, 1f);
                ViewGroup.LayoutParams params = headerContainer.getLayoutParams();
                // DecelerateInterpolator(2f) maps t to 1 - (1 - t)^4: shrinking from 680 to a
                // resting 600 at t=0.5 gives 680 - 80 * 0.9375 = 605, so most of the return
                // happens early.
                params.height = (int) (startHeight - (startHeight - headerHeight) * interpolator.getInterpolation(t));
                headerContainer.setLayoutParams(params);
                if (t < 1f) {
                    // Reschedules itself about every 16ms on the UI thread until the time is up.
                    postDelayed(this, 16);
                }
            }
        });
    }
}
