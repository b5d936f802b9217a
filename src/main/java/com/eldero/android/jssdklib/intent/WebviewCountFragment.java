/*
 * Hosts an Apache Cordova web view inside a support Fragment, loads the URL passed in its
 * arguments, and sends usage, exit and error statistics through CountModel. onCreateView builds
 * the Cordova web view from the app's config.xml, then initView wires the toolbar and custom
 * clients and calls getAppSecret. A response with both a key and a secret loads the page and asks
 * for location, and the location result or a denial sends the usage report. A failed request loads
 * the page with no key, so no statistics are sent. The two web clients share the is404Request and
 * is500Request flags, and onDestroy sends the exit report with the page count num.
 */
package com.eldero.android.jssdklib.intent;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.BarUtils;
import com.fenghj.android.utilslibrary.EncryptUtils;
import com.fenghj.android.utilslibrary.NetworkUtils;
import com.fenghj.android.utilslibrary.OsUtils;
import com.fenghj.android.utilslibrary.PhoneUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.jssdklib.R;
import com.eldero.android.utils.AMapLocationUtils;
import com.eldero.android.utils.Constant;
import com.eldero.android.utils.httputils.GetAppSecretService;
import com.eldero.android.utils.httputils.RetrofitWrapper;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.PluginEntry;
import org.apache.cordova.engine.SystemWebChromeClient;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 带统计的webview Fragment
 * 传递参数格式url，titile，isgoback，topType
 * isgoback 点返回按钮时是否执行返回webview上一页  0 执行  1 不执行
 * topType 是否隐藏头部  0  显示  1 隐藏
 */

public class WebviewCountFragment extends Fragment implements CordovaInterface {
    /**
     * Bundle keys written by newInstance and read back in initView; the strings must match in both
     * places.
     */
    public static final String URL = "URL";
    public static final String TITLE = "TITLE";
    public static final String ISGOBACK = "ISGOBACK";
    public static final String TOP_TYOE = "TOP_TYOE";
    private  SystemWebView webView;
    private RelativeLayout close_r1,errorRl;
    private TextView title_txt;
    protected CordovaInterfaceImpl cordovaInterface;
    /**
     * Plugin that gets the next onActivityResult; set by either startActivityForResult overload
     * path or setActivityResultCallback.
     */
    protected CordovaPlugin activityResultCallback = null;
    protected boolean activityResultKeepRunning;
    protected ArrayList<PluginEntry> pluginEntries;
    protected CordovaPreferences preferences;
    protected CordovaWebView myCordovaWebView;
    protected boolean keepRunning = true;
    /**
     * Handed to plugins through getThreadPool; a cached pool creates threads on demand and reuses
     * idle ones.
     */
    private final ExecutorService threadPool = Executors.newCachedThreadPool();

    private String loadUrl = "";
    private String title = "";
    private String isgoback = "";
    private String topType = "";
    /**
     * Set by onReceivedError and cleared on page start and on refresh; onPageFinished reads it to
     * show or hide the error overlay.
     */
    private boolean isError = false;
    /**
     * Wall-clock milliseconds captured at the end of initView; passed as the start time to both
     * the usage and the exit report.
     */
    private long startthetimes;//用户使用时长--开始时间
    private String net;//网络类型
    private String providersnet;//运营商类型
    /**
     * Starts at 1 for the first page and grows on every shouldOverrideUrlLoading call, intercepted
     * ones included: the first page plus two tapped links gives 3 in the exit report.
     */
    private int num = 1;// 用户访问网页个数
    /**
     * Latches shared by both clients, so each error kind is reported at most once for the life of
     * the fragment.
     */
    private boolean is404Request = false;
    private boolean is500Request = false;
    /**
     * Failing URL of the last load error, used by the refresh button; cleared again when the next
     * page starts.
     */
    private String reloadUrl;
    /**
     * Filled asynchronously by getAppSecret and null until then, which is why every statistics
     * call checks it first.
     */
    private String jssdkkey;
    private String jssdksercret;
    private CountModel mCountModel;
    private LocationHandler mHandler;
    private Subscription subscription;
    private AMapLocationUtils getLocationUtil;

