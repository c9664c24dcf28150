/*
 * Handles taps on the cloud disk list: folders open, files toggle their checkbox in edit mode, and
 * otherwise files open a detail page.
 */
package com.elnoren.mobile.clouddisk.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.elnoren.mobile.clouddisk.CloudDiskFile;
import com.gartetor.bookstore.R;

class CloudDiskItemClickListener implements AdapterView.OnItemClickListener {

    final CloudDisk1Activity activity;

    CloudDiskItemClickListener(CloudDisk1Activity activity) {
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CloudDiskFile item = (CloudDiskFile) parent.getItemAtPosition(position);
        // Folders are opened even in edit mode, so only file rows can be selected by tapping.
        if (!item.isfile()) {
            activity.openFolder(item);
            return;
        }
        if (activity.fileAdapter.isEditMode()) {
            CheckBox cbSelector = (CheckBox) view.findViewById(R.id.cbSelector);
            // Rows without a cbSelector view are ignored in edit mode rather than opening the
            // file.
            if (cbSelector != null) {
                cbSelector.setChecked(!cbSelector.isChecked());
            }
            return;
        }
        activity.openFileDetail(item);
    }
}
