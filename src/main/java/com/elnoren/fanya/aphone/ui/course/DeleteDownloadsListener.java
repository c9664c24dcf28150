/*
 * Dialog button handler that allows downloads over the mobile network, deletes every partly
 * downloaded video tracked in CourseChapterAdapter2's static progress map, then starts every task
 * in its static task map again. The runnable gives access to the adapter through its holder, and
 * the deletions finish before any restart.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.content.DialogInterface;
import android.view.View;

import com.elnoren.fanya.common.model.Attachment;
import com.elnoren.fanya.common.model.Knowledge;
import com.elnoren.util.AppPaths;
import com.elnoren.video.config.AppConfig;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

class DeleteDownloadsListener implements DialogInterface.OnClickListener {

    final MobileNetworkDialogRunnable runnable;

    DeleteDownloadsListener(MobileNetworkDialogRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The adapter flag is set before the downloads below are restarted.
        runnable.holder.adapter.mobileDownloadAllowed = true;
        // Each value here is an inner map keyed by video id; only those keys are used.
        Iterator<Map<String, Map<String, Integer>>> iterator =
                CourseChapterAdapter2.chapterDownloadProgress.values().iterator();

        // 删除未完成下载的视频文件及临时文件
        while (iterator.hasNext()) {
            for (String videoId : iterator.next().keySet()) {
                // For each video id the database record, the .mp4 in the download folder and the
                // .mp4 under the temp folder are removed; files that do not exist are skipped.
                runnable.holder.adapter.videoDatabase.deleteByVideoId(videoId);
                File videoFile = new File(AppConfig.downloadPath + File.separator + videoId + ".mp4");
                File tempFile = new File(AppPaths.baseDir.getAbsolutePath() + "/temp" + File.separator + videoId + ".mp4");

                if (videoFile.exists()) {
                    videoFile.delete();
                }

                if (tempFile.exists()) {
                    tempFile.delete();
                }
            }
        }

        // 重新开始所有下载任务
        for (String key : CourseChapterAdapter2.downloadTasks.keySet()) {
            // Each task's url, plus the knowledge, view and attachment kept on its listener, are
            // fed back into startVideoDownload after the partial files above are gone.
            CourseChapterAdapter2.VideoDownloadTask task = CourseChapterAdapter2.downloadTasks.get(key);
            CourseChapterAdapter2.VideoDownloadListener listener =
                    (CourseChapterAdapter2.VideoDownloadListener) task.getListener();
            Knowledge knowledge = listener.getKnowledge();
            View view = listener.getView2();
            String url = task.getUrl();
            Attachment attachment = listener.getAttachment();
            runnable.holder.adapter.startVideoDownload(url, attachment, view, knowledge);
        }
    }
}
