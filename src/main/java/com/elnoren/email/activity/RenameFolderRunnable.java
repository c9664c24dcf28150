/*
 * Renames a folder on the server, off the main thread. It passes the old name from the dialog
 * listener first, then the new name from the activity, along with the activity itself.
 */
package com.elnoren.email.activity;

import android.util.Log;

import com.elnoren.email.utils.LogUtil;

import javax.mail.MessagingException;

class RenameFolderRunnable implements Runnable {

    final RenameFolderDialogClickListener dialogClickListener;

    RenameFolderRunnable(RenameFolderDialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }

    @Override
    public void run() {
        try {
            dialogClickListener.activity.mailService.renameFolder(dialogClickListener.folderName, dialogClickListener.activity.folderName, dialogClickListener.activity);
        } catch (MessagingException e) {
            // On failure the loading dialog is dismissed and the trace is logged. This class does
            // not dismiss it on success.
            dialogClickListener.activity.dismissLoadingDialog();
            LogUtil.error("CreateFolderActivity.class", Log.getStackTraceString(e));
        }
    }
}
