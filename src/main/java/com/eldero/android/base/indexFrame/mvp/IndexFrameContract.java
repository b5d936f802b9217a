/*
 * Defines the channel screen contract. The view shows either a channel list or an empty state. The
 * presenter offers a local load and a server request. The two package-private callbacks carry
 * results from IndexFrameModel back to the presenter.
 */
package com.eldero.android.base.indexFrame.mvp;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;

import java.util.List;

public class IndexFrameContract {

    public interface View extends BaseView {
        void showChannelsList(List<IndexFrameEntity.ChannelsBean> list);
        void showNoChannelsList();
    }

    public interface Presenter extends BasePresenter<View> {
        void getChannelsList();
        void requestChannelsList();
    }

    /**
     * 获取本地数据回调
     */
    interface GetDataCallback {
        void onDataLoaded(List<IndexFrameEntity.ChannelsBean> list);
    }

    /**
     * 获取服务器数据回调
     */
    interface RequestDataCallback {
        void requestNewData(List<IndexFrameEntity.ChannelsBean> list);
        void requestFailed();

    }
}
