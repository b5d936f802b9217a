/*
 * Stand-in for XG push's com.tencent.android.tpush.XGPushConfig: the device's push token, which is null
 * here since no push service registers the device.
 */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {

    public static String getToken(Context context) {
        return null;
    }
}
