/*
 * Hosts the home screen: loads the channel list through the presenter, builds one bottom tab per
 * channel, and swaps the matching fragment into R.id.frame. initData shows a wait dialog, asks the
 * presenter for the list twice, through getChannelsList and then requestChannelsList, and starts a
 * version check. Each delivered list replaces beanList and rebuilds the tabs, then clicks the
 * first tab. If no list has arrived, a failure shows the reload panel, whose click runs initData
 * again. Fragments are created on first selection and afterwards only hidden or shown, so a single
 * one is visible at a time.
 */
package com.eldero.android.base.indexFrame.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenghj.android.utilslibrary.DoubleClickUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.R;
import com.eldero.android.base.column.fragment.ColumnScrollFragment;
import com.eldero.android.base.frist.fragment.FristFragment;
import com.eldero.android.base.indexFrame.mvp.IndexFrameContract;
import com.eldero.android.base.indexFrame.mvp.IndexFrameEntity;
import com.eldero.android.base.indexFrame.mvp.IndexFramePresenter;
import com.eldero.android.base.light.fragment.LightFragment;
import com.eldero.android.base.user.fragment.UserHomeFragment;
import com.eldero.android.base.versionUpdate.CheckVersion;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.utils.XImageUtils;
import com.eldero.android.util.other.HomeBottomViewItem;
import com.eldero.android.util.other.WaitDialog;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class IndexFrameActivity extends BaseActivity<IndexFrameContract.Presenter> implements IndexFrameContract.View {

    @ViewInject(R.id.home_bottom)
    private LinearLayout home_bottom;

    @ViewInject(R.id.home_reload_re)
    private RelativeLayout home_reload_re;

    @ViewInject(R.id.line)
    private View line;

    /**
     * Each fragment is built with the id of the channel that first selected it and then reused.
     * For example, two channels with channeltype "1" and ids 5 and 9 both show the
     * ColumnScrollFragment built for whichever was clicked first.
     */
    private UserHomeFragment user;
    private FristFragment frist;
    private LightFragment light;
    private ColumnScrollFragment column;
    private WaitDialog dialog;

    /**
     * The two lists stay index-aligned: showBottomView makes one item per bean in order, and
     * itemOnClick treats index i as the same channel in both.
     */
    private List<IndexFrameEntity.ChannelsBean> beanList = new ArrayList<>();
    private List<HomeBottomViewItem> viewItems = new ArrayList<>();

    public static void intentActivity(Activity activity) {
        Intent intent = new Intent(activity, IndexFrameActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void setPresenter() {
        presenter = new IndexFramePresenter();
    }


    @Override
    protected int getContentViewId() {
        return R.layout.home_activity;
    }


    @Override
    protected void initView() {
        // Reload reruns the whole load, including a new wait dialog and another version check.
        home_reload_re.setOnClickListener(v -> {
            initData();
        });
    }

    @Override
    protected void initData() {
        showDialog();
        presenter.getChannelsList();//从缓存获取列表
        presenter.requestChannelsList();//后台获取列表
        CheckVersion.getInstance().requestNewVersion("frist", this, null);
    }


    /**************************************监听返回键*******************************************/
    @Override
    public void onBackPressed() {
        // A first press only shows the exit hint; when isDoubleClick(2000) reports a repeat, the
        // hint toast is cancelled and default back handling runs.
        if (DoubleClickUtils.isDoubleClick(2000)) {
            ToastUtils.cancel();
            super.onBackPressed();
        } else {
            ToastUtils.showShort(R.string.apply_exit);
        }
    }

    /************************************************加载dialog*********************************************/
    private void showDialog() {
        // A new dialog is made on every call, so after a reload the field refers to the newest
        // one, and only that one is closed by dismissDialog.
        dialog = new WaitDialog(this);
        dialog.setContent("加载中...");
        dialog.show();
    }

    //关闭加载dialog
    private void dismissDialog() {
        // The null check covers a call that arrives before any dialog has been shown.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /***********************************列表数据获取显示以及处理******************************************/

    private void showBottomView() {
        // Tabs are rebuilt from scratch on every delivery; clearing viewItems along with the views
        // keeps it aligned with the new beanList.
        home_bottom.removeAllViews();
        viewItems.clear();
        for (IndexFrameEntity.ChannelsBean bean : beanList) {
            HomeBottomViewItem viewItem = new HomeBottomViewItem(IndexFrameActivity.this, beanList.size());
            viewItem.setItemTextTitle(bean.getName());
            // The listener captures this bean and item, so a click recolours the tabs and then
            // switches the centre to exactly this channel.
            viewItem.getRootView().setOnClickListener(v -> {
                //底部tab头点击事件
                itemOnClick(bean.getFirstpic(), viewItem);
                //中间内容显示
                showCenterView(bean);
            });
            home_bottom.addView(viewItem.getRootView());
            viewItems.add(viewItem);
        }
        // Clicking the first tab selects it and shows its fragment. The cache and the model hand on
        // only lists with channels, since an empty beanList would make get(0) throw.
        viewItems.get(0).getRootView().performClick();
    }

    private void showCenterView(IndexFrameEntity.ChannelsBean bean) {
        // Channeltype "0" picks a fragment by inventtype, "1" always uses ColumnScrollFragment,
        // and any other type leaves the centre unchanged.
        if (bean.getChanneltype().equals("0")) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // An inventtype other than "207", "208" or "210" matches no case, so the transaction
            // begun above is never committed and nothing changes.
            switch (bean.getInventtype()) {
                case "207"://frist
                    // The check skips all work when this fragment is already visible, so tapping
                    // the current tab again neither re-adds nor re-shows it.
                    if ((frist == null) || (frist != null && frist.isHidden())) {
                        // Hiding every existing fragment before adding or showing the target keeps
                        // exactly one fragment visible in the frame.
                        hideFragment(transaction);
                        if (frist == null) {
                            frist = FristFragment.newInstance(bean.getId());
                            transaction.add(R.id.frame, frist);
                        } else {
                            transaction.show(frist);
                        }
                        transaction.commit();
                    }
                    break;

                case "208"://light
                    if ((light == null) || (light != null && light.isHidden())) {
                        hideFragment(transaction);
                        if (light == null) {
                            light = LightFragment.newInstance(bean.getId());
                            transaction.add(R.id.frame, light);
                        } else {
                            transaction.show(light);
                        }
                        transaction.commit();
                    }
                    break;

                case "210"://我的
                    if ((user == null) || (user != null && user.isHidden())) {
                        hideFragment(transaction);
                        if (user == null) {
                            user = UserHomeFragment.newInstance(bean.getId());
                            transaction.add(R.id.frame, user);
                        } else {
                            transaction.show(user);
                        }
                        transaction.commit();
                    }
                    break;
            }
        } else if (bean.getChanneltype().equals("1")) {
            if ((column == null) || (column != null && column.isHidden())) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                hideFragment(transaction);
                if (column == null) {
                    column = ColumnScrollFragment.newInstance(bean.getId());
                    transaction.add(R.id.frame, column);
                } else {
                    transaction.show(column);
                }
                transaction.commit();
            }
        }
    }

    /**
     * Only fragments that have been created were ever added, so null ones need no hiding.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (frist != null) {
            transaction.hide(frist);
        }
        if (light != null) {
            transaction.hide(light);
        }
        if (column != null) {
            transaction.hide(column);
        }
        if (user != null) {
            transaction.hide(user);
        }
    }

    private void itemOnClick(String firstpic, HomeBottomViewItem viewItem) {
        // Resets the other tabs to the grey colour and icon tint. Tabs are matched by title, so a
        // tab sharing the clicked tab's title is left unchanged.
        for (int i = 0; i < viewItems.size(); i++) {
            HomeBottomViewItem item = viewItems.get(i);
            if (!viewItem.getItemTextTitle().equals(item.getItemTextTitle())) {//不重复设置未选中状态
                item.setItemTextColor(getResources().getColor(R.color.text_color_666));
                // beanList.get(i) gives this item's icon address because both lists were filled in
                // the same loop.
                itemIconLoading(beanList.get(i).getFirstpic(), item, getResources().getColor(R.color.text_color_666));
            }
        }
        // The clicked tab is coloured last, so it ends in the main colour whatever the loop did.
        viewItem.setItemTextColor(getResources().getColor(R.color.app_main_color));
        itemIconLoading(firstpic, viewItem, getResources().getColor(R.color.app_main_color));
    }

    private void itemIconLoading(String url, HomeBottomViewItem viewItem, final int iconColor) {
        // Every click reloads the icons. The tint is applied only when a bitmap arrives, and
        // onLoadingFailed does nothing here.
        XImageUtils.loadNetImage(url, viewItem.getItemIcon(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The bitmap is wrapped in a new drawable and tinted with a single-colour
                // ColorStateList, so the icon shows iconColor in every state.
                Drawable icon = new BitmapDrawable(loadedImage);
                ColorStateList colorStateList = ColorStateList.valueOf(iconColor);
                DrawableCompat.setTintList(icon, colorStateList);
                viewItem.getItemIcon().setImageDrawable(icon);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    /**************************************IndexFrameContract.View**************************************************/
    //展示获取到的列表
    @Override
    public void showChannelsList(List<IndexFrameEntity.ChannelsBean> list) {
        // The dialog is closed and the reload panel hidden, then beanList is replaced rather than
        // appended to, so a second delivery does not duplicate tabs.
        dismissDialog();
        home_reload_re.setVisibility(View.GONE);
        home_bottom.setVisibility(View.VISIBLE);
        line.setVisibility(View.VISIBLE);
        beanList.clear();
        beanList.addAll(list);
        showBottomView();
    }

    @Override
    public void showNoChannelsList() {
        dismissDialog();
        // The reload panel appears only while beanList is empty, so a failure after a list was
        // already shown leaves the tabs in place.
        if (beanList.size() == 0) {//缓存列表获取不到,后台请求也失败
            home_reload_re.setVisibility(View.VISIBLE);
        }
    }
}
