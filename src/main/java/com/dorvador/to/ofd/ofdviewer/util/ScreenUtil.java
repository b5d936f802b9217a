/*
 * Sorts a touch x coordinate into the left, middle or right third of the screen and tests a flag
 * value against the fullscreen mask. Display metrics are read from the first Context passed in and
 * cached in a static field.
 */
package com.dorvador.to.ofd.ofdviewer.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Android UI相关的工具类
 */
public class ScreenUtil {
    public static final byte AREA_LEFT = 0;
    public static final byte AREA_MIDDLE = 1;
    public static final byte AREA_RIGHT = 2;
    public static final byte AREA_UNKNOWN = 3;

    /**
     * 获取<code>3846</code>表示状态栏、虚拟按钮、标题栏(如果有)不显示的全屏模式
     */
    public static final int ACTIVITY_FULLSCREEN_FLAG = 3846;
    private static DisplayMetrics screen;

    public static byte getTouchArea(Context context, float x, float y) {
        byte area;
        ensureScreen(context);

        // widthPixels / 3 is integer division, so a width of 1080 splits at 360 and 720. A
        // negative x or an x beyond the width gives AREA_UNKNOWN, and y is not used.
        float areaWidth = screen.widthPixels / 3;
        if (x >= 0 && x < areaWidth) {
            area = AREA_LEFT;
        } else if (x >= areaWidth && x < areaWidth * 2) {
            area = AREA_MIDDLE;
        } else if (x >= areaWidth * 2 && x <= screen.widthPixels) {
            area = AREA_RIGHT;
        } else {
            area = AREA_UNKNOWN;
        }

        return area;
    }

    /**
     * 判断值<code>flag</code>是否表示全屏模式（隐藏状态栏和虚拟按钮）
     */
    public static boolean isFullScreenMode(int flag) {
        // True only when every bit of the mask is set; extra bits in flag do not matter.
        return (flag & ACTIVITY_FULLSCREEN_FLAG) == ACTIVITY_FULLSCREEN_FLAG;
    }

    private static void ensureScreen(Context context) {
        if (screen == null) {
            Resources res = context.getResources();
            screen = res.getDisplayMetrics();
        }
    }
}