    /**
     * Stores the four strings as given; initView treats only the exact string "1" as special for
     * isgoback and topType, so null or any other value gives the default behavior.
     */
    public static WebviewCountFragment newInstance(String url,String title,String isgoback,String topType) {
        Bundle bundle = new Bundle();
        bundle.putString(URL, url);
        bundle.putString(TITLE, title);
        bundle.putString(ISGOBACK, isgoback);
        bundle.putString(TOP_TYOE, topType);
        WebviewCountFragment webviewFragment = new WebviewCountFragment();
        webviewFragment.setArguments(bundle);
        return webviewFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views inflated through this clone get a Context that also implements CordovaInterface
        // and forwards to this fragment.
        inflater = inflater.cloneInContext(new CordovaContext(getActivity(),this));
        View rootView = inflater.inflate(R.layout.jssdk_webview, container, false);
        cordovaInterface = new CordovaInterfaceImpl(getActivity());
        // Restores the plugin callback state that cordovaInterface saved before the fragment was
        // recreated.
        if (savedInstanceState != null) {
            cordovaInterface.restoreInstanceState(savedInstanceState);
        }
        webView =  rootView.findViewById(R.id.cordova_webview);
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(getActivity());
        preferences = parser.getPreferences();
        // Intent extras override the config.xml preferences; AppendUserAgent is then forced, and
        // Cordova appends it to the web view's user agent.
        preferences.setPreferencesBundle(getActivity().getIntent().getExtras());
        preferences.set("AppendUserAgent","eldero_1.4.2");
        pluginEntries = parser.getPluginEntries();
        // Wraps the layout's SystemWebView in Cordova's engine; init is skipped if the view was
        // already initialized.
        myCordovaWebView =  new CordovaWebViewImpl(new SystemWebViewEngine(webView));
        if (!myCordovaWebView.isInitialized()) {
            myCordovaWebView.init(cordovaInterface, pluginEntries, preferences);
        }
        // Must run after init, because the plugin manager only exists once the web view is
        // initialized.
        cordovaInterface.onCordovaInit(myCordovaWebView.getPluginManager());
        // Runs last because initView installs clients on the engine that the lines above created.
        initView(rootView);
        return rootView;
    }

    /**
     * 初始化view
     * @param rootView
     */
    protected void initView(View rootView){
        mCountModel = new CountModel();
        mHandler = new LocationHandler(this);
        // Without arguments the fields keep their empty defaults, so the URL loaded later is "".
        Bundle bundle = getArguments();
        if (bundle != null) {
            loadUrl = bundle.getString(URL);
            title = bundle.getString(TITLE);
            isgoback = bundle.getString(ISGOBACK);
            topType = bundle.getString(TOP_TYOE);
        }
        errorRl = rootView.findViewById(R.id.error_rl);
        View  errViw = LayoutInflater.from(getActivity()).inflate(R.layout.jssdk_webview_errorview,errorRl,false);
        errorRl.addView(errViw);
        //处理透明状态栏问题
        RelativeLayout topRl = rootView.findViewById(R.id.top_rl);
        // Only "1" hides the header bar; any other value, null included, shows it.
        topRl.setVisibility(("1".equals(topType))?View.GONE:View.VISIBLE);
        View mViewStatusBarPlace = rootView.findViewById(R.id.view_status_bar_place);
        // From KitKat the status bar is made translucent, and the placeholder view under it is
        // painted with the header color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            BarUtils.setTranslucentStatus(getActivity());
            int statusBarColor = ContextCompat.getColor(getActivity(), R.color.jssdk_layout_top);
            // A white bar needs dark status icons: MIUI and Flyme have their own calls and stock
            // Android supports it from M. Below M the color is swapped to light gray so the white
            // icons stay visible.
            if (statusBarColor == Color.WHITE) {
                if (OsUtils.isMIUI()) {
                    BarUtils.setStatusBarModeByMIUI(getActivity(), true);
                } else if (OsUtils.isFlyme()) {
                    BarUtils.setStatusBarModeByFlyme(getActivity(), true);
                } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    BarUtils.setStatusBarMode(getActivity(), true);
                }else{
                    statusBarColor = Color.LTGRAY;
                }
            }

