/*
 * Creates the folder named in activity.folderName through the activity's mailService, off the main
 * thread, and passes the activity as the second argument.
 */
package com.elnoren.email.activity;

import android.util.Log;

import com.elnoren.email.utils.LogUtil;

import javax.mail.MessagingException;

class CreateFolderRunnable implements Runnable {

    final CreateFolderDialogClickListener dialogClickListener;

    CreateFolderRunnable(CreateFolderDialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }

    @Override
    public void run() {
        try {
            dialogClickListener.activity.mailService.createFolder(dialogClickListener.activity.folderName, dialogClickListener.activity);
        } catch (MessagingException e) {
            // On a MessagingException the loading dialog is dismissed here and the trace is
            // logged. On success this class does not dismiss it.
            dialogClickListener.activity.dismissLoadingDialog();
            LogUtil.error("CreateFolderActivity.class", Log.getStackTraceString(e));
        }
    }
}
