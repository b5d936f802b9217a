/*
 * Stand-in for XG push's com.tencent.android.tpush.XGPushRegisterResult: the outcome of a registration,
 * as XGPushBaseReceiver reads it from the push intent.
 */
package com.tencent.android.tpush;

public class XGPushRegisterResult {
}
