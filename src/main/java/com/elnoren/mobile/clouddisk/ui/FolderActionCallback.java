package com.elnoren.mobile.clouddisk.ui;

import com.elnoren.mobile.clouddisk.CloudDiskFile;
import com.elnoren.mobile.clouddisk.MoveFolderAdapter;

    /**
     * Routes folder-adapter callbacks to the activity. A folder that would put the files onto
     * themselves cannot be selected.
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
            return !activity.isDuplicateTarget(file);
        }

        public boolean isNextEnabled(CloudDiskFile nextDir) {
            return activity.isNameAvailable(nextDir);
        }
    }