            mViewStatusBarPlace.setBackgroundColor(statusBarColor);
        } else {
            mViewStatusBarPlace.setVisibility(View.GONE);
        }
        close_r1 = rootView.findViewById(R.id.top_close_r1);
        title_txt = rootView.findViewById(R.id.webview_title);
        title_txt.setText(title);
        //关闭事件
        close_r1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        //刷新
        rootView.findViewById(R.id.top_refresh_r1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // reloadUrl is non-null only between onReceivedError and the next page start; in
                // that window the failing URL is requested again, otherwise reload() repeats the
                // current page.
                isError = false;
                if (reloadUrl==null||"".equals(reloadUrl)){
                    webView.reload();
                }else{
                    webView.loadUrl(reloadUrl);
                }
            }
        });

        //返回键
        rootView.findViewById(R.id.top_back_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "1" closes the activity at once; otherwise the button walks back through the web
                // history and closes only when no history is left.
                if ("1".equals(isgoback)){
                   getActivity().finish();
                }else{
                    if (webView.canGoBack()){
                        webView.goBack();
                    }else{
                        getActivity().finish();
                    }
                }

            }
        });
        myCordovaWebView.getView().requestFocusFromTouch();
        // Wide viewport together with overview mode zooms pages out to fit the screen width.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSavePassword(false);//不提示密码
        // Both clients extend Cordova's own clients and call super, so Cordova's default handling
        // still runs.
        webView.setWebViewClient(new MyWebViewClient((SystemWebViewEngine)myCordovaWebView.getEngine()));
        webView.setWebChromeClient(new MyWebChromeClient((SystemWebViewEngine)myCordovaWebView.getEngine()));
        webView.setDownloadListener(new MyDownLoadListener(getActivity()));
        //统计需作操作
        getAppSecret();
        //准备统计
        startthetimes = System.currentTimeMillis();
        net = NetworkUtils.getNetworkType();
        providersnet = PhoneUtils.getSimOperatorCode();
    }

    /**
     * 请求定位权限
     */
    private void location(){
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        subscription = rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(new Action1<Boolean>() {
                    @Override public void call(Boolean aBoolean) {
                        // When granted, the city arrives later in LocationHandler, which sends the
                        // usage report; a failed fix sends no report. When denied, the report is
                        // sent at once with an empty city.
                        if (aBoolean){
                            getLocationUtil = new AMapLocationUtils(mHandler);
                            getLocationUtil.startLocation();
                        }else{
                            //无定位权限时不带城市统计
                            if (!TextUtils.isEmpty(jssdkkey)&&!TextUtils.isEmpty(jssdksercret)){
                                mCountModel.countUseInfo(jssdkkey,jssdksercret,"","",net,providersnet,"0",startthetimes);
                            }
                        }
                    }
                });
    }

    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
        // Remembers which plugin started the activity and, when one did, turns keepRunning off
        // after saving its old value.
        activityResultCallback = command;
        activityResultKeepRunning = this.keepRunning;
        // If multitasking turned on, then disable it for activities that return results
        if (command != null) {
            this.keepRunning = false;
        }
        // Start activity
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void setActivityResultCallback(CordovaPlugin command) {
        this.activityResultCallback = command;
    }

    @Override
    public Object onMessage(String id, Object data) {
        return null;
    }

    @Override
    public ExecutorService getThreadPool() {
        return threadPool;
    }

    @Override
    public void requestPermission(CordovaPlugin plugin, int requestCode, String permission) {

    }

    @Override
    public void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permissions) {

    }

    @Override
    public boolean hasPermission(String permission) {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Forwards the result to the plugin recorded when the activity was started, if any.
        CordovaPlugin callback = this.activityResultCallback;
        if (callback != null) {
            callback.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribes the pending permission request and stops location updates so neither calls
        // back into a destroyed fragment.
        if (subscription!=null)subscription.unsubscribe();
        if (getLocationUtil!=null)getLocationUtil.destroyLocation();
        // The exit report is sent only when both a key and a secret were obtained; it carries the
        // page count and the start and end times.
        if (!TextUtils.isEmpty(jssdkkey)&&!TextUtils.isEmpty(jssdksercret)){
            //退出统计
            mCountModel.countExitInfo(jssdkkey,jssdksercret,"","0",num,startthetimes,System.currentTimeMillis());
        }
    }

    /**
     * Context handed to inflated views; its activity-result, message and thread-pool calls are
     * forwarded to the wrapped CordovaInterface, which here is the fragment.
     */
    private class CordovaContext extends ContextWrapper implements CordovaInterface{
        CordovaInterface cordova;
        public CordovaContext(Context base,CordovaInterface cordova) {
            super(base);
            this.cordova = cordova;
        }

        @Override
        public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
            this.cordova.startActivityForResult(command,intent,requestCode);
        }

        @Override
        public void setActivityResultCallback(CordovaPlugin plugin) {
            this.cordova.setActivityResultCallback(plugin);
        }

        @Override
        public Activity getActivity() {
            return this.cordova.getActivity();

        }

        @Override
        public Object onMessage(String id, Object data) {
            return this.cordova.onMessage(id,data);

        }

        @Override
        public ExecutorService getThreadPool() {
            return this.cordova.getThreadPool();

        }

        @Override
        public void requestPermission(CordovaPlugin plugin, int requestCode, String permission) {

        }

        @Override
        public void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permissions) {

        }

        @Override
        public boolean hasPermission(String permission) {
            return false;
        }
    }
    
    /**
     * 处理页面跳转、附件下载与错误统计
     */
    private class MyWebViewClient extends SystemWebViewClient{
        MyWebViewClient(SystemWebViewEngine parentEngine) {
            super(parentEngine);
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            // Called on API 23+ for HTTP errors on any request of the page; 404 and 500 are
            // reported with kinds 1 and 2, the same kinds that onReceivedTitle uses.
            super.onReceivedHttpError(view, request, errorResponse);
            int code = errorResponse.getStatusCode();
            // Checks only that the key is non-empty; the secret is passed as it stands.
            if (!is404Request&&jssdkkey!=null&&!"".equals(jssdkkey)){
                if (code == 404){
                    mCountModel.countErrorInfo(jssdkkey,jssdksercret,"","0",1,System.currentTimeMillis(),"url报错"+404);
                    is404Request = true;
                }
            }
            if (!is500Request&&jssdkkey!=null&&!"".equals(jssdkkey)){
                if (code == 500){
                    mCountModel.countErrorInfo(jssdkkey,jssdksercret,"","0",2,System.currentTimeMillis(),"url报错"+500);
                    is500Request = true;
                }
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            //新页面开始加载时清除上次的错误
            reloadUrl = null;
            isError = false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // This overload covers main-frame load failures; the failing URL is kept for the
            // refresh button.
            reloadUrl = failingUrl;
            isError = true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            // Counted before any branch, so intercepted links count as visits too.
            num++;
            boolean handled = true;
            // Parsed as an intent URI; clearing the component and selector leaves only the
            // browsable category and data to pick the app. Any exception is logged, and handled
            // stays true, so the web view never loads that URL.
            if (url.contains("alipays:")) {
                try {
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory("android.intent.category.BROWSABLE");
                    intent.setComponent(null);
                    intent.setSelector(null);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else if (url.endsWith(".xls")||url.endsWith(".doc")||url.endsWith(".ppt")
                    ||url.endsWith(".pdf")||url.endsWith(".xlsx")||url.endsWith(".docx")
                    ||url.endsWith(".pptx")||url.endsWith(".rar")||url.endsWith(".zip")) {
                // The web view does not navigate either way; on confirm the URL goes to an
                // external ACTION_VIEW. Matching is a case-sensitive suffix test, so "a.PDF" or
                // "a.pdf?x=1" falls through to the default branch.
                new AlertDialog.Builder(getActivity())
                    .setTitle("是否下载此附件？")
                    .setPositiveButton("确定",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            startActivity( new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)));
                        }
                    })
                    .setNegativeButton("取消",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();

                        }
                    })
                    .show();
            }else if (url.endsWith("jpg")||url.endsWith("png")){
                //图片链接不加载
            }
            else if (url.endsWith("/back")){
                // Lets a page close the hosting activity by navigating to a URL that ends in
                // "/back".
                getActivity().finish();
            }
            else{
                // Everything not matched above is left to Cordova's default decision.
                handled = super.shouldOverrideUrlLoading(view,url);
            }
            return handled;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The overlay follows isError, so a load that failed stays covered until a later page
            // finishes without an error.
            if (isError){
                errorRl.setVisibility(View.VISIBLE);
            }else{
                errorRl.setVisibility(View.GONE);
            }
            if (view != null) {
                // The close button appears only when there is history, since the back button
                // already closes the activity otherwise.
                if (view.canGoBack()) {
                    close_r1.setVisibility(View.VISIBLE);
                } else {
                    close_r1.setVisibility(View.GONE);
                }
                // A page title is shown only when no title argument was given.
                if (TextUtils.isEmpty(title)) {
                    title_txt.setText(view.getTitle());
                }
            }
        }
    }

    /**
     * 根据页面标题统计错误页面
     */
    private class MyWebChromeClient extends SystemWebChromeClient {

        private MyWebChromeClient(SystemWebViewEngine parentEngine) {
            super(parentEngine);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Guesses error pages from the title: "404" or "error" in any case counts as a 404,
            // and "500" as a 500. "Server Error 500" matches both and sends two reports.
            if (!is404Request&&jssdkkey!=null&&!"".equals(jssdkkey)){
                if (title.contains("404")||title.toLowerCase().contains("error")){
                    mCountModel.countErrorInfo(jssdkkey,jssdksercret,"","0",1,System.currentTimeMillis(),"url报错"+404);
                    is404Request = true;
                }
            }
            if (!is500Request&&jssdkkey!=null&&!"".equals(jssdkkey)){
                if (title.contains("500")){
                    mCountModel.countErrorInfo(jssdkkey,jssdksercret,"","0",2,System.currentTimeMillis(),"url报错"+500);
                    is500Request = true;
                }
            }
        }
    }

    /**
     * 得到key与secret
     */
    private void getAppSecret(){
        // The signature is the MD5 hex of time, a fixed salt and the device id, and time is also
        // sent so it can be checked against the signature.
        long time = System.currentTimeMillis();
        String udid = "863654024080715";
        String pwd = EncryptUtils.encryptMD5ToString(time + "YOUR_TOKEN_SALT" + udid);
        GetAppSecretService service =
                RetrofitWrapper.intance.cerate(GetAppSecretService.class);
        // enqueue runs the request off the main thread, and Retrofit on Android delivers the
        // callbacks on the main thread, where touching webView is allowed.
        final Call<String>  getCall = service.check(Constant.JSSDK_get_keysecret,loadUrl,udid,String.valueOf(time),pwd);

        getCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String result = response.body();
                // An empty body or a partial key pair shows a toast and never loads the page; a
                // JSONException does neither.
                if (result!=null&&!"".equals(result)){
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(result);
                        if (!jsonObject.isNull("key")){
                            jssdkkey = jsonObject.optString("key","");
                        }
                        if (!jsonObject.isNull("secret")){
                            jssdksercret = jsonObject.optString("secret","");
                        }
                        if (!TextUtils.isEmpty(jssdkkey)&&!TextUtils.isEmpty(jssdksercret)){
                            //请求定位权限
                            webView.loadUrl(loadUrl);
                            location();
                        }else{
                            ToastUtils.showShortSafe("非法应用");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    ToastUtils.showShortSafe("非法应用");
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                    // On a network failure the page still loads, but the key stays null, so every
                    // statistics call is skipped.
                    webView.loadUrl(loadUrl);
            }
        });

    }


    /**
     * Static, and holds the fragment weakly, so queued messages don't keep a destroyed fragment
     * alive; messages that arrive after it is collected are dropped.
     */
    private static class LocationHandler extends Handler{
        private WeakReference<WebviewCountFragment> mWeakReference;
        private LocationHandler(WebviewCountFragment fragment){
            mWeakReference = new WeakReference<>(fragment);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            WebviewCountFragment fragment = mWeakReference.get();
            if (fragment == null) return;
            switch (msg.what){
                // A failed fix only stops location; no usage report is sent for it.
                case AMapLocationUtils.MSG_FAILED:
                    if (fragment.getLocationUtil!=null){
                        fragment.getLocationUtil.stopLocation();
                    }
                    break;

                // An empty city shows a toast, but the usage report is still sent with the empty
                // city when the key and secret are present.
                case AMapLocationUtils.MSG_LOCATED:/*定位成功*/
                    if (fragment.getLocationUtil!=null){
                        fragment.getLocationUtil.stopLocation();
                    }
                    Bundle bundle = msg.getData();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("cityName",bundle.getString("city", ""));
                        String cityname = bundle.getString("city","");
                        if ("".equals(cityname)){
                            ToastUtils.showShortSafe("定位失败!");
                        }
                        if (!TextUtils.isEmpty(fragment.jssdkkey)&&!TextUtils.isEmpty(fragment.jssdksercret)){
                            fragment.mCountModel.countUseInfo(fragment.jssdkkey,fragment.jssdksercret,"",cityname,fragment.net,fragment.providersnet,"0",fragment.startthetimes);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }
}
