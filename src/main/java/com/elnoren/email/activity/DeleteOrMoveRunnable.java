/*
 * Runs the batch delete on a background thread. When the current folder matches the delete-folder
 * name in preferences, the selected messages get the DELETED flag; otherwise they are moved to the
 * trash folder. Success or failure is reported to the activity's operation handler. On failure,
 * one retry record is built for each checked email and sent with the failure message.
 */
package com.elnoren.email.activity;

import android.os.Message;
import android.util.Log;

import com.elnoren.email.bean.Email;
import com.elnoren.email.bean.FailedQueueInfo;
import com.elnoren.email.config.AppConstants;
import com.elnoren.email.enums.FailedOptionType;
import com.elnoren.email.utils.ListUtils;
import com.elnoren.email.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import javax.mail.Flags;

class DeleteOrMoveRunnable implements Runnable {
    final BatchEditingEmailActivity activity;

    DeleteOrMoveRunnable(BatchEditingEmailActivity batchEditingEmailActivity) {
        this.activity = batchEditingEmailActivity;
    }

    @Override
    public void run() {
        try {
            // mails already in the trash folder are deleted, others are moved to the trash
            if (this.activity.emailType.equals(this.activity.preferences.getString("sp_delete_folder_name"))) {
                this.activity.mailService.setFlags(this.activity.emailType, this.activity.getSelectedUids(), Flags.Flag.DELETED);
            } else {
                this.activity.mailService.moveMessages(this.activity.emailType, this.activity.getSelectedUids(), AppConstants.FOLDER_TRASH);
            }
            // Reached only when neither server call threw.
            this.activity.operationHandler.obtainMessage(AppConstants.MSG_DELETE_DONE).sendToTarget();
        } catch (Exception e) {
            LogUtil.error("BatchEditingEmailActivity.class", "批量删除失败== " + Log.getStackTraceString(e));
            // Raw list handed to the handler as the message object; it stays empty when no email
            // is checked, and the failure message is still sent.
            List arrayList = new ArrayList();
            if (!ListUtils.isEmpty(this.activity.adapter.getCheckedEmails())) {
                // getCheckedEmails is called again on each pass, so the size and each item are
                // read from the adapter as the loop runs.
                for (int i = 0; i < this.activity.adapter.getCheckedEmails().size(); i++) {
                    Email email = this.activity.adapter.getCheckedEmails().get(i);
                    // The same folder test as the server call picks the record kind: DELETE
                    // records keep the trash folder in the first parameter, MOVE records keep the
                    // source folder in the first and the trash folder in the second.
                    if (this.activity.emailType.equals(this.activity.preferences.getString("sp_delete_folder_name"))) {
                        FailedQueueInfo buildFailedInfo = this.activity.buildFailedInfo(email, FailedOptionType.DELETE.getType());
                        buildFailedInfo.setFailTime(System.currentTimeMillis());
                        buildFailedInfo.setOptParam1(AppConstants.FOLDER_TRASH);
                        arrayList.add(buildFailedInfo);
                    } else {
                        FailedQueueInfo buildFailedInfo2 = this.activity.buildFailedInfo(email, FailedOptionType.MOVE.getType());
                        buildFailedInfo2.setOptParam1(this.activity.emailType);
                        buildFailedInfo2.setFailTime(System.currentTimeMillis());
                        buildFailedInfo2.setOptParam2(AppConstants.FOLDER_TRASH);
                        arrayList.add(buildFailedInfo2);
                    }
                }
            }
            // The retry list reaches the operation handler in obj under the failure code.
            Message obtainMessage = this.activity.operationHandler.obtainMessage(AppConstants.MSG_DELETE_OR_MOVE_FAILED);
            obtainMessage.obj = arrayList;
            obtainMessage.sendToTarget();
        }
    }
}
