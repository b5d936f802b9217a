/*
 * Backs a pager with one fragment per position, taking each page's fragment and its title from two
 * parallel lists at the same index.
 */
package com.eldero.android.base.column.adapter;

import android.support.v4.app.Fragment;
import android.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 栏目的 ViewPager 适配器：每页一个栏目 Fragment，页标题是栏目名称（TabLayout 读取）。
 */
public class ColumnScrollAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentList;
    private List<String> titleList;

    public ColumnScrollAdapter(FragmentManager fm, List<Fragment> fragmentList, List<String> titleList) {
        super(fm);
        this.fragmentList = fragmentList;
        this.titleList = titleList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from the fragment list alone, so titleList needs at least as many
        // entries, or getPageTitle throws for the later positions.
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }
}
