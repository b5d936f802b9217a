/*
 * Builds a home screen with a swipe-refreshed banner carousel, two app grids, a two-line notice
 * area and two info entries, all driven by the channel id passed to newInstance. initData asks the
 * presenter for the top-level column list, and showFristColumn sorts each returned column into a
 * further presenter request whose answer comes back through showGovAppColumn, showHotAppColumn,
 * showInfoList or showBannerInfoList. The scan button opens a capture screen under request code 1,
 * and onActivityResult routes the scanned text to QR login, a web page or a card-info screen. The
 * parts array is shared between the scan-login branch and startlogin.
 */
package com.eldero.android.base.frist.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.DoubleClickUtils;
import com.fenghj.android.utilslibrary.NetworkUtils;
import com.fenghj.android.utilslibrary.ScreenUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.fenghj.android.utilslibrary.UtilsInit;
import com.eldero.android.R;
import com.eldero.android.application.activity.CardInfoActivity;
import com.eldero.android.application.activity.ShouQuanActivity;
import com.eldero.android.base.column.mvp.ColumnEntity;
import com.eldero.android.base.frist.mvp.FristContract;
import com.eldero.android.base.frist.mvp.FristPresenter;
import com.eldero.android.base.infolist.activity.InfoListActivity;
import com.eldero.android.base.infolist.adapter.InfolistBannerAdapter;
import com.eldero.android.base.infolist.mvp.InfoListEntity;
import com.eldero.android.base.user.activity.UserLoginActivity;
import com.eldero.android.base.user.mvp.UserEntity;
import com.eldero.android.base.user.mvp.UserModel;
import com.eldero.android.config.BaseConfig;
import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.platform.utils.XImageUtils;
import com.eldero.android.platform.widget.AutoScrollViewPager;
import com.eldero.android.platform.widget.MyGridView;
import com.eldero.android.util.indicator.CircleIndicator;
import com.eldero.android.util.refresh.PullRefreshLayout;
import com.eldero.android.util.view.AppGridColumn;
import com.eldero.android.util.view.HZScrollGridColumn;
import com.eldero.android.widget.qrcode.activity.CaptureActivity;
import com.hcan.permission.HiPermission;
import com.hcan.permission.PermissionCallback;

import java.util.List;

import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;

public class FristFragment extends BaseFragment<FristContract.Presenter> implements FristContract.View {
    /**
     * Argument key under which newInstance stores the channel id and initData reads it back as
     * parid.
     */
    public static final String CHANNEL_ID = "CHANNEL_ID";

    @ViewInject(R.id.swipe_refresh)
    private PullRefreshLayout swipe_refresh;
    @ViewInject(R.id.rl_left_scan)
    private RelativeLayout rl_left_scan;
    @ViewInject(R.id.rl_left_search)
    private RelativeLayout rl_left_search;
    @ViewInject(R.id.banner_viewpager)
    private AutoScrollViewPager banner_viewpager;
    @ViewInject(R.id.indicator)
    private CircleIndicator indicator;
    @ViewInject(R.id.img_banner)
    private ImageView img_banner;
    @ViewInject(R.id.hscrollview)
    private HorizontalScrollView hscrollview;
    @ViewInject(R.id.function_gv)
    private MyGridView function_gv;
    @ViewInject(R.id.hot_light)
    private MyGridView hot_light;
    @ViewInject(R.id.winking_info_02)
    private TextView winking_info_02;
    @ViewInject(R.id.winking_info_01)
    private TextView winking_info_01;
    @ViewInject(R.id.img_working)
    private ImageView img_working;
    @ViewInject(R.id.img_icon_01)
    private ImageView img_icon_01;
    @ViewInject(R.id.img_icon_02)
    private ImageView img_icon_02;
    @ViewInject(R.id.ll_notice)
    private LinearLayout ll_notice;
    @ViewInject(R.id.rl_gov_qus)
    private RelativeLayout rl_gov_qus;
    @ViewInject(R.id.rl_news_meeting)
    private RelativeLayout rl_news_meeting;
    @ViewInject(R.id.txt_title_01)
    private TextView txt_title_01;
    @ViewInject(R.id.txt_title_02)
    private TextView txt_title_02;
    @ViewInject(R.id.banner_rl)
    private RelativeLayout banner_rl;

