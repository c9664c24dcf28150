/*
 * After a camera capture, records the photo file in the recent pictures and asks the media scanner
 * to index it so that it appears in the device gallery.
 */
package com.elnoren.mobile.group.ui;

import android.content.Intent;
import android.net.Uri;

import com.elnoren.mobile.group.dao.RecentPictureDao;

class PhotoSaveThread extends Thread {
    final TopicEditFragment owner;

    PhotoSaveThread(TopicEditFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        // Skipped when the camera wrote no file; any failure is only printed.
        if (owner.photoFile.exists()) {
            try {
                // 保存照片信息到最近照片
                RecentPictureDao recentPictureDao = new RecentPictureDao();
                recentPictureDao.savePicture(owner.activity20, owner.photoFileName, owner.photoFile.getAbsolutePath());

                owner.activity20.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(owner.photoFile)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
