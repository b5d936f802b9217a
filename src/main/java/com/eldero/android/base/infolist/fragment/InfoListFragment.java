/*
 * Shows a single article list without a banner, using the same presenter contract. initView reads
 * resourceId and commonType from the arguments, then attaches the adapter and the refresh,
 * load-more and click listeners. Only the first display issues queryInfoList and then
 * requestRefresh for that id. The visibility hooks and showBannerList do nothing here.
 */
package com.eldero.android.base.infolist.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.fenghj.android.utilslibrary.DoubleClickUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.R;
import com.eldero.android.base.article.activity.ArticleActivity;
import com.eldero.android.base.infolist.adapter.InfoListAdapter;
import com.eldero.android.base.infolist.mvp.InfoListConstract;
import com.eldero.android.base.infolist.mvp.InfoListEntity;
import com.eldero.android.base.infolist.mvp.InfoListPresenter;
import com.eldero.android.config.BaseConfig;
import com.eldero.android.platform.base.BaseLazyFragment;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.platform.widget.TopPromptMessage;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class InfoListFragment extends BaseLazyFragment<InfoListConstract.Presenter> implements InfoListConstract.View {
    public static final String RESOURCE_ID = "RESOURCE_ID";
    /**
     * Passed to InfoListAdapter as its type argument; the banner fragment passes "1" in this
     * place.
     */
    public static final String COMMON_TYPE = "COMMON_TYPE";

    private String resourceId;
    private String commonType;
    private InfoListAdapter mListAdapter;
    @ViewInject(R.id.infolist)
    SingleLayoutListView infoLv;

    @ViewInject(R.id.list_topmessage) //顶部提示
    private TopPromptMessage listtopmessage;


    public static InfoListFragment newInstance(String resourceId, String commonType) {
        InfoListFragment infoListFragment = new InfoListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(RESOURCE_ID, resourceId);
        bundle.putString(COMMON_TYPE, commonType);
        infoListFragment.setArguments(bundle);
        return infoListFragment;
    }

    @Override
    public void setPresenter() {
        presenter = new InfoListPresenter();
    }

    /**
     * Runs once; later visibility changes issue no requests here.
     */
    @Override
    protected void onFirstUserVisible() {
        presenter.queryInfoList(resourceId, BaseConfig.LIST_COUNT,false);
        presenter.requestRefresh(resourceId, BaseConfig.LIST_COUNT,false);
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    public void onUserInvisible() {

    }

    @Override
    protected int getContentViewId() {
        return R.layout.infolist_fragment;
    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The empty-string defaults cover a missing key; if the bundle itself is null, both
            // fields stay null.
            resourceId = bundle.getString(RESOURCE_ID, "");
            commonType = bundle.getString(COMMON_TYPE, "");
        }
        infoLv.setCanRefresh(true);
        infoLv.setCanLoadMore(true);
        infoLv.setAutoLoadMore(true);
        mListAdapter = new InfoListAdapter(getActivity(), commonType);//初始化list数据源
        infoLv.setAdapter(mListAdapter);
        infoLv.setOnRefreshListener(() -> {////实现刷新事件
            presenter.requestRefresh(resourceId, BaseConfig.LIST_COUNT,false);
        });
        // An empty list still sends requestMore, taking the cursor fields from a newly constructed
        // InfoEntity instead of the last loaded item.
        infoLv.setOnLoadListener(() -> {////实现加载更多事件
            InfoListEntity.InfoEntity infoEntity=new InfoListEntity.InfoEntity();
            if (mListAdapter.getList().size() > 0) {
             infoEntity = mListAdapter.getList().get(mListAdapter.getCount() - 1);
            }
            String orderId = String.valueOf(infoEntity.getOrderId());
            String topId = String.valueOf(infoEntity.getTopId());
            String time =  infoEntity.getTime();
                presenter.requestMore(resourceId, topId, orderId, time, 2, BaseConfig.LIST_COUNT);

        });
        // Position 0 is treated as a header row, so position 1 opens list item 0; DoubleClickUtils
        // drops a rapid repeat tap.
        infoLv.setOnItemClickListener((parent, view, position, id) -> {//加载点击事件
            if (position >= 1) {
                if (!DoubleClickUtils.isDoubleClick())
                    ArticleActivity.intentActivity(getActivity(),mListAdapter.getList().get(position - 1),"");
            }
        });
    }
    @Override
    public void showRefreshList(List<InfoListEntity.InfoEntity> list) {
        infoLv.onRefreshComplete();
        mListAdapter.notifyRefresh(list);
    }

    @Override
    public void showMoreInfoList(List<InfoListEntity.InfoEntity> list) {
        infoLv.setLoadFailed(false);
        infoLv.onLoadMoreComplete();
        mListAdapter.notifyMore(list);
        if(list.size()==0){
            ToastUtils.showShort("暂无更多");
        }
    }

    @Override
    public void showBannerList(List<InfoListEntity.InfoEntity> list) {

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
        listtopmessage.setVisibility(View.VISIBLE);
        listtopmessage.showview(R.color.prompt_text_color1, 0, msg, R.color.prompt_text_color2, 0);
        listtopmessage.postDelayed(() -> listtopmessage.setVisibility(View.GONE), 2000);
    }
}
