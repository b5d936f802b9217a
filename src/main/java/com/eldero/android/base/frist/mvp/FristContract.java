/*
 * Declares the contract for the home tab's presenter and view. The presenter's get and request
 * methods name a list, a confirmation or card data to load. The view's methods receive each
 * result, and showToast receives failure messages.
 */
package com.eldero.android.base.frist.mvp;

import com.eldero.android.base.column.mvp.ColumnEntity;
import com.eldero.android.base.infolist.mvp.InfoListEntity;
import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;

import java.util.List;

import org.json.JSONObject;

public class FristContract {
    public interface Presenter extends BasePresenter<View>{

        void getGovAppColumnList(String id);

        void requestFristColumnList(String id);

        void getFristColumnList(String id);

        void requestInfoList(String columnid);

        void getInfoList(String columnid);

        void requestBannerInfoList(String columnid);

        void getBannerInfoList(String columnid);

        void getHotAppColumnList(String id);

        void requestConfirm(String url, String appid);

        void requestCardInfo(String token);


    }
    public interface View extends BaseView{

        /**
         * FristPresenter passes null here, and to showFristColumn and showHotAppColumn, when the
         * column query has no data, so implementations must accept null.
         */
        void showGovAppColumn(List<ColumnEntity.ResourceEntity> list);

        void showFristColumn(List<ColumnEntity.ResourceEntity> list);

        void startlogin(String unionid);

        void showInfoList(List<InfoListEntity.InfoEntity> list);

        void showBannerInfoList(List<InfoListEntity.InfoEntity> list);

        void showHotAppColumn(List<ColumnEntity.ResourceEntity> list);

        void showCardInfo(JSONObject object);

        void showToast(String msg);
    }
    /**
     * Used by FristPresenter.requestCardInfo: a success hands the JSONObject on to
     * View.showCardInfo, and a failure arrives as a message string.
     */
    public interface RequestDataCallback {

        void requestSuccessed(JSONObject json);

        void requestFailed(String msg);
    }
}
