/*
 * Adapter selection callback backed by the batch edit activity's selectedFiles collection: rows
 * ask it whether they are checked, and each check change adds or removes the file there.
 */
package com.elnoren.mobile.clouddisk.ui;

import com.elnoren.mobile.clouddisk.CloudDiskFile;
import com.elnoren.mobile.clouddisk.CloudDiskFileAdapter;

class CloudBatchSelectionListener implements CloudDiskFileAdapter.SelectionListener {

    final CloudBatchEditActivity activity;

    CloudBatchSelectionListener(CloudBatchEditActivity activity) {
        this.activity = activity;
    }
    @Override
    public boolean isSelected(CloudDiskFile file) {
        return activity.selectedFiles.contains(file);
    }

    @Override
    public void onSelectionChanged(boolean checked, CloudDiskFile file) {
        if (checked) {
            activity.selectedFiles.add(file);
        } else {
            activity.selectedFiles.remove(file);
        }
        // Refresh the toolbar after every change so it reflects the new selection.
        activity.updateToolbar();
    }
}
