/*
 * Shows a web page in a Cordova web view, with a top bar holding title, back, close and refresh
 * controls. The address, title, back mode, bar mode and origin arrive as intent extras, which
 * initView reads before starting the load. A nested web client steers navigation: it hands some
 * URLs to other apps, asks before opening attachments, finishes the activity on a back address and
 * swallows some URLs. The client and the click handlers share isError and reloadUrl, so a failed
 * load can be shown and retried.
 */
package com.eldero.android.base.webView;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.StringUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.R;
import com.eldero.android.jssdklib.intent.MyDownLoadListener;
import com.eldero.android.util.other.WaitDialog;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

public class MyWebViewActivity extends CordovaActivity {
    /**
     * Fields start as "" and initView turns null extras into "", so the equals and isEmpty checks
     * below never meet null.
     */
    private String url = "";
    private String title = "";
    private String from = "";
    private String isgoback = "";//返回按钮直接退回操作还是历史记忆 1-表示直接退回
    private String topType = "";//顶部栏类型 1-表示不显示

    private SystemWebView webView;
    private TextView title_txt;
    private RelativeLayout close_r1;
    private ImageView img_refresh;

    private WaitDialog mProgressDialog;

    private RelativeLayout errorRl;

    /**
     * Set by onReceivedError and read by onPageFinished. The refresh and retry handlers clear it
     * before loading, so a retry that succeeds hides the error layer.
     */
    private boolean isError = false;

    private String reloadUrl;

    /**
     * The extra keys must match those read in initView, including the spelling "TOP_TYOE", or the
     * value arrives as "".
     */
    public static void intentActivity(Activity activity, String url, String title,String isgoback,String topType) {
        Intent intent = new Intent();
        intent.setClass(activity, MyWebViewActivity.class);
        intent.putExtra("URL", url);
        intent.putExtra("TITLE", title);
        intent.putExtra("ISGOBACK", isgoback);
        intent.putExtra("TOP_TYOE", topType);
        activity.startActivity(intent);
    }

