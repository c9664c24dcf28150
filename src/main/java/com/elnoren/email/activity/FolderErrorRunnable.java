/*
 * Shows a failure toast on the folder screen that matches the folder operation code: create,
 * rename, delete, or deleting a local folder that still holds mail.
 */
package com.elnoren.email.activity;

import com.elnoren.email.enums.FolderOption;
import com.elnoren.email.utils.ToastUtil;

class FolderErrorRunnable implements Runnable {
    final CreateFolderActivity activity;
    final int option;

    FolderErrorRunnable(CreateFolderActivity createFolderActivity, int i) {
        this.activity = createFolderActivity;
        this.option = i;
    }

    @Override
    public void run() {
        // Codes are compared with the FolderOption types, and a code that matches none of them
        // shows no toast.
        if (this.option == FolderOption.CREATE.getType()) {
            ToastUtil.showToast(this.activity, "创建失败");
        } else if (this.option == FolderOption.RENAME.getType()) {
            ToastUtil.showToast(this.activity, "重命名失败");
        } else if (this.option == FolderOption.DELETE.getType()) {
            ToastUtil.showToast(this.activity, "删除失败");
        } else if (this.option == FolderOption.DELETE_LOCAL.getType()) {
            ToastUtil.showToast(this.activity, "文件夹包含邮件,删除失败!");
        }
    }
}
