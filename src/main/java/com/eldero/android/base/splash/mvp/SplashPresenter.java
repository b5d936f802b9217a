/*
 * Gives the splash view a picture from two sources: getSplashPics reads the stored one
 * synchronously, and requestSplash shows a newer one if the server returns it.
 */
package com.eldero.android.base.splash.mvp;

import com.eldero.android.platform.base.BasePresenterImp;

/**
 * description： 开屏页面的逻辑处理
 */

public class SplashPresenter extends BasePresenterImp<SplashConstract.View> implements SplashConstract.Preserent {

    private SplashModel mSplashModel;

    public SplashPresenter(){
        mSplashModel = new SplashModel();
    }

    @Override
    public void requestSplash() {
        mSplashModel.requestSplash(new SplashConstract.RequestCallback() {
            @Override
            public void requestSuccessed(SplashEntity.PicsBean pics) {
                view.showSplash(pics);
            }

            // A failed request changes nothing on screen; any picture from getSplashPics stays.
            @Override
            public void requestFailed() {
            }
        });
    }

    @Override
    public void getSplashPics() {
        SplashEntity.PicsBean picsBean = mSplashModel.getPic();

        if(picsBean!=null){
            view.showSplash(picsBean);
        }
    }

}
