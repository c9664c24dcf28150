package com.elnoren.mobile.clouddisk.ui;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.clouddisk.CloudDiskFile;
import com.gartetor.util.ToastUtils;

    /**
     * A folder the access$5600 check flags shows a toast instead of acting. Otherwise mode 0
     * moves, mode 1 copies, and any other mode goes to access$6300.
     */
    class FileItemClickListener implements AdapterView.OnItemClickListener {
        final CloudFolderListActivity activity;

        FileItemClickListener(CloudFolderListActivity activity) {
            super();
            this.activity = activity;
        }

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            CloudDiskFile cloudFolder = (CloudDiskFile) parent.getItemAtPosition(position);
            if (CloudFolderListActivity.access$5600(activity, cloudFolder)) {
                ToastUtils.showTip(activity, "文件已存在该文件夹中");
            } else if (activity.mode == 0) {
                activity.moveFile(cloudFolder);
            } else if (activity.mode == 1) {
                activity.copyFile(cloudFolder);
            } else {
                CloudFolderListActivity.access$6300(activity, cloudFolder);
            }
        }
    }
