// Stand-in for fenghj utilslibrary's ToastUtils (one shared Toast on the application context).
package com.fenghj.android.utilslibrary;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtils {
    private static Toast toast;

    private ToastUtils() {
    }

    public static void showShort(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showShort(int resId) {
        show(UtilsInit.getContext().getText(resId), Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    /** Safe from any thread: the toast is shown on the main thread. */
    public static void showShortSafe(final CharSequence text) {
        new Handler(Looper.getMainLooper()).post(() -> show(text, Toast.LENGTH_SHORT));
    }

    public static void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    private static void show(CharSequence text, int duration) {
        cancel();
        toast = Toast.makeText(UtilsInit.getContext(), text, duration);
        toast.show();
    }
}
