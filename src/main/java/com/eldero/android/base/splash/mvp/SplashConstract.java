/*
 * Defines the splash screen contract. The view shows one picture. The presenter offers a cached
 * read and a network refresh. The model reports a new picture or a failure through
 * RequestCallback.
 */
package com.eldero.android.base.splash.mvp;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;

/**
 * description： 欢迎页面的mvp
 */
public interface SplashConstract {

    interface View extends BaseView {
        void showSplash(SplashEntity.PicsBean picsBean);
    }

    interface Preserent  extends BasePresenter<View>{

        /**
         * 为了使欢迎页面个更加的流畅  先从本地缓存中取数据，然后获取一次服务端，再吧新的数据返回
         */
        void requestSplash();

        void getSplashPics();

    }

    interface RequestCallback{

        void requestSuccessed(SplashEntity.PicsBean picsBean);

        void requestFailed();

    }
}
