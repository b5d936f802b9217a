/*
 * Offers a bottom share panel that is added directly to the Activity's window manager. The
 * constructor inflates the panel, wires its click and touch handlers and loads the pull-up and
 * pull-down animations. show stores the title, URL, image path and refresh listener, then adds the
 * panel and slides it up. A tap on a platform builds a OnekeyShare request from the stored fields,
 * while the other entries open the URL in another app or call the refresh listener. Each handled
 * click, and any touch outside the inner layout, slides the panel down and removes it.
 */
package com.eldero.android.util.alert;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.fenghj.android.utilslibrary.NetworkUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.R;

public class ShareAlert implements View.OnClickListener {

    private Activity activity;
    private WindowManager wm;
    private WindowManager.LayoutParams wmParams;
    private View shareContainer;
    private View shareLayout;

    private View ll_wechat;
    private View ll_wechatmoments;
    private View ll_qq;
    private View ll_qzone;
    private View ll_webview_open;
    private View btCancel;
    private View ll_refresh;

    /**
     * Platform name passed to OnekeyShare; onClick sets it just before Share reads it.
     */
    private String platformToShare;

    private Animation animPullUp;
    private Animation animPullDown;

    /**
     * These defaults hold only until show overwrites them with its arguments.
     */
    private String title = "";
    private String shareUrl = "";
    private String imgPath = "";
    private OnWebViewRefreshListener onWebViewRefreshListener;

    // 自定义网页刷新接口
    public interface OnWebViewRefreshListener {
        void onRefresh();
    }

    public ShareAlert(Activity activity) {
        this.activity = activity;
        findViews();
        registerEvents();
        init();
    }

    private void findViews() {
        shareContainer = View.inflate(activity, R.layout.share_dialog_layout, null);
        shareLayout = shareContainer.findViewById(R.id.shareLayout);
        ll_wechat = shareContainer.findViewById(R.id.ll_wechat);
        ll_wechatmoments = shareContainer.findViewById(R.id.ll_wechatmoments);
        ll_qq = shareContainer.findViewById(R.id.ll_qq);
        ll_qzone = shareContainer.findViewById(R.id.ll_qzone);
        btCancel = shareContainer.findViewById(R.id.btCancel);
        ll_refresh = shareContainer.findViewById(R.id.ll_refresh);
        ll_webview_open = shareContainer.findViewById(R.id.ll_webview_open);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void registerEvents() {
        // A touch on the outer container, meaning outside shareLayout, closes the panel.
        // shareLayout consumes its own touches below, so those never reach this listener.
        shareContainer.setOnTouchListener((View v, MotionEvent event) -> {
            cancel();
            return true;
        });
        btCancel.setOnClickListener(this);

        shareLayout.setOnTouchListener((View v, MotionEvent event) -> true);

        ll_wechat.setOnClickListener(this);
        ll_wechatmoments.setOnClickListener(this);
        ll_qq.setOnClickListener(this);
        ll_qzone.setOnClickListener(this);

        // 用浏览器打开原网页
        ll_webview_open.setOnClickListener(this);
        // 刷新
        ll_refresh.setOnClickListener(this);
    }

    private void init() {
        wm = (WindowManager) activity.getSystemService(activity.WINDOW_SERVICE);
        wmParams = new WindowManager.LayoutParams();
        // Only the pixel format is changed; type, size and flags keep the
        // WindowManager.LayoutParams defaults.
        wmParams.format = PixelFormat.RGBA_8888;
        animPullUp = AnimationUtils.loadAnimation(activity, R.anim.anim_pull_up);
        animPullDown = AnimationUtils.loadAnimation(activity, R.anim.anim_pull_down);
    }

    private void cancel() {
        // Removal waits for the pull-down animation to end. The catch covers removeView on a panel
        // that is no longer attached, for example after a second cancel.
        animPullDown.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                try {
                    wm.removeView(shareContainer);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        shareLayout.startAnimation(animPullDown);
    }

    public void show(String title, String shareUrl, String imgPath, OnWebViewRefreshListener onWebViewRefreshListener) {
        this.title = title;
        this.shareUrl = shareUrl;
        this.imgPath = imgPath;
        this.onWebViewRefreshListener = onWebViewRefreshListener;

        try {
            // addView throws if the panel is already attached, for instance when show is called
            // twice. In that case the exception is printed and the pull-up animation below is
            // skipped.
            wm.addView(shareContainer, wmParams);
            animPullUp.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }
            });
            shareLayout.startAnimation(animPullUp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // When NetworkUtils reports no connection, only a toast is shown and cancel is never
        // reached, so the panel stays open.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("当前网络不给力,无法进行分享");
        } else {
            // btCancel matches no case, so a tap on it leads only to cancel.
            switch (v.getId()) {
                case R.id.ll_wechat:
                    platformToShare = "Wechat";
                    Share();
                    break;
                case R.id.ll_wechatmoments:
                    platformToShare = "WechatMoments";
                    Share();
                    break;
                case R.id.ll_qq:
                    platformToShare = "QQ";
                    Share();
                    break;
                case R.id.ll_qzone:
                    platformToShare = "QZone";
                    Share();
                    break;
                case R.id.ll_webview_open:
                    Intent intent = new Intent();
                    // Hands shareUrl to whichever app handles ACTION_VIEW for it.
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(shareUrl);
                    intent.setData(content_url);
                    activity.startActivity(intent);
                    break;
                case R.id.ll_refresh:
                    if (onWebViewRefreshListener != null) {
                        onWebViewRefreshListener.onRefresh();
                    }
                    break;
            }

            // Runs after every id, so sharing, opening or refreshing also closes the panel.
            cancel();
        }
    }

    private void Share() {
        // A new OnekeyShare is built for each tap. The title doubles as the share text, and
        // shareUrl serves as both the title link and the URL.
        OnekeyShare oks = new OnekeyShare();

        oks.setPlatform(platformToShare);

        //分享标题
        oks.setTitle(title);
        //分享标题url
        oks.setTitleUrl(shareUrl);
        //分享文本
        oks.setText(title);
        //分享本地图片
        oks.setImagePath(imgPath);
        //微信分享url
        oks.setUrl(shareUrl);
        //是否直接分享（true则直接分享）
        oks.setSilent(false);


        // Launches sharing to the single platform set above, from this Activity.
        oks.show(activity);
    }

}
