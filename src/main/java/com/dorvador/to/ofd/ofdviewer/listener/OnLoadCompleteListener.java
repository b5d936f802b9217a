package com.dorvador.to.ofd.ofdviewer.listener;

/**
 * Called once loading ends, with the document's page count.
 */
public interface OnLoadCompleteListener {
    /**
     * 加载完成时回调
     *
     * @param pageCount 总页数
     */
    void loadComplete(int pageCount);
}
