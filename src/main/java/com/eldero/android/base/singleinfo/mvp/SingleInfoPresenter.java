/*
 * Runs the model's article request and routes its two outcomes to the view: a built page to
 * showArticle, and a failure message to showNoDataView.
 */
package com.eldero.android.base.singleinfo.mvp;

import com.eldero.android.base.article.mvp.ArticleEntity;
import com.eldero.android.platform.base.BasePresenterImp;

/**
 * 单单栏目的逻辑处理
 */

public class SingleInfoPresenter
        extends BasePresenterImp<SingleInfoContract.View>
        implements SingleInfoContract.Presenter {

    private SingleInfoModel mArticleModel ;
    public SingleInfoPresenter(){
        mArticleModel = new SingleInfoModel();
    }

    @Override
    public void requestArticle(String resourceid) {
        mArticleModel.requestArticle(resourceid, new SingleInfoContract.RequestDataCallback() {
            @Override
            public void requestSuccessed(ArticleEntity entity, String contentStr) {
                // The second argument is the HTML page built by the model, not a status message,
                // despite the contract's parameter name.
                view.showArticle(entity,contentStr);
            }
            @Override
            public void requestFailed(String msg) {
                view.showNoDataView(msg);
            }
        });
    }
}
