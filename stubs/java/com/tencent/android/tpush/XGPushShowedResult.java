/*
 * Stand-in for XG push's com.tencent.android.tpush.XGPushShowedResult: a notification that was shown,
 * as XGPushBaseReceiver reads it from the push intent.
 */
package com.tencent.android.tpush;

public class XGPushShowedResult {
}
