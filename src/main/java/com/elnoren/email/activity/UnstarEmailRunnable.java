/*
 * Background task that removes the star. It clears it in memory and in the local table, sends
 * handler message 0, and then removes it on the server by message number or, when messageUid is
 * set, by UID. Any failure sends message 101 with a STAR FailedQueueInfo of type 0.
 */
package com.elnoren.email.activity;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.elnoren.email.bean.FailedQueueInfo;
import com.elnoren.email.enums.FailedOptionType;
import com.elnoren.email.utils.LogUtil;

class UnstarEmailRunnable implements Runnable {
    final EmailDetailActivity activity;

    UnstarEmailRunnable(EmailDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.email.setStar(false);
            activity.emailDao.updateStar(activity.email.getMailID(), 0);
            activity.handler.obtainMessage(0).sendToTarget();
            if (TextUtils.isEmpty(activity.messageUid)) {
                activity.mailService.removeStar(activity.folderName, activity.email.getMessageNum());
            } else {
                // Long.valueOf throws on a non-numeric UID, and that lands in the catch just like
                // a server error.
                activity.mailService.removeStarByUid(activity.folderName, Long.valueOf(activity.messageUid));
            }
        } catch (Exception e) {
            FailedQueueInfo failedQueueInfo = activity.createFailedQueueInfo(activity.email, FailedOptionType.STAR.getType());
            failedQueueInfo.setType(0);
            Message message = activity.handler.obtainMessage(101);
            message.obj = failedQueueInfo;
            message.sendToTarget();
            LogUtil.error("EmailDetailActivity", "取消标星失败== " + Log.getStackTraceString(e));
        }
    }
}
