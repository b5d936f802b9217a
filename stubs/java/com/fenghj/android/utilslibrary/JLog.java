// Stand-in for fenghj utilslibrary's JLog (switchable logging to android.util.Log under a global tag).
package com.fenghj.android.utilslibrary;

import android.util.Log;

public final class JLog {
    private static boolean logSwitch = true;
    private static String globalTag = "JLog";

    private JLog() {
    }

    public static void v(Object msg) {
        if (logSwitch) Log.v(globalTag, String.valueOf(msg));
    }

    public static void i(Object msg) {
        if (logSwitch) Log.i(globalTag, String.valueOf(msg));
    }

    /** Each setter takes effect at once. */
    public static class Builder {
        public Builder setLogSwitch(boolean on) {
            logSwitch = on;
            return this;
        }

        public Builder setGlobalTag(String tag) {
            globalTag = tag;
            return this;
        }
    }
}
