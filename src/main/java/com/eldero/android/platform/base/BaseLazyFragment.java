package com.eldero.android.platform.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.xutils.x;

/**
 * A fragment that loads when the user first sees it. The view is built as in
 * {@link BaseFragment} ({@link #initView()}); then {@link #onFirstUserVisible()} runs once the view
 * exists and the fragment is visible to the user (a pager's visible-hint; a fragment added on its
 * own is visible at once), {@link #onUserVisible()} each later time it becomes visible and
 * {@link #onUserInvisible()} each time it stops being visible.
 */
public abstract class BaseLazyFragment<P extends BasePresenter> extends Fragment {

    protected P presenter;

    /**
     * isPrepared: the view exists. isFirstVisible: onFirstUserVisible has not yet run for this
     * view. isFirstResume: the next onResume is the first one after the view was built.
     */
    private boolean isPrepared = false;
    private boolean isFirstVisible = true;
    private boolean isFirstResume = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getContentViewId(), container, false);
        x.view().inject(this, view);
        setPresenter();
        if (presenter != null && this instanceof BaseView) {
            presenter.attachView((BaseView) this);
        }
        initView();
        isPrepared = true;
        // A hint that was already true (set before the view existed, or a fragment added on its
        // own) gets its first call here.
        if (getUserVisibleHint()) {
            dispatchVisible();
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint that arrives before the view exists is only stored; onCreateView acts on it.
        if (!isPrepared) {
            return;
        }
        if (isVisibleToUser) {
            dispatchVisible();
        } else if (!isFirstVisible) {
            onUserInvisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume follows onCreateView, which already dispatched visibility. Counting it
        // would call onUserVisible right after onFirstUserVisible.
        if (isFirstResume) {
            isFirstResume = false;
            return;
        }
        if (!isFirstVisible && getUserVisibleHint()) {
            onUserVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing the shown page counts as hiding it; the next onResume shows it again.
        if (!isFirstVisible && getUserVisibleHint()) {
            onUserInvisible();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A new view starts over, so the next visibility runs onFirstUserVisible again and loads
        // into it.
        isPrepared = false;
        isFirstVisible = true;
        isFirstResume = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    private void dispatchVisible() {
        if (isFirstVisible) {
            isFirstVisible = false;
            onFirstUserVisible();
        } else {
            onUserVisible();
        }
    }

    protected abstract int getContentViewId();

    protected abstract void initView();

    /**
     * Creates the presenter into {@link #presenter}.
     */
    public abstract void setPresenter();

    /**
     * The first time the fragment is visible after its view was made: the place to load.
     */
    protected abstract void onFirstUserVisible();

    protected abstract void onUserVisible();

    protected abstract void onUserInvisible();
}
