/*
 * Connects the photo screen to PhotoModel. requestArticle turns the entity's pics into a URL list
 * and passes both to the view. savaSharePic downloads a per-site PNG for sharing only when that
 * file is absent. downPic saves a timestamped JPEG to external storage, asks the media scanner to
 * index it, and reports the path. Every view call happens inside an xUtils callback, so it uses
 * whatever view BasePresenterImp holds when the response arrives.
 */
package com.eldero.android.base.photobrowse.mvp;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.fenghj.android.utilslibrary.FileUtils;
import com.fenghj.android.utilslibrary.SDCardUtils;
import com.fenghj.android.utilslibrary.UtilsInit;
import com.eldero.android.platform.base.BasePresenterImp;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class PhotoPresenter extends BasePresenterImp<PhotoConstract.View> implements PhotoConstract.Presenter {
    private PhotoModel mPhotoModel;

    public PhotoPresenter() {
        mPhotoModel = new PhotoModel();
    }

    @Override
    public void requestArticle(String resourceid, String titleid) {
        mPhotoModel.requestPic(resourceid, titleid, new PhotoConstract.RequestDataCallback() {
            @Override
            public void requestSuccessed(PhotoEntity entity) {
                ArrayList<String> picList = new ArrayList<>();
                // Keeps the server's order, so index i of picList is the URL of element i of pics.
                for (PhotoEntity.PicsBean picsBean : entity.getPics()) {
                    picList.add(picsBean.getPicurl());
                }
                view.showPhoto(entity, picList);
            }

            @Override
            public void requestFailed(String errMsg) {
                view.toastNoData(errMsg);
            }
        });
    }

    @Override
    public void savaSharePic(String siteid, String picUrl) {
        String shareImgPath = SDCardUtils.getCachePath(Environment.DIRECTORY_PICTURES) + "/share/";
        // Example: siteid 42 gives <cache>/Pictures share dir + "42.png". If that file already
        // exists, no download starts and the existing file stays as it is.
        String imgFile = shareImgPath + siteid + ".png";
        File imgFileObject = FileUtils.getFileByPath(imgFile);
        boolean fileExists = FileUtils.isFileExists(imgFileObject);
        if (!fileExists) {
            // Both callback methods are empty, so the view never learns the outcome.
            mPhotoModel.saveSharePic(picUrl, imgFile, new PhotoConstract.SavePicCallback() {
                @Override
                public void successed(String imgPath) {

                }

                @Override
                public void failed() {

                }
            });
        }
    }

    @Override
    public void downPic(String picUrl) {
        String mCurFileName;
        String path;
        // 创建日期格式化类，进行格式化
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss",
                Locale.CHINA);
        mCurFileName = sdf.format(new Date());
        // Resulting path is <external storage>/Pictures/<package name>/<timestamp>.jpg.
        path = Environment.getExternalStorageDirectory().getPath() + "/Pictures/"
                + UtilsInit.getContext().getPackageName() + "/" + mCurFileName + ".jpg";
        mPhotoModel.saveSharePic(picUrl, path, new PhotoConstract.SavePicCallback() {

            @Override
            public void successed(String imgPath) {
                try {
                    // API 19 and later asks for a scan of this single file. Older versions get a
                    // mount broadcast for the whole external storage instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        Intent mediaScanIntent = new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri contentUri = Uri.fromFile(new File(imgPath));
                        mediaScanIntent.setData(contentUri);
                        UtilsInit.getContext().sendBroadcast(mediaScanIntent);
                    } else {
                        UtilsInit.getContext().sendBroadcast(
                                new Intent(
                                        Intent.ACTION_MEDIA_MOUNTED,
                                        Uri.parse("file://"
                                                + Environment
                                                .getExternalStorageDirectory())));
                    }
                } catch (Exception e) {
                    // A broadcast failure is only logged, and the success toast below still shows.
                    e.printStackTrace();
                }
                view.toastDownMessage("保存路径为：" + imgPath);
            }

            @Override
            public void failed() {
                view.toastDownMessage("保存失败");
            }
        });

    }

}
