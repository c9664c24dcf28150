package com.elnoren.mobile.clouddisk.ui;

import com.elnoren.mobile.clouddisk.CloudDiskFile;
import com.elnoren.mobile.clouddisk.MoveFolderAdapter;

    /**
     * Routes folder-adapter callbacks to the activity. A folder the access$5600 check flags cannot
     * be selected.
     */
    class FolderActionCallback implements MoveFolderAdapter.MoveFolderCallback {
        final CloudFolderListActivity activity;

        FolderActionCallback(CloudFolderListActivity activity) {
            super();
            this.activity = activity;
        }

        public void onFolderClick(CloudDiskFile folder) {
            activity.openSubFolder(folder);
        }

        public boolean isSelectable(CloudDiskFile file) {
            return !CloudFolderListActivity.access$5600(activity, file);
        }

        public boolean isNextEnabled(CloudDiskFile nextDir) {
            return CloudFolderListActivity.access$5800(activity, nextDir);
        }
    }
