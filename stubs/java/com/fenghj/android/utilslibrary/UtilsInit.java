// Stand-in for fenghj utilslibrary's UtilsInit (holds the application context for the other utils).
package com.fenghj.android.utilslibrary;

import android.content.Context;

public final class UtilsInit {
    private static Context context;

    private UtilsInit() {
    }

    public static void init(Context c) {
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
        // A fresh start of the app has no earlier click.
        DoubleClickUtils.reset();
    }

    public static Context getContext() {
        if (context == null) {
            throw new IllegalStateException("UtilsInit.init(context) was not called");
        }
        return context;
    }
}
