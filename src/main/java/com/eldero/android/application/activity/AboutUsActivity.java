/*
 * Shows a static about screen: the layout and title string are set, and the back area closes the
 * activity. No presenter or data loading is involved.
 */
package com.eldero.android.application.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.base.BaseActivity;

import org.xutils.view.annotation.ViewInject;

/**
 * 关于我们
 */

public class AboutUsActivity extends BaseActivity {

    @ViewInject(R.id.rl_left_back)
    private RelativeLayout rl_left_back;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    /**
     * Starts this screen from the given activity with no extras.
     */
    public static void intent(Activity activity){
        Intent intent = new Intent(activity, AboutUsActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void setPresenter() {

    }

    @Override
    protected int getContentViewId() {
        return R.layout.aboutus_activity;
    }

    @Override
    protected void initView() {
        tv_title.setText(R.string.aboutus_title);

        rl_left_back.setOnClickListener(view -> AboutUsActivity.this.finish());
    }

    @Override
    protected void initData() {

    }

}
