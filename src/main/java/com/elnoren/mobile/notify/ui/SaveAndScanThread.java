/*
 * Background thread that records a taken photo as a recent picture and then broadcasts a
 * media-scan request, so the gallery picks up the file.
 */
package com.elnoren.mobile.notify.ui;

import android.content.Intent;
import android.net.Uri;

class SaveAndScanThread extends Thread {
    final CreateNoticeActivity activity;

    SaveAndScanThread(CreateNoticeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        // A missing file means nothing is done; exceptions from the insert or the broadcast are
        // printed and swallowed, so they never leave the thread.
        if (activity.takePhotoFile.exists()) {
            try {
                com.elnoren.mobile.group.dao.RecentPictureDao recentPictureDao = new com.elnoren.mobile.group.dao.RecentPictureDao();
                recentPictureDao.insertPicture(activity, activity.takePhotoName,
                        activity.takePhotoFile.getAbsolutePath());
                // 更新相册
                activity.sendBroadcast(new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(activity.takePhotoFile)));


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
