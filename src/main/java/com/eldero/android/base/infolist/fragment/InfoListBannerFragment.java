/*
 * Shows an article list under an auto-scrolling banner header, with both filled through one
 * presenter. initView reads the banner and list ids from the arguments, builds the banner header
 * and wires the adapters and the refresh, load-more and click listeners. The first time the page
 * is shown, it asks the presenter for banner and list data. The contract's show methods then
 * update the list, the banner and the prompt. bannerList and dotViews are shared by showBannerList
 * and the pager's scroll listener, which indexes both by page position modulo the banner count.
 */
package com.eldero.android.base.infolist.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.DensityUtils;
import com.fenghj.android.utilslibrary.DoubleClickUtils;
import com.fenghj.android.utilslibrary.ScreenUtils;
import com.eldero.android.R;
import com.eldero.android.base.article.activity.ArticleActivity;
import com.eldero.android.base.infolist.adapter.InfoListAdapter;
import com.eldero.android.base.infolist.adapter.InfolistBannerAdapter;
import com.eldero.android.base.infolist.mvp.InfoListConstract;
import com.eldero.android.base.infolist.mvp.InfoListEntity;
import com.eldero.android.base.infolist.mvp.InfoListPresenter;
import com.eldero.android.config.BaseConfig;
import com.eldero.android.platform.base.BaseLazyFragment;
import com.eldero.android.platform.widget.AutoScrollViewPager;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.platform.widget.TopPromptMessage;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * DESCRIPTION 列表+banner的页面
 */

public class InfoListBannerFragment extends BaseLazyFragment<InfoListConstract.Presenter> implements InfoListConstract.View {
    /**
     * Argument keys: newInstance writes both and initView reads them back.
     */
    public static final String BANNER_ID = "BANNER_ID";//bannerid
    public static final String RESOURCE_ID = "RESOURCE_ID";//列表栏目id
    private String resourceId;
    private String bannerId;

    private InfoListAdapter mListAdapter;
    private InfolistBannerAdapter mBannerAdapter;
    @ViewInject(R.id.infolist) //列表控件
    private SingleLayoutListView infoLv;

    @ViewInject(R.id.list_topmessage) //顶部提示
    private TopPromptMessage listtopmessage;

    private AutoScrollViewPager bannerVp;//banner
    private TextView bannerTitle;//banner标题

    /**
     * Current banner items, replaced by showBannerList and read by the scroll listener to pick the
     * title and the highlighted dot.
     */
    private List<InfoListEntity.InfoEntity> bannerList;
    private LinearLayout dianLinear;
    /**
     * One dot per banner item, rebuilt by pagerselectdian each time the banner list is replaced.
     */
    private ImageView[] dotViews;
    /**
     * Last page position reported by the pager; readers reduce it modulo bannerList.size() before
     * using it as an index.
     */
    private int viewpagerPoi = 0;

    /**
     * The ids travel in the argument bundle, so they are still available when the system
     * re-creates the fragment.
     */
    public static InfoListBannerFragment newInstance(String resourceId, String bannerId) {
        Bundle bundle = new Bundle();
        bundle.putString(RESOURCE_ID, resourceId);
        bundle.putString(BANNER_ID, bannerId);
        InfoListBannerFragment infoListBannerFragment = new InfoListBannerFragment();
        infoListBannerFragment.setArguments(bundle);
        return infoListBannerFragment;
    }

    /**
     * Starts auto-scroll if enabled, then calls queryInfoList and requestRefresh for the banner
     * and then for the list. The banner calls use BANNER_LIST_COUNT with flag true; the list calls
     * use LIST_COUNT with flag false.
     */
    @Override
    protected void onFirstUserVisible() {
        if (BaseConfig.ISAUTO) {
            bannerVp.startAutoScroll();
        }
        presenter.queryInfoList(bannerId, BaseConfig.BANNER_LIST_COUNT,true);
        presenter.queryInfoList(resourceId, BaseConfig.LIST_COUNT,false);
        presenter.requestRefresh(bannerId, BaseConfig.BANNER_LIST_COUNT,true);
        presenter.requestRefresh(resourceId, BaseConfig.LIST_COUNT,false);
    }

    /**
     * Stops paging while the page is hidden; onUserVisible restarts it under the same ISAUTO
     * check.
     */
    @Override
    public void onUserInvisible() {
        if (BaseConfig.ISAUTO) {
            bannerVp.stopAutoScroll();
        }
    }

