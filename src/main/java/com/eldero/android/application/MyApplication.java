/*
 * Sets up process-wide services when the app process starts: analytics, the utility library, the
 * local database settings, logging, the JS SDK, the image loader, push registration, and the
 * payment SDK's WeChat registration. attachBaseContext installs MultiDex before onCreate runs, so
 * classes in secondary dex files can be loaded by the time these SDKs start. The database settings
 * are kept in the static daoConfig for other code to open the database with. Push registration
 * runs only when the user's push setting allows it, and its outcome is stored in shared
 * preferences under pushisopen.
 */
package com.eldero.android.application;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.ccb.ccbnetpay.platform.CCBWXPayAPI;
import com.fenghj.android.utilslibrary.JLog;
import com.fenghj.android.utilslibrary.SPUtils;
import com.fenghj.android.utilslibrary.UtilsInit;
import com.eldero.android.jssdklib.ElderoJSSDK;
import com.eldero.android.platform.base.BaseApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.commonsdk.UMConfigure;

import org.xutils.DbManager;

/**
 * 应用的自定义Application
 */

public class MyApplication extends BaseApplication {

    /**
     * Shared database configuration built in onCreate; it stays null until onCreate has run.
     */
    public static DbManager.DaoConfig daoConfig;

    @Override
    public void onCreate() {
        super.onCreate();
        /**
         * 友盟统计分析
         */
        UMConfigure.init(this,  UMConfigure.DEVICE_TYPE_PHONE, "");
        // Initialized before any of the SPUtils and JLog calls further down in this method.
        UtilsInit.init(this);
        // Database version 1 with transactions allowed. The open listener switches the SQLite
        // connection to write-ahead logging, so reads can proceed alongside a write.
        daoConfig = new DbManager.DaoConfig()
                .setDbName("nmg_jmportal.db")//创建数据库的名称
                .setDbVersion(1)
                .setAllowTransaction(true)
                .setDbOpenListener(db -> {
                    // 开启WAL
                    db.getDatabase().enableWriteAheadLogging();
                });
        /**
         * 配置jlog
         */
        //关闭日志
        new JLog.Builder()
                .setLogSwitch(false)
                .setGlobalTag("HC");
        /**
         * HanweBJSSDK 初始化
         */
        ElderoJSSDK.initJSSDK(getApplicationContext(), "http://gov-portal.example/jmopen/");
        /**
         * imageloader 配置
         */
        initImageLoader();
        /**
         * 注册消息推送
         */
        if(SPUtils.init().getBoolean("issetting_pushopen",true)) {
            // Registration runs only while the stored issetting_pushopen flag is true, which is
            // the default when the user never changed it. The callbacks then store the actual
            // outcome under pushisopen, so a failed registration records false even though the
            // setting is on.
            XGPushManager.registerPush(getApplicationContext(), new XGIOperateCallback() {
                @Override
                public void onSuccess(Object data, int flag) {
                    SPUtils.init().put("pushisopen", true);
                }

                @Override
                public void onFail(Object data, int errCode, String msg) {
                    SPUtils.init().put("pushisopen", false);
                }
            });
            JLog.i("信鸽TOKEN:" + XGPushConfig.getToken(this));
        }

        /**
         * 注册到微信
         */
        CCBWXPayAPI.getInstance().init(this, "111111");
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must come after super.attachBaseContext, because the base context has to be attached
        // first, and before onCreate loads classes from secondary dex files.
        MultiDex.install(this);
    }

    /**
     * 初始化ImageLoader
     */
    private void initImageLoader() {
        // Four loader threads and first-in-first-out task order. Only one size per image is kept
        // in memory, so a request for the same image at another size replaces the cached bitmap
        // instead of adding a second one.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPoolSize(4)
                .denyCacheImageMultipleSizesInMemory()
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .writeDebugLogs()
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }
}
