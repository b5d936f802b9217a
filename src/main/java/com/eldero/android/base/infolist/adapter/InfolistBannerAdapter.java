/*
 * Feeds a banner pager with info entries. When the list holds two or more entries, the pager
 * reports Integer.MAX_VALUE pages so it appears endless, and each page maps back to an entry by
 * position modulo the list size. Each page is an inflated ImageView. When the stored flow-saving
 * setting is off, the page loads the entry's first image URL and, on tap, opens either a web view
 * or an article. The setting is read once in the constructor, so a change only reaches adapters
 * created afterwards.
 */
package com.eldero.android.base.infolist.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenghj.android.utilslibrary.DoubleClickUtils;
import com.fenghj.android.utilslibrary.SPUtils;
import com.eldero.android.R;
import com.eldero.android.base.article.activity.ArticleActivity;
import com.eldero.android.base.infolist.mvp.InfoListEntity;
import com.eldero.android.jssdklib.intent.WebviewActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class InfolistBannerAdapter extends PagerAdapter {
    private List<InfoListEntity.InfoEntity> list = new ArrayList<>();
    private Activity activity;
    private Boolean issaveflowopen;

    public InfolistBannerAdapter(Activity activity) {
        this.activity = activity;
        // Read through SPUtils with false as the default; the cast assumes the stored value is a
        // Boolean.
        issaveflowopen = (Boolean) SPUtils.init().get("issetting_saveflowopen", false);
    }

    /**
     * Replaces the list reference itself; passing a null list makes getCount return 0.
     */
    public void notifyChanged(List<InfoListEntity.InfoEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {

        // For example, null or empty gives 0 pages, one entry gives 1 page so a single banner does
        // not scroll, and three entries give Integer.MAX_VALUE.
        if (list != null) {
            if (list.size() > 1) {
                return Integer.MAX_VALUE;
            } else if (list.size() == 1) {
                return 1;
            }
            return 0;
        }
        return 0;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // For example, position 7 with 3 entries maps to entry 1.
        final InfoListEntity.InfoEntity cardInfoEntity = list.get(position % list.size());
        final ImageView view = (ImageView) LayoutInflater.from(activity).inflate(R.layout.general_imageview, container, false);
        String imageUrl = cardInfoEntity.getImageurl();
        // With the setting on, the page gets neither an image nor a click listener but is still
        // added, so every position has a page.
        if (!issaveflowopen) {//没有开启省流量模式才去加载图片
            String oneImageurl = null;//分割后的imageUrl
            // Only the first URL of a comma list is used, and "_middle" becomes "_big"; replaceAll
            // treats the pattern as a regex, which has no special characters here.
            if (imageUrl.contains(",")) {
                String[] imageUrls = imageUrl.split(",");
                oneImageurl = imageUrls[0].replaceAll("_middle", "_big");//分割imageUrl形式 取前面
            } else {
                oneImageurl = imageUrl.replaceAll("_middle", "_big");
            }
            // 默认的图片
            view.setBackgroundResource(R.mipmap.general_default_imagebg2_1);
            ImageOptions imageOptions = new ImageOptions.Builder()
                    .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                    .build();
            x.image().bind(view, oneImageurl, imageOptions, new Callback.CommonCallback<Drawable>() {
                @Override
                public void onSuccess(Drawable result) {
                    // The placeholder is cleared only on success and only at API 16 or higher,
                    // where setBackground exists; on error the placeholder is set again.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        view.setBackground(null);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // 加载失败的图片
                    view.setBackgroundResource(R.mipmap.general_default_imagebg2_1);
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
            // DoubleClickUtils filters repeated taps. Info type "5" opens the entry's URL in
            // WebviewActivity with its title, and any other type opens ArticleActivity with the
            // whole entry.
            view.setOnClickListener(v -> {
                if (!DoubleClickUtils.isDoubleClick()) {
                    if (cardInfoEntity.getInfoType().equals("5")) {
                        WebviewActivity.intentActivity(activity, cardInfoEntity.getUrl(), cardInfoEntity.getInfotitle(), "", "");
                    } else {
                        ArticleActivity.intentActivity(activity, cardInfoEntity, "");
                    }
                }
            });
        }
        // The view itself is the page key, which is why isViewFromObject compares by identity and
        // destroyItem removes the object directly.
        container.addView(view);
        return view;
    }
}
