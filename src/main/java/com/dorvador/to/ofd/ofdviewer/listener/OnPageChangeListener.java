package com.dorvador.to.ofd.ofdviewer.listener;

/**
 * Reports the current page together with the total page count.
 */
public interface OnPageChangeListener {
    /**
     * 页面变化时回调
     *
     * @param page 当前页
     * @param totalPage 总页数
     */
    void onPageChanged(int page, int totalPage);
}
