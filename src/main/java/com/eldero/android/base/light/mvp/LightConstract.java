/*
 * Pairs the view and presenter interfaces used by LightFragment and LightPresenter: the presenter
 * loads a column's lists by id, and the view receives the combined grid list, the scroll list and
 * errors.
 */
package com.eldero.android.base.light.mvp;

import com.eldero.android.base.column.mvp.ColumnEntity;
import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;

import java.util.List;

public class LightConstract {
    public interface View extends BaseView {
        void showLocalList(List<ColumnEntity.ResourceEntity> list);

        void showScrollList(List<ColumnEntity.ResourceEntity> list);

        void showError();
    }

    public interface Presenter extends BasePresenter<View> {
        void getLocList(String columnid);
        void requestGovServiceList(String parid);
    }
}
