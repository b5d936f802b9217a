/*
 * Shows a web page inside a Cordova activity with a custom title bar offering back, refresh and
 * close. It is configured by four string extras that intentActivity packs. onCreate sets a
 * user-agent suffix and inflates the layout, then calls super.init(), which builds the web view
 * through makeWebView and then calls createViews. Next, initView reads the extras, starts loading
 * and wires the buttons. MyWebViewClient intercepts navigation and records load failures in
 * isError and reloadUrl. The refresh button and onPageFinished read that shared state.
 */
package com.eldero.android.jssdklib.intent;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.BarUtils;
import com.fenghj.android.utilslibrary.OsUtils;
import com.eldero.android.jssdklib.R;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

public class WebviewActivity extends CordovaActivity {
    public static final String URL = "URL"; //网址
    public static final String TITLE = "TITLE"; //标题
    public static final String ISGOBACK = "ISGOBACK"; //后退事件：1：执行finish事件   0：默认值。执行webview.goback()
    public static final String TOP_TYOE = "TOP_TYOE"; //标题栏头部导航显示 1：隐藏  0：初始值 显示

    private SystemWebView webView;

    private RelativeLayout close_r1;//关闭按钮
    private TextView title_txt;

    private String url = "";
    private String title = "";
    private String isgoback = "";
    private String topType = "";

    private String reloadUrl;
    private boolean isError = false;
    private RelativeLayout errorRl;
    // 透明状态栏占位View
    private View mViewStatusBarPlace;

