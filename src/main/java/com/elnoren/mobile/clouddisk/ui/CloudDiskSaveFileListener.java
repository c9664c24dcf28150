/*
 * Reacts to a ResourceManager update lookup for one cloud disk file: if a resource is reported,
 * the file is treated as already saved and at most a toast appears; otherwise a folder picker
 * opens, whose choice flows through CloudDiskFolderSelectListener back to the activity.
 */
package com.elnoren.mobile.clouddisk.ui;

import com.elnoren.mobile.clouddisk.CloudDiskFile;
import com.elnoren.mobile.resource.FolderInfo;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceConverter;
import com.elnoren.mobile.resource.ResourceDialogLauncher;
import com.elnoren.mobile.resource.ResourceManager;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

class CloudDiskSaveFileListener implements ResourceManager.ResourceUpdateCallback {

    final CloudDisk1Activity activity;
    final CloudDiskFile file;

    CloudDiskSaveFileListener(CloudDisk1Activity activity, CloudDiskFile file) {
        this.activity = activity;
        this.file = file;
    }
    @Override
    public void onUpdated(String oldResKey, String newResKey, Resource resource, Resource folder) {
        if (resource != null) {
            // A resource with no folder returns silently: no toast and no picker.
            if (folder != null) {
                FolderInfo folderInfo = ResourceConverter.toCustomFolder(folder);
                // Folder names other than the literal compared here get the suffix word appended
                // in the message.
                String suffix = StringUtils3.isEqual("根目录", folderInfo.getFolderName()) ? "" : "文件夹";
                ToastUtils.showToast(activity, "该文件在" + folderInfo.getFolderName() + suffix + "中已存在,不要重复收藏哦~");
            }
            return;
        }
        ResourceDialogLauncher launcher = new ResourceDialogLauncher(activity);
        launcher.setResultListener(new CloudDiskFolderSelectListener(this));
        launcher.show();
    }
}
