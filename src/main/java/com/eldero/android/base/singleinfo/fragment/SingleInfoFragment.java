package com.eldero.android.base.singleinfo.fragment;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.SPUtils;
import com.eldero.android.R;
import com.eldero.android.base.article.WebViewInterfaceMethods;
import com.eldero.android.base.article.mvp.ArticleEntity;
import com.eldero.android.base.singleinfo.mvp.SingleInfoContract;
import com.eldero.android.base.singleinfo.mvp.SingleInfoPresenter;
import com.eldero.android.config.BaseConfig;
import com.eldero.android.platform.base.BaseFragment;

import org.xutils.view.annotation.ViewInject;

public class SingleInfoFragment extends BaseFragment<SingleInfoContract.Presenter> implements SingleInfoContract.View {

    public static final String RESOURCE_ID = "RESOURCE_ID";

    @ViewInject(R.id.webview_linearlayout)
    private LinearLayout mLinearLayout;
    @ViewInject(R.id.content_progressbarloading)
    private ProgressBar content_progressbar;//加载对话框
    @ViewInject(R.id.nodata_tv)
    private TextView nodataTv;
    /**
     * Stays null until showArticle runs, which is why destoryWebView checks it.
     */
    WebView webView;
    private String resourceId;
    /**
     * Set to one of the BaseConfig article sizes by initView. If font_pos is not 0, 1 or 2, it
     * keeps its initial value, and that value is what doZoom receives.
     */
    String font_size = "";

    /**
     * Stores the id under RESOURCE_ID so initView can read it back.
     */
    public static SingleInfoFragment newInstance(String resourceId) {
        Bundle bundle = new Bundle();
        bundle.putString(RESOURCE_ID, resourceId);
        SingleInfoFragment singleInfoFragment = new SingleInfoFragment();
        singleInfoFragment.setArguments(bundle);
        return  singleInfoFragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only a fragment that is not nested in another releases the WebView here; onDestroy
        // applies the same check.
        if(getParentFragment() == null){
            destoryWebView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(getParentFragment() == null){
            destoryWebView();
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.single_info_fragment;
    }

    @Override
    protected void initView() {
        // A missing argument gives an empty id.
        resourceId = getArguments().getString(RESOURCE_ID,"");
        // The default of 1 picks the medium size when nothing has been saved.
        int fontPos = (int) SPUtils.init().get("font_pos", 1);//0：大号 1:中号 2:小号
        switch (fontPos){
            case 0:
                font_size = BaseConfig.GOL_ARTICALTEXT_L_FONTSIZE;
                break;
            case 1:
                font_size = BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE;
                break;
            case 2:
                font_size = BaseConfig.GOL_ARTICALTEXT_S_FONTSIZE;
                break;
        }
    }

    @Override
    protected void initData() {
        // Sends the id read in initView. The reply comes back through showArticle or
        // showNoDataView.
        presenter.requestArticle(resourceId);
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // Built in code with the activity as context and appended to the container. Each call
        // creates a new WebView and replaces the webView reference.
        webView = new WebView(getActivity());
        mLinearLayout.addView(webView);
        // These interface names are removed before JavaScript is switched on below.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.setVerticalScrollBarEnabled(false);//webview 不显示滚动条
        webView.setLongClickable(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setDomStorageEnabled(true);//加大缓存
        webSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//js自动打开窗口
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("js://")) {
                    Uri uri = Uri.parse(url);
                    new WebViewInterfaceMethods(getActivity()).getUrl(
                            uri.getQueryParameter("arg1"),
                            uri.getQueryParameter("arg2"),
                            uri.getQueryParameter("arg3"));
                }
                // 系统软件:
                else if (url.endsWith(".xls") || url.endsWith(".doc") || url.endsWith(".ppt") || url.endsWith(".pdf")
                        || url.endsWith(".xlsx") || url.endsWith(".docx") || url.endsWith(".pptx")
                        || url.endsWith(".rar") || url.endsWith(".zip")) {

                    // The match is a case-sensitive endsWith on the whole URL. So a.PDF or
                    // a.pdf?x=1 skip this dialog and reach the last branch.
                    new AlertDialog.Builder(getActivity()).setTitle(R.string.article_is_download)
                            .setPositiveButton(R.string.sure, (dialog, which) -> {
                                dialog.dismiss();
                                Uri uri = Uri.parse(url);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                try {
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }).setNegativeButton(R.string.cancle, (dialog, which) -> dialog.dismiss()).show();

                }
                // 图片链接不做处理:
                else if (url.endsWith("jpg") || url.endsWith("png")) {
                } else {
                    // Any other link, http pages included, is handed to another app through
                    // ACTION_VIEW. If no app can handle it, the exception is only logged.
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every finished load. The size is passed as a quoted string, and the
                // loaded HTML must define doZoom for it to take effect.
                webView.loadUrl("javascript:doZoom('" + font_size + "')");
            }
        });
    }

    @Override
    public void setPresenter() {
        presenter = new SingleInfoPresenter();
    }

    @Override
    public void showArticle(ArticleEntity entity, String contentStr) {
        content_progressbar.setVisibility(android.view.View.GONE);
        // The WebView is created only once content arrives, so a failed request never creates one.
        initWebView();
        // The article is loaded as an inline UTF-8 HTML string rather than fetched from a URL.
        webView.loadDataWithBaseURL("", contentStr, "text/html", "utf-8", "");
    }

    @Override
    public void showNoDataView(String errMsg) {
        // errMsg is not displayed; only the fixed no-data text view becomes visible.
        content_progressbar.setVisibility(android.view.View.GONE);
        nodataTv.setVisibility(android.view.View.VISIBLE);
    }
    
    private void destoryWebView(){
        // Does nothing if showArticle never ran. Otherwise it detaches the WebView from the
        // container, then clears its children, then destroys it.
        if (webView!=null){
            mLinearLayout.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        }
    }
}
