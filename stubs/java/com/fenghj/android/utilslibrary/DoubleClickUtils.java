// Stand-in for fenghj utilslibrary's DoubleClickUtils (was the previous click within the interval?).
package com.fenghj.android.utilslibrary;

import android.os.SystemClock;

public final class DoubleClickUtils {
    private static final long DEFAULT_INTERVAL = 500;
    private static long lastClick = -1;

    private DoubleClickUtils() {
    }

    public static boolean isDoubleClick() {
        return isDoubleClick(DEFAULT_INTERVAL);
    }

    static synchronized void reset() {
        lastClick = -1;
    }

    /** Records this click; true when the one before it came less than intervalMillis ago. */
    public static synchronized boolean isDoubleClick(long intervalMillis) {
        long now = SystemClock.uptimeMillis();
        boolean dbl = lastClick >= 0 && now - lastClick < intervalMillis;
        lastClick = now;
        return dbl;
    }
}
