/*
 * Routes the cloud disk callback's two upload-source choices to the picker: the cloud choice calls
 * openCloudDisk, the PC choice calls openWebApp.
 */
package com.elnoren.mobile.group.branch;

class FolderActionAdapter extends com.elnoren.mobile.clouddisk.CloudDiskUploadCallback {
    final GroupResourcePicker picker;
    
    FolderActionAdapter(GroupResourcePicker picker) {
        this.picker = picker;
    }
    
    @Override
    public void onCloudSelected() {
        picker.openCloudDisk();
    }
    
    @Override
    public void onPcCloudSelected() {
        picker.openWebApp();
    }
}
