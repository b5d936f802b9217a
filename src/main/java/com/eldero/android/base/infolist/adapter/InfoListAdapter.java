/*
 * Binds a list of info entries to three row layouts: title with time and source, title with a side
 * image, and a full-width 16:9 image with a title. getItemViewType picks the layout from whether
 * the entry has an image URL and whether commonType is "6". getView reuses the recycled row's
 * holder for that type, fills the text, dims titles of read entries and starts an image load.
 * notifyRefresh replaces the backing list and notifyMore appends to it, so notifyMore adds into
 * whatever list object notifyRefresh last handed in.
 */
package com.eldero.android.base.infolist.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.ScreenUtils;
import com.fenghj.android.utilslibrary.StringUtils;
import com.fenghj.android.utilslibrary.TimeUtils;
import com.eldero.android.R;
import com.eldero.android.base.infolist.mvp.InfoListEntity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

@SuppressLint("NewApi")
public class InfoListAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Fixed at construction; the value "6" turns image rows into the big-picture layout.
     */
    private String commonType;
    //多布局所需的变量
    private final int mTypeTime = 1; //只有标题跟时间
    private final int mTypeLeftPic = 2; //右边有张图
    private final int mBigPic = 3; //大图
    /**
     * Starts empty, so getCount is 0 before the first refresh.
     */
    private List<InfoListEntity.InfoEntity> internetlist = new ArrayList<>();

    public InfoListAdapter(Activity activity, String commonType) {
        this.activity = activity;
        this.commonType = commonType;
    }

    /**
     * Keeps the caller's list object itself, so later changes the caller makes to it show up here,
     * and notifyMore adds into it.
     */
    public void notifyRefresh(List<InfoListEntity.InfoEntity> internetlist) {
        this.internetlist = internetlist;
        notifyDataSetChanged();
    }

    public void notifyMore(List<InfoListEntity.InfoEntity> morelist) {
        this.internetlist.addAll(morelist);
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public List<InfoListEntity.InfoEntity> getList() {
        return internetlist;
    }

    @Override
    public int getCount() {
        return internetlist.size();
    }

    @Override
    public Object getItem(int position) {
        return internetlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow an entry across a refresh or an
        // append.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, an entry with imageurl "a.jpg" gives mBigPic when commonType is "6" and
        // mTypeLeftPic otherwise, while an empty URL gives mTypeTime.
        InfoListEntity.InfoEntity information = internetlist.get(position);
        String imageurl = information.getImageurl();
        if (!StringUtils.isEmpty(imageurl)) {
            if (commonType.equals("6")) {//大图
                return mBigPic;
            }
            return mTypeLeftPic;
        } else {
            return mTypeTime;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Declares more slots than the three types in use; the recycler only needs each returned
        // type to be below this count.
        return 15;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        InfoListEntity.InfoEntity information = internetlist.get(position);
        String title = information.getInfotitle();
        String times = "";//转换后的时间
        // The time string is parsed as a long number before formatting, so a non-numeric value
        // makes Long.parseLong throw NumberFormatException.
        if (!StringUtils.isEmpty(information.getTime())) {
            times = TimeUtils.formatDate2(Long.parseLong(information.getTime()));
        }
        String oneImageurl = "";
        String imageUrl = information.getImageurl();
        if (!StringUtils.isEmpty(imageUrl)) {
            // For a comma list only the first URL is kept, whatever the count: "a,b,c" gives "a",
            // and a leading comma gives an empty string. The size rewrite below applies only to a
            // single URL.
            if (imageUrl.contains(",")) {
                String[] imageUrls = imageUrl.split(",");
                if (imageUrls.length == 1) {
                    oneImageurl = imageUrls[0];
                } else if (imageUrls.length == 2)
                    oneImageurl = imageUrls[0];
                else if (imageUrls.length >= 3)
                    oneImageurl = imageUrls[0];
            } else {
                oneImageurl = imageUrl;
                // In a single URL, "middle" or "small" becomes "big", so "x_small.jpg" becomes
                // "x_big.jpg"; replace changes every occurrence in the string.
                if (oneImageurl.contains("middle"))
                    oneImageurl = oneImageurl.replace("middle", "big");
                if (oneImageurl.contains("small"))
                    oneImageurl = oneImageurl.replace("small", "big");
            }
        }
        boolean isReaded = information.isRead();
        String sources = information.getSource();
        ViewHolder_mTypeTime viewHolder;
        ViewHolder_mTypeLeftPic leftPicHolder;
        ViewHolder_mBigPic bigPicHolder;
        // ListView hands back a convertView built for the same view type, so each getTag cast
        // matches the holder created in that branch.
        switch (type) {
            case mTypeTime:
                if (convertView == null) {
                    viewHolder = new ViewHolder_mTypeTime();
                    convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_title_time_item, parent, false);
                    viewHolder.titleTxt = convertView.findViewById(R.id.infolist_item_title);
                    viewHolder.timeTxt = convertView.findViewById(R.id.infolist_item_time);
                    viewHolder.sourceTxt = convertView.findViewById(R.id.infolist_item_source);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder_mTypeTime) convertView.getTag();
                }
                viewHolder.titleTxt.setText(title);
                viewHolder.timeTxt.setText(times);
                viewHolder.sourceTxt.setText(sources);
                // The colour is set in both branches because a recycled row keeps the colour of
                // the entry it showed before.
                if (isReaded) {
                    viewHolder.titleTxt.setTextColor(ContextCompat.getColor(activity, R.color.text_color_666));
                } else {
                    viewHolder.titleTxt.setTextColor(ContextCompat.getColor(activity, R.color.text_color_333));
                }
                break;
            case mTypeLeftPic:
                if (convertView == null) {
                    leftPicHolder = new ViewHolder_mTypeLeftPic();
                    convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_left_pic, parent, false);
                    leftPicHolder.lefttitleTxt = convertView.findViewById(R.id.infolist_item_title);
                    leftPicHolder.lefttimeTxt = convertView.findViewById(R.id.infolist_item_time);
                    leftPicHolder.leftsourceTxt = convertView.findViewById(R.id.infolist_item_source);
                    leftPicHolder.leftImg = convertView.findViewById(R.id.infolist_item_image);
                    convertView.setTag(leftPicHolder);
                } else {
                    leftPicHolder = (ViewHolder_mTypeLeftPic) convertView.getTag();
                }
                leftPicHolder.lefttitleTxt.setText(title);
                leftPicHolder.leftsourceTxt.setText(sources);
                leftPicHolder.lefttimeTxt.setText(times);
                if (isReaded)
                    leftPicHolder.lefttitleTxt.setTextColor(ContextCompat.getColor(activity, R.color.text_color_666));
                else
                    leftPicHolder.lefttitleTxt.setTextColor(ContextCompat.getColor(activity, R.color.text_color_333));
                loadImage3_2(leftPicHolder.leftImg, oneImageurl);
                break;
            case mBigPic:
                if (convertView == null) {
                    bigPicHolder = new ViewHolder_mBigPic();
                    convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_big_pic, parent, false);
                    bigPicHolder.title = convertView.findViewById(R.id.title);
                    bigPicHolder.img = convertView.findViewById(R.id.img);
                    // The size is set once, when the row is inflated: full screen width, with a
                    // height of 9/16 of that width. For a width of 1080 this gives 607 after
                    // integer division.
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenWidth() * 9 / 16);
                    bigPicHolder.img.setLayoutParams(lp);
                    convertView.setTag(bigPicHolder);
                } else {
                    bigPicHolder = (ViewHolder_mBigPic) convertView.getTag();
                }
                bigPicHolder.title.setText(title);
                if (isReaded)
                    bigPicHolder.title.setTextColor(ContextCompat.getColor(activity, R.color.text_color_666));
                else
                    bigPicHolder.title.setTextColor(ContextCompat.getColor(activity, R.color.text_color_333));
                loadImage9_16(bigPicHolder.img, oneImageurl);
                break;
        }
        return convertView;
    }

    /**
     * Shows the 3:2 placeholder as the background while xUtils loads the URL into the view with
     * centre crop. The same drawable serves as the failure image, and onFinished, called when the
     * load ends, clears the background so the placeholder does not sit behind the result.
     */
    private void loadImage3_2(final ImageView imageView, String imageUrl) {

        imageView.setBackgroundResource(R.mipmap.general_default_imagebg3_2);
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setFailureDrawableId(R.mipmap.general_default_imagebg3_2)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .build();
        x.image().bind(imageView, imageUrl, imageOptions, new Callback.CommonCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable result) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                imageView.setBackground(null);
            }
        });
    }

    /**
     * Same flow as loadImage3_2 but with the 16:9 placeholder, used for big-picture rows.
     */
    private void loadImage9_16(final ImageView imageView, String imageUrl) {

        imageView.setBackgroundResource(R.mipmap.general_default_imagebg16_9);
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setFailureDrawableId(R.mipmap.general_default_imagebg16_9)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .build();
        x.image().bind(imageView, imageUrl, imageOptions, new Callback.CommonCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable result) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                imageView.setBackground(null);
            }
        });
    }

    /**
     * The holders cache each layout's views on the row's tag, so getView skips findViewById when
     * it reuses a row.
     */
    private class ViewHolder_mTypeTime {
        private TextView titleTxt = null;
        private TextView timeTxt = null;
        private TextView sourceTxt = null;
    }

    private class ViewHolder_mTypeLeftPic {
        private TextView lefttitleTxt = null;
        private TextView lefttimeTxt = null;
        private TextView leftsourceTxt = null;
        private ImageView leftImg = null;
    }

    private class ViewHolder_mBigPic {
        private TextView title = null;
        private ImageView img = null;
    }
}
