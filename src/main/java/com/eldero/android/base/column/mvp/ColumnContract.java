/*
 * Declares the callbacks that link the column screen, presenter and model: the presenter loads or
 * requests a channel's column rows, the model answers through GetDataCallback for local queries or
 * RequestDataCallback for network requests, and the view shows the resulting list.
 */
package com.eldero.android.base.column.mvp;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;

import java.util.List;

public class ColumnContract {
    public interface View extends BaseView {
        void showColumnList(List<ColumnEntity.ResourceEntity> list);
        void showNodataView();
    }

    public interface Presenter extends BasePresenter<View> {
        void getAllcolInfo(String channelid);
        void requestAllcolUrl(String id);
    }


    public interface GetDataCallback {
        void onDataLoaded(List<ColumnEntity.ResourceEntity> list);
        void onDataNotAvailable();
    }

    public interface RequestDataCallback {
        void requestSuccessed(List<ColumnEntity.ResourceEntity> list);
        void requestFailed(String msg);
    }
}
