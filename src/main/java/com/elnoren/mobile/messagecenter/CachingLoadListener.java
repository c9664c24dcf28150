/*
 * Finishes a thumbnail download that MessageAdapter.loadThumbnail started. When a bitmap arrives,
 * it is shown in the row's ImageView if that view still carries the URL as its tag. If external
 * storage is mounted, the bitmap is then written through MessageAdapter.saveBitmap into the disk
 * cache file that loadThumbnail checks before it downloads.
 */
package com.elnoren.mobile.messagecenter;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.elnoren.core.image.BaseImageLoadingListener;
import com.gartetor.cache.DiskCache;

import java.io.File;

class CachingLoadListener extends BaseImageLoadingListener {
    final MessageAdapter adapter;
    final ImageView imageView;
    final String url;

    CachingLoadListener(MessageAdapter adapter, ImageView imageView, String url) {
        this.adapter = adapter;
        this.imageView = imageView;
        this.url = url;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A null bitmap leaves the view hidden and writes nothing; a view now showing another
        // URL is left as it is.
        if (loadedImage != null) {
            if (imageView != null && url.equals(imageView.getTag())) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageBitmap(loadedImage);
            }
            String cacheState = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(cacheState)) {
                File cacheDir = DiskCache.getInstance().getDir("images");
                if (!cacheDir.exists())
                    cacheDir.mkdirs();
                // The file name must follow the rule loadThumbnail uses, the absolute value of the
                // URL's hashCode plus .png in the images cache directory, or the saved file is
                // never found again.
                File cachedFile = new File(cacheDir, Math.abs(url.hashCode()) + ".png");
                adapter.saveBitmap(loadedImage, cachedFile);
            }
        }
    }
}
