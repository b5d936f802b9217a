/*
 * Shows a channel's resources in a two-column RecyclerView grid. The channel id travels in the
 * fragment arguments. initData reads it and asks the presenter first for the cached lists, then
 * for a server refresh that reloads the cache once it succeeds. The presenter calls showScrollList
 * before showLocalList, so scrollList is already filled when both lists reach the adapter.
 */
package com.eldero.android.base.light.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.eldero.android.R;
import com.eldero.android.base.column.mvp.ColumnEntity;
import com.eldero.android.base.light.adapter.LightRecyclerAdapter;
import com.eldero.android.base.light.mvp.LightConstract;
import com.eldero.android.base.light.mvp.LightPresenter;
import com.eldero.android.platform.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class LightFragment extends BaseFragment<LightConstract.Presenter> implements LightConstract.View {
    /**
     * 跳转过来时的 栏目ID的key
     */
    public static final String CHANNEL_ID = "CHANNEL_ID";
    /**
     * Channel id read from the arguments in initData; it stays empty when no id was stored.
     */
    private String parid = "";

    public static LightFragment newInstance(String channelid) {
        LightFragment LightFragment = new LightFragment();
        Bundle bundle = new Bundle();
        bundle.putString(CHANNEL_ID, channelid);
        LightFragment.setArguments(bundle);
        return LightFragment;
    }

    @ViewInject(R.id.recyclerview)
    private RecyclerView recyclerview;

    @Override
    public void setPresenter() {
        presenter = new LightPresenter();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.light_fragment;
    }

    private LightRecyclerAdapter adapter;
    /**
     * Holds the scroll items between the two view callbacks; it is refilled in place, so the
     * adapter is always handed this same list object.
     */
    private List<ColumnEntity.ResourceEntity> scrollList = new ArrayList<>();

    @Override
    protected void initView() {
        adapter = new LightRecyclerAdapter(getActivity());
        recyclerview.setAdapter(adapter);
        GridLayoutManager layoutManage = new GridLayoutManager(getActivity(), 2);
        // With two spans, header and top rows take the full width and every other item takes half,
        // so a header followed by three items lays out as one full row, then two items, then one.
        layoutManage.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 类型 -1 和 -3 的条目占满整行
                return (adapter.getItemViewType(position) == LightRecyclerAdapter.TYPE_SECTION_HEADER
                        || adapter.getItemViewType(position) == LightRecyclerAdapter.TYPE_SECTION_TOP ? 2 : 1);
            }
        });
        recyclerview.setLayoutManager(layoutManage);
    }

    @Override
    protected void initData() {
        parid = getArguments().getString(CHANNEL_ID, "");
        presenter.getLocList(parid);
        presenter.requestGovServiceList(parid);
    }

    @Override
    public void showLocalList(List<ColumnEntity.ResourceEntity> list) {
        // A null or empty result leaves the grid showing what it had.
        if (list != null && list.size() > 0) {
            adapter.dataChange(list, scrollList);
        }
    }

    @Override
    public void showScrollList(List<ColumnEntity.ResourceEntity> list) {
        if (list != null && list.size() > 0) {
            scrollList.clear();
            scrollList.addAll(list);
        }
    }

    @Override
    public void showError() {

    }
}
