/*
 * Background thread that registers the photo just taken. If the file exists, it is added to the
 * recent-pictures store and sent to the media scanner in a MEDIA_SCANNER_SCAN_FILE broadcast. Any
 * exception is printed and dropped, and the file stays in place.
 */
package com.elnoren.mobile.note.ui;

import android.content.Intent;
import android.net.Uri;

import com.elnoren.mobile.group.dao.RecentPictureDao;

/**
 * 媒体扫描线程
 */
class MediaScanThread extends Thread {
    final CreateNoteFragment fragment;

    MediaScanThread(CreateNoteFragment createNoteFragment) {
        this.fragment = createNoteFragment;
    }

    public void run() {
        // If the photo file does not exist, the thread ends without doing anything.
        if (this.fragment.takePhotoFile.exists()) {
            try {
                RecentPictureDao recentPictureDao = new RecentPictureDao();
                recentPictureDao.addPicture(this.fragment.activity, this.fragment.takePhotoName, this.fragment.takePhotoFile.getAbsolutePath());
                this.fragment.activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(this.fragment.takePhotoFile)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
