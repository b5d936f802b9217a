package com.eldero.android.platform.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.xutils.x;

/**
 * Base of the app's fragments: inflates {@link #getContentViewId()}, injects the
 * {@code @ViewInject} fields from it, creates and attaches the presenter, then runs
 * {@link #initView()} and {@link #initData()}.
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment {

    protected P presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getContentViewId(), container, false);
        // Injection searches the inflated view, which getView() does not return yet.
        x.view().inject(this, view);
        setPresenter();
        if (presenter != null && this instanceof BaseView) {
            presenter.attachView((BaseView) this);
        }
        initView();
        initData();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is detached in onDestroy, not onDestroyView. A view rebuilt from the back
        // stack attaches it again in onCreateView.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    protected abstract int getContentViewId();

    protected abstract void initView();

    protected abstract void initData();

    /**
     * Creates the presenter into {@link #presenter}.
     */
    public abstract void setPresenter();
}
