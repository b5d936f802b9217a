package com.eldero.android.base.infolist.mvp;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;

import java.util.List;

/**
 * Contract for the info list screens: presenter and view interfaces plus the callback used between
 * InfoListModel and its callers.
 */
public class InfoListConstract {
    public interface Presenter extends BasePresenter<View> {
        /**
         * 从数据库获取信息集合（isBanner 为 true 时显示在轮播图中）
         */
        void queryInfoList(String resource_Id, int page, boolean isBanner);

        /**
         * 下拉刷新列表（第一页数据）
         */
        void requestRefresh(String resource_Id, int type, boolean isBanner);

        /**
         * 上拉加载信息列表（后续集合数据），从最后一条的 topid、orderid、time 接着取
         */
        void requestMore(String resource_Id, String pageSign, String orderType, String insite_id, int type, int pageSize);
    }

    /**
     * Presenter callbacks; the list they receive is what InfoListModel parsed and may be empty.
     */
    public interface View extends BaseView {
        void showRefreshList(List<InfoListEntity.InfoEntity> list);

        void showMoreInfoList(List<InfoListEntity.InfoEntity> list);

        void showBannerList(List<InfoListEntity.InfoEntity> list);

        void showRefreshError();

        void showMoreError();

        /**
         * 顶部提示（例如更新条数）
         */
        void showTopMessage(String msg);
    }

    /**
     * Callback for a network request: requestSuccessed gets the items of a list reply,
     * requestDetailSuccess the item of a detail reply, getNewsNum the server's count of new items
     * on a refresh.
     */
    public interface RequestDataCallback {
        /**
         * InfoListModel may call this with an empty list when a reply holds no items.
         */
        void requestSuccessed(List<InfoListEntity.InfoEntity> list);

        /**
         * The item arrives with its mark cleared to "", so it belongs to neither cache.
         */
        void requestDetailSuccess(InfoListEntity.InfoEntity entity);

        /**
         * Gets the server message of a reply without items, or the net_error text on a network
         * fault.
         */
        void requestFailed(String msg);

        /**
         * Called before requestSuccessed on a refresh, only when the count is neither null, "" nor
         * "0".
         */
        void getNewsNum(String num);
    }
}
