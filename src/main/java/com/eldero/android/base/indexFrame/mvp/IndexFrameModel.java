/*
 * Loads the channel list from two sources, the local "channels" table and the server.
 * getChannelsList reads every stored row and calls back only when at least one exists.
 * requestChannels sends an asynchronous GET request. On a reply that has channels and a new flag,
 * it replaces all rows, saves the flag and passes the list on. Every other outcome, except
 * cancellation, calls requestFailed. mCancelable holds the most recent request so that
 * cancelRequest can stop it.
 */
package com.eldero.android.base.indexFrame.mvp;

import com.fenghj.android.utilslibrary.SPUtils;
import com.fenghj.android.utilslibrary.StringUtils;
import com.eldero.android.application.MyApplication;
import com.eldero.android.config.BaseRequestUrl;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class IndexFrameModel {

    private Callback.Cancelable mCancelable;
    private DbManager db;
    public IndexFrameModel() {
        // Every IndexFrameModel opens the database with the same application-wide config, so all
        // instances read and write the same "channels" table.
        db = x.getDb(MyApplication.daoConfig);
    }

    public void getChannelsList(IndexFrameContract.GetDataCallback dataCallback) {
        try {
           List<IndexFrameEntity.ChannelsBean> list = db.selector(IndexFrameEntity.ChannelsBean.class).findAll();
           // An empty table or a DbException produces no callback at all, so the caller gets
           // nothing until the server replies.
           if (list != null && list.size() > 0) dataCallback.onDataLoaded(list);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void requestChannels(IndexFrameContract.RequestDataCallback dataCallback) {
        String requestUrl = BaseRequestUrl.getInstance().getChannleUrl();
        xRequestOnThread(requestUrl,dataCallback);
    }

    public void xRequestOnThread(String requestUrl, final IndexFrameContract.RequestDataCallback dataCallback) {
        RequestParams params = new RequestParams(requestUrl);
        mCancelable = x.http().get(params, new Callback.CommonCallback<IndexFrameEntity>() {
            @Override
            public void onSuccess(final IndexFrameEntity result) {
                // "-1" stands in when no flag has been saved yet. Example: saved "-1", reply flag
                // "5" rewrites the table; a later reply with flag "5" goes to requestFailed even
                // though it has channels.
                String oldflag = SPUtils.init().getString("first_flag", "-1");
                String newflag = result.getFlag();
                // A reply without channels is a failure; the stored channels stay.
                if (result.getChannels() == null || result.getChannels().size() == 0) {
                    dataCallback.requestFailed();
                } else if (!StringUtils.isEmpty(newflag) && !newflag.equals(oldflag)) {
                    //更新数据库
                    try {
                        // The flag is stored only after the rows are saved, so after a
                        // DbException the next reply under the same flag saves them again.
                        //删除所有
                        db.delete(IndexFrameEntity.ChannelsBean.class);
                        db.saveOrUpdate(result.getChannels());
                        SPUtils.init().put("first_flag", newflag);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    // Called even when the save failed, so the view still shows this reply's
                    // channels.
                    dataCallback.requestNewData(result.getChannels());
                } else {
                    // Reached when the flag is empty or equals the saved one; the view then shows
                    // its empty state even though the reply had channels.
                    dataCallback.requestFailed();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network and parse errors are reported the same way as a reply without channels.
                dataCallback.requestFailed();
            }

            // A cancelled request calls neither callback method, so the caller hears nothing back.
            @Override
            public void onCancelled(Callback.CancelledException cex) { }
            @Override
            public void onFinished() { }
        });
    }

    // 取消请求
    public void cancelRequest() {
        // Only the latest request can be cancelled, because each call to xRequestOnThread
        // overwrites mCancelable.
        if (mCancelable != null) {
            mCancelable.cancel();
        }
    }
}
