/*
 * Callback receiving raw touch events and whether a finger is down.
 */
package com.dorvador.to.ofd.ofdviewer.listener;

import android.view.MotionEvent;

public interface OnFingerListener {
    void touch(MotionEvent event);

    void fingerTouch(boolean isTouch);
}
