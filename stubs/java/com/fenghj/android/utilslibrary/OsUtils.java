// Stand-in for fenghj utilslibrary's OsUtils (which vendor ROM runs).
package com.fenghj.android.utilslibrary;

import android.os.Build;

public final class OsUtils {
    private OsUtils() {
    }

    /** MIUI sets the system property ro.miui.ui.version.name. */
    public static boolean isMIUI() {
        try {
            Class<?> sp = Class.forName("android.os.SystemProperties");
            Object v = sp.getMethod("get", String.class).invoke(null, "ro.miui.ui.version.name");
            return v != null && !v.toString().isEmpty();
        } catch (Exception e) {
            return false;
        }
    }

    /** Flyme names itself in the build's display id. */
    public static boolean isFlyme() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }
}
