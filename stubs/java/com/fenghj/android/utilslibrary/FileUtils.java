// Stand-in for fenghj utilslibrary's FileUtils.
package com.fenghj.android.utilslibrary;

import java.io.File;

public final class FileUtils {
    private FileUtils() {
    }

    /** null for a null or blank path. */
    public static File getFileByPath(String filePath) {
        return filePath == null || filePath.trim().isEmpty() ? null : new File(filePath);
    }

    public static boolean isFileExists(String filePath) {
        return isFileExists(getFileByPath(filePath));
    }

    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }
}