    @Override
    protected void onUserVisible() {
        if (BaseConfig.ISAUTO) {
            bannerVp.startAutoScroll();
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.infolist_fragment;
    }

    /**
     * prepareHeadView must run first because it creates bannerVp, which the next lines use, and it
     * adds the header before the list receives its adapter.
     */
    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            resourceId = bundle.getString(RESOURCE_ID);
            bannerId = bundle.getString(BANNER_ID);
        }
        prepareHeadView();
        infoLv.setCanRefresh(true);
        infoLv.setCanLoadMore(true);
        infoLv.setAutoLoadMore(true);
        mBannerAdapter = new InfolistBannerAdapter(getActivity());//初始化banner数据源
        bannerVp.setAdapter(mBannerAdapter);
        mListAdapter = new InfoListAdapter(getActivity(), "1");//初始化list数据源
        infoLv.setAdapter(mListAdapter);
        // Pull-to-refresh reloads the banner and the list with the same arguments as the first
        // display.
        infoLv.setOnRefreshListener(() -> {////实现刷新事件
            presenter.requestRefresh(bannerId, BaseConfig.BANNER_LIST_COUNT,true);
            presenter.requestRefresh(resourceId, BaseConfig.LIST_COUNT,false);
        });
        // The last loaded item is the paging cursor: its orderId, topId and time go to requestMore
        // along with 2 and LIST_COUNT. With an empty list there is no cursor, so the footer is
        // closed without a request.
        infoLv.setOnLoadListener(() -> {////实现加载更多事件
            if (mListAdapter.getList().size() > 0) {
                InfoListEntity.InfoEntity infoEntity = mListAdapter.getList().get(mListAdapter.getCount() - 1);
                String orderId = String.valueOf(infoEntity.getOrderId());
                String topId = String.valueOf(infoEntity.getTopId());
                String time =  infoEntity.getTime();
                presenter.requestMore(resourceId, topId, orderId, time, 2, BaseConfig.LIST_COUNT);
            } else {
                infoLv.onLoadMoreComplete();
            }
        });
        // Positions 0 and 1 are treated as header rows, one of them the banner header. Position 2
        // therefore opens list item 0, and DoubleClickUtils drops a rapid repeat tap.
        infoLv.setOnItemClickListener((parent, view, position, id) -> {//加载点击事件
            if (position >= 2) {
                if (!DoubleClickUtils.isDoubleClick()) {
                    ArticleActivity.intentActivity(getActivity(), mListAdapter.getList().get(position - 2), "");
                }
            }
        });
    }

    //初始化头部控件
    private void prepareHeadView() {
        // Inflating against infoLv without attaching gives the header list-appropriate layout
        // params; it is attached later through addHeaderView.
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.infolist_item_viewpager, infoLv, false);
        bannerVp = headView.findViewById(R.id.infolist_banner_viewpager);
        bannerTitle = headView.findViewById(R.id.infolist_banner_text);
        RelativeLayout bannerRl = headView.findViewById(R.id.infolist_banner_rl);
        LinearLayout item_relative1 = headView.findViewById(R.id.item_relative1);
        // An alpha of 100 out of 255 leaves this background about 39% opaque.
        item_relative1.getBackground().setAlpha(100);//0~255透明度值
        dianLinear = headView.findViewById(R.id.dian);
        // The banner is half as tall as the screen is wide, e.g. a 1080 px wide screen gives a 540
        // px tall banner.
        int bigheight = ScreenUtils.getScreenWidth() / 2;
        RelativeLayout.LayoutParams bigParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, bigheight);
        bannerRl.setLayoutParams(bigParams);// 使设置好的布局参数应用到banner容器
        bannerVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                viewpagerPoi = position;
                bannerTitle.setText(bannerList.get(viewpagerPoi % bannerList.size()).getInfotitle());
                for (int i = 0; i < dotViews.length; i++) {
                    if (i == viewpagerPoi % bannerList.size())
                        dotViews[i].setBackgroundResource(R.mipmap.infolist_banner_select);
                    else
                        dotViews[i].setBackgroundResource(R.mipmap.infolist_banner_normal);
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        bannerVp.setInterval(BaseConfig.BANNER_INTERVAL);
        bannerVp.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_CYCLE);
        infoLv.addHeaderView(headView);

    }

    //banner的点
    public void pagerselectdian() {
        // Old dots are cleared, then one dot is created per item, each only while getActivity() is
        // non-null.
        dianLinear.removeAllViews();
        dotViews = new ImageView[bannerList.size()];
        for (int i = 0; i < bannerList.size(); i++) {
            if (getActivity() != null) {
                // size is 2 dp in pixels; each dot is a square of four times that (8 dp) with a 2
                // dp right margin. At density 2 this gives 16 px dots spaced 4 px apart.
                int size = DensityUtils.dp2px(2);
                ImageView dotView = new ImageView(getActivity());
                LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(size * 4,
                        size * 4);
                layout.setMargins(0, 0, size, 0);
                dotView.setLayoutParams(layout);
                dotViews[i] = dotView;
                // The starting highlight uses the current pager position modulo the new count, so
                // it stays within the new dot range.
                if (i == viewpagerPoi % bannerList.size()) {
                    dotViews[i].setImageDrawable(getResources().getDrawable(R.mipmap.infolist_banner_select));
                } else {
                    dotViews[i].setImageDrawable(getResources().getDrawable(R.mipmap.infolist_banner_normal));
                }
                dianLinear.addView(dotViews[i]);
            }
        }

    }

    @Override
    public void setPresenter() {
        presenter = new InfoListPresenter();
    }

    @Override
    public void showRefreshList(List<InfoListEntity.InfoEntity> list) {
        // Closes the refresh header, then replaces the list content with the new page.
        infoLv.onRefreshComplete();
        mListAdapter.notifyRefresh(list);
    }

    @Override
    public void showMoreInfoList(List<InfoListEntity.InfoEntity> list) {
        // Clears any failure flag left by showMoreError before closing the footer and appending
        // the page.
        infoLv.setLoadFailed(false);
        infoLv.onLoadMoreComplete();
        mListAdapter.notifyMore(list);
    }

    @Override
    public void showBannerList(List<InfoListEntity.InfoEntity> list) {
        // The dots are built before the adapter is notified, so dotViews matches the new list
        // size by the time scroll callbacks run.
        bannerList = list;
        pagerselectdian();
        mBannerAdapter.notifyChanged(bannerList);
    }

    @Override
    public void showRefreshError() {
        infoLv.onRefreshComplete();
    }

    @Override
    public void showMoreError() {
        infoLv.setLoadFailed(true);
        infoLv.onLoadMoreComplete();
    }

    @Override
    public void showTopMessage(String msg) {
        // The prompt is shown, then hidden 2000 ms later by a Runnable posted to the same view.
        listtopmessage.setVisibility(View.VISIBLE);
        listtopmessage.showview(R.color.prompt_text_color1, 0, msg, R.color.prompt_text_color2, 0);
        listtopmessage.postDelayed(() -> listtopmessage.setVisibility(View.GONE), 2000);
    }
}
