package com.eldero.android.platform.base;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toolbar;

import com.eldero.android.R;

import org.xutils.x;

/**
 * Base of the app's screens. onCreate sets the layout from {@link #getContentViewId()}, injects
 * the {@code @ViewInject} fields, lets the subclass create its presenter in {@link #setPresenter()},
 * attaches this screen to it, then runs {@link #initView()} and {@link #initData()}.
 */
public abstract class BaseActivity<P extends BasePresenter> extends FragmentActivity {

    protected P presenter;

    /**
     * The layout's Toolbar with the id {@code toolbar}, or null when the layout has none. A found
     * toolbar becomes the action bar when the theme supplies none.
     */
    protected Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before injection and findViewById, which look up views in it.
        setContentView(getContentViewId());
        x.view().inject(this);
        mToolbar = findViewById(R.id.toolbar);
        // The toolbar is only made the action bar when the window supplies none, since the
        // platform will not replace a decor action bar.
        if (mToolbar != null && getActionBar() == null) {
            setActionBar(mToolbar);
        }
        setPresenter();
        // The presenter is attached before initView and initData, so both can already use it.
        // Screens that are not a BaseView get no view attached.
        if (presenter != null && this instanceof BaseView) {
            presenter.attachView((BaseView) this);
        }
        initView();
        initData();
    }

    /**
     * The action bar of this screen (the toolbar when the layout has one), or null.
     */
    public ActionBar getSupportActionBar() {
        return getActionBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching drops the presenter's reference to this destroyed screen.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    protected abstract int getContentViewId();

    protected abstract void initView();

    protected abstract void initData();

    /**
     * Creates the presenter into {@link #presenter}; screens without one leave it null.
     */
    public abstract void setPresenter();
}
