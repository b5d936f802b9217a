// Stand-in for xUtils 3 org.xutils.ImageManager: loads a picture (http(s) URL or file path) on a worker thread,
// decodes it with BitmapFactory and shows it in the ImageView on the main thread. No caching.
package org.xutils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.image.ImageOptions;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Unlike xUtils, where ImageManager is an interface behind x.image(), this is a singleton class
 * that shares HttpManager's thread pool. It never shows a loading placeholder while a picture
 * loads, and it decodes each picture at full size rather than scaling it down to the view's or the
 * options' size.
 */
public final class ImageManager {
    static final ImageManager INSTANCE = new ImageManager();
    /** The URL each view was last bound to. */
    private static final Map<ImageView, String> BOUND = new WeakHashMap<>();

    private ImageManager() {
    }

    public void bind(ImageView view, String url, ImageOptions options) {
        bind(view, url, options, null);
    }

    public void bind(ImageView view, String url, ImageOptions options, Callback.CommonCallback<Drawable> callback) {
        final ImageOptions opts = options == null ? ImageOptions.DEFAULT : options;
        final Handler main = new Handler(Looper.getMainLooper());
        final WeakReference<ImageView> ref = new WeakReference<>(view);
        synchronized (BOUND) {
            BOUND.put(view, url);
        }
        if (url == null || url.trim().isEmpty()) {
            main.post(() -> fail(ref.get(), opts, callback, new IllegalArgumentException("url is empty")));
            return;
        }
        HttpManager.EXECUTOR.execute(() -> {
            Bitmap bitmap;
            try {
                bitmap = load(url, opts);
            } catch (Throwable ex) {
                main.post(() -> fail(ref.get(), opts, callback, ex));
                return;
            }
            main.post(() -> {
                ImageView iv = ref.get();
                // A view rebound to another URL in the meantime keeps its newer picture.
                String bound;
                synchronized (BOUND) {
                    bound = iv == null ? null : BOUND.get(iv);
                }
                if (iv == null || !url.equals(bound)) {
                    if (callback != null) {
                        callback.onCancelled(new Callback.CancelledException("view was rebound"));
                        callback.onFinished();
                    }
                    return;
                }
                Drawable drawable = new BitmapDrawable(iv.getResources(), bitmap);
                iv.setScaleType(opts.getImageScaleType());
                iv.setImageDrawable(drawable);
                if (opts.isFadeIn()) {
                    AlphaAnimation fade = new AlphaAnimation(0f, 1f);
                    fade.setDuration(300);
                    iv.startAnimation(fade);
                }
                if (callback != null) {
                    try {
                        callback.onSuccess(drawable);
                    } catch (Throwable ex) {
                        callback.onError(ex, true);
                    }
                    callback.onFinished();
                }
            });
        });
    }

    private static void fail(ImageView iv, ImageOptions opts, Callback.CommonCallback<Drawable> callback, Throwable ex) {
        if (iv != null && opts.getFailureDrawableId() != 0) {
            iv.setScaleType(opts.getImageScaleType());
            iv.setImageResource(opts.getFailureDrawableId());
        }
        if (callback != null) {
            callback.onError(ex, false);
            callback.onFinished();
        }
    }

    private static Bitmap load(String url, ImageOptions opts) throws IOException {
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inPreferredConfig = opts.getConfig();
        byte[] data;
        if (url.startsWith("http://") || url.startsWith("https://")) {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            try {
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                int code = conn.getResponseCode();
                if (code >= 300) {
                    throw new HttpException(code, conn.getResponseMessage());
                }
                data = HttpManager.readBytes(conn.getInputStream());
            } finally {
                conn.disconnect();
            }
        } else {
            String path = url.startsWith("file://") ? url.substring("file://".length()) : url;
            try (InputStream in = new FileInputStream(new File(path))) {
                data = HttpManager.readBytes(in);
            }
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, decode);
        if (bitmap == null) {
            throw new IOException("not a picture: " + url);
        }
        return bitmap;
    }
}
