/*
 * Declares the contract for the single-article screen. The presenter takes a resource id. The
 * model answers through RequestDataCallback with either the article and its built page or a
 * failure message. The view shows the article or a no-data state.
 */
package com.eldero.android.base.singleinfo.mvp;

import com.eldero.android.base.article.mvp.ArticleEntity;
import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;

/**
 * 单单页面的mvp
 */

public class SingleInfoContract {

    public interface View extends BaseView{

        void showNoDataView(String msg);
        /**
         * 加载数据成功
         */
        void showArticle(ArticleEntity entity, String message);

    }
    public interface RequestDataCallback {

        /**
         * 请求到数据
         */
        void requestSuccessed( ArticleEntity entity ,String message );
        /**
         * 请求数据失败
         */
        void requestFailed( String msg );
    }
    public interface Presenter extends BasePresenter<SingleInfoContract.View> {
        /**
         * 请求数据
         */
        void requestArticle(String resourceid);
    }
}
