package com.dorvador.to.ofd.ofdviewer.listener;

/**
 * Receives any failure, such as one raised while opening a document.
 */
public interface OnErrorListener {
    /**
     * 发生错误时回调
     * @param t 错误
     */
    void onError(Throwable t);
}
