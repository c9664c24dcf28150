/*
 * Background task that stars the shown mail. It sets the star in memory and in the local table,
 * sends handler message 1, and then sets FLAGGED on the server copy: by message number when
 * messageUid is empty, otherwise by UID. Any failure sends message 100 with a STAR FailedQueueInfo
 * whose type 1 and folder name describe the pending star.
 */
package com.elnoren.email.activity;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.elnoren.email.bean.FailedQueueInfo;
import com.elnoren.email.enums.FailedOptionType;
import com.elnoren.email.utils.LogUtil;

import javax.mail.Flags;

class StarEmailRunnable implements Runnable {
    final EmailDetailActivity activity;

    StarEmailRunnable(EmailDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.email.setStar(true);
            activity.emailDao.updateStar(activity.email.getMailID(), 1);
            // The handler is told before the server call, so the screen shows the star even if the
            // server step then fails.
            activity.handler.obtainMessage(1).sendToTarget();
            if (TextUtils.isEmpty(activity.messageUid)) {
                activity.mailService.setFlag(activity.folderName, activity.email.getMessageNum(), Flags.Flag.FLAGGED);
            } else {
                activity.mailService.setFlag(activity.folderName, Long.valueOf(activity.messageUid), Flags.Flag.FLAGGED);
            }
        } catch (Exception e) {
            FailedQueueInfo failedQueueInfo = activity.createFailedQueueInfo(activity.email, FailedOptionType.STAR.getType());
            failedQueueInfo.setOptParam1(activity.folderName);
            failedQueueInfo.setType(1);
            Message message = activity.handler.obtainMessage(100);
            message.obj = failedQueueInfo;
            message.sendToTarget();
            LogUtil.error("EmailDetailActivity", "标星失败== " + Log.getStackTraceString(e));
        }
    }
}
