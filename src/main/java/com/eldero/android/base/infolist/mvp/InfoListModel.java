package com.eldero.android.base.infolist.mvp;

import com.fenghj.android.utilslibrary.SPUtils;
import com.fenghj.android.utilslibrary.UtilsInit;
import com.eldero.android.R;
import com.eldero.android.application.MyApplication;
import com.eldero.android.base.message.mvp.MessageParserJson;
import com.eldero.android.config.BaseRequestUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Data access for the info lists: the local cache of list items (rows marked "i"), the list and
 * detail requests, and the two calls of the QR web login.
 */
public class InfoListModel {
    private DbManager mDbManager;

    public InfoListModel() {
        // The database comes from the application's shared configuration, so these rows share the
        // "infolist" table with the message cache.
        mDbManager = x.getDb(MyApplication.daoConfig);
    }

    /**
     * The cached rows of a list in the order the server sent them, at most count of them. Returns
     * null when nothing is cached or the query fails.
     */
    public List<InfoListEntity.InfoEntity> queryInfoList(String resourceId, int count) {
        try {
            // Only rows marked "i" are read, which keeps message rows out. count caps how many
            // come back.
            return mDbManager.selector(InfoListEntity.InfoEntity.class)
                    .where("resourceid", "=", resourceId)
                    .and("mack", "=", "i")
                    .orderBy("tid")
                    .limit(count)
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Null rather than an empty list, so callers must check for it.
        return null;
    }

    /**
     * type 1 refreshes the first page and replaces the cached rows of the list; type 2 loads the
     * page after topId, orderId and time. The flag of the previous reply is stored under
     * "infolist_" + resourceId and sent back, "-1" before the first reply.
     */
    public void requestInfoList(final String resourceId, String topId, String orderId, String time, final int type, int count, final InfoListConstract.RequestDataCallback callback) {
        // "-1" tells the server that no reply for this list has been seen yet.
        String oldFlag = SPUtils.init().getString("infolist_" + resourceId, "-1");
        String url = BaseRequestUrl.getInstance().getUrlInfo(resourceId, topId, orderId, time, oldFlag, type, count);
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The reply has the layout of the message reply, so the message parser reads it;
                // its items are marked "i" here so the message cache never holds them.
                List<InfoListEntity> list = new MessageParserJson().parserInfo(result);
                List<InfoListEntity.InfoEntity> newList = new ArrayList<>();
                // The first entry without items ends the reply as a failure. Items gathered from
                // earlier entries are dropped, and requestSuccessed is not called.
                for (InfoListEntity infoListEntity : list) {
                    // A reply with a "modecode" holds only a message and no items.
                    if (infoListEntity.getInfo() == null) {
                        callback.requestFailed(infoListEntity.getMessage());
                        return;
                    }
                    for (InfoListEntity.InfoEntity infoEntity : infoListEntity.getInfo()) {
                        infoEntity.setMark("i");
                        newList.add(infoEntity);
                    }
                }
                // An empty reply leaves the stored flag unchanged. The flag is stored for both
                // refresh and load-more replies.
                if (list.size() > 0) {
                    SPUtils.init().put("infolist_" + resourceId, list.get(0).getFlag());
                }
                //下拉刷新时替换数据库缓存
                if (type == 1 && newList.size() > 0) {
                    // The old rows are deleted before the new ones are saved. If the save throws,
                    // the list has no cached rows until the next refresh.
                    try {
                        mDbManager.delete(InfoListEntity.InfoEntity.class, WhereBuilder.b("resourceid", "=", resourceId).and("mack", "=", "i"));
                        mDbManager.save(newList);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    // The new-item count is read from the first entry only.
                    String infonum = list.get(0).getInfonum();
                    if (infonum != null && !"".equals(infonum) && !"0".equals(infonum)) {
                        callback.getNewsNum(infonum);
                    }
                }
                // Reached with an empty list when the parser returns no entries.
                callback.requestSuccessed(newList);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.requestFailed(UtilsInit.getContext().getString(R.string.net_error));
            }

            // A cancelled request calls neither callback method.
            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Fetches one item (the reply has the list layout); the first item found is answered through
     * requestDetailSuccess, a reply without items through requestFailed.
     */
    public void requestInfoDetail(String resourceId, String titleId, final InfoListConstract.RequestDataCallback callback) {
        String url = BaseRequestUrl.getInstance().getInfoDetailUrl(titleId, resourceId);
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                List<InfoListEntity> list = new MessageParserJson().parserInfo(result);
                // Stays "" when no entry carries a message, so requestFailed may get an empty
                // string.
                String message = "";
                for (InfoListEntity infoListEntity : list) {
                    if (infoListEntity.getInfo() != null && infoListEntity.getInfo().size() > 0) {
                        InfoListEntity.InfoEntity infoEntity = infoListEntity.getInfo().get(0);
                        infoEntity.setMark("");
                        callback.requestDetailSuccess(infoEntity);
                        return;
                    }
                    if (infoListEntity.getMessage() != null) {
                        message = infoListEntity.getMessage();
                    }
                }
                callback.requestFailed(message);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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

    /**
     * 扫码登录第一步：把二维码里的参数（"?" 之后的部分）交给 url 校验，回答的正文（"1" 为有效）原样交给 callback。
     */
    public void requestConfirm(String url, String query, Callback.CommonCallback<String> callback) throws JSONException {
        // The query is appended after "?", so url must not already carry a query.
        RequestParams params = new RequestParams(url + "?" + query);
        x.http().get(params, callback);
    }

    /**
     * 扫码登录第二步：确认授权，二维码参数放在 url 之后，当前用户（JSON）作为表单参数 user 提交。
     */
    public void requestLogin(String url, String id, String loginName, String userType, String appCode, String corporateCode, Callback.CommonCallback<String> callback) throws JSONException {
        JSONObject user = new JSONObject();
        user.put("loginname", loginName);
        user.put("usertype", userType);
        user.put("appcode", appCode);
        user.put("corporatecode", corporateCode);
        RequestParams params = new RequestParams(url + "?" + id);
        // The user goes as one form field holding the JSON text, not as separate fields.
        params.addBodyParameter("user", user.toString());
        x.http().post(params, callback);
    }
}
