/*
 * Presenter that loads info lists through InfoListModel and pushes the results to the attached
 * view. queryInfoList reads synchronously from the model, while requestRefresh and requestMore
 * hand an anonymous callback to the model's requestInfoList and react when it reports back. Every
 * delivery checks the inherited view field for null first, so results that arrive after the view
 * is gone are dropped. The isBanner flag only chooses which view method receives the list.
 */
package com.eldero.android.base.infolist.mvp;

import com.eldero.android.platform.base.BasePresenterImp;

import java.util.List;

public class InfoListPresenter extends BasePresenterImp<InfoListConstract.View> implements InfoListConstract.Presenter {

    private InfoListModel mInfoListModel = new InfoListModel();

    @Override
    public void queryInfoList(String resource_Id, int page, boolean isBanner) {
        // Only a non-null, non-empty result reaches the view; an empty or null result leaves the
        // view as it was rather than clearing it.
        List<InfoListEntity.InfoEntity> datas = mInfoListModel.queryInfoList(resource_Id, page);
        if (datas != null && datas.size() > 0) {
            if (view != null) {
                if (isBanner) {
                    view.showBannerList(datas);
                } else {
                    view.showRefreshList(datas);
                }
            }
        }
    }

    @Override
    public void requestRefresh(String resource_Id, int type, final boolean isBanner) {
        // Refresh passes empty paging strings and 1 in the slot where requestMore passes 2, then
        // the caller's type; failures go to showRefreshError even for banner requests.
        mInfoListModel.requestInfoList(resource_Id, "", "", "", 1, type, new InfoListConstract.RequestDataCallback() {
            @Override
            public void requestSuccessed(List<InfoListEntity.InfoEntity> responseList) {
                if (view != null) {
                    if (isBanner) {
                        view.showBannerList(responseList);
                    } else {
                        view.showRefreshList(responseList);
                    }
                }
            }

            @Override
            public void requestDetailSuccess(InfoListEntity.InfoEntity entity) {

            }

            @Override
            public void requestFailed(String code) {
                if (view != null) {
                    view.showRefreshError();
                }
            }

            @Override
            public void getNewsNum(String num) {
                if (view != null) {
                    // The count reported by the model is embedded in a fixed notice text before it
                    // is shown at the top.
                    view.showTopMessage("有" + num + "条数据更新");
                }
            }
        });
    }

    @Override
    public void requestMore(String resource_Id, String pageSign, String orderType, String insite_id, int type, int pageSize) {
        // Results from this call are handed to showMoreInfoList rather than a refresh method, and
        // the new-item count callback does nothing here.
        mInfoListModel.requestInfoList(resource_Id, pageSign, orderType, insite_id, 2, pageSize, new InfoListConstract.RequestDataCallback() {
            @Override
            public void requestSuccessed(List<InfoListEntity.InfoEntity> responseList) {
                if (view != null) {
                    view.showMoreInfoList(responseList);
                }
            }

            @Override
            public void requestDetailSuccess(InfoListEntity.InfoEntity entity) {
            }

            @Override
            public void requestFailed(String code) {
                if (view != null) {
                    view.showMoreError();
                }
            }

            @Override
            public void getNewsNum(String num) {

            }
        });
    }
}
