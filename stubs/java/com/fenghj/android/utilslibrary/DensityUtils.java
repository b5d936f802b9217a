// Stand-in for fenghj utilslibrary's DensityUtils.
package com.fenghj.android.utilslibrary;

public final class DensityUtils {
    private DensityUtils() {
    }

    /** dp to pixels, rounded. */
    public static int dp2px(float dp) {
        float density = UtilsInit.getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
