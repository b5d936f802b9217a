/*
 * Bridges the web page's login actions to native code. It signs in through the ShareSDK QQ and
 * Sina Weibo platforms or through a login activity the app names, signs out, and reads the stored
 * user or a server ticket. All paths meet in one shared-preferences entry, "userinfo" in the
 * "user_info" store, and every path treats an empty value there as not logged in. A platform login
 * writes that entry. The login activity is opened with request code 1122, and onActivityResult
 * reads the entry back. getUserTicket either returns the entry or posts it to the ticket service,
 * and results go to mCallbackContext, inherited from BaseCordovaPlugin.
 */
package com.eldero.android.jssdklib.login;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.fenghj.android.utilslibrary.EncryptUtils;
import com.fenghj.android.utilslibrary.SPUtils;
import com.eldero.android.jssdklib.BaseCordovaPlugin;
import com.eldero.android.utils.Constant;
import com.eldero.android.utils.ElderoJSSDKUtil;
import com.eldero.android.utils.httputils.LoginService;
import com.eldero.android.utils.httputils.RetrofitWrapper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginPlugin extends BaseCordovaPlugin {

    /**
     * Routes each action name to one handler, and each handler answers through mCallbackContext,
     * often later from a callback. Returning true therefore only means the action was recognised.
     * An unknown name returns false and nothing is answered here.
     */
    @Override
    protected boolean execute(String action, JSONArray args) throws JSONException {
        boolean returnValue = true;

        if ("loginSinaWeibo".equals(action)) {
            platformLogin(SinaWeibo.NAME);
        } else if ("loginQQ".equals(action)) {
            platformLogin(QQ.NAME);
        } else if ("logoutSinaWeibo".equals(action)) {
            platformLogout(SinaWeibo.NAME);
        } else if ("logoutQQ".equals(action)) {
            platformLogout(QQ.NAME);
        }else if ("loginApp".equals(action)) {

            loginMyApp();
        } else if ("logout".equals(action)) {
            logoutMyApp();
        }else if ("getUserInfo".equals(action)) {
            getUserInfo();
        }else if ("getTicket".equals(action)) {
            // Unlike getUserInfo, this path may call the ticket service, depending on the stored
            // "type".
            getUserTicket();
        }else {
            returnValue = false;
        }

        return returnValue;

    }

    /**
     * 登录授权
     */
    private void platformLogin(String platformName) {

        // Starts a ShareSDK authorization for the named platform, and the result arrives
        // asynchronously in the listener below, which answers the page. If getPlatform returns
        // null the method does nothing.
        Platform plat = ShareSDK.getPlatform(platformName);
        if (plat != null) {

            // A still-valid authorization is removed first and ShareSDK is told to drop cookies on
            // authorize, so authorize() below asks the user to sign in again instead of reusing
            // the old account.
            if (plat.isAuthValid()) {
                plat.removeAccount(true);
                ShareSDK.removeCookieOnAuthorize(true);
            }

            //关闭sso授权
            plat.SSOSetting(false);

            // 设置授权事件回调
            plat.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    mCallbackContext.error("登录失败");
                }

                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    /**
                     *  返回数据案例为
                     * {
                     *   "userId":"",
                     *   "userName":"",
                     *   "userIcon":""
                     * }
                     */
                    try {
                        // Values are read from platform.getDb(), which ShareSDK fills during
                        // authorization, not from the hashMap argument.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("userId",platform.getDb().getUserId());
                        jsonObject.put("userName",platform.getDb().getUserName());
                        jsonObject.put("userIcon",platform.getDb().getUserIcon());

                        // The user's JSON above is stored under "userinfo", as the app stores its
                        // own users. The other actions treat any non-empty value there as logged in.
                        SPUtils.init("user_info").putString("userinfo",jsonObject.toString());

                        // The page receives the JSON object itself here, while getUserInfo later
                        // returns the same data as a string.
                        mCallbackContext.success(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    mCallbackContext.error("取消登录");
                }
            });

            // The listener is set before this call because authorize() reports its outcome only
            // through it.
            plat.authorize();

        }
    }

    /**
     * 注销授权
     */
    private void platformLogout(String platformName) {

        Platform plat = ShareSDK.getPlatform(platformName);
        if (plat != null) {

            // The platform's authorization is dropped while it is still valid; the stored login is
            // cleared in either case.
            if (plat.isAuthValid()) {
                plat.removeAccount(true);
                ShareSDK.removeCookieOnAuthorize(true);
            }
            // The same key serves both platforms and the app's own login, so signing out of either
            // platform clears whatever login is stored.
            SPUtils.init("user_info").remove("userinfo");
            mCallbackContext.success("注销成功");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 1122 is the request code passed by loginMyApp. The login activity is expected to write
        // "userinfo" before returning; a cancelled login (back) leaves it empty.
        if (requestCode == 1122) {
            String userinfostring = SPUtils.init("user_info").getString("userinfo", "");
            if (TextUtils.isEmpty(userinfostring)) {
                mCallbackContext.success("未登录");
                // Finishing the Cordova activity closes the page that asked for the login.
                cordova.getActivity().finish();
            } else {
                // A stored user goes straight on to the ticket step, which answers the original
                // loginApp call with either the ticket response or the stored JSON.
                getUserTicket();
            }
        }
    }

    /**
     * Returns "已登录" at once when a user is stored. Otherwise it opens the login activity named in
     * the manifest meta-data, and that activity's outcome arrives in onActivityResult.
     */
    private void loginMyApp() {
        String userinfostring = SPUtils.init("user_info").getString("userinfo", "");
        if (!TextUtils.isEmpty(userinfostring)) {
            mCallbackContext.success("已登录");
        } else {
            String loginclass = "";
            Intent intent = new Intent();
            PackageManager pm = cordova.getActivity().getPackageManager();
            ApplicationInfo info = null;
            try {
                // info.metaData is only filled when GET_META_DATA is passed. The class name is an
                // application-level meta-data entry.
                info = pm.getApplicationInfo(cordova.getActivity().getPackageName(),
                        PackageManager.GET_META_DATA);
                if (info.metaData != null) {
                    loginclass = info.metaData.getString("HANWEBJSSDK_LOGINCLASSMAME");
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // A missing meta-data entry gives null and an absent metaData bundle leaves ""; both
            // end in "未登录" without opening anything. The class is resolved inside this app's own
            // package.
            if (!"".equals(loginclass) && loginclass != null) {
                //此处package.loginclass需要根据实际项目中的名称来设定。
                intent.setComponent(new ComponentName(cordova.getActivity().getPackageName(), loginclass));
                // Passing this plugin makes Cordova deliver the result to onActivityResult here,
                // and 1122 must match the check there.
                cordova.startActivityForResult(this, intent, 1122);
            } else {
                mCallbackContext.success("未登录");
            }
        }
    }

    /**
     * Only checks that a user is stored, leaves the clearing to ElderoJSSDKUtil.LoginOut, and
     * answers success in both branches with different messages.
     */
    private void logoutMyApp() {
        String userinfostring = SPUtils.init("user_info").getString("userinfo", "");
        if (TextUtils.isEmpty(userinfostring)) {
            mCallbackContext.success("暂无用户登录信息");
        } else {
            ElderoJSSDKUtil.LoginOut();
            mCallbackContext.success("注销成功");
        }
    }

    private void getUserInfo() {
        String userinfostring = SPUtils.init("user_info").getString("userinfo", "");
        if (TextUtils.isEmpty(userinfostring)) {
            mCallbackContext.success("未登录");
        } else {
            // The stored text is returned unparsed, so the page gets a JSON string rather than an
            // object.
            mCallbackContext.success(userinfostring);
        }
    }

    private void getUserTicket() {
        String userinfostring = SPUtils.init("user_info").getString("userinfo", "");
        if (TextUtils.isEmpty(userinfostring)) {
            mCallbackContext.success("未登录");
        } else {
            // A missing "type" counts as 1, so users stored without it, such as platform logins,
            // go to the ticket service. Any other value answers with the stored JSON instead.
            int type = SPUtils.init("user_info").getInt("type",1);
            if(type==1){
                getTicket();
            }else{
                mCallbackContext.success(userinfostring);
            }
        }
    }

    /**
     * 这个方法是用来获取票据用的。
     */
    public void getTicket() {
        // The request carries an MD5 digest of the current time, a salt and this fixed id, with
        // the time and id sent alongside it. For example, at time 1000 the digest input is
        // "1000YOUR_TICKET_SALT863654024080715".
        String uuid = "863654024080715";
        long time = System.currentTimeMillis();
        String tokenuuid = EncryptUtils.encryptMD5ToString(time + "YOUR_TICKET_SALT" + uuid);
        String userinfostring = SPUtils.init("user_info").getString("userinfo", "");
        if(userinfostring==null||"".equals(userinfostring))
            return;
        // Every top-level field of the stored user JSON is sent as a string parameter to the
        // ticket endpoint.
        Map<String, String> userinfo = jsonObject2Map(userinfostring);

        LoginService loginService = RetrofitWrapper.intance.cerate(LoginService.class);
        Call<String> ticketCall = loginService.getTicket(Constant.JSSDK_GET_TICKET, userinfo, uuid, String.valueOf(time), tokenuuid);
        // enqueue runs the request off the calling thread and calls onResponse or onFailure later.
        // Retrofit on Android delivers these on the main thread, where the Toast below can be
        // shown.
        ticketCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String jsonBack = response.body();
                // The raw body is forwarded as-is. A non-2xx response gives a null body, an error.
                if (jsonBack == null) {
                    mCallbackContext.error("请求票据接口失败");
                } else {
                    mCallbackContext.success(jsonBack);
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // On failure a toast is shown and the JS callback gets the error.
                Toast.makeText(cordova.getActivity(), "请求票据接口失败", Toast.LENGTH_SHORT).show();
                mCallbackContext.error("请求票据接口失败");
            }
        });
    }




    /**
     * Flattens the top level of a JSON object into strings with String.valueOf, so
     * {"userId":"42","age":3} becomes userId=42 and age=3, and a nested object becomes its JSON
     * text. Unparseable input gives an empty map, and a key whose value cannot be read is skipped.
     */
    private Map<String, String> jsonObject2Map(String json) {
        Map<String, String> map = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                try {
                    String key = iterator.next();
                    map.put(key, String.valueOf(jsonObject.get(key)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }
}
