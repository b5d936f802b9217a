/*
 * Stand-in for XG push's com.tencent.android.tpush.XGPushBaseReceiver: the base of the app's push
 * receiver. It is a real BroadcastReceiver that turns the push intents below into calls of the
 * subclass's methods. The app's manifest declares its receiver with these actions:
 *
 *   com.tencent.android.tpush.action.PUSH_MESSAGE          -> onTextMessage(context, XGPushTextMessage)
 *   com.tencent.android.tpush.action.NOTIFICATION_SHOWED   -> onNotifactionShowedResult(context, XGPushShowedResult)
 *   com.tencent.android.tpush.action.NOTIFICATION_CLICKED  -> onNotifactionClickedResult(context, XGPushClickedResult)
 *       extras: "custom_content" (String), "action_type" (long: 0 tapped, 1 cleared; default 0)
 *   com.tencent.android.tpush.action.FEEDBACK              -> the result of an operation, by the "operation" extra:
 *       "register"   -> onRegisterResult(context, error_code, XGPushRegisterResult)
 *       "unregister" -> onUnregisterResult(context, error_code)
 *       "set_tag"    -> onSetTagResult(context, error_code, tag_name)
 *       "delete_tag" -> onDeleteTagResult(context, error_code, tag_name)
 *       extras: "error_code" (int, 0 = success; default 0), "tag_name" (String)
 *
 * Any other intent is ignored.
 */
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    public static final String ACTION_NOTIFICATION_SHOWED = "com.tencent.android.tpush.action.NOTIFICATION_SHOWED";
    public static final String ACTION_NOTIFICATION_CLICKED = "com.tencent.android.tpush.action.NOTIFICATION_CLICKED";
    public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";

    public static final String EXTRA_CUSTOM_CONTENT = "custom_content";
    public static final String EXTRA_ACTION_TYPE = "action_type";
    public static final String EXTRA_OPERATION = "operation";
    public static final String EXTRA_ERROR_CODE = "error_code";
    public static final String EXTRA_TAG_NAME = "tag_name";

    public static final String OPERATION_REGISTER = "register";
    public static final String OPERATION_UNREGISTER = "unregister";
    public static final String OPERATION_SET_TAG = "set_tag";
    public static final String OPERATION_DELETE_TAG = "delete_tag";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent == null ? null : intent.getAction();
        if (action == null) {
            return;
        }
        switch (action) {
            case ACTION_PUSH_MESSAGE:
                // The message is passed on empty here, while XG push's XGPushTextMessage carries
                // the message's title, content and custom content.
                onTextMessage(context, new XGPushTextMessage());
                break;
            case ACTION_NOTIFICATION_SHOWED:
                onNotifactionShowedResult(context, new XGPushShowedResult());
                break;
            case ACTION_NOTIFICATION_CLICKED:
                onNotifactionClickedResult(context, new XGPushClickedResult(intent.getStringExtra(EXTRA_CUSTOM_CONTENT),
                        intent.getLongExtra(EXTRA_ACTION_TYPE, XGPushClickedResult.NOTIFACTION_CLICKED_TYPE)));
                break;
            case ACTION_FEEDBACK:
                int errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
                String operation = intent.getStringExtra(EXTRA_OPERATION);
                if (OPERATION_REGISTER.equals(operation)) {
                    onRegisterResult(context, errorCode, new XGPushRegisterResult());
                } else if (OPERATION_UNREGISTER.equals(operation)) {
                    onUnregisterResult(context, errorCode);
                } else if (OPERATION_SET_TAG.equals(operation)) {
                    onSetTagResult(context, errorCode, intent.getStringExtra(EXTRA_TAG_NAME));
                } else if (OPERATION_DELETE_TAG.equals(operation)) {
                    onDeleteTagResult(context, errorCode, intent.getStringExtra(EXTRA_TAG_NAME));
                }
                break;
            default:
                break;
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult message);
}
