/*
 * Marks one email as read, first in the local database and then on the mail server, reporting each
 * step to the detail activity's handler as a MSG_MARK_READ message. arg1 is 1 once the local flag
 * is written, and 0 when any step throws, with a FailedQueueInfo in obj.
 */
package com.elnoren.email.activity;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.elnoren.email.bean.Email;
import com.elnoren.email.bean.FailedQueueInfo;
import com.elnoren.email.config.AppConstants;
import com.elnoren.email.enums.FailedOptionType;
import com.elnoren.email.utils.LogUtil;

import javax.mail.Flags;

class MarkReadRunnable implements Runnable {
    final EmailDetailActivity activity;

    final Email email;

    MarkReadRunnable(EmailDetailActivity emailDetailActivity, Email email) {
        this.activity = emailDetailActivity;
        this.email = email;
    }

    @Override
    public void run() {
        try {
            // The local flag and the success message come first, so the screen updates at once. If
            // the server call then throws, a second message with arg1 0 follows the first. If this
            // update throws, only the failure message is sent.
            activity.emailDao.updateReadFlag(email, 1);
            Message msg = activity.handler.obtainMessage(AppConstants.MSG_MARK_READ);
            msg.arg1 = 1;
            msg.sendToTarget();

            // without a UID the message is addressed by its number
            if (TextUtils.isEmpty(email.getMsgUID())) {
                activity.mailService.setFlagByNumber(activity.folderName, email.getMessageNum(),
                        Flags.Flag.SEEN);
            } else {
                // Long.valueOf throws NumberFormatException for a non-numeric UID; the catch below
                // queues that case like a server failure.
                activity.mailService
                        .setFlagByUid(activity.folderName, Long.valueOf(email.getMsgUID()), Flags.Flag.SEEN);
            }

        } catch (Exception e) {
            LogUtil.error("EmailDetailActivity", Log.getStackTraceString(e));
            // hand the failed read operation over for a later retry
            FailedQueueInfo failedQueueInfo = activity
                    .createFailedQueueInfo(email, FailedOptionType.READ.getType());
            // The retry entry records the folder name, type 1 and the current time in
            // milliseconds.
            failedQueueInfo.setOptParam1(activity.folderName);
            failedQueueInfo.setType(1);
            failedQueueInfo.setFailTime(System.currentTimeMillis());

            Message msg = activity.handler.obtainMessage(AppConstants.MSG_MARK_READ);
            msg.arg1 = 0;
            msg.obj = failedQueueInfo;
            msg.sendToTarget();
        }
    }
}
