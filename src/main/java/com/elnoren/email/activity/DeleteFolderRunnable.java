/*
 * Deletes a folder through mailService on a worker thread. It also tells mailService whether the
 * local MailStorage still holds mails for that folder.
 */
package com.elnoren.email.activity;

import android.util.Log;

import com.elnoren.email.db.MailStorage;
import com.elnoren.email.utils.LogUtil;

import javax.mail.MessagingException;

class DeleteFolderRunnable implements Runnable {

    final DeleteFolderDialogClickListener dialogClickListener;

    DeleteFolderRunnable(DeleteFolderDialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }

    @Override
    public void run() {
        try {
            // The local check runs first, so its answer is fixed before the server call begins.
            boolean hasMails = MailStorage.getInstance().hasMails(dialogClickListener.folderName);
            dialogClickListener.activity.mailService.deleteFolder(dialogClickListener.folderName, dialogClickListener.activity, hasMails);
        } catch (MessagingException e) {
            // On failure the loading dialog is dismissed and the trace is logged under the
            // CreateFolderActivity tag.
            dialogClickListener.activity.dismissLoadingDialog();
            LogUtil.error("CreateFolderActivity.class", Log.getStackTraceString(e));
        }
    }
}
