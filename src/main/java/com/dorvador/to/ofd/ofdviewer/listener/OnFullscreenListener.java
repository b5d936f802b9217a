package com.dorvador.to.ofd.ofdviewer.listener;

/**
 * 全屏状态改变监听器
 */
public interface OnFullscreenListener {
    /**
     * 全屏状态改变时回调
     *
     * @param fullscreen true：全屏，false：非全屏
     */
    void onFullscreen(boolean fullscreen);
}
