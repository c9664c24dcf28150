/*
 * When the video upload popup closes, cancels any current video task and sets
 * MediaFileUtil.dialogOffsetX and dialogOffsetY back to zero. These two fields hold the raw
 * progress and total that VideoUploadCallback stores. It also records in preferences that no
 * upload is running.
 */
package com.elnoren.mobile.util;

import android.content.Context;

import com.elnoren.mobile.clouddisk.VideoUploadPopup;

final class UploadResetListener implements VideoUploadPopup.VideoPopupListener {
    final Context context;

    UploadResetListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClose() {
        if (MediaFileUtil.currentVideoTask != null) {
            MediaFileUtil.currentVideoTask.cancel(true);
        }
        MediaFileUtil.dialogOffsetX = 0;
        MediaFileUtil.dialogOffsetY = 0;
        PrefsUtils.putValue(context, "UPLOADTASKSTATE", Boolean.valueOf(false));
    }
}
