/*
 * Handles a download stopped by insufficient storage with the same steps as the download-error
 * path: a dialog with only an acknowledge button, removal of the task entry, deletion of the
 * partial temp file and a reset of the row.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.app.AlertDialog;
import android.view.View;

import com.elnoren.core.util.WindowTracker;
import com.gartetor.core.R;

class StorageFullRunnable implements Runnable {
    final CourseChapterAdapter2.VideoDownloadListener holder;

    StorageFullRunnable(CourseChapterAdapter2.VideoDownloadListener videoDownloadListener) {
        this.holder = videoDownloadListener;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.holder.adapter.context);
        builder.setMessage("内存空间不足!").setPositiveButton(R.string.i_know, null);
        AlertDialog create = builder.create();
        create.show();
        WindowTracker.getInstance().onDialogShown(create);
        // The shared task entry is dropped before the row is reset, so the map and the row's shown
        // state agree.
        CourseChapterAdapter2.downloadTasks.remove(this.holder.attachment.objectid);
        if (this.holder.tempFile.exists()) {
            this.holder.tempFile.delete();
        }
        this.holder.holder.downloadText.setVisibility(View.VISIBLE);
        this.holder.holder.removeText.setVisibility(View.GONE);
        this.holder.holder.chapterStatusLayout.setVisibility(View.GONE);
    }
}
