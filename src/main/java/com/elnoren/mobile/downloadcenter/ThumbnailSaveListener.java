/*
 * After a thumbnail loads, writes the bitmap to the cache path the adapter chose, but only when a
 * bitmap arrived and that file did not exist before loading, so cached files are not rewritten.
 */
package com.elnoren.mobile.downloadcenter;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.image.loader.ImageLoadListener;
import com.gartetor.util.CommonUtils2;

class ThumbnailSaveListener extends ImageLoadListener {

    final DownloadTaskAdapter adapter;
    final String filePath;
    final boolean fileExists;

    ThumbnailSaveListener(DownloadTaskAdapter downloadTaskAdapter, boolean flag, String s) {
        adapter = downloadTaskAdapter;
        fileExists = flag;
        filePath = s;
    }

    public void onComplete(String s, View view, Bitmap bitmap) {
        if (bitmap != null && !fileExists){
            CommonUtils2.saveBitmap(bitmap, filePath);
        }
    }
}
