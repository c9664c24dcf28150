/*
 * One retry pass over the failed-operation queue, run on the Timer thread. It reloads the queue
 * from the database into owner.failedQueue. When the queue has entries and a session exists, it
 * replays each entry through MailHelper according to its operation type. Each entry it handles
 * yields one success or failure message to the owner's handler, carrying the UID and the entry's
 * index; the handler, not this task, updates the stored queue.
 */
package com.elnoren.email.utils;

import android.os.Message;
import android.util.Log;

import com.elnoren.email.bean.FailedQueueInfo;
import com.elnoren.email.constants.AppConstants;
import com.elnoren.email.enums.FailedOptionType;
import com.elnoren.email.service.MailHelper;

import java.util.TimerTask;

import javax.mail.Flags;

class FailedUploadTimerTask extends TimerTask {

    final FailedUploadTimer owner;

    FailedUploadTimerTask(FailedUploadTimer owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        int length;
        // Loaded before the session check, so failedQueue matches the database even on a pass that
        // does nothing else.
        owner.failedQueue = owner.failedQueueDao.getAll();
        LogUtil.log("FailUploadTimer.class", "执行失败队列");
        // Without a session nothing is replayed, and entries wait for a later run.
        if (!ListUtils.isEmpty(owner.failedQueue) && AppConstants.session != null) {
            owner.mailService = MailHelper.getInstance(owner.context);
            length = owner.failedQueue.size();
            // Calls run one after another on this thread, and each may block on the server before
            // the next entry starts.
            for (int i = 0; i < length; i++) {
                FailedQueueInfo mailInfo = owner.failedQueue.get(i);
                // Null entries, and entries whose type matches none of the four branches, post no
                // message, so they stay in the queue unchanged.
                if (mailInfo != null) {
                    if (mailInfo.getOptType() == FailedOptionType.DELETE.getType()) {//删除邮件
                        try {
                            // optParam1 is the folder holding the message. A UID string that is
                            // not numeric makes Long.valueOf throw, and the entry takes the
                            // failure branch.
                            owner.mailService.setMessageFlagByUid(mailInfo.getOptParam1(), Long.valueOf(mailInfo.getMsgUid()), Flags.Flag.DELETED);
                            Message msg = owner.handler.obtainMessage(FailedUploadTimer.MSG_DELETE_SUCCESS);
                            msg.obj = mailInfo.getMsgUid();
                            // arg1 lets the handler find this same entry in failedQueue.
                            msg.arg1 = i;
                            msg.sendToTarget();
                        } catch (Exception e) {
                            LogUtil.log("FailUploadTimer.class", Log.getStackTraceString(e));
                            Message msg = owner.handler.obtainMessage(FailedUploadTimer.MSG_DELETE_FAILED);
                            msg.obj = mailInfo.getMsgUid();
                            msg.arg1 = i;
                            msg.sendToTarget();
                        }
                    } else if (mailInfo.getOptType() == FailedOptionType.MOVE.getType()) {// 移动邮件
                        try {
                            // Moves the message from folder optParam1 to folder optParam2.
                            owner.mailService.moveMessageByUid(mailInfo.getOptParam1(), Long.valueOf(mailInfo.getMsgUid()), mailInfo.getOptParam2());
                            Message msg = owner.handler.obtainMessage(FailedUploadTimer.MSG_MOVE_SUCCESS);
                            msg.obj = mailInfo.getMsgUid();
                            msg.arg1 = i;
                            msg.sendToTarget();
                        } catch (Exception e) {
                            LogUtil.log("FailUploadTimer.class", Log.getStackTraceString(e));
                            Message msg = owner.handler.obtainMessage(FailedUploadTimer.MSG_MOVE_FAILED);
                            msg.obj = mailInfo.getMsgUid();
                            msg.arg1 = i;
                            msg.sendToTarget();
                        }
                    } else if (mailInfo.getOptType() == FailedOptionType.READ.getType()) {//已读
                        // getType holds the wanted state: 1 sets the read flag, 0 clears it.
                        int readStatatus = mailInfo.getType();
                        try {
                            // Any other value makes no call, yet the entry is still reported as a
                            // success and removed.
                            if (readStatatus == 1)
                                owner.mailService.setMessageFlagByUid(mailInfo.getOptParam1(), Long.valueOf(mailInfo.getMsgUid()), Flags.Flag.SEEN);
                            else if (readStatatus == 0)//设置未读
                                owner.mailService.markAsUnreadByUid(mailInfo.getOptParam1(), Long.valueOf(mailInfo.getMsgUid()));
                            Message msg = owner.handler.obtainMessage(FailedUploadTimer.MSG_READ_SUCCESS);
                            msg.obj = mailInfo.getMsgUid();
                            msg.arg1 = i;
                            // Sent along with the state, though the handler does not use arg2.
                            msg.arg2 = readStatatus;
                            msg.sendToTarget();
                        } catch (Exception e) {
                            LogUtil.log("FailUploadTimer.class", Log.getStackTraceString(e));
                            Message msg = owner.handler.obtainMessage(FailedUploadTimer.MSG_READ_FAILED);
                            msg.obj = mailInfo.getMsgUid();
                            msg.arg1 = i;
                            msg.arg2 = readStatatus;
                            msg.sendToTarget();
                        }
                    } else if (mailInfo.getOptType() == FailedOptionType.STAR.getType()) {//(标记)加星
                        // 1 adds the flagged mark and 0 removes it. As with read, other values
                        // post success without a server call.
                        int starStatatatus = mailInfo.getType();
                        try {
                            if (starStatatatus == 1)
                                owner.mailService.setMessageFlagByUid(mailInfo.getOptParam1(), Long.valueOf(mailInfo.getMsgUid()), Flags.Flag.FLAGGED);
                            else if (starStatatatus == 0)
                                owner.mailService.unflagMessageByUid(mailInfo.getOptParam1(), Long.valueOf(mailInfo.getMsgUid()));
                            Message msg = owner.handler.obtainMessage(FailedUploadTimer.MSG_STAR_SUCCESS);
                            msg.obj = mailInfo.getMsgUid();
                            msg.arg1 = i;
                            msg.arg2 = starStatatatus;
                            msg.sendToTarget();
                        } catch (Exception e) {
                            LogUtil.log("FailUploadTimer.class", Log.getStackTraceString(e));
                            Message msg = owner.handler.obtainMessage(FailedUploadTimer.MSG_STAR_FAILED);
                            msg.obj = mailInfo.getMsgUid();
                            msg.arg1 = i;
                            msg.arg2 = starStatatatus;
                            msg.sendToTarget();
                        }
                    }
                }
            }
        }
    }
}
