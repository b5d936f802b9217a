/*
 * Sets up the web-view bridge at app start. It initializes the utility library and ShareSDK,
 * stores the interface address in Constant, then decides whether CordovaWebViewImpl.isvalid should
 * be true. Each overload fills its missing arguments with an empty string or null and passes them
 * on to the four-argument initJSSDK. When checking is on and the package is not the tools package,
 * the app key and secret come from the caller or from manifest meta-data, and a Retrofit call
 * later sets isvalid from the server's answer. Otherwise isvalid is set to true at once.
 */
package com.eldero.android.jssdklib;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;

import cn.sharesdk.framework.ShareSDK;

import com.fenghj.android.utilslibrary.EncryptUtils;
import com.fenghj.android.utilslibrary.UtilsInit;
import com.eldero.android.utils.Constant;
import com.eldero.android.utils.httputils.CheckValidService;
import com.eldero.android.utils.httputils.RetrofitWrapper;

import org.apache.cordova.CordovaWebViewImpl;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ElderoJSSDK {

    /**
     * 初始化，检查jssdk开发者权限
     *
     * @param context 上下文
     */
    public static void initJSSDK(Context context) {
        initJSSDK(context, "");
    }

    /**
     * 初始化，检查jssdk开发者权限
     *
     * @param context       上下文
     * @param url           JSSDK接口地址
     */
    public static void initJSSDK(Context context, String url) {
        // With a null key and secret, the four-argument method reads both from manifest meta-data.
        initJSSDK(context, null, null, url);
    }

    /**
     * 初始化，检查jssdk开发者权限
     *
     * @param context   上下文
     * @param jSSDKkey  JSSDK的key
     * @param jSSDKsecret JSSDK的secret
     */
    public static void initJSSDK(Context context, String jSSDKkey, String jSSDKsecret) {
        initJSSDK(context, jSSDKkey, jSSDKsecret, "");
    }

    /**
     * 初始化，检查jssdk开发者权限
     *
     * @param context   上下文
     * @param jSSDKkey  JSSDK的key
     * @param jSSDKsecret JSSDK的secret
     * @param url       JSSDK接口地址
     */
    public static void initJSSDK(Context context, String jSSDKkey, String jSSDKsecret, String url) {
        UtilsInit.init(context);
        //初始化分享的sdk
        ShareSDK.initSDK(context);
        Constant.JSSDK_HTTP_URL = url;
        Constant.initUrl();
        //如果是com.eldero.android.toolsjssdk,那么就不进行校验，可以正常使用
        String pkName = context.getPackageName();
        if (!"com.eldero.android.toolsjssdk".equals(pkName) && Constant.APP_CHECK) {
            try {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                String jssdkkey = jSSDKkey;
                String jssdksecret = jSSDKsecret;
                // Empty and null count the same; either one switches to the manifest value. Key
                // and secret are checked separately, so a caller can pass a key and let the secret
                // come from meta-data.
                if ("".equals(jSSDKkey) || jSSDKkey == null) {
                    jssdkkey = appInfo.metaData.getString("HANWEBJSSDK_APPKEY");
                }
                if ("".equals(jSSDKsecret) || jSSDKsecret == null) {
                    jssdksecret = appInfo.metaData.getString("HANWEBJSSDK_APPSECRET");
                }
                //检查该app是否有jssdk的使用权
                checkAppValid(jssdkkey, jssdksecret, pkName, 3);
            } catch (PackageManager.NameNotFoundException e) {
                // In this case no request is sent and isvalid is left unchanged.
                e.printStackTrace();
            }
        } else {
            //不校验时直接通过
            CordovaWebViewImpl.isvalid = true;
        }
    }

    /**
     * 检查app是否有jssdk的权限
     */
    private static void checkAppValid(String appId, String appSecret, String packagename, int source) {
        // Uses a fixed uuid here rather than BaseConfig.UUID. The token is built from the same
        // inputs as the URL tokens in BaseRequestUrl: the current millisecond time, the fixed
        // string and the uuid.
        String uuid = "863654024080715";
        long timeNow = System.currentTimeMillis();
        String tokenuuid = EncryptUtils.encryptMD5ToString(timeNow + "318qwe" + uuid);
        CheckValidService service = RetrofitWrapper.intance.cerate(CheckValidService.class);
        service.check(Constant.JSSDK_CHECK_APP, appId, appSecret, packagename, source, uuid, String.valueOf(timeNow), tokenuuid).enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                String string = response.body();
                // Retrofit gives a null body for an error status, which counts as invalid.
                if (string == null) {
                    CordovaWebViewImpl.isvalid = false;
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    // Only the exact string true sets isvalid. A missing field defaults to false,
                    // and any other value also leaves the bridge invalid.
                    String isVaild = jsonObject.optString("isvalid", "false");
                    CordovaWebViewImpl.isvalid = "true".equals(isVaild);
                } catch (JSONException e) {
                    e.printStackTrace();
                    CordovaWebViewImpl.isvalid = false;
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                // A network or conversion failure also marks the bridge invalid.
                CordovaWebViewImpl.isvalid = false;
            }
        });

    }
}