    /**
     * Same as the other overload plus a "from" extra. Passing "sc" makes onResume reload the page
     * every time the activity resumes.
     */
    public static void intentActivity(Activity activity, String url, String title,String isgoback,String topType,String from) {
        Intent intent = new Intent();
        intent.setClass(activity, MyWebViewActivity.class);
        intent.putExtra("URL", url);
        intent.putExtra("TITLE", title);
        intent.putExtra("ISGOBACK", isgoback);
        intent.putExtra("TOP_TYOE", topType);
        intent.putExtra("from", from);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jssdk_webview_layout);
        initView();
    }

    public void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            // getStringExtra is called twice per key; a missing key gives "" rather than null.
            url = intent.getStringExtra("URL") == null ? "" : intent.getStringExtra("URL");
            title = intent.getStringExtra("TITLE") == null ? "" : intent.getStringExtra("TITLE");
            isgoback = intent.getStringExtra("ISGOBACK") == null ? "" : intent.getStringExtra("ISGOBACK");
            topType = intent.getStringExtra("TOP_TYOE") == null ? "" : intent.getStringExtra("TOP_TYOE");
            from = intent.getStringExtra("from") == null ? "" : intent.getStringExtra("from");
        }

        // The wait dialog is created only while the window has focus. Otherwise the load runs
        // without it, which is why onPageFinished checks mProgressDialog for null.
        if (hasWindowFocus()) {
            mProgressDialog = new WaitDialog(this);
            mProgressDialog.setContent("加载中...");
            mProgressDialog.show();
        }
        // CordovaActivity.loadUrl builds the web view on first use through makeWebView and
        // createViews. That assigns webView, which the handlers below depend on, so this call must
        // come after setContentView.
        loadUrl(url);

        errorRl = findViewById(R.id.error_rl);
        // Inflated with attachToRoot false and then added by hand, so the error view takes its
        // layout params from errorRl.
        View emptyview = LayoutInflater.from(this).inflate(R.layout.webview_errorview_layout, errorRl, false);
        errorRl.addView(emptyview);
        errorRl.setOnClickListener(v -> {
            if (hasWindowFocus()) {
                mProgressDialog = new WaitDialog(MyWebViewActivity.this);
                mProgressDialog.setContent("加载中...");
                mProgressDialog.show();
            }
            errorRl.setVisibility(View.GONE);
            isError = false;
            // reloadUrl holds the last failing address; when nothing has failed since the last
            // good load the current page is simply reloaded.
            if (reloadUrl == null || "".equals(reloadUrl)) {
                webView.reload();
            } else {
                webView.loadUrl(reloadUrl);
            }

        });

        // Only a topType of exactly "1" hides the bar; "" or any other value shows it.
        RelativeLayout top_rl = findViewById(R.id.top_rl);
        if ("1".equals(topType)) {
            top_rl.setVisibility(View.GONE);
        } else {
            top_rl.setVisibility(View.VISIBLE);
        }

        close_r1 = findViewById(R.id.top_close_r1);
        title_txt = findViewById(R.id.webview_title);
        img_refresh = findViewById(R.id.img_refresh);
        title_txt.setText(title);
        close_r1.setOnClickListener(v -> finish());
        // Unlike the error-layer retry, this refresh shows no wait dialog. It picks reload or the
        // failing address by the same reloadUrl rule.
        findViewById(R.id.top_refresh_r1).setOnClickListener(v -> {
            isError = false;
            if (reloadUrl == null || "".equals(reloadUrl)) {
                webView.reload();
            } else {
                webView.loadUrl(reloadUrl);
            }
        });

        // With isgoback "1" the activity finishes at once. Otherwise each tap steps back one
        // history entry and finishes once none is left.
        findViewById(R.id.top_back_rl).setOnClickListener(v -> {
            if ("1".equals(isgoback)) {
                finish();
            } else {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected CordovaWebView makeWebView() {
        // Takes the web view from the layout inflated in onCreate instead of creating one, so
        // setContentView must already have run.
        webView = findViewById(R.id.cordova_webview);
        // Wide viewport plus overview mode fit the page to the screen width. Pinch zoom is
        // enabled, but the on-screen zoom buttons are hidden.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        return new CordovaWebViewImpl(new SystemWebViewEngine(webView));
    }

    @Override
    protected void createViews() {
        // Leaves the layout alone, because the web view already sits in the layout set in
        // onCreate.
        appView.getView().requestFocusFromTouch();
        // The cast holds because makeWebView always builds a SystemWebViewEngine.
        webView.setWebViewClient(new MyWebViewClient((SystemWebViewEngine) appView.getEngine()));
        webView.setDownloadListener(new MyDownLoadListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!StringUtils.isEmpty(from) && from.equals("sc")) {
            webView.reload();
        }
    }


    class MyWebViewClient extends SystemWebViewClient {

        MyWebViewClient(SystemWebViewEngine parentEngine) {
            super(parentEngine);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the web view from loading the URL itself, so each branch that
            // leaves ret as true swallows the navigation.
            boolean ret = true;

            // The URI is parsed as an intent and its component and selector are cleared, so any app
            // that handles a browsable intent can take it instead of a fixed target.
            if (url.contains("alipays:")) {
                try {
                    Intent intent;
                    intent = Intent.parseUri(url,
                            Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    // A parse error or a missing handler app is caught and only printed, and the
                    // page stays where it was.
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (url.endsWith(".xls") || url.endsWith(".doc") || url.endsWith(".ppt") || url.endsWith(".pdf") || url.endsWith(".xlsx") || url.endsWith(".docx") || url.endsWith(".pptx") || url.endsWith(".rar") || url.endsWith(".zip")) {
                // The suffix checks are case sensitive: "a.pdf" asks, but "a.PDF" falls through to
                // the final else. Confirming hands the URL to ACTION_VIEW. The superclass result
                // still decides whether the web view loads the URL.
                new AlertDialog.Builder(MyWebViewActivity.this).setTitle("是否下载此附件？")
                        .setPositiveButton("确定", (dialogInterface, i) -> {
                            dialogInterface.dismiss();
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                        })
                        .setNegativeButton("取消", (dialogInterface, i) -> dialogInterface.dismiss())
                        .show();
                ret = super.shouldOverrideUrlLoading(view, url);

            } else if (url.endsWith("jpg") || url.endsWith("png")) {
                //不做处理
            } else if (url.endsWith("/back")) {
                //返回地址，关闭页面
                finish();
            } else if (url.contains("success") || url.contains("rkurz")) {
                //地址包含这些字符串时直接拦截
            } else {
                // Reached only when no earlier branch matched. For example ".../img.png",
                // ".../pay/success" and any URL containing "rkurz" keep ret true and are never
                // loaded, while ".../back" finishes the activity.
                ret = super.shouldOverrideUrlLoading(view, url);
            }
            return ret;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Dismisses whichever wait dialog was shown last; the retry handler can replace it
            // with a new one.
            super.onPageFinished(view, url);
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            // An error reported during this load shows the error layer once the load completes,
            // because onReceivedError only sets the flag.
            // A load without error clears reloadUrl, so later reloads retry this page and not an
            // earlier failed address.
            if (isError) {
                errorRl.setVisibility(View.VISIBLE);
            } else {
                errorRl.setVisibility(View.GONE);
                reloadUrl = null;
            }

            // The close button appears only when there is history to go back through, since with
            // no history the back button already finishes the activity.
            if (view != null) {
                if (view.canGoBack()) {
                    close_r1.setVisibility(View.VISIBLE);
                } else {
                    close_r1.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // This is the only place reloadUrl is set; the next load without error clears it.
            reloadUrl = failingUrl;
            isError = true;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only this exact request and result pair shows the toast and reloads; any other result
        // only reaches Cordova through the super call.
        if (requestCode == 100 && resultCode == 200) {//支付成功
            ToastUtils.showShort("支付成功");
            webView.reload();
        }
    }

    //字体大小不随系统设置改变
    @Override
    public Resources getResources() {
        // Runs on every getResources call, so the default configuration is applied again each time
        // any code fetches resources, even after a configuration change.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }
}
