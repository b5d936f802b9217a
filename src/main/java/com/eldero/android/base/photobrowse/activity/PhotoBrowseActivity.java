/*
 * A full-screen image pager with a counter, title, subtitle, share button and download button. It
 * has two entry points. The Context launcher passes an article entity under PIC_INFO, and initData
 * asks the presenter for that article by resource and info id. The Activity launcher passes image
 * URLs, a title, a text and a start index under PIC, which are shown at once. prepareParams,
 * called from initView, fills the fields that initData and the click handlers read. The presenter
 * reports back through showPhoto, toastNoData and toastDownMessage. Tapping a photo shows or hides
 * the bottom bar and toolbar together.
 */
package com.eldero.android.base.photobrowse.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.fenghj.android.utilslibrary.SDCardUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.R;
import com.eldero.android.base.indexFrame.activity.IndexFrameActivity;
import com.eldero.android.base.infolist.mvp.InfoListEntity;
import com.eldero.android.base.photobrowse.adapter.PhotoPagerAdapter;
import com.eldero.android.base.photobrowse.mvp.PhotoConstract;
import com.eldero.android.base.photobrowse.mvp.PhotoEntity;
import com.eldero.android.base.photobrowse.mvp.PhotoPresenter;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.thirdgit.photoview.PhotoViewAttacher;
import com.hcan.permission.HiPermission;
import com.hcan.permission.PermissionCallback;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class PhotoBrowseActivity extends BaseActivity<PhotoConstract.Presenter> implements PhotoConstract.View, View.OnClickListener {
    /**
     * Whichever bundle is non-null selects the mode; if both were present, PIC would take
     * precedence in prepareParams and initData.
     */
    private Bundle picBundle, picInfoBundle;
    /**
     * Keys for the intent extras and bundle entries that the two launchers write and prepareParams
     * reads.
     */
    public static final String PIC = "PIC";
    public static final String PIC_IMGS = "PIC_IMGS";
    public static final String PIC_TITLE = "PIC_TITLE";
    public static final String PIC_TTEXT = "PIC_TTEXT";
    public static final String CUR_POSITION = "CUR_POSITION";
    public static final String PIC_INFO = "PIC_INFO";
    public static final String INFO_ENTITY = "INFO_ENTITY";
    public static final String FROM = "FROM";
    /**
     * When it equals "push", the launcher adds task flags and back navigation opens
     * IndexFrameActivity first.
     */
    private String from;
    @ViewInject(R.id.picture_viewPager)
    private ViewPager viewPager;
    @ViewInject(R.id.picture_bottom)
    private RelativeLayout picture_bottom;
    @ViewInject(R.id.picture_share)
    private Button picture_share;
    @ViewInject(R.id.picture_down)
    private Button picture_down;
    @ViewInject(R.id.picture_count)
    private TextView picture_count;
    @ViewInject(R.id.picture_title)
    private TextView picture_title;
    @ViewInject(R.id.picture_text)
    private TextView picture_text;
    private PhotoPagerAdapter mAdapter;
    /**
     * Filled only in the PIC mode.
     */
    private ArrayList<String> picsUrl;
    /**
     * The starting page index, 0 unless CUR_POSITION is given; page changes do not update it.
     */
    private int position = 0;
    /**
     * Per-picture titles, filled only when showPhoto gets an entity with pictures; it stays empty
     * in the PIC mode.
     */
    private List<PhotoEntity.PicsBean> picsList = new ArrayList<>();
    /**
     * Replaced by showPhoto's argument, so it is null in the PIC mode.
     */
    private PhotoEntity mPhotoEntity = new PhotoEntity();
    private InfoListEntity.InfoEntity mInfoEntity;

    /**
     * 启动一个activity，在内部跳转
     *
     * @param context
     */
    public static void intent(Context context, InfoListEntity.InfoEntity infoEntity, String from) {
        Intent intent = new Intent();
        Bundle picBundle = new Bundle();
        picBundle.putParcelable(INFO_ENTITY, infoEntity);
        intent.putExtra(PIC_INFO, picBundle);
        intent.putExtra(FROM, from);
        intent.setClass(context, PhotoBrowseActivity.class);
        // A start from a push gets a new task and clears activities above an existing instance.
        if ("push".equals(from)) {//推送界面
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    /**
     * 启动一个activity，在外部跳转
     *
     * @param activity
     */
    public static void intent(Activity activity, ArrayList<String> piclist, String title, String text, int position) {
        Intent intent = new Intent();
        Bundle picBundle = new Bundle();
        picBundle.putStringArrayList(PIC_IMGS, piclist);
        picBundle.putString(PIC_TITLE, title);
        picBundle.putString(PIC_TTEXT, text);
        picBundle.putInt(CUR_POSITION, position);
        intent.putExtra(PIC, picBundle);
        intent.setClass(activity, PhotoBrowseActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.photo_browser_activity;
    }

    @Override
    protected void initView() {
        // Without an action bar the share button is hidden.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        } else {
            picture_share.setVisibility(View.GONE);
        }
        // Makes a long subtitle scrollable inside its TextView.
        picture_text.setMovementMethod(ScrollingMovementMethod.getInstance());
        mAdapter = new PhotoPagerAdapter();
        viewPager.setAdapter(mAdapter);
        mAdapter.setOnTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // Visibility is switched before the animations start, so both bars always change
                // state together.
                if (picture_bottom.getVisibility() == View.GONE) {
                    picture_bottom.setVisibility(View.VISIBLE);
                    mToolbar.setVisibility(View.VISIBLE);
                    picture_bottom.startAnimation(AnimationUtils.loadAnimation(PhotoBrowseActivity.this, R.anim.bootom_view_enter));
                    mToolbar.startAnimation(AnimationUtils.loadAnimation(PhotoBrowseActivity.this, R.anim.top_view_enter));
                } else {
                    picture_bottom.setVisibility(View.GONE);
                    mToolbar.setVisibility(View.GONE);
                    picture_bottom.startAnimation(AnimationUtils.loadAnimation(PhotoBrowseActivity.this, R.anim.bootom_view_exit));
                    mToolbar.startAnimation(AnimationUtils.loadAnimation(PhotoBrowseActivity.this, R.anim.top_view_exit));
                }
            }

            @Override
            public void onOutsidePhotoTap() {

            }
        });//单击事件
        picture_share.setOnClickListener(this);
        picture_down.setOnClickListener(this);

        // Must run before initData, which reads picBundle, picInfoBundle, picsUrl, position and
        // mInfoEntity.
        prepareParams();
    }

    @Override
    protected void initData() {
        if (picBundle != null) {
            // A null entity leaves the counter, title and text as prepareParams set them.
            showPhoto(null, picsUrl);
            viewPager.setCurrentItem(position);
        } else if (picInfoBundle != null) {
            // mInfoEntity was read from the parcel in prepareParams.
            presenter.requestArticle(mInfoEntity.getResourceId(), mInfoEntity.getInfoId());
        }
    }

    private void prepareParams() {
        picBundle = getIntent().getBundleExtra(PIC);
        picInfoBundle = getIntent().getBundleExtra(PIC_INFO);
        from = getIntent().getStringExtra(FROM);
        if (picBundle != null) {
            picsUrl = picBundle.getStringArrayList(PIC_IMGS);
            position = picBundle.getInt(CUR_POSITION, 0);
            String title = picBundle.getString(PIC_TITLE);
            String text = picBundle.getString(PIC_TTEXT);
            // Sharing needs picsList entries, which this mode never fills, so the share button is
            // hidden.
            picture_share.setVisibility(View.GONE);
            // The counter is 1-based, e.g. start index 2 of 5 URLs shows "3/5".
            picture_count.setText((position + 1) + "/" + picsUrl.size());
            picture_title.setText(title);
            picture_text.setText(text);
        } else if (picInfoBundle != null) {
            mInfoEntity = picInfoBundle.getParcelable(INFO_ENTITY);

        }
    }

    @Override
    public void setPresenter() {
        presenter = new PhotoPresenter();
    }

    /**
     * entity may be null for a direct start; then titles stay as set in prepareParams.
     */
    @Override
    public void showPhoto(PhotoEntity entity, final ArrayList<String> picList) {
        // The adapter gets the URL list whether or not an entity came with it.
        mAdapter.setPicList(picList);
        mPhotoEntity = entity;
        // Titles are taken from the picture at the start index, e.g. index 0 gives the first
        // picture's titletext.
        if (entity != null && entity.getPics().size() > 0) {
            picsList = entity.getPics();
            picture_count.setText((position + 1) + "/" + picsList.size());
            picture_title.setText(picsList.get(position).getTitletext());
            picture_text.setText(picsList.get(position).getTitlesubtext());
        }
        // The counter uses picList's size while titles come from picsList, so both lists are
        // indexed by the same page number.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The page argument shadows the position field, so the field keeps its start
                // value.
                picture_count.setText((position + 1) + "/" + picList.size());
                if (picsList != null && picsList.size() > 0) {
                    picture_title.setText(picsList.get(position).getTitletext());
                    picture_text.setText(picsList.get(position).getTitlesubtext());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void toastNoData(String message) {
        // Both actions are disabled because there is no picture data to share or save.
        picture_share.setEnabled(false);
        picture_down.setEnabled(false);
        ToastUtils.showShort(message);
    }

    @Override
    public void toastDownMessage(String message) {
        ToastUtils.showShort(message);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.picture_down:
                // The download runs only after WRITE_EXTERNAL_STORAGE is granted; closing the
                // dialog and denying show the same toast.
                HiPermission.create(this).checkSinglePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
                    @Override
                    public void onClose() {
                        ToastUtils.showShort("您已拒绝授权，将无法正常使用此功能！");
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onDeny(String permission, int position) {
                        ToastUtils.showShort("您已拒绝授权，将无法正常使用此功能！");

                    }

                    @Override
                    public void onGuarantee(String permission, int position) {
                        // Downloads the URL of the page currently shown, read from the adapter's
                        // list.
                        presenter.downPic(mAdapter.getPicList().get(viewPager.getCurrentItem()));

                    }
                });

                break;
            case R.id.picture_share:
                // picsList is filled only in the article mode; the PIC mode hides this button in
                // prepareParams.
                PhotoEntity.PicsBean picsBean = picsList.get(viewPager.getCurrentItem());
                String shareImgPath = SDCardUtils.getCacheDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/share/";
                // The local image path is built from the picture's titleid, e.g. titleid "42"
                // gives ".../share/42.png"; savaSharePic receives the same titleid and the picture
                // URL.
                final String imgFile = shareImgPath + picsBean.getTitleid() + ".png";
                String imageurl = picsBean.getPicurl();
                presenter.savaSharePic(picsBean.getTitleid(), imageurl);
                String shareUrl = mPhotoEntity.getDownurl();
                // A null download URL becomes "", so the share text is then just the title.
                if (shareUrl == null || "".equals(shareUrl)) {
                    shareUrl = "";
                }
//创建OnekeyShare对象
                OnekeyShare oks = new OnekeyShare();
                // title标题，微信、QQ和QQ空间等平台使用
                oks.setTitle(mPhotoEntity.getTitletext());
                // titleUrl QQ和QQ空间跳转链接
                oks.setTitleUrl(shareUrl);
                // text是分享文本，所有平台都需要这个字段
                oks.setText(mPhotoEntity.getTitletext() + shareUrl);
                // imagePath是图片的本地路径
                oks.setImagePath(imgFile);
                // url仅在微信（包括好友和朋友圈）中使用
                oks.setUrl(shareUrl);
                oks.setSilent(false);
                // 启动分享GUI
                oks.show(this);
                break;
        }


    }

    @Override
    public void onBackPressed() {
        // After a push start, IndexFrameActivity is opened first, then the default back handling
        // finishes this screen.
        if ("push".equals(from)) {//推送界面
            IndexFrameActivity.intentActivity(this);
        }
        super.onBackPressed();
    }
}
