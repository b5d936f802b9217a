/*
 * Loads cached message items from the local xUtils database and fetches fresh pages over HTTP,
 * reporting both to the presenter through the callbacks in MessageConstract. getInfoList reads the
 * rows whose "mack" column equals "m", newest first by sendtime. requestInfoList builds the URL
 * from the given time, the type and a flag kept in SharedPreferences under "message". On success
 * it parses the body and saves the first entity's flag for the next request. For type 1 it also
 * replaces the cached rows with the new items. Results go only through the callback, never through
 * a return value.
 */
package com.eldero.android.base.message.mvp;

import com.fenghj.android.utilslibrary.SPUtils;
import com.fenghj.android.utilslibrary.UtilsInit;
import com.eldero.android.R;
import com.eldero.android.application.MyApplication;
import com.eldero.android.base.infolist.mvp.InfoListEntity;
import com.eldero.android.config.BaseRequestUrl;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MessageBlf {
    /**
     * Opened once in the constructor from MyApplication.daoConfig and shared by the cache read and
     * the cache rewrite on refresh.
     */
    private DbManager mDbManager;

    public MessageBlf() {
        mDbManager = x.getDb(MyApplication.daoConfig);
    }

    public void getInfoList(MessageConstract.GetDataCallback callback) {
        try {
            // The true argument of orderBy sorts descending, so the newest sendtime comes first.
            List<InfoListEntity.InfoEntity> list = mDbManager.selector(InfoListEntity.InfoEntity.class).where("mack", "=", "m").orderBy("sendtime", true).findAll();
            // When there are no rows, or the result is null, no callback method runs at all, so
            // onDataNotAvailable is never called from here.
            if (list != null && list.size() > 0) {
                callback.onDataLoaded(list);
            }
        } catch (DbException e) {
            // A database error is only printed and the callback is not invoked.
            e.printStackTrace();
        }
    }

    public void requestInfoList(String time, int type, final MessageConstract.RequestDataCallback callback) {
        // The flag saved by the last successful response, or "-1" before any has succeeded.
        String oldFlag = SPUtils.init().getString("message", "-1");
        String url = BaseRequestUrl.getInstance().getMessageUrl(time, oldFlag, type);
        RequestParams  params = new RequestParams(url);
        // The request is asynchronous, so the callback runs after this method has returned.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                MessageParserJson messageParserJson = new MessageParserJson();
                List<InfoListEntity> list = messageParserJson.parserInfo(result);
                if (list != null && list.size() > 0) {
                    // The parser copies the same top-level flag onto every entity, so the first
                    // entity's flag stands for the whole response.
                    SPUtils.init().put("message", list.get(0).getFlag());
                    List<InfoListEntity.InfoEntity> newList = new ArrayList<>();
                    for (InfoListEntity infoListEntity : list) {
                        List<InfoListEntity.InfoEntity> infoList = infoListEntity.getInfo();
                        //下拉刷新时替换数据库缓存
                        if (infoList.size() > 0 && type == 1) {
                            try {
                                // The old rows are deleted before the first entity with items is
                                // saved, so every entity of the response remains in the cache.
                                if (newList.isEmpty()) {
                                    mDbManager.delete(InfoListEntity.InfoEntity.class, WhereBuilder.b("mack", "=", "m"));
                                }
                                mDbManager.save(infoList);
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }
                        // Items are passed on in response order whether or not they were cached.
                        newList.addAll(infoList);
                    }
                    callback.requestSuccessed(newList);
                } else {
                    // An empty or unparseable response is a failed request.
                    callback.requestFailed(UtilsInit.getContext().getString(R.string.net_error));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Transport errors produce the same net_error text as an empty parse, so the
                // caller cannot tell them apart.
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

}
