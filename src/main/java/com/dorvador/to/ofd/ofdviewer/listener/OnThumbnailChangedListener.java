/*
 * Callback with no arguments signalling that thumbnails have changed.
 */
package com.dorvador.to.ofd.ofdviewer.listener;

/**
 * 通知缩略图变化
 */
public interface OnThumbnailChangedListener {
    void onThumnailChanged();
}
