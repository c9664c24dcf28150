/*
 * Handles a download error on the UI. Unless the context's activity is already destroyed, it shows
 * an error dialog, drops the task from the shared map, deletes the partial file and resets the row
 * to its download state.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.app.AlertDialog;
import android.view.View;

import com.elnoren.core.util.WindowTracker;
import com.gartetor.core.R;
import com.gartetor.util.CommonUtils2;

class DownloadErrorRunnable2 implements Runnable {
    final CourseChapterAdapter.DownloadCallback info;

    DownloadErrorRunnable2(CourseChapterAdapter.DownloadCallback callback) {
        this.info = callback;
    }

    @Override
    public void run() {
        // Showing a dialog on a destroyed activity fails, so in that case the whole handler is
        // skipped.
        if (!CommonUtils2.isActivityDestroyed(info.adapter.context)) {
            AlertDialog alert = new AlertDialog.Builder(info.adapter.context)
                .setMessage("下载文件出错!")
                .setPositiveButton(R.string.i_know, null)
                .create();
            alert.show();
            WindowTracker.getInstance().onDialogShown(alert);
            CourseChapterAdapter.downloadTasks.remove(info.attachment.objectid);
            if (info.tempFile.exists()) {
                info.tempFile.delete();
            }
            info.holder.downloadText.setVisibility(View.VISIBLE);
            info.holder.removeText.setVisibility(View.GONE);
            info.holder.statusLayout.setVisibility(View.GONE);
        }
    }
}
