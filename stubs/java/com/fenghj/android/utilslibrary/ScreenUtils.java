// Stand-in for fenghj utilslibrary's ScreenUtils.
package com.fenghj.android.utilslibrary;

public final class ScreenUtils {
    private ScreenUtils() {
    }

    /** Screen width in pixels. */
    public static int getScreenWidth() {
        return UtilsInit.getContext().getResources().getDisplayMetrics().widthPixels;
    }
}
