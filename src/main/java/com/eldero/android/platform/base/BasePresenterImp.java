package com.eldero.android.platform.base;

/**
 * Keeps the attached view in {@link #view} for the presenters that extend it.
 */
public class BasePresenterImp<V extends BaseView> implements BasePresenter<V> {

    protected V view;

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        // view is null after this, so work that finishes later must check it before use.
        this.view = null;
    }
}
