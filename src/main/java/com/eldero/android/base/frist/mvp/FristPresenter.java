/*
 * Implements the home tab's presenter by passing each contract method to one of three models and
 * forwarding callback results to the inherited view. requestFristColumnList runs the column
 * request and, on success, rereads through getFristColumnList. The view is therefore filled from
 * queryCates rather than from the list the request returned. Info and banner lists use
 * InfoListModel with identical arguments and differ only in which view method receives them.
 * requestConfirm and requestCardInfo wrap model calls that can throw JSONException, which is
 * printed and not passed on.
 */
package com.eldero.android.base.frist.mvp;

import com.eldero.android.application.mvp.CardInfoModel;
import com.eldero.android.base.column.mvp.ColumnContract;
import com.eldero.android.base.column.mvp.ColumnEntity;
import com.eldero.android.base.column.mvp.ColumnModel;
import com.eldero.android.base.infolist.mvp.InfoListConstract;
import com.eldero.android.base.infolist.mvp.InfoListEntity;
import com.eldero.android.base.infolist.mvp.InfoListModel;
import com.eldero.android.config.BaseConfig;
import com.eldero.android.platform.base.BasePresenterImp;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class FristPresenter extends BasePresenterImp<FristContract.View> implements FristContract.Presenter{

    /**
     * Created once in the constructor, so every call from this presenter goes through the same
     * three model objects.
     */
    private ColumnModel columnModel;
    private InfoListModel listModel;
    private CardInfoModel cardinfoModel;


    public FristPresenter() {
        columnModel = new ColumnModel();
        listModel = new InfoListModel();
        cardinfoModel = new CardInfoModel();
    }

    @Override
    public void requestFristColumnList(String id) {
        // The list given to requestSuccessed is ignored; success triggers a second read with the
        // same id, so the view shows what queryCates then yields.
        columnModel.requestCates(id,new ColumnContract.RequestDataCallback(){
            @Override
            public void requestSuccessed(List<ColumnEntity.ResourceEntity> list) {
                getFristColumnList(id);
            }

            @Override
            public void requestFailed(String info) {
                // On failure only a toast is shown; showFristColumn is not called, so the view
                // keeps whatever it showed before.
                view.showToast(info);
            }
        });
    }

    @Override
    public void getFristColumnList(String id) {
        // queryCates answers through a callback; onDataNotAvailable becomes a null list for the
        // view, not an empty one.
        columnModel.queryCates(id,new ColumnContract.GetDataCallback(){
            @Override
            public void onDataLoaded(List<ColumnEntity.ResourceEntity> list) {
                view.showFristColumn(list);
            }

            @Override
            public void onDataNotAvailable() {
                view.showFristColumn(null);
            }
        });
    }

    @Override
    public void getGovAppColumnList(String id) {
        // Same query pattern as getFristColumnList, routed to the government app column.
        columnModel.queryCates(id,new ColumnContract.GetDataCallback(){
            @Override
            public void onDataLoaded(List<ColumnEntity.ResourceEntity> list) {
                view.showGovAppColumn(list);
            }

            @Override
            public void onDataNotAvailable() {
                view.showGovAppColumn(null);
            }
        });
    }

    @Override
    public void getHotAppColumnList(String id) {
        // Same query pattern again, routed to the hot app column; only the view method differs.
        columnModel.queryCates(id,new ColumnContract.GetDataCallback(){
            @Override
            public void onDataLoaded(List<ColumnEntity.ResourceEntity> list) {
                view.showHotAppColumn(list);
            }

            @Override
            public void onDataNotAvailable() {
                view.showHotAppColumn(null);
            }
        });
    }


    @Override
    public void requestInfoList(String columnid) {
        // Requests page 1 with BaseConfig.LIST_COUNT items, passing the three empty strings
        // unchanged. Only requestSuccessed and requestFailed act; the detail and count callbacks
        // do nothing for this list call.
        listModel.requestInfoList(columnid, "", "", "", 1, BaseConfig.LIST_COUNT,
                new InfoListConstract.RequestDataCallback() {
                    @Override
                    public void requestSuccessed(List<InfoListEntity.InfoEntity> list) {
                        view.showInfoList(list);
                    }

                    @Override
                    public void requestDetailSuccess(InfoListEntity.InfoEntity entity) {

                    }

                    @Override
                    public void requestFailed(String info) {
                        view.showToast(info);
                    }

                    @Override
                    public void getNewsNum(String info) {

                    }
                });
    }

    @Override
    public void getInfoList(String columnid) {
        // Unlike requestInfoList, this read returns at once without a callback, and the list goes
        // to the view exactly as queryInfoList returned it.
        List<InfoListEntity.InfoEntity> list = listModel.queryInfoList(columnid, BaseConfig.LIST_COUNT);
        view.showInfoList(list);
    }

    @Override
    public void requestBannerInfoList(String columnid) {
        // Identical request to requestInfoList, including page and count, so a column id gives the
        // same list whether it fills the info list or the banner.
        listModel.requestInfoList(columnid, "", "", "", 1, BaseConfig.LIST_COUNT,
                new InfoListConstract.RequestDataCallback() {
                    @Override
                    public void requestSuccessed(List<InfoListEntity.InfoEntity> list) {
                        view.showBannerInfoList(list);
                    }

                    @Override
                    public void requestDetailSuccess(InfoListEntity.InfoEntity entity) {

                    }

                    @Override
                    public void requestFailed(String info) {
                        view.showToast(info);
                    }

                    @Override
                    public void getNewsNum(String info) {

                    }
                });
    }

    @Override
    public void getBannerInfoList(String columnid) {
        // Same direct query as getInfoList; only the receiving view method differs.
        List<InfoListEntity.InfoEntity> list = listModel.queryInfoList(columnid, BaseConfig.LIST_COUNT);
        view.showBannerInfoList(list);
    }

    @Override
    public void requestConfirm(String url, String appid) {
        try {
            // On success the result is cast to String and handed to startlogin as its unionid; the
            // error, cancel and finish callbacks take no action.
            listModel.requestConfirm(url, appid, new Callback.CommonCallback() {
                @Override
                public void onSuccess(Object result) {
                  view.startlogin((String) result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        } catch (JSONException e) {
            // A JSONException thrown by requestConfirm itself ends the call here; it is printed
            // and the view is not told.
            e.printStackTrace();
        }
    }

    @Override
    public void requestCardInfo(String token) {
        try {
            // The success JSON reaches showCardInfo unchanged, while requestFailed does nothing,
            // so the view hears only about successes.
            cardinfoModel.requestCardInfo(token, new FristContract.RequestDataCallback() {
                @Override
                public void requestSuccessed(JSONObject json) {
                    view.showCardInfo(json);
                }

                @Override
                public void requestFailed(String msg) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
