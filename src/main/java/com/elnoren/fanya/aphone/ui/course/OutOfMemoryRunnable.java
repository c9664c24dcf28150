/*
 * Handles a download stopped by lack of space. It shows an insufficient-space dialog, drops the
 * task from the shared map, deletes the partial file and resets the row to its download state.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.app.AlertDialog;
import android.view.View;

import com.elnoren.core.util.WindowTracker;
import com.gartetor.core.R;

class OutOfMemoryRunnable implements Runnable {
    final CourseChapterAdapter.DownloadCallback info;

    OutOfMemoryRunnable(CourseChapterAdapter.DownloadCallback callback) {
        this.info = callback;
    }

    @Override
    public void run() {
        // The context must still be a live activity, because no destroyed check is made before
        // this dialog is shown.
        AlertDialog alert = new AlertDialog.Builder(info.adapter.context)
            .setMessage("内存空间不足!")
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
