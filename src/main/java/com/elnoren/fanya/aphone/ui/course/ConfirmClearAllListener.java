/*
 * Confirm button of the mobile-network prompt. It sets downloadPaused, then deletes the database
 * record and both .mp4 files for every object id in the shared progress map. Finally it calls
 * startDownload again for each entry in the task map, using the save path, attachment, view and
 * chapter stored with that task.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.content.DialogInterface;
import android.view.View;

import com.elnoren.fanya.common.model.Attachment;
import com.elnoren.fanya.common.model.Knowledge;
import com.elnoren.util.AppPaths;
import com.elnoren.video.config.AppConfig;

import java.io.File;
import java.util.Map;

class ConfirmClearAllListener implements DialogInterface.OnClickListener {
    final MobileNetworkPrompt prompt;

    ConfirmClearAllListener(MobileNetworkPrompt mobileNetworkPrompt) {
        this.prompt = mobileNetworkPrompt;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Once this flag is true, DownloadConfirmListener starts downloads without asking about
        // mobile data.
        prompt.info.adapter.downloadPaused = true;
        for (Map<String, Map<String, Integer>> tempMap : CourseChapterAdapter.downloadProgress.values()) {
            for (String objectId : tempMap.keySet()) {
                prompt.info.adapter.videoDatabase.deleteByVideoId(objectId);
                File videoFile = new File(AppConfig.videoCacheDir + File.separator + objectId + ".mp4");
                File tempFile = new File(AppPaths.tempDir.getAbsolutePath() + "/temp" + File.separator + objectId + ".mp4");
                if (videoFile.exists()) {
                    videoFile.delete();
                }
                if (tempFile.exists()) {
                    tempFile.delete();
                }
            }
        }
        // Restart every pending download
        for (String taskId : CourseChapterAdapter.downloadTasks.keySet()) {
            CourseChapterAdapter.DownloadThread task = CourseChapterAdapter.downloadTasks.get(taskId);
            // Each task's callback must be a DownloadCallback; a callback of any other type throws
            // ClassCastException on this cast.
            CourseChapterAdapter.DownloadCallback taskInfo = (CourseChapterAdapter.DownloadCallback) task.getCallback();
            Knowledge knowledge = taskInfo.getKnowledge();
            View view = taskInfo.getView();
            String savePath = task.getSavePath();
            Attachment attachment = taskInfo.getAttachment();
            prompt.info.adapter.startDownload(savePath, attachment, view, knowledge);
        }
    }
}
