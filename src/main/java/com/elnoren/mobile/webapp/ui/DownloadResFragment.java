/*
 * Web viewer screen for a downloaded topic that lets the user delete it. confirmDelete shows a
 * dialog whose confirm button calls deleteDownloadedTopic. That method derives the topic's local
 * folder from the viewer URL and removes the folder and its temp zip. It then drops the task from
 * the download manager, sends refresh broadcasts, returns the task id to the caller and closes the
 * activity. The download manager is fetched in onContentViewCreated, so deletion relies on that
 * having run first.
 */
package com.elnoren.mobile.webapp.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.downloadcenter.download.DownloadManager2;
import com.elnoren.mobile.downloadcenter.download.DownloadTask;
import com.elnoren.mobile.downloadcenter.ui.DownloadCenterFragment;
import com.elnoren.mobile.resource.ui.MyAndFriendsSubDataFragment;
import com.elnoren.mobile.util.MediaFileUtil;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.jsprotocal.ZhuantiTurnPageHandler;

import java.io.File;

public class DownloadResFragment extends WebAppViewerFragment {
    private DownloadManager2 downloadManager;

    public static DownloadResFragment newInstance(WebViewerParams params) {
        DownloadResFragment fragment = new DownloadResFragment();
        putParams(fragment, params);
        return fragment;
    }

    @Override
    protected void onContentViewCreated(View rootView)
    {
        downloadManager = DownloadManager2.getInstance(activity);
        return;
    }

    @Override
    protected int getLayoutResId()
    {
        return com.elnoren.mobile.wenhuatongchuan.R.layout.layout_webapp_downloadres;
    }

    public void confirmDelete()
    {
        CustomerDialog dialog = new CustomerDialog(activity);
        dialog.setTitle("\u63D0\u793A");
        dialog.setMessage("\u771F\u7684\u8981\u5220\u9664\u5DF2\u4E0B\u8F7D\u7684\u4E13\u9898\u5417?");
        dialog.setPositiveButton("\u786E\u5B9A", new DeleteConfirmListener(this))
                .setNegativeButton("\u53d6\u6d88", null).show();
    }

    /**
     * The marker that ends the folder path depends on the mode: offline mode uses the course
     * detail page, URLs without "index" use the chapters path, and the rest use the index page. If
     * the marker is absent, nothing is deleted and the activity stays open.
     */
    final void deleteDownloadedTopic()
    {
        String urlName = this.viewerParams.getUrl();
        if (urlName != null) {
            int idx;
            if (ZhuantiTurnPageHandler.offlineMode) {
                idx = urlName.indexOf("/course_detail.html");
            } else if (!urlName.contains("index")) {
                idx = urlName.indexOf("/chapters");
            } else {
                idx = urlName.indexOf("/index.html");
            }
            if (idx != -1) {
                // local directory of the downloaded topic, taken from the page URL
                String dirPath = urlName.substring(8, idx);
                File dir = new File(dirPath);
                // For example, if the text between index 8 and the marker is ".../dl/t42", the
                // task id is "t42" and the archive checked is ".../dl/temp/t42.zip".
                String taskId = dir.getName();
                String zipPath = dir.getParent() + File.separator + "temp" + File.separator + taskId + ".zip";
                if (dir.exists()) {
                    MediaFileUtil.deleteRecursively(dir);
                    File zipFile = new File(zipPath);
                    if (zipFile.exists()) {
                        MediaFileUtil.deleteRecursively(zipFile);
                    }
                    // The task is given to the download manager by id alone; its other fields are
                    // left empty.
                    DownloadTask task = new DownloadTask(taskId, null, null, null, null, null, 0);
                    if (task != null) {
                        downloadManager.removeTask(task);
                        downloadManager.deleteTask(task);
                    }
                    MyAndFriendsSubDataFragment.broadcastRefresh(activity);
                    DownloadCenterFragment.sendRefreshBroadcast(activity);
                    Intent intent = new Intent();
                    intent.putExtra("taskId", taskId);
                    // RESULT_OK with the "taskId" extra is set only when the folder existed;
                    // otherwise the activity closes without a result.
                    activity.setResult(Activity.RESULT_OK, intent);
                }
                activity.finish();
            }
        }
    }
    
    /**
     * Back closes the hosting activity instead of moving through web history, and the press is
     * reported as handled.
     */
    @Override
    public boolean onBackPressed() {
        getActivity().finish();
        updateCloseButton();
        return true;
    }
    
}
