/*
 * Removes one chapter's cached videos as soon as it is clicked, with no confirmation. For each
 * attachment it stops any running download, forgets the task, and deletes the database record and
 * both the finished and partial .mp4 files. It then drops the chapter from the progress map and
 * resets the row to show the download label.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.view.View;

import com.elnoren.fanya.common.model.Attachment;
import com.elnoren.fanya.common.model.Knowledge;
import com.elnoren.util.AppPaths;
import com.elnoren.video.config.AppConfig;

import java.io.File;

class ClearCacheClickListener implements View.OnClickListener {
    final CourseChapterAdapter adapter;
    final Knowledge knowledge;
    final CourseChapterAdapter.ChapterViewHolder holder;

    ClearCacheClickListener(CourseChapterAdapter adapter, Knowledge knowledge, CourseChapterAdapter.ChapterViewHolder viewHolder) {
        this.adapter = adapter;
        this.knowledge = knowledge;
        this.holder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        for (Attachment attachment : knowledge.attachmentList) {
            CourseChapterAdapter.DownloadThread task = CourseChapterAdapter.downloadTasks.get(attachment.objectid);
            // The thread is cancelled and flagged stopped before its map entry and files are
            // removed. An id with no running task goes straight to cleanup.
            if (task != null) {
                task.cancel();
                task.setStopped(true);
            }
            CourseChapterAdapter.downloadTasks.remove(attachment.objectid);
            adapter.videoDatabase.deleteByVideoId(attachment.objectid);
            // Finished files live at videoCacheDir/<objectid>.mp4 and partial ones at
            // tempDir/temp/<objectid>.mp4, so id abc gives abc.mp4 in each folder.
            File videoFile = new File(AppConfig.videoCacheDir + File.separator + attachment.objectid + ".mp4");
            File tempFile = new File(AppPaths.tempDir.getAbsolutePath() + "/temp" + File.separator + attachment.objectid + ".mp4");
            if (videoFile.exists()) {
                videoFile.delete();
            }
            if (tempFile.exists()) {
                tempFile.delete();
            }
        }
        CourseChapterAdapter.downloadProgress.remove(knowledge.id);
        holder.downloadText.setVisibility(View.VISIBLE);
        holder.removeText.setVisibility(View.GONE);
        holder.statusLayout.setVisibility(View.GONE);
    }
}
