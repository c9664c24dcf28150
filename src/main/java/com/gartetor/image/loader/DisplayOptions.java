package com.gartetor.image.loader;

import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

/**
 * How an image is shown: the images while it loads and when it fails, whether it is kept in the
 * memory and disk caches, how it is decoded and drawn.
 */
public class DisplayOptions {

    final DisplayImageOptions options;

    DisplayOptions(DisplayImageOptions options) {
        this.options = options;
    }

    /** Cached in memory and, when asked, on disk. */
    public static DisplayOptions build(boolean cacheOnDisk) {
        return new DisplayOptionsBuilder().cacheInMemory(true).cacheOnDisk(cacheOnDisk).build();
    }

    /** For avatars: cached in memory and on disk. */
    public static DisplayOptions avatarOptions() {
        return build(true);
    }

    public static class DisplayOptionsBuilder {
        private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

        public DisplayOptionsBuilder cacheInMemory(boolean cache) {
            builder.cacheInMemory(cache);
            return this;
        }

        public DisplayOptionsBuilder setCacheInMemory(boolean cache) {
            return cacheInMemory(cache);
        }

        public DisplayOptionsBuilder cacheOnDisk(boolean cache) {
            builder.cacheOnDisk(cache);
            return this;
        }

        public DisplayOptionsBuilder cacheOnDisc(boolean cache) {
            return cacheOnDisk(cache);
        }

        public DisplayOptionsBuilder setCacheOnDisk(boolean cache) {
            return cacheOnDisk(cache);
        }

        public DisplayOptionsBuilder decodingOptions(BitmapFactory.Options decodingOptions) {
            builder.decodingOptions(decodingOptions);
            return this;
        }

        public DisplayOptionsBuilder decodeOptions(BitmapFactory.Options decodingOptions) {
            return decodingOptions(decodingOptions);
        }

        public DisplayOptionsBuilder setDecodingOptions(BitmapFactory.Options decodingOptions) {
            return decodingOptions(decodingOptions);
        }

        /** Shown while loading. */
        public DisplayOptionsBuilder stubImage(int resId) {
            builder.showImageOnLoading(resId);
            return this;
        }

        /** Shown while loading, for an empty URI and on failure. */
        public DisplayOptionsBuilder defaultImage(int resId) {
            builder.showImageOnLoading(resId).showImageForEmptyUri(resId).showImageOnFail(resId);
            return this;
        }

        public DisplayOptionsBuilder showImageOnFail(int resId) {
            builder.showImageOnFail(resId);
            return this;
        }

        public DisplayOptionsBuilder displayer(BitmapDisplayer displayer) {
            builder.displayer(displayer);
            return this;
        }

        public DisplayOptions build() {
            return new DisplayOptions(builder.build());
        }
    }

    public static class Builder extends DisplayOptionsBuilder {
    }
}
