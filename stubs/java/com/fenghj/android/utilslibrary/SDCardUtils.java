// Stand-in for fenghj utilslibrary's SDCardUtils (the app's cache folders).
package com.fenghj.android.utilslibrary;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class SDCardUtils {
    private SDCardUtils() {
    }

    /**
     * The folder type (e.g. Environment.DIRECTORY_PICTURES) under the app's external cache folder when
     * external storage is mounted, else under its internal cache folder; created if missing, null if it
     * cannot be.
     */
    public static File getCacheDirectory(String type) {
        Context context = UtilsInit.getContext();
        File base = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            base = context.getExternalCacheDir();
        }
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = type == null || type.isEmpty() ? base : new File(base, type);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }

    /** Path of {@link #getCacheDirectory(String)}, null if there is none. */
    public static String getCachePath(String type) {
        File dir = getCacheDirectory(type);
        return dir == null ? null : dir.getAbsolutePath();
    }
}
