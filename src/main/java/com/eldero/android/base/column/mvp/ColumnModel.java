/*
 * Loads and refreshes column rows for a channel or a category. Local queries read the resource
 * table through the xUtils DbManager opened from MyApplication.daoConfig, filter by channelid or
 * parid, and sort by orderid. Network requests send the last saved flag and parse the reply with
 * ColumnResponseParser. When the flag has changed, they replace the stored rows and save the new
 * flag in SPUtils. Results reach callers through the ColumnContract callbacks, or as return values
 * from the synchronous getters.
 */
package com.eldero.android.base.column.mvp;

import com.fenghj.android.utilslibrary.SPUtils;
import com.fenghj.android.utilslibrary.StringUtils;
import com.fenghj.android.utilslibrary.UtilsInit;
import com.eldero.android.R;
import com.eldero.android.application.MyApplication;
import com.eldero.android.config.BaseRequestUrl;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ColumnModel {
    /**
     * Shared by all queries and by both network callbacks, which write to it from the response
     * handler.
     */
    private DbManager db;
    public ColumnModel(){
        db= x.getDb(MyApplication.daoConfig);
    }

    /**
     * Reports one channel's rows in ascending orderid through the callback. An empty result calls
     * onDataNotAvailable; any exception is only printed, so in that case neither callback runs.
     */
    public void queryAllcol(String channelid,ColumnContract.GetDataCallback callback){
        try {
            List<ColumnEntity.ResourceEntity> entityList= db.selector(ColumnEntity.ResourceEntity.class)
                                                      .where("channelid","=",channelid)
                                                      .orderBy("orderid")
                                                      .findAll();
            if (entityList!=null&& entityList.size()>0) {
                callback.onDataLoaded(entityList);
            } else {
                callback.onDataNotAvailable();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same as queryAllcol but keyed on parid. Only DbException is caught here, so any other
     * runtime exception reaches the caller.
     */
    public void queryCates(String parid, ColumnContract.GetDataCallback callback){
        try {
            List<ColumnEntity.ResourceEntity> entityList= db.selector(ColumnEntity.ResourceEntity.class)
                                                            .where("parid","=",parid)
                                                            .orderBy("orderid")
                                                            .findAll();
            if (entityList!=null&& entityList.size()>0) {
                callback.onDataLoaded(entityList);
            } else {
                callback.onDataNotAvailable();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    /**
     * Synchronous form of queryCates. Returns the rows, or null both when nothing matches and on a
     * database error, so callers need a null check rather than an empty-list check.
     */
    public List<ColumnEntity.ResourceEntity> getColumnList(String parid) {
        List<ColumnEntity.ResourceEntity> entityList=null;
        try {
            entityList = db.selector(ColumnEntity.ResourceEntity.class)
                           .where("parid","=",parid)
                           .orderBy("orderid")
                           .findAll();
            if (entityList!=null&& entityList.size()>0) {
                return entityList;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Narrows getColumnList to rows whose inventtype also matches exactly, with the same null
     * result when nothing matches or the query fails.
     */
    public List<ColumnEntity.ResourceEntity> getColumnList(String parid,String inventtype) {
        List<ColumnEntity.ResourceEntity> entityList=null;
        try {
            entityList = db.selector(ColumnEntity.ResourceEntity.class)
                    .where("parid","=",parid)
                    .and("inventtype", "=", inventtype)
                    .orderBy("orderid")
                    .findAll();
            if (entityList!=null&& entityList.size()>0) {
                return entityList;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }



    /**
     * Fetches the full column list for a channel. Example: on first run nothing is saved under
     * "chancates_" + id, so "-1" is sent. A reply with flag "5" differs from that, so rows whose
     * channelid is id are deleted, the new rows are saved, and "5" is stored for the next request.
     */
    public void requestAllcol(final String id, final ColumnContract.RequestDataCallback callback) {
        final String oldflag= SPUtils.init().getString("chancates_" + id,"-1");
        String url= BaseRequestUrl.getInstance().getAllcolUrl(id,oldflag);
        RequestParams params=new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // parseCol returns null for an empty or "{}" body, which carries no flag and so
                // counts as unchanged.
                ColumnEntity columnEntity=new ColumnResponseParser().parseCol(result,id,true);
                String newflag= columnEntity == null ? null : columnEntity.getFlag();
                // Only a new, non-empty flag (an error reply has none) triggers replacement and the
                // callback. An unchanged flag ends silently and the callback is never called.
                if (!StringUtils.isEmpty(newflag)&&!newflag.equals(oldflag)){
                    // The flag is saved only after the database write, so if delete or save fails
                    // the old flag stays and the next request rewrites the rows.
                    try {
                        //删除表里该id下资源数据
                        db.delete(ColumnEntity.ResourceEntity.class,
                                WhereBuilder.b("channelid","=",id));
                        db.save(columnEntity.getResource());
                        SPUtils.init().put("chancates_" + id,newflag);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    // Runs even if the delete or save threw, so the callback can report rows that
                    // were not stored.
                    callback.requestSuccessed(columnEntity.getResource());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Every network error maps to the same net_error string; the throwable itself is
                // not passed on.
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
     * Category variant, keyed by "cates_" + id in SPUtils and by cateid in the table. Unlike
     * requestAllcol, it calls requestSuccessed for every successful reply.
     */
    public void requestCates(final String id, final ColumnContract.RequestDataCallback callback) {
        final String oldflag= SPUtils.init().getString("cates_" + id,"-1");
        String strUrl= BaseRequestUrl.getInstance().getCardColUrl(id,oldflag,"1","");
        RequestParams params=new RequestParams(strUrl);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ColumnEntity columnEntity=new ColumnResponseParser().parseCol(result,id,false);
                String newflag= columnEntity == null ? null : columnEntity.getFlag();
                if (!StringUtils.isEmpty(newflag)&&!newflag.equals(oldflag)){

                    try {
                        //删除表里该cateid下资源数据
                        db.delete(ColumnEntity.ResourceEntity.class,
                                WhereBuilder.b("cateid","=",id));
                        db.save(columnEntity.getResource());
                        SPUtils.init().put("cates_" + id,newflag);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
                // Runs whether or not the flag changed. With an unchanged flag the list is
                // whatever the server returned (null for an empty body), not what is stored.
                callback.requestSuccessed(columnEntity == null ? null : columnEntity.getResource());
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
     * Substring search on resourcename within one parent, built as LIKE "%key%" with no ordering.
     * A % or _ inside key acts as a LIKE wildcard, and a database error yields null.
     */
    public List<ColumnEntity.ResourceEntity> findColumnForKey(String parid,String key) {
        List<ColumnEntity.ResourceEntity> entityList=null;
        try {
            entityList = db.selector(ColumnEntity.ResourceEntity.class)
                           .where("parid","=",parid)
                           .and("resourcename", "like", "%" + key + "%")
                           .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return entityList;
    }

}
