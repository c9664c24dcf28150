/*
 * Removes one chapter's cached videos when its remove button is tapped, with no confirmation step.
 * For each attachment of the chapter it cancels any running download task and flags it stopped,
 * drops it from the adapter's shared task map, and deletes the video's database record and its two
 * .mp4 files. It then removes the chapter's progress entry and switches the row back to its
 * download state.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.view.View;

import com.elnoren.fanya.common.model.Attachment;
import com.elnoren.fanya.common.model.Knowledge;
import com.elnoren.util.AppPaths;
import com.elnoren.video.config.AppConfig;

import java.io.File;

class CacheVideoDeleteListener implements View.OnClickListener {
    final CourseChapterAdapter2 adapter;
    final Knowledge knowledge;
    final CourseChapterAdapter2.ChapterViewHolder holder;

    CacheVideoDeleteListener(CourseChapterAdapter2 adapter, Knowledge knowledge, CourseChapterAdapter2.ChapterViewHolder holder) {
        this.adapter = adapter;
        this.knowledge = knowledge;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        File localFile1;
        for (Attachment attachment : knowledge.attachmentList) {
            CourseChapterAdapter2.VideoDownloadTask localVideoDownloadTask = CourseChapterAdapter2.downloadTasks.get(attachment.objectid);
            if (localVideoDownloadTask != null) {
                localVideoDownloadTask.cancel();
                localVideoDownloadTask.setStopped(true);
            }
            CourseChapterAdapter2.downloadTasks.remove(attachment.objectid);
            adapter.videoDatabase.deleteByVideoId(attachment.objectid);
            // Two copies are removed, <videoDir>/<id>.mp4 and <baseDir>/temp/<id>.mp4, so for
            // object id abc both abc.mp4 files are deleted when they exist.
            localFile1 = new File(AppConfig.videoDir + File.separator + attachment.objectid + ".mp4");
            File localFile2 = new File(AppPaths.baseDir.getAbsolutePath() + "/temp" + File.separator + attachment.objectid + ".mp4");
            if (localFile1.exists()) {
                localFile1.delete();
            }
            if (localFile2.exists()) {
                localFile2.delete();
            }
        }
        // With an empty attachment list, this removal and the view reset below are all that runs.
        CourseChapterAdapter2.chapterDownloadProgress.remove(knowledge.id);
        holder.downloadText.setVisibility(View.VISIBLE);
        holder.removeText.setVisibility(View.GONE);
        holder.chapterStatusLayout.setVisibility(View.GONE);
    }
}
