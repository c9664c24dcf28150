/*
 * Cancel button of the mobile-network prompt. It deletes every cached video tracked in the shared
 * progress map: for each object id, the database record and both .mp4 files go. It then empties
 * the map and asks the adapter to redraw on the UI thread.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.app.Activity;
import android.content.DialogInterface;

import com.elnoren.util.AppPaths;
import com.elnoren.video.config.AppConfig;

import java.io.File;
import java.util.Map;

class ClearAllCacheListener implements DialogInterface.OnClickListener {
    final MobileNetworkPrompt prompt;

    ClearAllCacheListener(MobileNetworkPrompt mobileNetworkPrompt) {
        this.prompt = mobileNetworkPrompt;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Progress is keyed by chapter id, then by attachment object id, and only the inner keys
        // are used here. For example, one chapter holding ids a and b removes a.mp4 and b.mp4 from
        // both folders.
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
        // Cleared only after both loops, because the loops read their ids from this same map.
        CourseChapterAdapter.downloadProgress.clear();
        ((Activity) prompt.info.context).runOnUiThread(new NotifyDataChangedRunnable(this));
    }
}
