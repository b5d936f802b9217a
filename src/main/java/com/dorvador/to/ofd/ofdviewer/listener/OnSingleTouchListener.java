/*
 * Callback with no arguments, fired on a single touch.
 */
package com.dorvador.to.ofd.ofdviewer.listener;

public interface OnSingleTouchListener {
    void onSingleTouch();
}
