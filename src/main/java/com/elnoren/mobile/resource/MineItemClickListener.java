/*
 * Opens whatever the user taps in the mine page list, choosing the action by the item's runtime
 * type. Logs with cataid 100000001 first try a downloaded copy and fall back to the resource
 * navigator. SharedData of type 100000004 opens the shared detail screen, TalentData opens talent
 * detail, and other logs, shared data and plain Resources go to the navigator. Taps flagged by
 * isFastClick(400L) are dropped, and items of any other type are ignored.
 */
package com.elnoren.mobile.resource;

import android.view.View;
import android.widget.AdapterView;

import com.android.common.utils.CommonUtils;
import com.elnoren.mobile.attention.model.SharedData;
import com.elnoren.mobile.downloadcenter.OfflineCourseManager;
import com.elnoren.mobile.downloadcenter.download.DownloadTask;
import com.elnoren.mobile.history.ResourceRecorder;
import com.elnoren.mobile.resource.ui.ResourceLog;
import com.gartetor.util.StringUtils3;

class MineItemClickListener implements AdapterView.OnItemClickListener {
    final MineFragment fragment;

    MineItemClickListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (!CommonUtils.isFastClick(400L)) {
            Object item = adapterView.getItemAtPosition(position);
            if (item instanceof ResourceLog) {
                ResourceLog log = (ResourceLog) item;
                if ("100000001".equals(log.getCataid())) {
                    // A non-null task means a local download exists: it is opened offline and
                    // recorded in download history. Without one, the online resource opens
                    // instead.
                    DownloadTask downloadTask = fragment.getDownloadTask(log);
                    if (downloadTask != null) {
                        OfflineCourseManager.getInstance().openDownloadedCourse(fragment.activity, downloadTask, fragment.downloadManager);
                        ResourceRecorder.getInstance().recordDownload(fragment.activity.getApplicationContext(), downloadTask);
                    } else {
                        fragment.resourceNavigator.openResource(log.getResource());
                    }
                } else {
                    fragment.resourceNavigator.openResource(log.getResource());
                }
            } else if (item instanceof SharedData) {
                SharedData data = (SharedData) item;
                // The value from getType() is turned into text before it is compared with the
                // code.
                if (StringUtils3.isEqual("" + data.getType(), "100000004")) {
                    fragment.openSharedDetail(data);
                } else {
                    fragment.resourceNavigator.openResource(data.getResource());
                }
            } else if (item instanceof TalentData) {
                TalentData data = (TalentData) item;
                fragment.openTalentDetail(data);
            } else if (item instanceof Resource) {
                Resource resource = (Resource) item;
                fragment.resourceNavigator.openResource(resource);
            }
        }
    }
}
