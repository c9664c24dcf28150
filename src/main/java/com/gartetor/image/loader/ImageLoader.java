/*
 * Wraps the Universal Image Loader's shared instance behind the app's own option, listener and
 * size types, setting the library up lazily on first use from an application context. The display
 * and load calls convert the app's types to the library's and hand off to it. The sync bitmap
 * calls look a file up in the library's memory cache under a key made of its path and size, and on
 * a miss decode it here and store it under that same key. pause and resume act on the shared
 * instance.
 */
package com.gartetor.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.elnoren.core.CoreApplication;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.io.File;

/**
 * Loads images from the web, files and content URIs into image views, or hands them to a
 * listener, off the main thread, and keeps them in a memory cache (and, when the options say
 * so, a disk cache). The work is done by the Universal Image Loader; the sync calls decode local
 * files and keep them in the same memory cache.
 */
public class ImageLoader {

    /**
     * The library's single shared loader; every instance of this class wraps the same one, so
     * set-up and caches are shared.
     */
    private final com.nostra13.universalimageloader.core.ImageLoader uil =
            com.nostra13.universalimageloader.core.ImageLoader.getInstance();

    /**
     * Package-private, so instances come only from ImageLoader2's singleton.
     */
    ImageLoader() {
    }

    /**
     * Returns ImageLoader2's lazily created singleton, so callers of either class share one
     * instance.
     */
    public static ImageLoader getInstance() {
        return ImageLoader2.getInstance();
    }

    /** Sets the loader up with the app context when the application has not. */
    private com.nostra13.universalimageloader.core.ImageLoader uil(Context viewContext) {
        // Checked again inside the lock on the class, so two threads that arrive before set-up
        // cannot both call init.
        if (!uil.isInited()) {
            synchronized (ImageLoader.class) {
                if (!uil.isInited()) {
                    // Prefers the application context from CoreApplication and falls back to the
                    // view's application context; the load and cache calls pass null, so for them
                    // only the first source counts.
                    Context context = CoreApplication.getAppContext();
                    if (context == null && viewContext != null) {
                        context = viewContext.getApplicationContext();
                    }
                    if (context == null) {
                        // Throws when neither source gives a context; nothing is loaded until one
                        // does.
                        throw new IllegalStateException("no context to set the image loader up with");
                    }
                    // The default options cache in memory but not on disk, so calls without their
                    // own options never write to the disk cache.
                    uil.init(new ImageLoaderConfiguration.Builder(context)
                            .defaultDisplayImageOptions(DisplayOptions.build(false).options)
                            .build());
                }
            }
        }
        return uil;
    }

    /**
     * Null options stay null, and the library then uses the defaults given at set-up.
     */
    private static DisplayImageOptions options(DisplayOptions options) {
        return options != null ? options.options : null;
    }

    /**
     * Accepts any object and passes it on only when it is the library's progress listener;
     * anything else, null included, means no progress reports.
     */
    private static ImageLoadingProgressListener progress(Object progress) {
        return progress instanceof ImageLoadingProgressListener ? (ImageLoadingProgressListener) progress : null;
    }

    /**
     * Adapts the app's listener to the library's: each of the four library callbacks forwards to
     * the matching app callback, with the FailReason wrapped in a LoadingException. A null
     * listener stays null, so the library gets none.
     */
    private static com.nostra13.universalimageloader.core.listener.ImageLoadingListener listener(
            final ImageLoadingListener listener) {
        if (listener == null) {
            return null;
        }
        return new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String uri, View view) {
                listener.onStarted(uri, view);
            }

            @Override
            public void onLoadingFailed(String uri, View view, FailReason failReason) {
                listener.onFailed(uri, view, new LoadingException(failReason));
            }

