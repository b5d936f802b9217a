package com.eldero.android.platform.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Loads network images into ImageViews through Universal Image Loader (configured by the
 * application), cached in memory and on disk.
 */
public class XImageUtils {

    /**
     * These options are shared by both loaders. RGB_565 halves the memory of ARGB_8888 but drops
     * transparency. EXIF orientation is applied.
     */
    private static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    public static void loadNetImage(String url, ImageView imageView) {
        // ImageLoader must have been initialised with a configuration before the first call.
        ImageLoader.getInstance().displayImage(url, imageView, OPTIONS);
    }

    /**
     * As {@link #loadNetImage(String, ImageView)}, reporting the load to {@code listener}.
     */
    public static void loadNetImage(String url, ImageView imageView, ImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage(url, imageView, OPTIONS, listener);
    }
}
