/*
 * Supplies a ViewPager with one zoomable PhotoView page per image URL in picList, each image
 * loaded asynchronously through xUtils. Callers fill the pager with setPicList, which swaps the
 * list reference and calls notifyDataSetChanged. A tap listener is copied onto each page as it is
 * created, so it must be set before pages are built to reach them. Each page is its own key
 * object: it is added to the container on instantiate and removed on destroy.
 */
package com.eldero.android.base.photobrowse.adapter;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eldero.android.platform.thirdgit.photoview.PhotoView;
import com.eldero.android.platform.thirdgit.photoview.PhotoViewAttacher;

import java.util.ArrayList;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 图片适配类
 */
public class PhotoPagerAdapter extends PagerAdapter {
    /**
     * Starts empty so getCount returns 0 before setPicList; setPicList stores the caller's list
     * itself, so later edits to that list also need a notifyDataSetChanged call.
     */
    private ArrayList<String> picList = new ArrayList<>();
    private PhotoViewAttacher.OnPhotoTapListener mTapListener;

    public void setPicList(ArrayList<String> picList) {
        this.picList = picList;
        notifyDataSetChanged();
    }

    public ArrayList<String> getPicList() {
        return picList;
    }

    public void setOnTapListener(PhotoViewAttacher.OnPhotoTapListener onTapListener) {
        this.mTapListener = onTapListener;
    }

    @Override
    public int getCount() {
        return picList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the PhotoView itself as the key, so the page and the key are the
        // same object.
        return view.equals(object);
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        PhotoView mPhotoView = new PhotoView(container.getContext());
        loadNetImage(picList.get(position), mPhotoView);
        // Now just add PhotoView to ViewPager and return it
        container.addView(mPhotoView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Pages instantiated before setOnTapListener was called keep no listener.
        if (mTapListener != null) {
            mPhotoView.setOnPhotoTapListener(mTapListener);
        }
        return mPhotoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * FIT_CENTER keeps the whole picture visible, and RGB_565 stores two bytes per pixel instead
     * of four. GIFs are not skipped.
     */
    private void loadNetImage(String imageUrl, ImageView imageView) {
        //定义显示图片的方式
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setFadeIn(true)
                .setIgnoreGif(false)
                .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                .setConfig(Bitmap.Config.RGB_565)
                .build();
        //xUtils加载图片
        x.image().bind(imageView, imageUrl, imageOptions);
    }
}