            @Override
            public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
                listener.onComplete(uri, view, bitmap);
            }

            @Override
            public void onLoadingCancelled(String uri, View view) {
                listener.onCancelled(uri, view);
            }
        };
    }

    // --- into image views

    public void displayImage(String uri, ImageView imageView) {
        displayImage(uri, imageView, null, null, null);
    }

    public void displayImage(String uri, ImageView imageView, DisplayOptions options) {
        displayImage(uri, imageView, options, null, null);
    }

    public void displayImage(String uri, ImageView imageView, DisplayOptions options, ImageLoadingListener listener,
                             Object progressListener) {
        // The view's context is passed so set-up can fall back to it; the image view must not be
        // null, since getContext is called on it first.
        uil(imageView.getContext()).displayImage(uri, imageView, options(options), listener(listener), progress(progressListener));
    }

    public void display(String uri, ImageView imageView, DisplayOptions options, ImageLoadingListener listener,
                        Object progressListener) {
        displayImage(uri, imageView, options, listener, progressListener);
    }

    // --- to listeners

    public void loadImage(String uri, ImageLoadingListener listener) {
        uil(null).loadImage(uri, listener(listener));
    }

    public void load(String uri, ImageLoadingListener listener) {
        loadImage(uri, listener);
    }

    public void loadImage(String uri, DisplayOptions options, ImageLoadingListener listener) {
        uil(null).loadImage(uri, options(options), listener(listener));
    }

    public void loadImageWithOptions(String uri, DisplayOptions options, ImageLoadingListener listener) {
        loadImage(uri, options, listener);
    }

    public void loadImage(String uri, ImageSize size, DisplayOptions options, ImageLoadingListener listener,
                          Object progressListener) {
        uil(null).loadImage(uri, size, options(options), listener(listener), progress(progressListener));
    }

    public void load(String uri, ImageSize size, DisplayOptions options, ImageLoadingListener listener,
                     Object progressListener) {
        loadImage(uri, size, options, listener, progressListener);
    }

    public void displayImage(String uri, ImageSize size, DisplayOptions options, ImageLoadingListener listener,
                             Object progressListener) {
        // Takes no view; like loadImage with a size, it only decodes to that size and reports to
        // the listener.
        loadImage(uri, size, options, listener, progressListener);
    }

    /** Loads and decodes on the calling thread, which must not be the main thread for web URIs. */
    public Bitmap loadImageSync(String uri, ImageSize size) {
        return uil(null).loadImageSync(uri, size);
    }

    // --- local files, on the calling thread, through the memory cache

    private MemoryCache memoryCache() {
        // The library's memory cache, shared with the asynchronous loads; the sync calls below
        // read and write it under their own keys.
        return uil(null).getMemoryCache();
    }

    /** The bitmap that the memory cache holds for this key (a file path or URI), or null. */
    public Bitmap getCachedBitmap(String path) {
        return getCachedBitmap(path, null);
    }

    /** The cached bitmap of this file, or the file decoded (and cached); null when there is none. */
    public Bitmap getCachedBitmap(String path, ImageSize size) {
        // A null path gives null before any lookup. On a cache miss the file is decoded and
        // cached, so a second call with the same path and size is served from memory.
        if (path == null) {
            return null;
        }
        Bitmap bitmap = memoryCache().get(key(path, size));
        return bitmap != null ? bitmap : decode(path, size, null);
    }

    public Bitmap getBitmap(String path) {
        return getCachedBitmap(path, null);
    }

    public Bitmap getBitmap(String path, ImageSize size) {
        return getCachedBitmap(path, size);
    }

    public Bitmap getScaledBitmap(String path, ImageSize size) {
        return getCachedBitmap(path, size);
    }

    public Bitmap loadBitmap(String path) {
        return getCachedBitmap(path, null);
    }

    /**
     * Looks up under the path alone, like the sizeless calls, but on a miss decodes with the
     * config and sample size of the options' decoding options. A bitmap already cached for the
     * path is returned, however it was decoded.
     */
    public Bitmap loadBitmap(String path, DisplayOptions options) {
        if (path == null) {
            return null;
        }
        Bitmap bitmap = memoryCache().get(key(path, null));
        return bitmap != null ? bitmap : decode(path, null, options);
    }

    public Bitmap loadLocalBitmap(String path) {
        return getCachedBitmap(path, null);
    }

    public Bitmap loadLocalImage(String path, ImageSize size) {
        return getCachedBitmap(path, size);
    }

    private static String key(String path, ImageSize size) {
        // Without a size the key is the path itself; with one it appends _WxH, e.g. photo.jpg at
        // 300x200 gives photo.jpg_300x200, so each size is cached apart.
        return size == null ? path : path + "_" + size.getWidth() + "x" + size.getHeight();
    }

    /** Decodes a file (a path or a file:// URI), scaled down to the size, into the memory cache. */
    private Bitmap decode(String path, ImageSize size, DisplayOptions options) {
        String file = path.startsWith("file://") ? Uri.parse(path).getPath() : path;
        if (file == null || !new File(file).isFile()) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Copies only the bitmap config and sample size from the given decoding options; a size,
        // when given, later replaces that sample size.
        if (options != null && options.options.getDecodingOptions() != null) {
            BitmapFactory.Options given = options.options.getDecodingOptions();
            opts.inPreferredConfig = given.inPreferredConfig;
            opts.inSampleSize = given.inSampleSize;
        }
        if (size != null) {
            // Decodes only the bounds first, with no pixels, to learn the full width and height.
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file, bounds);
            // Starts from the size's own sample size, at least 1, and doubles it while one more
            // halving still leaves both sides at least as large as asked. For a 4000x3000 file at
            // 500x500: 2000x1500 passes (2), 1000x750 passes (4), 500x375 fails, so the sample is
            // 4. A width or height of 0 or less skips the loop.
            int sample = Math.max(1, size.getSampleSize());
            while (size.getWidth() > 0 && size.getHeight() > 0
                    && bounds.outWidth / (sample * 2) >= size.getWidth()
                    && bounds.outHeight / (sample * 2) >= size.getHeight()) {
                sample *= 2;
            }
            opts.inSampleSize = sample;
        }
        // BitmapFactory returns null when the file cannot be decoded; only a decoded bitmap is
        // cached, under the same key the lookup used.
        Bitmap bitmap = BitmapFactory.decodeFile(file, opts);
        if (bitmap != null) {
            memoryCache().put(key(path, size), bitmap);
        }
        return bitmap;
    }

    // --- pausing while lists scroll

    public void pause() {
        // Acts on the shared library loader, so it pauses or resumes its loads across the app, not
        // for one list alone.
        uil(null).pause();
    }

    public void resume() {
        uil(null).resume();
    }
}
