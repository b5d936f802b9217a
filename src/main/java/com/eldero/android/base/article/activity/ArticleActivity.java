/*
 * Shows one article in a WebView. The list entry passed in the launch Intent goes to the
 * presenter, which answers through showArticle with HTML or through showNoDataView. Each request
 * opens a wait dialog that either answer dismisses. The share button hands the article's title and
 * download URL, plus a local PNG (the entry's first image downloaded into a cache folder, or a
 * bundled icon), to ShareAlert, whose refresh listener can request the article again. Links tapped
 * in the page never load inside the WebView; they go to a JavaScript bridge, to an attachment
 * prompt that first fetches the file size on a background thread, or to an external viewer, while
 * page file uploads go through the system chooser and return via onActivityResult.
 */
package com.eldero.android.base.article.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fenghj.android.utilslibrary.BitmapUtils;
import com.fenghj.android.utilslibrary.FileUtils;
import com.fenghj.android.utilslibrary.SDCardUtils;
import com.fenghj.android.utilslibrary.StringUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.R;
import com.eldero.android.base.article.WebViewInterfaceMethods;
import com.eldero.android.base.article.mvp.ArticleContract;
import com.eldero.android.base.article.mvp.ArticleEntity;
import com.eldero.android.base.article.mvp.ArticlePresenter;
import com.eldero.android.base.infolist.mvp.InfoListEntity;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.util.alert.ShareAlert;
import com.eldero.android.util.other.WaitDialog;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ArticleActivity extends BaseActivity<ArticleContract.Presenter> implements ArticleContract.View{
    /**
     * Starts as an empty entity so the share button can read a title and URL before the first
     * showArticle replaces it.
     */
    private ArticleEntity mArticleEntity = new ArticleEntity();
    /**
     * These view fields are filled by xUtils injection from the R ids in the annotations; they are
     * null until that injection has run.
     */
    @ViewInject(R.id.rl_right_share)
    private RelativeLayout rl_right_share;
    @ViewInject(R.id.rl_left_back)
    private RelativeLayout rl_left_back;
    @ViewInject(R.id.ll_msg_load_bad)
    private LinearLayout ll_msg_load_bad;
    @ViewInject(R.id.webview)
    private WebView webView;
    private WaitDialog mProgressDialog;
    /**
     * Cache folder for share images, ending in "/share/"; it is set only by saveDefaultImage, and
     * both saveImage and the share click append file names to it.
     */
    private String shareImgPath;
    private ShareAlert shareAlert;
    private InfoListEntity.InfoEntity infoEntity;

    /**
     * Callback for the single-Uri chooser path used below Lollipop; it is answered and cleared in
     * the pre-Lollipop branch of onActivityResult.
     */
    private ValueCallback<Uri> mUploadMessage;
    private final static int FILECHOOSER_RESULTCODE = 200;
    /**
     * Callback for the Lollipop onShowFileChooser path; it is held until onActivityResult answers
     * the REQUEST_SELECT_FILE result.
     */
    public ValueCallback<Uri[]> uploadMessage;
    public static final int REQUEST_SELECT_FILE = 100;

    /**
     * Given to ShareAlert with every share; it re-requests the article with a new wait dialog,
     * doing nothing if the activity was opened without an entry.
     */
    private ShareAlert.OnWebViewRefreshListener refreshListener = new ShareAlert.OnWebViewRefreshListener(){

        @Override
        public void onRefresh() {
            if (infoEntity!=null){
                mProgressDialog = new WaitDialog(ArticleActivity.this);
                mProgressDialog.show();
                presenter.requestArticle(infoEntity);
            }
        }
    };

    // 定义Handler对象
    private Handler handler=new Handler(){
        // A Handler made with no Looper binds to the thread that creates it, here the main thread
        // during field setup, so showDialog runs where dialogs may be shown even though the size
        // is fetched on a worker thread.
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            // 123 is the message code set by getURLLength; messages with any other code are
            // ignored, and so is an answer that comes after the user has left the screen.
            if (msg.what == 123 && !isFinishing() && !isDestroyed()) {
                Bundle data = msg.getData(); //message为子线程Message，用来跟主线程交换消息
                String url = data.getString("url","");
                String length = data.getString("length","");
                showDialog(url, length);
            }
        };
    };

    @Override
    public void setPresenter(){
        this.presenter = new ArticlePresenter();
    }

    @Override
    protected int getContentViewId(){
        return R.layout.article_activity;
    }

    @Override
    protected void initView(){
        // Must run before any share path is built, because it sets shareImgPath.
        saveDefaultImage();
        shareAlert = new ShareAlert(this);
        // May be null if the caller did not add the extra; every request path then does nothing.
        infoEntity = getIntent().getParcelableExtra("infoEntity");
        rl_left_back.setOnClickListener(v -> finish());
        rl_right_share.setVisibility(View.VISIBLE);
        rl_right_share.setOnClickListener(v-> {
            saveImage();
            String title = mArticleEntity.getTitle();
            String shareUrl = mArticleEntity.getDownUrl();
            // The share image is picked by whether the entity has an image URL. Without one (or
            // without an entity), the bundled default.png made in saveDefaultImage is used.
            if (infoEntity != null && !StringUtils.isEmpty(infoEntity.getImageurl())) {
                shareAlert.show(title, shareUrl, shareImgPath + infoEntity.getInfoId() + ".png", refreshListener);
            } else {
                shareAlert.show(title, shareUrl, shareImgPath + "default.png", refreshListener);
            }
        });

        // The load-failure view doubles as a retry button; showArticle hides it again on success.
        ll_msg_load_bad.setOnClickListener(v -> {
            if (infoEntity!=null){
                mProgressDialog = new WaitDialog(this);
                mProgressDialog.show();
                presenter.requestArticle(infoEntity);
            }
        });
        initWebView();
    }

    /**
     * Fetches the first of the comma-separated image URLs into the share folder as <infoId>.png.
     * Nothing is downloaded if that file already exists or no entity was passed in.
     */
    private void saveImage(){
        // Needs an entry with a non-empty image URL; the target name is keyed by infoId, so each
        // article's image is fetched at most once while the file stays in the cache.
        if (infoEntity != null && infoEntity.getImageurl() != null && !"".equals(infoEntity.getImageurl())) {
            String[] picUrls = infoEntity.getImageurl().split(",");
            String imgFile = shareImgPath + infoEntity.getInfoId() + ".png";
            if (!FileUtils.isFileExists(imgFile)) {
                RequestParams params = new RequestParams(picUrls[0]);
                params.setSaveFilePath(imgFile);
                x.http().get(params, new Callback.CommonCallback<File>() {
                    @Override
                    public void onSuccess(File result) {
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {
                    }
                });
            }
        }
    }

    /**
     * Writes the bundled icon as default.png once; any error, including one from resolving the
     * cache path, is only printed, so shareImgPath may stay unset.
     */
    private void saveDefaultImage(){
        try{
            shareImgPath = SDCardUtils.getCachePath(Environment.DIRECTORY_PICTURES)+"/share/";
            if (!FileUtils.isFileExists(shareImgPath+"default.png")){
                Bitmap pic = BitmapFactory.decodeResource(getResources(), R.mipmap.icon);
                BitmapUtils.save( pic, shareImgPath+"default.png", Bitmap.CompressFormat.PNG);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initWebView(){
        // Removes JavaScript interfaces that some system WebViews register on their own, before
        // JavaScript is turned on below.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.setBackgroundColor(0);
        webView.setVerticalScrollBarEnabled(false);//滚动条
        webView.setLongClickable(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setSavePassword(false);// 设置保存密码
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);// 设置图片自动加载
        // LOAD_NO_CACHE makes the WebView fetch page resources from the network each time instead
        // of its cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);// 支持js
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebChromeClient(new WebChromeClient() {

            // The three openFileChooser variants carry no @Override; they match the signatures
            // older WebViews call before Lollipop. Each stores mUploadMessage and uses
            // FILECHOOSER_RESULTCODE, so the pre-Lollipop branch of onActivityResult answers them.
            protected void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent("android.intent.action.GET_CONTENT");
                i.addCategory("android.intent.category.OPENABLE");
                i.setType("image/*");
                ArticleActivity.this.startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public boolean onShowFileChooser(
                    WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                boolean flag = false;
                // A still-pending callback is answered with null before being replaced, so the
                // page's earlier upload request is closed rather than left waiting.
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
                uploadMessage = filePathCallback;
                Intent intent;
                intent = fileChooserParams.createIntent();
                try {
                    // Returning true tells the WebView the app will answer the callback; if no app
                    // can take the intent, the callback is dropped and false is returned.
                    startActivityForResult(intent, REQUEST_SELECT_FILE);
                    flag = true;
                } catch (Exception e) {
                    uploadMessage = null;
                    Toast.makeText(ArticleActivity.this, "打开文件失败", Toast.LENGTH_SHORT).show();
                }
                return flag;
            }

            protected void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                ArticleActivity.this.startActivityForResult(
                        Intent.createChooser(i, "File Chooser"),
                        FILECHOOSER_RESULTCODE);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture){
                mUploadMessage = uploadMsg;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                ArticleActivity.this.startActivityForResult(
                        Intent.createChooser(intent, "File Browser"),
                        FILECHOOSER_RESULTCODE);
            }
        });

        // shouldOverrideUrlLoading always returns true, so no link tapped in the article is ever
        // loaded inside this WebView.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url){
                if (url.startsWith("js://")) {
                    Uri uri = Uri.parse(url);
                    String titleStr = uri.getQueryParameter("arg1");
                    String contentStr = uri.getQueryParameter("arg2");
                    String authorStr = uri.getQueryParameter("arg3");
                    new WebViewInterfaceMethods(ArticleActivity.this).getUrl(titleStr, contentStr,authorStr);

                }else if (url.endsWith(".xls") || url.endsWith(".doc") || url.endsWith(".ppt") || url.endsWith(".pdf") ||
                        url.endsWith(".xlsx") || url.endsWith(".docx") || url.endsWith(".pptx")|| url.endsWith(".rar")|| url.endsWith(".zip")) {
                    // endsWith is case-sensitive and checks the whole URL, so ".PDF", or ".pdf"
                    // followed by a query string, falls through to the external viewer instead.
                    // URLs ending in jpg or png match the empty branch below and are ignored.
                    getURLLength(url);
                }else if(url.endsWith("jpg")||url.endsWith("png")){
                }else {
                    // Any other link is handed to whatever app handles ACTION_VIEW; with none
                    // installed, the tap is ignored after printing the error.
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
            public void onPageFinished(WebView view,String url){
                super.onPageFinished(view, url);
            }
        });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent){
        // The SDK level picks the branch, so on Lollipop and later a FILECHOOSER_RESULTCODE result
        // is not handled, and below Lollipop any request code other than FILECHOOSER_RESULTCODE
        // shows the failure toast.
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP){
            if (requestCode == REQUEST_SELECT_FILE) {
                if (uploadMessage == null)
                    return;
                // parseResult gives null for a cancelled or failed pick; the callback is still
                // answered, then cleared so a late result cannot reuse it.
                uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                uploadMessage = null;
            }
        }else {
            if (requestCode == FILECHOOSER_RESULTCODE) {
                if (mUploadMessage != null) {
                    // A cancelled pick or a missing intent is reported to the page as null.
                    Uri result =  intent == null || resultCode != RESULT_OK ? null : intent.getData();
                    mUploadMessage.onReceiveValue(result);
                    mUploadMessage = null;
                }
            } else
                Toast.makeText(ArticleActivity.this, "Failed to Upload Image", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void initData(){
        // Relies on initView having read infoEntity; without it no request is made and no dialog
        // is shown.
        if(infoEntity!=null){
            mProgressDialog = new WaitDialog(this);
            mProgressDialog.show();
            presenter.requestArticle(infoEntity);
        }
    }

    public static void intentActivity(Context context, InfoListEntity.InfoEntity entity, String from){
        Intent intent = new Intent(context,ArticleActivity.class);
        intent.putExtra("infoEntity",entity);
        // When started from a push, the Activity may not be the caller, so NEW_TASK lets a
        // non-Activity context start it and CLEAR_TOP removes any copy above an existing one.
        if("push".equals(from)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    @Override
    public void showArticle(ArticleEntity entity, String contentStr){
        ll_msg_load_bad.setVisibility(View.GONE);
        mArticleEntity = entity;
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        // The page is loaded from the presenter's HTML string rather than from a URL, with an
        // empty base URL.
        webView.loadDataWithBaseURL("", contentStr, "text/html", "utf-8", "");
    }

    @Override
    public void showNoDataView(String message){
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        ToastUtils.showShort(message);
        // Shows the failure view that serves as the retry button in initView.
        ll_msg_load_bad.setVisibility(View.VISIBLE);
    }

    private void getURLLength(String strUrl){

        new Thread(() -> {
            try {
                URL url = new URL(strUrl); //连接地址
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // getContentLength divides as an int before becoming a double, so 300000 bytes
                // gives 292 and "292.00KB", 2621440 bytes gives 2560, which is at least 512, so
                // 2560/1024 gives "2.50MB"; an unknown length of -1 gives 0 and "0.00KB".
                double length = conn.getContentLength()/1024; //kb
                String len = "";
                DecimalFormat df = new DecimalFormat ( "#.0" );
                if(length>=512){
                    len =String.format("%.2f", length/1024)+"MB";
                }else{
                    len=String.format("%.2f", length)+"KB";
                }

                // The size is handed back through handler with code 123, because the dialog must
                // be built on the main thread, not this worker thread.
                Message message=new Message();
                Bundle data = new Bundle();
                data.putString("url", strUrl);
                data.putString("length", len);
                message.setData(data);
                message.what=123;
                handler.sendMessage(message);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    private void showDialog(String strUrl,String length){
        // The title shows the fetched size; confirming opens the attachment URL in an external
        // app, and any failure to start one is only printed.
        new AlertDialog.Builder(this)
                .setTitle("是否下载此附件"+"("+length+")")
                .setPositiveButton(R.string.sure, (dialog,which) -> {
                dialog.dismiss();
                try {
                    Uri uri = Uri.parse(strUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }).setNegativeButton(R.string.cancle, (dialog,which) -> dialog.dismiss()).show();
    }
}
