/*
 * Groups the contracts of the photo browsing screen: the View the presenter reports to, the
 * Presenter the screen calls, and two callbacks through which PhotoModel passes its xUtils request
 * results back to PhotoPresenter.
 */
package com.eldero.android.base.photobrowse.mvp;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;

import java.util.ArrayList;

public class PhotoConstract {

    public interface View extends BaseView {
        void showPhoto(PhotoEntity entity, ArrayList<String> picList);

        void toastNoData(String errMsg);

        void toastDownMessage(String message);
    }

    public interface Presenter extends BasePresenter<View> {
        void requestArticle(String resourceid, String titleid);

        /**
         * PhotoPresenter uses siteid as the cached file name.
         */
        void savaSharePic(String siteid, String picUrl);

        void downPic(String picUrl);
    }

    public interface RequestDataCallback {

        void requestSuccessed(PhotoEntity entity);

        void requestFailed(String errMsg);

    }

    public interface SavePicCallback {
        void successed(String imgPath);

        void failed();
    }
}
