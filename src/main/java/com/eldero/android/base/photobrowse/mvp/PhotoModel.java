/*
 * Wraps the xUtils HTTP client for the photo screen. One GET fetches and parses the photo entity
 * for a title and resource, and another downloads an image to a given file path. Results reach
 * only the supplied callback. Cancellation calls neither callback method, so a cancelled request
 * gets no answer.
 */
package com.eldero.android.base.photobrowse.mvp;

import com.fenghj.android.utilslibrary.UtilsInit;
import com.eldero.android.R;
import com.eldero.android.config.BaseRequestUrl;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PhotoModel {

    public void requestPic(String resourceid, String titleid, PhotoConstract.RequestDataCallback callback) {
        // The builder takes titleid first and resourceid second, the reverse of this method's
        // parameter order.
        String url = BaseRequestUrl.getInstance().getUrlKuContent(titleid, resourceid);
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<PhotoEntity>() {

            @Override
            public void onSuccess(PhotoEntity result) {
                callback.requestSuccessed(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The exception is dropped, and the caller gets only the localized net_error text.
                callback.requestFailed(UtilsInit.getContext().getString(R.string.net_error));
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    public void saveSharePic(String picUrl, String imgFile, PhotoConstract.SavePicCallback callback) {
        RequestParams params = new RequestParams(picUrl);
        //设置文件下载保存的目标
        params.setSaveFilePath(imgFile);
        //发起请求
        x.http().get(params, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File result) {
                callback.successed(result.getAbsolutePath());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.failed();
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
