/*
 * Writes debug and error lines to the Android log, all under the one tag ccbgovpay.
 */
package android.govpay.ccb.com.ccbgovpaylibrary.http;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "ccbgovpay";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
