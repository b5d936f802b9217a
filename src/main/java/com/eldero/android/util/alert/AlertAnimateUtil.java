package com.eldero.android.util.alert;

import android.view.Gravity;

import com.eldero.android.R;

/**
 * Maps a gravity value and direction to an enter or exit animation resource.
 */
public class AlertAnimateUtil {
    private static final int INVALID = -1;

    /**
     * Gets the animation resource id.
     *
     * @param gravity 控件要出现的位置
     * @param isIn 是否是打开 （true：是；false：否）
     *
     * @return the animation resource id
     */
    static int getAnimationResource(int gravity, boolean isIn) {
        // Starts at INVALID (-1) so any gravity other than BOTTOM or CENTER returns -1, which is
        // not a usable animation resource id.
        int animationId = INVALID;
        // Gravity is compared exactly, so combined flags such as BOTTOM | CENTER_HORIZONTAL fall
        // to the default case.
        switch (gravity) {
            case Gravity.BOTTOM:
                animationId = isIn ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
                break;
            case Gravity.CENTER:
                animationId = isIn ? R.anim.fade_in_center : R.anim.fade_out_center;
                break;

            default:
                break;
        }
        return animationId;
    }
}
