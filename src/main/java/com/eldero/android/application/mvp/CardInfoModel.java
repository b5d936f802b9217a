package com.eldero.android.application.mvp;

import com.eldero.android.base.frist.mvp.FristContract;
import com.eldero.android.config.BaseRequestUrl;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Fetches an e-licence (its file and data) by its licence number.
 */
public class CardInfoModel {

    /**
     * Requests the licence; the reply's JSON object goes to {@code callback.requestSuccessed},
     * a failed request or a reply that is no JSON object to {@code requestFailed}.
     */
    public void requestCardInfo(String licenseNo, final FristContract.RequestDataCallback callback) throws JSONException {
        String url = BaseRequestUrl.getInstance().getCardInfoUrl(licenseNo);
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject json;
                try {
                    json = new JSONObject(result);
                } catch (JSONException e) {
                    // A body that is no JSON object ends here, and requestSuccessed is not called.
                    callback.requestFailed("数据解析失败");
                    return;
                }
                // Called outside the try, so an exception thrown by requestSuccessed is not
                // reported as a parse failure.
                callback.requestSuccessed(json);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.requestFailed("请求失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
