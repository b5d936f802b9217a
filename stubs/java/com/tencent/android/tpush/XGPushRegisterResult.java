/*
 * Stand-in for XG push's com.tencent.android.tpush.XGPushRegisterResult: the outcome of a registration,
 * as XGPushBaseReceiver reads it from the push intent.
 */
package com.tencent.android.tpush;

public class XGPushRegisterResult {
    private final String token;

    public XGPushRegisterResult(String token) {
        this.token = token;
    }

    /** The device's push token; null when the registration failed. */
    public String getToken() {
        return token;
    }
}
