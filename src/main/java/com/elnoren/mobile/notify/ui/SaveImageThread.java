/*
 * If the captured photo file exists, records it through RecentPictureDao and broadcasts a
 * media-scan request for it, off the main thread.
 */
package com.elnoren.mobile.notify.ui;

import android.content.Intent;
import android.net.Uri;

import com.elnoren.mobile.group.dao.RecentPictureDao;

class SaveImageThread extends Thread {
    final CreateHomeWorkActivity activity;

    SaveImageThread(CreateHomeWorkActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // A missing file makes the thread end without doing anything.
        if (activity.photoFile.exists()) {
            try {
                RecentPictureDao picDao = new RecentPictureDao();
                String full = activity.photoFile.getAbsolutePath();
                picDao.savePicture(activity, activity.photoFileName, full);
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(activity.photoFile);
                mediaScanIntent.setData(contentUri);
                activity.sendBroadcast(mediaScanIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
