/*
 * Connects IndexFrameModel to the view. getChannelsList shows the locally stored channels, but
 * only when the table has rows. requestChannelsList shows the server's new list, or the empty
 * state when the model reports a failure.
 */
package com.eldero.android.base.indexFrame.mvp;

import com.eldero.android.platform.base.BasePresenterImp;

import java.util.List;

public class IndexFramePresenter extends BasePresenterImp<IndexFrameContract.View> implements IndexFrameContract.Presenter {

    private IndexFrameModel mIndexFrameModel = new IndexFrameModel();
    @Override
    public void getChannelsList() {
        mIndexFrameModel.getChannelsList((List<IndexFrameEntity.ChannelsBean> list) -> {
            view.showChannelsList(list);
        });
    }

    @Override
    public void requestChannelsList() {
        mIndexFrameModel.requestChannels(new IndexFrameContract.RequestDataCallback() {
            @Override
            public void requestNewData(List<IndexFrameEntity.ChannelsBean> list) {
                view.showChannelsList(list);
            }

            @Override
            public void requestFailed() {
                // This also runs when the reply repeats the saved flag, so a screen already
                // showing stored channels is told there are none.
                view.showNoChannelsList();
            }
        });
    }
}
