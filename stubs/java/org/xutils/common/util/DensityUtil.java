// Stand-in for xUtils 3 org.xutils.common.util.DensityUtil.
package org.xutils.common.util;

import org.xutils.x;

public final class DensityUtil {
    private DensityUtil() {
    }

    public static float getDensity() {
        return x.app().getResources().getDisplayMetrics().density;
    }

    /** Pixels to dp, rounded. */
    public static int px2dip(float pxValue) {
        return (int) (pxValue / getDensity() + 0.5f);
    }
}
