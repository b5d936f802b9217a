/*
 * Connects the message view to MessageBlf. queryInfoList shows cached items as a refresh list.
 * requestRefresh asks for the first page with type 1 and an empty time. requestMore asks for a
 * later page with type 2 and the given time. Each callback is mapped onto the show or error
 * methods of the view field inherited from BasePresenterImp.
 */
package com.eldero.android.base.message.mvp;

import com.eldero.android.base.infolist.mvp.InfoListEntity;
import com.eldero.android.platform.base.BasePresenterImp;

import java.util.List;

public class MessagePresenter extends BasePresenterImp<MessageConstract.View> implements MessageConstract.Presenter {
    /**
     * One MessageBlf per presenter, created in the constructor.
     */
    private MessageBlf mMessageBlf;

    public MessagePresenter() {
        mMessageBlf = new MessageBlf();
    }

    @Override
    public void queryInfoList() {
        // With an empty cache no view method runs, because MessageBlf never calls
        // onDataNotAvailable.
        mMessageBlf.getInfoList(new MessageConstract.GetDataCallback() {
            @Override
            public void onDataLoaded(List<InfoListEntity.InfoEntity> list) {
                view.showRefreshList(list);
            }

            @Override
            public void onDataNotAvailable() {

            }
        });
    }

    @Override
    public void requestRefresh() {
        mMessageBlf.requestInfoList("", 1, new MessageConstract.RequestDataCallback() {
            @Override
            public void requestSuccessed(List<InfoListEntity.InfoEntity> list) {
                // A success can still carry an empty list when every parsed group had no items; a
                // refresh then shows the error page.
                if (list != null && list.size() > 0) {
                    view.showRefreshList(list);
                } else {
                    view.showRefreshError();
                }
            }

            @Override
            public void requestFailed(String error) {
                view.showRefreshError();
            }
        });
    }

    @Override
    public void requestMore(String time) {
        mMessageBlf.requestInfoList(time, 2, new MessageConstract.RequestDataCallback() {
            @Override
            public void requestSuccessed(List<InfoListEntity.InfoEntity> list) {
                // Unlike refresh, an empty successful page is passed through to showMoreInfoList
                // as it is.
                view.showMoreInfoList(list);
            }

            @Override
            public void requestFailed(String error) {
                view.showMoreError();
            }
        });
    }

}
