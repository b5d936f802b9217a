package com.eldero.android.util.pulltozoomview;

import android.content.res.TypedArray;
import android.view.View;

/**
 * 下拉缩放view
 */
public interface IPullToZoom<T extends View> {
    /**
     * 设置是否允许滑动 view 与 headview 的过渡效果
     * 返回 true，允许滑动 view 与 headview 的过渡效果
     * 返回 false，不允许滑动 view 与 headview 的过渡效果
     */
    boolean isHideHeader();
    /**
     * 设置是否允许下拉
     * 返回 true，允许下拉
     * 返回 false，不允许下拉
     */
    boolean isPullToZoomEnabled();
    /**
     * 设置是否允许下拉头部视差
     * 返回 true，允许下拉头部视差
     * 返回 false，不允许下拉头部视差
     */
    boolean isParallax();
    /**
     *   两只手指的缩放。  放大和缩小
     */
    boolean isZooming();

    /**
     * 放大的图片
     */
    View getHeaderView();
    /**
     * This is the scrolling view of type T that the header zooms over.
     */
    T getPullRootView();
    /**
     * This is the view that is scaled while pulling.
     */
    View getZoomView();
    /**
     * This reads the component's XML attributes; the caller owns the TypedArray.
     */
    void handleStyledAttributes(TypedArray a);
}
