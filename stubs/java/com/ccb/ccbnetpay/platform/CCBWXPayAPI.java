/*
 * Stand-in for the CCB net-pay SDK's com.ccb.ccbnetpay.platform.CCBWXPayAPI (pay through WeChat). No
 * payment service is reachable here: init does nothing and nothing ever reports a payment.
 */
package com.ccb.ccbnetpay.platform;

import android.content.Context;

public class CCBWXPayAPI {
    private static final CCBWXPayAPI INSTANCE = new CCBWXPayAPI();

    public static CCBWXPayAPI getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId) {
    }
}
