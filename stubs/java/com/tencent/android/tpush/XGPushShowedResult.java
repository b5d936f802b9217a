/*
 * Stand-in for XG push's com.tencent.android.tpush.XGPushShowedResult: a notification that was shown,
 * as XGPushBaseReceiver reads it from the push intent.
 */
package com.tencent.android.tpush;

public class XGPushShowedResult {
    private final String title;
    private final String content;
    private final String customContent;

    public XGPushShowedResult(String title, String content, String customContent) {
        this.title = title;
        this.content = content;
        this.customContent = customContent;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    /** The message's own data, a JSON object as text. */
    public String getCustomContent() {
        return customContent;
    }
}
