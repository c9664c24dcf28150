/*
 * Dialog button handler that retries unzipping one course: it calls the manager's unzipCourse with
 * the stored task and activity, which shows the progress dialog again and opens the course on
 * success.
 */
package com.elnoren.mobile.downloadcenter;

import android.app.Activity;
import android.content.DialogInterface;

import com.elnoren.mobile.downloadcenter.download.DownloadTask;

class OpenCourseClickListener implements android.content.DialogInterface.OnClickListener {

    final OfflineCourseManager manager;
    final DownloadTask task;
    final Activity activity;

    OpenCourseClickListener(OfflineCourseManager offlinecoursemanager, DownloadTask downloadtask, Activity activity1) {
        manager = offlinecoursemanager;
        task = downloadtask;
        activity = activity1;
    }

    public void onClick(DialogInterface dialog, int i) {
        manager.unzipCourse(task, activity);
    }
}
