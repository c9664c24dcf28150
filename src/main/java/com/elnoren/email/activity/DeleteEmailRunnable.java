/*
 * Background task that deletes the shown mail. It removes the local row and the id from the
 * activity's list, tells the handler at once, and then updates the server. In the folder saved as
 * the delete folder, the server copy is flagged DELETED; in any other folder it is moved to the
 * trash folder. Any exception builds a FailedQueueInfo for the server step and sends it with
 * MSG_DELETE_FAILED.
 */
package com.elnoren.email.activity;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.elnoren.email.bean.FailedQueueInfo;
import com.elnoren.email.config.AppConstants;
import com.elnoren.email.enums.FailedOptionType;
import com.elnoren.email.utils.LogUtil;

import javax.mail.Flags;

class DeleteEmailRunnable implements Runnable {
    final EmailDetailActivity activity;

    DeleteEmailRunnable(EmailDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // The folder name stored under "sp_delete_folder_name" decides between flagging and
            // moving. activity.folderName must not be null for the equals call.
            String folderName = activity.preferences.getString("sp_delete_folder_name");
            if (activity.folderName.equals(folderName)) {//传送的文件名等于删除文件夹存在的文件名
                activity.emailDao.deleteByMailId(activity.email.getMailID());
                // Local state changes before the server call, so a server failure leaves the mail
                // gone locally and only the failure info reaches the handler.
                activity.mailIds.remove(activity.currentIndex);
                Message deleteSuccessMsg = activity.handler.obtainMessage(AppConstants.MSG_DELETE_SUCCESS);
                deleteSuccessMsg.obj = activity.email.getMailID();
                deleteSuccessMsg.sendToTarget();
                // Without a stored UID, the message number addresses the server copy. With one,
                // the UID string is parsed as a long, and a non-numeric value throws into the
                // catch below.
                if (TextUtils.isEmpty(activity.email.getMsgUID())) {
                    activity.mailService.setFlag(activity.folderName,
                            activity.email.getMessageNum(), Flags.Flag.DELETED);
                } else {
                    activity.mailService.setFlag(activity.folderName,
                            Long.valueOf(activity.email.getMsgUID()), Flags.Flag.DELETED);
                }
            } else {
                activity.emailDao.deleteByMailId(activity.email.getMailID());
                activity.mailIds.remove(activity.currentIndex);
                Message deleteSuccessMsg = activity.handler.obtainMessage(AppConstants.MSG_DELETE_SUCCESS);
                deleteSuccessMsg.obj = activity.email.getMailID();
                deleteSuccessMsg.sendToTarget();
                if (TextUtils.isEmpty(activity.email.getMsgUID())) {
                    activity.mailService.moveMessage(activity.folderName,
                            activity.email.getMessageNum(), AppConstants.TRASH_FOLDER_NAME);
                } else {
                    activity.mailService.moveMessage(activity.folderName,
                            Long.valueOf(activity.email.getMsgUID()), AppConstants.TRASH_FOLDER_NAME);
                }
            }
        } catch (Exception e) {
            // The failure record mirrors the branch above: DELETE with the trash folder as its
            // parameter, or MOVE from the current folder to the trash folder.
            FailedQueueInfo failedQueueInfo;
            String folderName = activity.preferences.getString("sp_delete_folder_name");
            if (activity.folderName.equals(folderName)) {
                failedQueueInfo = activity.createFailedQueueInfo(activity.email, FailedOptionType.DELETE.getType());
                failedQueueInfo.setFailTime(System.currentTimeMillis());
                failedQueueInfo.setOptParam1(AppConstants.TRASH_FOLDER_NAME);
            } else {
                failedQueueInfo = activity.createFailedQueueInfo(activity.email, FailedOptionType.MOVE.getType());
                failedQueueInfo.setOptParam1(activity.folderName);
                failedQueueInfo.setFailTime(System.currentTimeMillis());
                failedQueueInfo.setOptParam2(AppConstants.TRASH_FOLDER_NAME);
            }
            LogUtil.error("EmailDetailActivity", "delete email" + Log.getStackTraceString(e));
            Message deleteErrorMsg = activity.handler.obtainMessage(AppConstants.MSG_DELETE_FAILED);
            deleteErrorMsg.obj = failedQueueInfo;
            deleteErrorMsg.sendToTarget();
        }
    }
}
