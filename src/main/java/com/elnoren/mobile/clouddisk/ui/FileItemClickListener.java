package com.elnoren.mobile.clouddisk.ui;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.clouddisk.CloudDiskFile;
import com.gartetor.util.ToastUtils;

    /**
     * A folder that would put the files onto themselves shows a toast instead of acting.
     * Otherwise mode 0 moves, mode 1 copies, and any other mode returns the chosen folder.
     */
    class FileItemClickListener implements AdapterView.OnItemClickListener {
        final CloudFolderListActivity activity;

        FileItemClickListener(CloudFolderListActivity activity) {
            super();
            this.activity = activity;
        }

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            CloudDiskFile cloudFolder = (CloudDiskFile) parent.getItemAtPosition(position);
            if (activity.isDuplicateTarget(cloudFolder)) {
                ToastUtils.showTip(activity, "文件已存在该文件夹中");
            } else if (activity.mode == 0) {
                activity.moveFile(cloudFolder);
            } else if (activity.mode == 1) {
                activity.copyFile(cloudFolder);
            } else {
                activity.returnSelectedFolder(cloudFolder);
            }
        }
    }
