package com.dorvador.to.ofd.ofdviewer.listener;

/**
 * Reports scroll progress as a page and how far it has been scrolled.
 */
public interface OnPageScrollListener {
    /**
     * 页面滚动时回调
     *
     * @param page           当前页
     * @param positionOffset 滚过百分比
     */
    void onPageScrolled(int page, float positionOffset);
}