    private HZScrollGridColumn govApp;
    private AppGridColumn hotApp;
    private int bannerSize = 0;
    private InfolistBannerAdapter mBannerAdapter;
    /**
     * The three column fields stay null until showFristColumn meets a matching column, so a tap on
     * their views before that passes null to InfoListActivity.
     */
    private ColumnEntity.ResourceEntity workingColumn;
    private ColumnEntity.ResourceEntity zcjdColumn;
    private ColumnEntity.ResourceEntity newsColumn;
    private UserModel userModel;
    private UserEntity userEntity;
    private String parid;
    /**
     * Holds the scanned login URL split on '?': index 0 is the rewritten path and the last index
     * is the text after the last '?'. It is filled only in the scan-login branch and reused by
     * startlogin.
     */
    private String[] parts;
    private String licenseNo = "";

    // 创建 实例
    public static FristFragment newInstance(String channelid) {
        FristFragment fristFragment = new FristFragment();
        Bundle bundle = new Bundle();
        bundle.putString(CHANNEL_ID, channelid);
        fristFragment.setArguments(bundle);
        return fristFragment;
    }

    @Override
    public void setPresenter() {
        this.presenter = new FristPresenter();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.frist_fragment;
    }

    @Override
    protected void initView() {

        userModel = new UserModel();
        userEntity = userModel.getUser();
        // Image banner height is 0.472 of screen width, e.g. 1080 px wide gives 509.76, cast to
        // 509.
        double height =  ScreenUtils.getScreenWidth() * 0.472f;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(), (int) height);
        img_banner.setLayoutParams(params);

        swipe_refresh.setOnRefreshListener(() -> {
            // Refresh reloads only the top-level column list. The sub-requests are re-issued when
            // showFristColumn handles the new result. parid must already be set by initData.
            presenter.requestFristColumnList(parid);
        });
        swipe_refresh.setRefreshStyle(3);
        swipe_refresh.setColorSchemeColors(getResources().getColor(R.color.color_cs_01), getResources().getColor(R.color.color_cs_02)
                , getResources().getColor(R.color.color_cs_03), getResources().getColor(R.color.color_cs_04));

        LinearLayout.LayoutParams bannerParams = (LinearLayout.LayoutParams) banner_rl.getLayoutParams();
        // The carousel container is half the screen width tall, e.g. 540 px on a 1080 px wide
        // screen.
        int bannerHeight = ScreenUtils.getScreenWidth() / 2;
        bannerParams.height = bannerHeight;
        banner_rl.setLayoutParams(bannerParams);

