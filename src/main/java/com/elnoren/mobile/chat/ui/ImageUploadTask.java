/*
 * Sends picked images one at a time: the background thread walks the list and publishes each item,
 * and the main thread turns each item's path into a File for the activity's sendImageFile, passing
 * the original-size flag.
 */
package com.elnoren.mobile.chat.ui;

import android.os.AsyncTask;
import android.os.SystemClock;

import com.gartetor.common.ImageItem;

import java.io.File;
import java.util.Iterator;
import java.util.List;

class ImageUploadTask extends AsyncTask<Void, ImageItem, Void> {
    final ChattingActivity activity;
    final List images;

    ImageUploadTask(ChattingActivity activity, List images) {
        super();
        this.activity = activity;
        this.images = images;
    }

    @Override
    protected Void doInBackground(Void... params) {
        Iterator iterator = images.iterator();
        while (iterator.hasNext()) {
            ImageItem imageItem = (ImageItem) iterator.next();
            publishProgress(imageItem);
            // Pauses 200 ms between items, so ten images take about two seconds to hand over.
            SystemClock.sleep(200);
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(ImageItem... values) {
        ImageItem imageItem = values[0];
        File file = new File(imageItem.getImagePath());
        activity.sendImageFile(file, imageItem.isUploadOriginal());
    }
}