    //外部开启自定义H5窗口
    public static void intentActivity(Activity activity, String url, String title, String isgoback,String topType) {
        // Every extra is a string. Only the value "1" for isgoback or topType switches behaviour;
        // any other value, including null, keeps the default.
        Intent intent = new Intent();
        intent.setClass(activity, WebviewActivity.class);
        intent.putExtra(WebviewActivity.URL, url);
        intent.putExtra(WebviewActivity.TITLE, title);
        intent.putExtra(WebviewActivity.ISGOBACK, isgoback);
        intent.putExtra(WebviewActivity.TOP_TYOE, topType);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before super.init() so the preference is already in place when the web view is
        // built.
        preferences.set("AppendUserAgent", "eldero_1.4.2");
        setContentView(R.layout.jssdk_webview);
        // Must follow setContentView, because makeWebView looks up R.id.cordova_webview in the
        // inflated layout.
        super.init();
        // Runs after init because it loads a URL and uses webView, which init assigns through
        // makeWebView.
        initView();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            BarUtils.setTranslucentStatus(this);
            //状态栏黑色字体
            int color = ContextCompat.getColor(this, R.color.jssdk_layout_top);
            // A white bar colour would hide light status-bar icons, so dark icons are requested
            // through the MIUI API, the Flyme API or the API 23+ one. If none applies, the colour
            // falls back to light gray instead.
            if (color == Color.WHITE){
                if (OsUtils.isMIUI()) {
                    BarUtils.setStatusBarModeByMIUI(this,true);
                } else if (OsUtils.isFlyme()) {
                    BarUtils.setStatusBarModeByFlyme(this,true);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    BarUtils.setStatusBarMode(this,true);
                } else {
                    color = Color.LTGRAY;
                }
            }
            //设置状态栏颜色
            if (mViewStatusBarPlace != null){
                mViewStatusBarPlace.setBackgroundColor(color);
            }
        } else {
            // Below KitKat the status bar is not made translucent, so the spacer view is hidden
            // rather than coloured.
            if (mViewStatusBarPlace != null) {
                mViewStatusBarPlace.setVisibility(View.GONE);
            }
        }
    }

    public void initView() {
        Intent intent = getIntent();
        if (null != intent) {
            // getStringExtra returns null for a missing extra. The later checks cope with that,
            // because "1".equals(null) is false and TextUtils.isEmpty(null) is true.
            url = intent.getStringExtra(URL);
            title = intent.getStringExtra(TITLE);
            isgoback = intent.getStringExtra(ISGOBACK);
            topType = intent.getStringExtra(TOP_TYOE);
        }
        loadUrl(url);
        //初始化自定义视图
        errorRl = findViewById(R.id.error_rl);
        // The view is inflated with attachToRoot false, so it must be added by hand on the next
        // line.
        View sdkWebviewErrorview = LayoutInflater.from(this).inflate(R.layout.jssdk_webview_errorview, errorRl, false);
        errorRl.addView(sdkWebviewErrorview);

        //获取页面显示视图的参数
        mViewStatusBarPlace = findViewById(R.id.view_status_bar_place);
        //修改视图高度为statusBar高度
        ViewGroup.LayoutParams params = mViewStatusBarPlace.getLayoutParams();
        // The spacer takes the status bar's height, so the title bar sits below the translucent
        // bar rather than under it.
        params.height = BarUtils.getStatusBarHeight();
        //将修改的参数设置给视图
        mViewStatusBarPlace.setLayoutParams(params);

        //标题栏头部导航显示
        RelativeLayout topRl = findViewById(R.id.top_rl);
        if ("1".equals(topType)) {
            topRl.setVisibility(View.GONE);
        } else {
            topRl.setVisibility(View.VISIBLE);
        }

        close_r1 = findViewById(R.id.top_close_r1);
        title_txt = findViewById(R.id.webview_title);
        title_txt.setText(title);
        close_r1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // After a failed load, reloadUrl holds the failing URL and that URL is requested again.
        // Otherwise the current page is reloaded.
        findViewById(R.id.top_refresh_r1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isError = false;
                if (reloadUrl != null && !"".equals(reloadUrl)) {
                    webView.loadUrl(reloadUrl);
                } else {
                    webView.reload();
                }
            }
        });

        findViewById(R.id.top_back_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With "1", back always closes the activity. Otherwise it steps back through the
                // web history and closes only once no history is left.
                if ("1".equals(isgoback)) {
                    finish();
                } else {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                }
            }
        });
    }

    @Override
    protected CordovaWebView makeWebView() {
        // Cordova calls this during init. The webView field is assigned here and later used by
        // createViews and the button listeners.
        webView = findViewById(R.id.cordova_webview);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSavePassword(false);
        return new CordovaWebViewImpl(new SystemWebViewEngine(webView));
    }

    @Override
    protected void createViews() {
        appView.getView().requestFocusFromTouch();
        // The engine is passed to the custom client so that URLs it does not intercept still get
        // the base SystemWebViewClient handling.
        webView.setWebViewClient(new MyWebViewClient((SystemWebViewEngine) appView.getEngine()));
        webView.setDownloadListener(new MyDownLoadListener(this));
    }

    private class MyWebViewClient extends SystemWebViewClient {

        MyWebViewClient(SystemWebViewEngine parentEngine) {
            super(parentEngine);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            // Returning true stops the WebView from loading the URL itself. Every branch except
            // the final one returns true, so image links, for example, go nowhere.
            boolean handled = true;
            if (url.contains("alipays:")) {
                try {
                    // Parses an intent: URI. Clearing the component and selector and adding
                    // BROWSABLE means any browsable app that matches the intent may open it, not a
                    // component named inside the URI. A parse or launch exception is printed, and
                    // the navigation stays consumed.
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (url.endsWith(".xls")
                    || url.endsWith(".doc")
                    || url.endsWith(".ppt")
                    || url.endsWith(".pdf")
                    || url.endsWith(".xlsx")
                    || url.endsWith(".docx")
                    || url.endsWith(".pptx")
                    || url.endsWith(".rar")
                    || url.endsWith(".zip")) {
                // Suffix matching is exact and case-sensitive, so "a.pdf?x=1" or "A.PDF" is not
                // caught. On confirm, the URL goes to ACTION_VIEW for another app to open or
                // download.
                new AlertDialog.Builder(WebviewActivity.this).setTitle("是否下载此附件？").setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            } else if (url.endsWith("jpg") || url.endsWith("png")) {
                // images are not loaded in the webview
            } else if (url.endsWith("/back")) {
                finish();
            } else if (url.contains("success")) {
                finish();
            } else {
                handled = super.shouldOverrideUrlLoading(view, url);
            }

            return handled;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // isError was cleared in onPageStarted and may have been set by onReceivedError during
            // this load, so it reflects only the current page.
            super.onPageFinished(view, url);
            //加载错误时显示错误界面,并重新布局
            if (isError) {
                errorRl.setVisibility(View.VISIBLE);
            } else {
                errorRl.setVisibility(View.GONE);
            }

            if (null != view) {
                if (view.canGoBack()) {
                    // The close button appears only when there is history, since otherwise back
                    // alone already finishes the activity.
                    close_r1.setVisibility(View.VISIBLE);
                } else {
                    close_r1.setVisibility(View.GONE);
                }

                // The page's own title is used only when no title extra was given.
                if (TextUtils.isEmpty(title)){
                    title_txt.setText(view.getTitle());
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
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The failing URL is kept so the refresh button can request it again, and isError
            // makes onPageFinished show the error view.
            reloadUrl = failingUrl;
            //加载错误时,添加点击刷新事件
            isError = true;
        }
    }
}
