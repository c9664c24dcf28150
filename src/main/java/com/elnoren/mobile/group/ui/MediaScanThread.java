/*
 * Background thread that registers the photo the album picker just took: it records the camera
 * file through the image DAO, then broadcasts a media-scan request for it. It does no work when
 * the activity is finishing or the file was never written.
 */
package com.elnoren.mobile.group.ui;

import android.content.Intent;
import android.net.Uri;

class MediaScanThread extends Thread {

    final AlbumPickerFragment holder;

    MediaScanThread(AlbumPickerFragment holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        if (!this.holder.activity.isFinishing() && this.holder.cameraFile.exists()) {
            try {
                this.holder.imageDao.insertImage(this.holder.activity, this.holder.cameraFileName, this.holder.cameraFile.getAbsolutePath());
                // The insert runs first, and the scan request follows only if the insert did not
                // throw.
                this.holder.activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(this.holder.cameraFile)));
            } catch (Exception e) {
                // Failures are only logged, and the thread then ends quietly.
                e.printStackTrace();
            }
        }
    }
}
