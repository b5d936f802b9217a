/*
 * Connects the article view to ArticleModel: requestArticle passes the info entry to the model and
 * forwards its success or failure callback to the view field inherited from BasePresenterImp,
 * which then shows either the built page or the no-data message.
 */
package com.eldero.android.base.article.mvp;

import com.eldero.android.base.infolist.mvp.InfoListEntity;
import com.eldero.android.base.infolist.mvp.InfoListModel;
import com.eldero.android.platform.base.BasePresenterImp;

public class ArticlePresenter extends BasePresenterImp<ArticleContract.View> implements ArticleContract.Presenter {
    private ArticleModel mArticleModel = new ArticleModel();
    private InfoListModel mInfoListModel = new InfoListModel();
    @Override
    public void requestArticle(InfoListEntity.InfoEntity infoEntity) {
        mArticleModel.requestArticle(infoEntity, new ArticleContract.RequestDataCallback() {
            @Override
            public void requestSuccessed(ArticleEntity contentEntity, String contentstr) {
                view.showArticle(contentEntity,contentstr);
            }

            @Override
            public void requestFailed(String message) {
                view.showNoDataView(message);
            }
        });
    }
}
