/*
 * Handles a failed download for one attachment: shows a dialog with only an acknowledge button,
 * drops the attachment's entry from the shared task map, deletes its partial temp file and puts
 * the row back to its not-downloaded state.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.app.AlertDialog;
import android.view.View;

import com.elnoren.core.util.WindowTracker;
import com.gartetor.core.R;

class DownloadErrorRunnable implements Runnable {
    final CourseChapterAdapter2.VideoDownloadListener holder;

    DownloadErrorRunnable(CourseChapterAdapter2.VideoDownloadListener videoDownloadListener) {
        this.holder = videoDownloadListener;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.holder.adapter.context);
        builder.setMessage("下载文件出错!").setPositiveButton(R.string.i_know, null);
        AlertDialog create = builder.create();
        create.show();
        WindowTracker.getInstance().onDialogShown(create);
        // Clears the entry keyed by the attachment's object id, so the shared map no longer lists
        // this download.
        CourseChapterAdapter2.downloadTasks.remove(this.holder.attachment.objectid);
        // Skips the delete when no partial file exists.
        if (this.holder.tempFile.exists()) {
            this.holder.tempFile.delete();
        }
        this.holder.holder.downloadText.setVisibility(View.VISIBLE);
        this.holder.holder.removeText.setVisibility(View.GONE);
        this.holder.holder.chapterStatusLayout.setVisibility(View.GONE);
    }
}
