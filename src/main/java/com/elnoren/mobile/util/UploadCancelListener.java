/*
 * When the video upload popup closes, cancels the current video task, allowing it to be
 * interrupted, and records in preferences that no upload is running.
 */
package com.elnoren.mobile.util;

import android.content.Context;

import com.elnoren.mobile.clouddisk.VideoUploadPopup;

final class UploadCancelListener implements VideoUploadPopup.VideoPopupListener {
    final Context context;

    UploadCancelListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClose() {
        MediaFileUtil.currentVideoTask.cancel(true);
        PrefsUtils.putValue(context, "UPLOADTASKSTATE", Boolean.valueOf(false));
    }
}
