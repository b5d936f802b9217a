/*
 * Declares the contract for the article screen: the presenter takes an info entry to load, the
 * model reports back through RequestDataCallback, and the view shows either the entity with its
 * built HTML page or a message.
 */
package com.eldero.android.base.article.mvp;

import com.eldero.android.base.infolist.mvp.InfoListEntity;
import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;

public class ArticleContract {

    public interface RequestDataCallback {
        void requestSuccessed(ArticleEntity contentEntity, String contentstr);

        void requestFailed(String message);
    }

    public interface View extends BaseView {
        void showArticle(ArticleEntity contentEntity, String contentstr);

        void showNoDataView(String message);
    }

    public interface Presenter extends BasePresenter<View> {
        void requestArticle(InfoListEntity.InfoEntity entity);
    }
}
