/*
 * Stand-in for XG push's com.tencent.android.tpush.XGPushManager. No push service is reachable here:
 * registering fails (onFail), and no token is ever given.
 */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {

    /** The error code of a registration that found no push service. */
    public static final int ERROR_NO_SERVICE = -1;

    public static void registerPush(Context context, XGIOperateCallback callback) {
        if (callback != null) {
            callback.onFail(null, ERROR_NO_SERVICE, "no push service is available");
        }
    }
}
