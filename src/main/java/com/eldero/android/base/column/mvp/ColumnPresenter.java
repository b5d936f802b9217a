/*
 * Connects the column view to ColumnModel. getAllcolInfo shows the stored rows for a channel.
 * requestAllcolUrl asks the server for changes and, once rows have been replaced, reloads them
 * from the database rather than using the list in the reply.
 */
package com.eldero.android.base.column.mvp;

import com.eldero.android.platform.base.BasePresenterImp;

import java.util.List;

public class ColumnPresenter extends BasePresenterImp<ColumnContract.View> implements ColumnContract.Presenter {
    private ColumnModel mColumnModel;

    public ColumnPresenter() {
        mColumnModel = new ColumnModel();
    }

    @Override
    public void getAllcolInfo(String channelid) {
        mColumnModel.queryAllcol(channelid, new ColumnContract.GetDataCallback() {
            @Override
            public void onDataLoaded(List<ColumnEntity.ResourceEntity> list) {
                view.showColumnList(list);
            }

            @Override
            public void onDataNotAvailable() {

            }
        });
    }

    @Override
    public void requestAllcolUrl(final String id) {
        mColumnModel.requestAllcol(id, new ColumnContract.RequestDataCallback() {
            @Override
            public void requestSuccessed(List<ColumnEntity.ResourceEntity> list) {
                getAllcolInfo(id);
            }

            @Override
            public void requestFailed(String msg) {

            }
        });

    }

}
