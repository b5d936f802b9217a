/*
 * Keeps the splash pictures in an xUtils database table and refreshes them from the server. getPic
 * returns the first stored row, or null if the table is empty or the read throws. requestSplash
 * sends the stored splash_flag with the request. It replaces the table, stores the new flag and
 * reports the first new picture only when the response has pictures and a flag different from the
 * one sent.
 */
package com.eldero.android.base.splash.mvp;

import com.fenghj.android.utilslibrary.SPUtils;
import com.eldero.android.application.MyApplication;
import com.eldero.android.config.BaseRequestUrl;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * description： 启动页面的一些处理
 */
public class SplashModel {

    private Callback.Cancelable cancelable;

    private DbManager db = x.getDb(MyApplication.daoConfig);

    // 获取数据库中存储的图片资源
    public SplashEntity.PicsBean getPic(){
        try {
            List<SplashEntity.PicsBean> list = db.selector(SplashEntity.PicsBean.class).findAll();
            if(list != null && list.size()> 0){
                return list.get(0);
            }else{
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 请求网络的数据 欢迎页面
    public void requestSplash(final SplashConstract.RequestCallback callback){

        // "-1" is the flag sent until a response has been saved.
        final String flag = SPUtils.init().getString("splash_flag","-1");

        String url =BaseRequestUrl.getInstance().getSplashUrl(flag);

        RequestParams params = new RequestParams(url);

        cancelable = x.http().get(params, new Callback.CommonCallback<SplashEntity>() {
            @Override
            public void onSuccess(SplashEntity result) {
                // A null result, an empty picture list or an unchanged flag each end without any
                // callback, so the view keeps whatever picture it already has.
                if(result!=null){
                    if(result.getPics()!=null && result.getPics().size() != 0){
                       if(result.getFlag() != null &&  !result.getFlag().equals(flag)){

                           // 保存本地数据库
                           try {
                               // The old rows are cleared first, so the table holds only the
                               // current set and get(0) is the newest first picture. The flag is
                               // stored only once they are saved, so a failed save is retried.
                               db.delete(SplashEntity.PicsBean.class);
                               db.saveOrUpdate(result.getPics());
                               SPUtils.init().put("splash_flag", result.getFlag());
                           } catch (DbException e) {
                               e.printStackTrace();
                           }
                           // Runs even if the save above threw, so the view still gets the new
                           // picture for this launch.
                           callback.requestSuccessed(result.getPics().get(0));
                       }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.requestFailed();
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