        banner_viewpager.setInterval(BaseConfig.BANNER_INTERVAL);
        // Cycle border mode makes the auto-scrolling pager wrap from the last page back to the
        // first.
        banner_viewpager.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_CYCLE);
        govApp = new HZScrollGridColumn(hscrollview, function_gv, getActivity());
        hotApp = new AppGridColumn(hot_light, getActivity());

        rl_left_scan.setOnClickListener(view -> {
            // The camera permission is checked each time the button is tapped. Only onGuarantee
            // acts, so a denied or closed request simply does nothing.
            HiPermission.create(getActivity()).checkSinglePermission(Manifest.permission.CAMERA, new PermissionCallback() {

                @Override
                public void onClose() {

                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onDeny(String permission, int position) {

                }

                @Override
                public void onGuarantee(String permission, int position) {
                    if(!DoubleClickUtils.isDoubleClick()){
                        //跳转至扫描二维码页面
                        Intent intent = new Intent(getActivity(), CaptureActivity.class);
                        // Request code 1 is the one onActivityResult checks to recognise a scan
                        // result.
                        startActivityForResult(intent, 1);
                    }
                }
            });

        });

        rl_left_search.setOnClickListener(view -> {
            if(!DoubleClickUtils.isDoubleClick()){
                // SEARCH_URL is whatever showFristColumn last copied from the search column, so
                // before the first column list arrives the static config value is used.
                WebviewActivity.intentActivity(getActivity(), BaseConfig.SEARCH_URL,"搜索","0","0");
            }
        });

        ll_notice.setOnClickListener(view -> {
            if(!DoubleClickUtils.isDoubleClick()){
                InfoListActivity.intent(getActivity(),workingColumn);
            }
        });

        rl_gov_qus.setOnClickListener(view -> {
            if(!DoubleClickUtils.isDoubleClick()){
                InfoListActivity.intent(getActivity(),zcjdColumn);
            }
        });

        rl_news_meeting.setOnClickListener(view -> {
            if(!DoubleClickUtils.isDoubleClick()){
                InfoListActivity.intent(getActivity(),newsColumn);
            }
        });

    }

    @Override
    protected void initData() {
        // Falls back to an empty id when the argument is missing. This assumes the fragment was
        // built through newInstance so that getArguments is non-null.
        parid = getArguments().getString(CHANNEL_ID, "");
        presenter.getFristColumnList(parid);
        presenter.requestFristColumnList(parid);
    }

    @Override
    public void showFristColumn(List<ColumnEntity.ResourceEntity> columnEntityList) {
        swipe_refresh.setRefreshing(false);
        // Each column is handled by the first branch whose test it passes, and continue stops it
        // from being checked against later branches. A null or empty list only stops the refresh
        // spinner.
        if (columnEntityList != null && columnEntityList.size() > 0) {
            for (ColumnEntity.ResourceEntity column : columnEntityList) {
                // The column with the fixed search name is not shown. Instead its light-app URL
                // replaces the global SEARCH_URL used by the search button.
                if (column.getResourceName().equals("全文检索")) {
                    BaseConfig.SEARCH_URL = column.getLightappurl();
                    continue;
                }
                // Type "1" columns are app groups: the GOV_APP group fills the horizontal grid and
                // the HOT_APP group fills the hot grid through their own presenter callbacks.
                if (column.getResourceType().equals("1") && column.getInventtype().equals(BaseConfig.GOV_APP)) {
                    presenter.getGovAppColumnList(column.getResourceId());
                    continue;
                }
                if (column.getResourceType().equals("1") && column.getInventtype().equals(BaseConfig.HOT_APP)) {
                    presenter.getHotAppColumnList(column.getResourceId());
                    continue;
                }
                // Type "2" columns are info categories, told apart by common type. The WORKING one
                // feeds the notice texts via showInfoList and sets its image beside them.
                if(column.getResourceType().equals("2") && column.getCommonType().equals(BaseConfig.WORKING)){
                    workingColumn = column;
                    presenter.getInfoList(column.getResourceId());
                    presenter.requestInfoList(column.getResourceId());
                    XImageUtils.loadNetImage(column.getCateimgUrl(),img_working);
                    continue;
                }
                if(column.getResourceType().equals("2") && column.getCommonType().equals(BaseConfig.GOV_QUS)){
                    zcjdColumn = column;
                    txt_title_01.setText(column.getResourceName());
                    XImageUtils.loadNetImage(column.getCateimgUrl(),img_icon_01);
                    continue;
                }
                if(column.getResourceType().equals("2") && column.getCommonType().equals(BaseConfig.NEWS)){
                    newsColumn = column;
                    txt_title_02.setText(column.getResourceName());
                    XImageUtils.loadNetImage(column.getCateimgUrl(),img_icon_02);
                    continue;
                }
                // The banner category has no continue because it is the last branch. Its items
                // arrive in showBannerInfoList.
                if(column.getResourceType().equals("2") && column.getCommonType().equals(BaseConfig.FRIST_BANNER)){
                    presenter.getBannerInfoList(column.getResourceId());
                    presenter.requestBannerInfoList(column.getResourceId());
                }
            }
        }
    }

    @Override
    public void showGovAppColumn(List<ColumnEntity.ResourceEntity> govAppColumnList) {
        govApp.setData(govAppColumnList);
    }

    @Override
    public void showHotAppColumn(List<ColumnEntity.ResourceEntity> hotAppColumnList) {
        hotApp.setData(hotAppColumnList);
    }

    @Override
    public void showInfoList(List<InfoListEntity.InfoEntity> infoList) {
        // Shows at most the first two titles. With exactly one item only the first line changes,
        // and with none or null both lines keep their previous text.
        if(infoList != null && infoList.size() >=2 ){
            winking_info_01.setText(infoList.get(0).getInfotitle());
            winking_info_02.setText(infoList.get(1).getInfotitle());
        }else if(infoList != null && infoList.size() ==1){
            winking_info_01.setText(infoList.get(0).getInfotitle());
        }
    }

    @Override
    public void showBannerInfoList(List<InfoListEntity.InfoEntity> infoList) {
        if (infoList != null && infoList.size() > 0) {
                // A fresh adapter is built on every call, so a refresh replaces the old pages
                // instead of appending to them.
                bannerSize = infoList.size();
                mBannerAdapter = new InfolistBannerAdapter(getActivity());
                banner_viewpager.setAdapter(mBannerAdapter);
                mBannerAdapter.notifyChanged(infoList);
                indicator.setPageSize(infoList.size());
                indicator.setViewPager(banner_viewpager);
                // A single banner hides the dot indicator, since one dot gives no position
                // information.
                if (bannerSize == 1){
                    indicator.setVisibility(View.GONE);
                }else {
                    indicator.setVisibility(View.VISIBLE);
                }
        } else {
            // On an empty or null list the counter resets to 0, but the adapter and pages from an
            // earlier call stay in place.
            bannerSize = 0;
        }
    }

    @Override
    public void showToast(String msg) {
        // Errors also end the pull-to-refresh animation. When the device is offline, the generic
        // network-error string replaces the presenter's message.
        swipe_refresh.setRefreshing(false);
        if(!NetworkUtils.isConnected()){
            ToastUtils.showShort(UtilsInit.getContext().getString(R.string.net_error));
        }else {
            ToastUtils.showShort(msg);
        }

    }

    @Override
    public void startlogin(String state) {
        Intent intent = new Intent(getActivity(), ShouQuanActivity.class);
        intent.putExtra("state",state);
        // Reverses the suffix swap made in onActivityResult. The last 6 characters "result" are
        // removed and "login" is added, so a path ending in qrcoderesult goes back to ending in
        // qrcodelogin. This depends on parts having been set by the scan-login branch first.
        parts[0] = parts[0].substring(0, parts[0].length() - 6);
        parts[0] = parts[0] + "login";
        intent.putExtra("url",parts[0]);
        // The id sent to the authorisation screen is the query text after the last '?' of the
        // scanned URL.
        intent.putExtra("id",parts[parts.length - 1]);
        startActivity(intent);
    }

    @Override
    public void showCardInfo(JSONObject result) {
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 扫描二维码/条码回传
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            String result = data.getStringExtra("SCAN_RESULT");
            // The login-QR check runs before the generic http check, so a login URL never opens in
            // the web view. Without a stored user, the user is sent to the login screen instead of
            // confirming.
            if(result.contains("/sso/thirdlogin/qrcodelogin")){//扫码登录
                if(userModel.getUser() == null){
                    UserLoginActivity.intentActivity(getActivity(),"");
                }else{
                    parts = result.split("[?]"); //使用“？”分割返回的URL
                    // The last 5 characters are replaced with "result", e.g. a path ending in
                    // qrcodelogin becomes one ending in qrcoderesult. That endpoint is sent to
                    // requestConfirm together with the query part.
                    parts[0]=parts[0].substring(0, parts[0].length() - 5);
                    parts[0] = parts[0] + "result";
                    presenter.requestConfirm(parts[0],parts[parts.length - 1]);
                }
            }else if(result.startsWith("http://") || result.startsWith("https://")){//超链接
                WebviewActivity.intentActivity(getActivity(),result,"","0","0");
            } else if(result.startsWith("jislogin:")){

            } else if(result.contains("licenseNo")){
                // Takes the text after the first "licenseNo=" up to the next '&', e.g.
                // "a=1&licenseNo=AB12&b=2" gives "AB12". If "licenseNo" appears without '=',
                // indexOf returns -1, and the substring then starts at index 9 of the text.
                licenseNo = result.substring(result.indexOf("licenseNo=") + "licenseNo=".length()).split("&")[0];
                Intent intent = new Intent(getActivity(), CardInfoActivity.class);
                intent.putExtra("licenseNo", licenseNo);
                startActivity(intent);
            }
        }
    }


}
