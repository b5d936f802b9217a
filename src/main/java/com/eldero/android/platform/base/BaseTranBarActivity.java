package com.eldero.android.platform.base;

import android.os.Bundle;

import com.fenghj.android.utilslibrary.BarUtils;

/**
 * A {@link BaseActivity} drawn under a translucent status bar.
 */
public abstract class BaseTranBarActivity<P extends BasePresenter> extends BaseActivity<P> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the status bar is translucent before the layout is set.
        BarUtils.setTranslucentStatus(this);
        super.onCreate(savedInstanceState);
    }
}
