/*
 * Shows one channel's columns as tabs over a ViewPager. newInstance puts the channel id in the
 * arguments, initData reads it and asks ColumnPresenter for the column data, and showColumnList
 * turns each returned resource into a child fragment plus a tab title.
 */
package com.eldero.android.base.column.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.eldero.android.R;
import com.eldero.android.base.FragmentFactory;
import com.eldero.android.base.column.adapter.ColumnScrollAdapter;
import com.eldero.android.base.column.mvp.ColumnContract;
import com.eldero.android.base.column.mvp.ColumnEntity;
import com.eldero.android.base.column.mvp.ColumnPresenter;
import com.eldero.android.platform.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class ColumnScrollFragment extends BaseFragment<ColumnContract.Presenter> implements ColumnContract.View {

    public static final String CHANNEL_ID = "CHANNEL_ID";
    @ViewInject(R.id.column_tl)
    private TabLayout columnTl;
    @ViewInject(R.id.column_vp)
    private ViewPager columnVp;
    private String channelid;
    private ColumnScrollAdapter pagerAdapter;//栏目adapter

    /**
     * Create the fragment through this factory rather than the constructor, since initData reads
     * the channel id from the arguments and getArguments() would be null otherwise.
     */
    public static ColumnScrollFragment newInstance(String channelid) {

        ColumnScrollFragment fragment = new ColumnScrollFragment();
        Bundle bundle = new Bundle();
        bundle.putString(CHANNEL_ID, channelid);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void setPresenter() {
        presenter = new ColumnPresenter();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.column_scroll_fragment;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // Falls back to an empty id when the argument is missing.
        channelid = getArguments().getString(CHANNEL_ID, "");

        presenter.getAllcolInfo(channelid);
        presenter.requestAllcolUrl(channelid);
    }

    @Override
    public void showNodataView() {

    }

    @Override
    public void showColumnList(List<ColumnEntity.ResourceEntity> list) {
        List<Fragment> fragmentList = new ArrayList<>();
        List<String> titleList = new ArrayList<>();
        Fragment fragment;

        // Titles and fragments are added in the same order, so tab i labels page i; an empty list
        // gives a pager with no pages.
        for (ColumnEntity.ResourceEntity entity : list) {
            fragment = FragmentFactory.getfromClassify(entity);
            titleList.add(entity.getResourceName());
            fragmentList.add(fragment);
        }

        // getChildFragmentManager throws if the fragment is not attached, so a reply arriving
        // after detachment is dropped here.
        if (isAdded()) {
            pagerAdapter = new ColumnScrollAdapter(getChildFragmentManager(), fragmentList, titleList);
            columnVp.setAdapter(pagerAdapter);
            columnTl.setupWithViewPager(columnVp);
        }
    }
}
