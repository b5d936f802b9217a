/*
 * Stand-in for XG push's com.tencent.android.tpush.XGPushClickedResult: a notification the user tapped
 * (action type 0) or cleared (action type 1), as XGPushBaseReceiver reads it from the push intent.
 */
package com.tencent.android.tpush;

public class XGPushClickedResult {
    public static final long NOTIFACTION_CLICKED_TYPE = 0L;

    private final String customContent;
    private final long actionType;

    public XGPushClickedResult(String customContent, long actionType) {
        this.customContent = customContent;
        this.actionType = actionType;
    }

    /** The message's own data, a JSON object as text. */
    public String getCustomContent() {
        return customContent;
    }

    /** 0 when the notification was tapped, 1 when it was cleared. */
    public long getActionType() {
        return actionType;
    }
}
