// Stand-in for android.support.multidex.MultiDex. install() does nothing: on the JVM (Robolectric) every class
// is on the classpath already, so there are no secondary dex files to load.
package android.support.multidex;

import android.content.Context;

public final class MultiDex {
    private MultiDex() {
    }

    public static void install(Context context) {
    }
}
