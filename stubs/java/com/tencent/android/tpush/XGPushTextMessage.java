/*
 * Stand-in for XG push's com.tencent.android.tpush.XGPushTextMessage: a pass-through (text) message,
 * as XGPushBaseReceiver reads it from the push intent.
 */
package com.tencent.android.tpush;

public class XGPushTextMessage {
}
