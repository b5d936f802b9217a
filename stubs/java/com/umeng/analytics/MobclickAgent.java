/*
 * Stand-in for Umeng's com.umeng.analytics.MobclickAgent (page analytics): nothing is collected or sent
 * here, so the calls do nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
