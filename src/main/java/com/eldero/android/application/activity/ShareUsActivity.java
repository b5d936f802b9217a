/*
 * Lets the user share an invitation to the app on one of four platforms through the OnekeyShare
 * UI. Each button sets platformToShare and calls Share. Share first makes sure a share image
 * exists in the cached pictures folder, then fills in a fixed title, text, link and that image.
 * Clicks do nothing but show a toast when there is no network connection.
 */
package com.eldero.android.application.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.fenghj.android.utilslibrary.BitmapUtils;
import com.fenghj.android.utilslibrary.FileUtils;
import com.fenghj.android.utilslibrary.NetworkUtils;
import com.fenghj.android.utilslibrary.SDCardUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.R;
import com.eldero.android.platform.base.BaseActivity;

import org.xutils.view.annotation.ViewInject;

/**
 * 分享应用
 */

public class ShareUsActivity extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.rl_left_back)
    private RelativeLayout rl_left_back;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_share_wechat)
    private TextView tv_share_wechat;
    @ViewInject(R.id.tv_share_wechatmoments)
    private TextView tv_share_wechatmoments;
    @ViewInject(R.id.tv_share_qq)
    private TextView tv_share_qq;
    @ViewInject(R.id.tv_share_qzone)
    private TextView tv_share_qzone;
    /**
     * Folder path ending in a slash; saveDefaultImage sets it before each share.
     */
    private String defaultImgPath;//默认的分享图片保存地址
    /**
     * Platform name handed to OnekeyShare; it stays null until a share button is clicked.
     */
    private String platformToShare;

    public static void intent(Activity activity){
        Intent intent = new Intent(activity, ShareUsActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void setPresenter() {

    }

    @Override
    protected int getContentViewId() {
        return R.layout.share_us_activity;
    }

    @Override
    protected void initView() {
        tv_share_qq.setOnClickListener(this);
        tv_share_qzone.setOnClickListener(this);
        tv_share_wechat.setOnClickListener(this);
        tv_share_wechatmoments.setOnClickListener(this);

        tv_title.setText("分享我们");

        rl_left_back.setOnClickListener(view -> ShareUsActivity.this.finish());
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // The network check comes before the switch, so no platform is set and no image is written
        // while offline.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("当前网络不给力,无法进行分享");
            return;
        }
        // Each case maps a button to the platform name string OnekeyShare receives. Any other view
        // id does nothing.
        switch (v.getId()) {
            case R.id.tv_share_wechat://微信
                platformToShare = "Wechat";
                Share();
                break;
            case R.id.tv_share_wechatmoments://朋友圈
                platformToShare = "WechatMoments";
                Share();
                break;
            case R.id.tv_share_qq://qq
                platformToShare = "QQ";
                Share();
                break;
            case R.id.tv_share_qzone://qq空间
                platformToShare = "QZone";
                Share();
                break;

        }
    }

    /**
     * Called only from onClick, after platformToShare has been set for the clicked button.
     */
    private void Share() {
        saveDefaultImage();
        String downloadUrl = "http://gov-portal.example/nmgzw/resources/nmgproject/apps/ewm/index.html";
        String textToShare = "我在“内蒙古互联网+政务服务移动客户端”发现了很多方便的功能，快下载一起使用吧！";
        String title = "内蒙古互联网+政务服务移动客户端";
        String content = textToShare;

        final OnekeyShare oks = new OnekeyShare();
        if (platformToShare != null) {
            oks.setPlatform(platformToShare);
        }
        // title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
        oks.setTitle(title);
        // titleUrl是标题的网络链接，QQ和QQ空间等使用
        oks.setTitleUrl(downloadUrl);
        // text是分享文本，所有平台都需要这个字段
        if (platformToShare != null && "SinaWeibo".equals(platformToShare)) {
            oks.setText(content + downloadUrl);
        } else {
            oks.setText(content);
        }
        // imagePath是本地图片路径
        oks.setImagePath(defaultImgPath + "default.png");
        // url在微信、微博，Facebook等平台中使用
        oks.setUrl(downloadUrl);
        // 启动分享GUI
        oks.setSilent(false);
        // Opens the share UI with the fields set above, shown rather than silent because setSilent
        // is false.
        oks.show(this);
    }

    /**
     * Writes the app icon as default.png only when that file is missing, so later shares reuse the
     * cached copy. Any exception is swallowed, and the share goes ahead regardless.
     */
    private void saveDefaultImage() {
        try {
            defaultImgPath=SDCardUtils.getCachePath(Environment.DIRECTORY_PICTURES)+"/share"+"/";
            if (!FileUtils.isFileExists(defaultImgPath + "default.png")) {
                Bitmap pic = BitmapFactory.decodeResource(getResources(), R.mipmap.icon);
                BitmapUtils.save(pic,defaultImgPath + "default.png", Bitmap.CompressFormat.PNG);
            }
        } catch (Exception e) {

        }
    }
}
