/*
 * Thread that, if the camera file exists, records it through RecentPictureDao and then broadcasts
 * a media scan request for its Uri. Any exception is only printed, so a failed insert also skips
 * the broadcast.
 */
package com.elnoren.mobile.editor.html;

import android.content.Intent;
import android.net.Uri;

import com.elnoren.mobile.group.dao.RecentPictureDao;

class MediaScanThread extends Thread {
    
    final HtmlEditorFragment editor;
    
    MediaScanThread(HtmlEditorFragment editor) {
        this.editor = editor;
    }
    
    @Override
    public void run() {
        if (editor.cameraFile.exists()) {
            try {
                new RecentPictureDao().insert(editor.activity, editor.cameraFileName, editor.cameraFile.getAbsolutePath());
                editor.activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(editor.cameraFile)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
}
