/*
 * Declares the contract for the message screen. The View shows a refreshed or appended list or the
 * matching error. The Presenter starts a cache query, a first-page refresh or a paged load. The
 * two callback interfaces carry data-layer results from MessageBlf back to the presenter.
 */
package com.eldero.android.base.message.mvp;

import com.eldero.android.base.infolist.mvp.InfoListEntity;
import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;

import java.util.List;

public class MessageConstract {
    public interface Presenter extends BasePresenter<View> {
        /**
         * 从数据库获取信息集合
         */
        void queryInfoList();

        /**
         * 下拉刷新列表（第一页数据）
         */
        void requestRefresh();

        /**
         * 上拉加载信息列表（后续集合数据）
         *
         * @param time
         */
        void requestMore(String time);
    }


    public interface View extends BaseView {
        /**
         * 下拉刷新请求成功展示的列表
         *
         * @param list
         */
        void showRefreshList(List<InfoListEntity.InfoEntity> list);

        /**
         * 下拉刷新请求失败显示的超时错误页面
         */
        void showRefreshError();

        /**
         * 上拉加载更多请求成功的列表
         *
         * @param list
         */
        void showMoreInfoList(List<InfoListEntity.InfoEntity> list);

        /**
         * 上拉加载更多置灰，无网络显示
         */
        void showMoreError();

    }

    /**
     * Used for cache reads; MessageBlf calls only onDataLoaded, and only with a non-empty list.
     */
    public interface GetDataCallback {
        void onDataLoaded(List<InfoListEntity.InfoEntity> list);

        void onDataNotAvailable();
    }

    /**
     * Used for network requests; requestFailed receives an already localized error text.
     */
    public interface RequestDataCallback {
        void requestSuccessed(List<InfoListEntity.InfoEntity> list);

        void requestFailed(String error);
    }
}
