// Stand-in for xUtils 3 org.xutils.image.ImageOptions: how x.image() shows a loaded picture.
package org.xutils.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class ImageOptions {
    public static final ImageOptions DEFAULT = new ImageOptions();

    private boolean fadeIn;
    private boolean ignoreGif = true;
    private ImageView.ScaleType imageScaleType = ImageView.ScaleType.CENTER_INSIDE;
    private Bitmap.Config config = Bitmap.Config.RGB_565;
    private int failureDrawableId;

    protected ImageOptions() {
    }

    public boolean isFadeIn() {
        return fadeIn;
    }

    public ImageView.ScaleType getImageScaleType() {
        return imageScaleType;
    }

    public Bitmap.Config getConfig() {
        return config;
    }

    public int getFailureDrawableId() {
        return failureDrawableId;
    }

    public static class Builder {
        private final ImageOptions options = new ImageOptions();

        public Builder setFadeIn(boolean fadeIn) {
            options.fadeIn = fadeIn;
            return this;
        }

        public Builder setIgnoreGif(boolean ignoreGif) {
            // Stored only: this stub has no isIgnoreGif getter, unlike xUtils, so the flag changes
            // nothing here.
            options.ignoreGif = ignoreGif;
            return this;
        }

        public Builder setImageScaleType(ImageView.ScaleType scaleType) {
            options.imageScaleType = scaleType;
            return this;
        }

        public Builder setConfig(Bitmap.Config config) {
            options.config = config;
            return this;
        }

        /** Shown when loading fails. */
        public Builder setFailureDrawableId(int id) {
            options.failureDrawableId = id;
            return this;
        }

        public ImageOptions build() {
            return options;
        }
    }
}
