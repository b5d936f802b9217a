// Stand-in for fenghj utilslibrary's TimeUtils.
package com.fenghj.android.utilslibrary;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeUtils {
    private TimeUtils() {
    }

    /** Milliseconds since the epoch as "yyyy-MM-dd" in the default time zone. */
    public static String formatDate2(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(millis));
    }
}
