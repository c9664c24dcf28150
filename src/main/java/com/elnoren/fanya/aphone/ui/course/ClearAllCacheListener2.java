/*
 * Clears every chapter's cached videos when the mobile-network dialog's negative button is
 * pressed. It walks the shared chapterDownloadProgress map, whose values map video ids to
 * integers, and for each id deletes the database record and its .mp4 in both the video directory
 * and the temp directory. It then empties the map and refreshes the adapter on the UI thread
 * through NotifyAdapterRunnable.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.app.Activity;
import android.content.DialogInterface;

import com.elnoren.util.AppPaths;
import com.elnoren.video.config.AppConfig;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

class ClearAllCacheListener2 implements DialogInterface.OnClickListener {
    ClearAllCacheListener2(MobileNetworkDialogRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        for (Iterator<Map<String, Map<String, Integer>>> localIterator1 = CourseChapterAdapter2.chapterDownloadProgress.values().iterator(); localIterator1.hasNext(); ) {
            Map<String, Map<String, Integer>> localMap = localIterator1.next();
            // Only the inner keys are read; for {k1: {v1: .., v2: ..}} the files v1.mp4 and v2.mp4
            // are removed from both directories.
            for (Iterator<String> localIterator2 = localMap.keySet().iterator(); localIterator2.hasNext(); ) {
                String str = localIterator2.next();
                this.parent.holder.adapter.videoDatabase.deleteByVideoId(str);
                File localFile1 = new File(AppConfig.videoDir + File.separator + str + ".mp4");
                File localFile2 = new File(AppPaths.baseDir.getAbsolutePath() + "/temp" + File.separator + str + ".mp4");
                if (localFile1.exists()) {
                    localFile1.delete();
                }
                if (localFile2.exists()) {
                    localFile2.delete();
                }
            }
        }
        // The holder's context must be an Activity, since the next line casts it to one to post
        // the adapter refresh.
        CourseChapterAdapter2.chapterDownloadProgress.clear();
        ((Activity) this.parent.holder.context).runOnUiThread(new NotifyAdapterRunnable(this));
    }

    final MobileNetworkDialogRunnable parent;
}
