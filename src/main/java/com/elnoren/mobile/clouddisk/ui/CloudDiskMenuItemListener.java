/*
 * Maps a popup menu choice to a cloud disk activity action by comparing the chosen title text with
 * localized string resources, after first closing the menu.
 */
package com.elnoren.mobile.clouddisk.ui;

import com.gartetor.bookstore.R;
import com.gartetor.util.StringUtils3;
import com.gartetor.widget.PopupMenu;

class CloudDiskMenuItemListener implements PopupMenu.OnMenuItemSelectedListener {

    final CloudDisk1Activity activity;
    final PopupMenu popupMenu;

    CloudDiskMenuItemListener(CloudDisk1Activity activity, PopupMenu popupMenu) {
        this.activity = activity;
        this.popupMenu = popupMenu;
    }
    @Override
    public void onMenuItemSelected(String itemTitle) {
        popupMenu.dismiss();
        // Matching is by displayed title, so menu entries must be built from these same string
        // resources; a title matching none of the five does nothing beyond closing the menu.
        if (StringUtils3.isEqual(itemTitle, activity.getString(R.string.cloud_upload_file))) {
            activity.openFileManager();
        } else if (StringUtils3.isEqual(itemTitle,
                activity.getString(com.elnoren.mobile.wenhuatongchuan.R.string.cloud_file_descreption))) {
            activity.openDescription();
        } else if (StringUtils3.isEqual(itemTitle,
                activity.getString(com.elnoren.mobile.wenhuatongchuan.R.string.cloud_pc_upload))) {
            activity.openPcSyncPage();
        } else if (StringUtils3.isEqual(itemTitle,
                activity.getString(com.elnoren.mobile.wenhuatongchuan.R.string.create_folder))) {
            // Create-folder reuses the create-or-edit page with arguments 0 and null.
            activity.openCreateOrEditPage(0, null);
        } else if (StringUtils3.isEqual(itemTitle,
                activity.getString(com.elnoren.mobile.wenhuatongchuan.R.string.batch_editing))) {
            activity.openBatchEdit();
        }
    }
}
