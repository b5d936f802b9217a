/*
 * Feeds a ViewPager the guide pages from a fixed array of three drawables. Each page is a plain
 * ImageView built when the pager asks for it and removed when the pager drops it.
 */
package com.eldero.android.base.splash.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eldero.android.R;

/**
 * 引导页的适配器：每页一张全屏图片，页数就是图片的个数。
 */
public class HelpGuidAdapter extends PagerAdapter {
    private Activity activity;
    private int[] imgUrls = {R.drawable.help_guid_1, R.drawable.help_guid_2, R.drawable.help_guid_3};

    public HelpGuidAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * The guide pictures in page order; the last index is the last page.
     */
    public int[] getImgUrls() {
        return imgUrls;
    }

    @Override
    public int getCount() {
        return imgUrls.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object returned by instantiateItem is the view itself, so identity is the test.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(activity);
        // FIT_XY stretches each picture to the page size without keeping its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(imgUrls[position]);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view of a page the pager drops; instantiateItem builds a new one if that
        // page is shown again.
        container.removeView((View) object);
    }
}
