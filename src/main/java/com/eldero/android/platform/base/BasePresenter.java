package com.eldero.android.platform.base;

/**
 * A presenter bound to one view: the base activity or fragment attaches it once the presenter is
 * set, and detaches it when it is destroyed.
 */
public interface BasePresenter<V extends BaseView> {

    /**
     * Called after the screen's presenter is set and before its initView.
     */
    void attachView(V view);

    void detachView();
}
