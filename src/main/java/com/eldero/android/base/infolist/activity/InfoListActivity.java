/*
 * Hosts one list fragment chosen from a column resource: intent() packs the resource into the
 * launch Intent, and initView() reads it back, asks FragmentFactory for a fragment, adds it into
 * the wrap container and shows the resource name as the title.
 */
package com.eldero.android.base.infolist.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.base.FragmentFactory;
import com.eldero.android.base.column.mvp.ColumnEntity;
import com.eldero.android.platform.base.BaseActivity;

import org.xutils.view.annotation.ViewInject;

/**
 * 功能 :信息列表跳转承载页
 */
public class InfoListActivity extends BaseActivity {
    @ViewInject(R.id.rl_left_back)
    private RelativeLayout rl_left_back;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    /**
     * Extra key shared by intent() and initView(); the resource only round-trips if both use it.
     */
    private static String COLUMN = "COLUMN";

    /**
     * A null resource starts nothing, so this entry point never launches the page without its
     * extra.
     */
    public static void intent(Activity activity, ColumnEntity.ResourceEntity resourceEntity) {
        if (resourceEntity != null) {
            Intent intent = new Intent();
            intent.putExtra(COLUMN, resourceEntity);
            intent.setClass(activity, InfoListActivity.class);
            activity.startActivity(intent);
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.wrap_activity;
    }

    @Override
    protected void initView() {
        ColumnEntity.ResourceEntity itemBean = getIntent().getParcelableExtra(COLUMN);
        Fragment fragment = FragmentFactory.getfromClassify(itemBean);
        // When the factory returns null no fragment is added, but the title and back button are
        // still set up.
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.wrap_fl, fragment)
                    .commit();
        }
        tv_title.setText(itemBean.getResourceName());
        rl_left_back.setOnClickListener(v -> {
            onBackPressed();//后退
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void setPresenter() {

    }
}
