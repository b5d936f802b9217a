/*
 * Handles callbacks from the push service but acts on only two of them: a clicked notification and
 * an unregister result. Each message callback first reads the "issetting_pushopen" preference,
 * which defaults to true, and does nothing more when it is false. For a click, the notification's
 * custom content is parsed as JSON. Its "id" goes to InfoListModel.requestInfoDetail, and the
 * detail returned through the callback opens the article screen. Registration and tag callbacks
 * are empty.
 */
package com.eldero.android.application.receiver;

import android.annotation.SuppressLint;
import android.content.Context;

import com.fenghj.android.utilslibrary.SPUtils;
import com.eldero.android.base.article.activity.ArticleActivity;
import com.eldero.android.base.infolist.mvp.InfoListConstract;
import com.eldero.android.base.infolist.mvp.InfoListEntity;
import com.eldero.android.base.infolist.mvp.InfoListModel;
import com.eldero.android.platform.rxutils.RxBus;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信鸽推送消息回调类
 *
 */
@SuppressLint("HandlerLeak") public class MessageReceiver
        extends XGPushBaseReceiver
{
    /**
     * Set to the context of the latest message callback that ran while pushes were enabled.
     */
    Context mContext;

    //设置界面消息推送开关
    private Boolean ispushopen;

    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message)
    {
    }


    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName)
    {

    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName)
    {

    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message)
    {
        // The setting is read again on every callback, so changing it affects the next message
        // without recreating the receiver.
        ispushopen = SPUtils.init().getBoolean("issetting_pushopen", true);
        if (ispushopen)
        {
            mContext = context;
        }
    }

    /**
     * 通知展示
     */
    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult message)
    {
        ispushopen = SPUtils.init().getBoolean("issetting_pushopen", true);
        if (ispushopen)
        {
            mContext = context;
        }
    }

    /**
     * 通知点击回调 actionType=1为该消息被清除，actionType=0为该消息被点击此处理完后消息将被清除。
     */
    @Override
    public void onNotifactionClickedResult(final Context context, XGPushClickedResult message)
    {
        ispushopen = SPUtils.init().getBoolean("issetting_pushopen", true);
        if (ispushopen)
        {
            mContext = context;
            // Any non-zero action type, such as a cleared notification, skips the detail request
            // entirely.
            long actionType = message.getActionType();
            if (actionType == 0)
            {
                String object = message.getCustomContent();
                try
                {
                    // Malformed custom content throws JSONException, which is caught below, so a
                    // bad payload only prints a stack trace and opens nothing.
                    JSONObject json = new JSONObject(object);
                    // isNull is true both when "id" is absent and when it holds JSON null, so
                    // either case makes no request.
                    if (!json.isNull("id"))
                    {
                        String titleid = json.getString("id");
                        //跳转到详情界面
                        InfoListModel infoListModel = new InfoListModel();
                        // The article opens only from requestDetailSuccess, while a failure, a
                        // list result or a news count does nothing.
                        infoListModel.requestInfoDetail("", titleid, new InfoListConstract.RequestDataCallback()
                        {
                            @Override
                            public void requestSuccessed(List<InfoListEntity.InfoEntity> lists)
                            {

                            }

                            @Override
                            public void requestDetailSuccess(InfoListEntity.InfoEntity info)
                            {
                                // The receiver's context starts the article screen, with "push" as
                                // the source tag (which adds the new-task flag).
                                ArticleActivity.intentActivity(context, info, "push");
                            }


                            @Override
                            public void requestFailed(String msg)
                            {

                            }

                            @Override
                            public void getNewsNum(String msg)
                            {
                            }

                        });
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }

            }
        }

    }

    @Override
    public void onUnregisterResult(Context context, int errorCode)
    {
        // A null context skips the post, whatever the error code.
        if (context != null)
        {
            // Subscribers to the "push" tag get true when unregistering succeeded (code 0) and
            // false for any other code.
            if (errorCode == 0)
            {
                //反注册成功
                RxBus.getInstace().post("push", true);
            }
            else
            {
                //反注册失败
                RxBus.getInstace().post("push", false);
            }

        }
    }
}
