/*
 * Opening step of a poll. It lists the inbox UIDs on the server and drops those with a pending
 * delete, or a pending move to another folder, in the failed-operation queue. It then keeps only
 * the UIDs newer than the local maximum and posts them as MSG_UIDS_QUERIED.
 */
package com.elnoren.email.utils;

import android.os.Message;
import android.util.Log;

import com.elnoren.email.bean.FailedQueueInfo;
import com.elnoren.email.constants.AppConstants;
import com.elnoren.email.dao.FailedQueueDao;
import com.elnoren.email.enums.FailedOptionType;
import com.elnoren.email.service.MailHelper;

import java.util.List;

class QueryUidsTask implements Runnable {

    final EmailPollUtil owner;

    QueryUidsTask(EmailPollUtil owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            MailHelper helper = MailHelper.getInstance(owner.context);
            List<Long> uids = helper.listUids(owner.inboxFolderName);

            List<FailedQueueInfo> mQueueInfoList = new FailedQueueDao(owner.context).getAll();
            if (!ListUtils.isEmpty(mQueueInfoList) && !ListUtils.isEmpty(uids)) {
                for (FailedQueueInfo mFailedQueueInfo : mQueueInfoList) {
                    // Scans from the end and stops at the first match, so each queue entry removes
                    // at most one UID.
                    for (int i = uids.size() - 1; i >= 0; i--) {
                        if (String.valueOf(uids.get(i)).equalsIgnoreCase(mFailedQueueInfo.getMsgUid())) {
                            if (mFailedQueueInfo.getOptType() == FailedOptionType.DELETE.getType()) {//失败队列中待删除的邮件不再拉取
                                // i is an int, so this removes by position, not by value. Example:
                                // server UIDs {10, 11, 12} and a queued delete for "12" leave {10,
                                // 11}; a stored maximum of 10 then yields {11}.
                                uids.remove(i);
                                break;
                            } else if (mFailedQueueInfo.getOptType() == FailedOptionType.MOVE.getType() && !mFailedQueueInfo.getOptParam2().equalsIgnoreCase(owner.inboxFolderName)) {
                                uids.remove(i);
                                break;
                            }
                        }
                    }
                }
            }

            long[] arrUid = new long[uids.size()];
            for (int i = 0; i < uids.size(); i++) {
                arrUid[i] = uids.get(i);
            }
            // May be null when nothing is stored locally, and the handler then ends the flow.
            long[] newUids = owner.filterNewUids(arrUid);
            Message message = owner.handler.obtainMessage(AppConstants.MSG_UIDS_QUERIED);
            message.obj = newUids;
            message.sendToTarget();
        } catch (Exception e) {
            LogUtil.log("EmailPollUtil.class", Log.getStackTraceString(e));
            owner.handler.getLooper().quit();
        }
    }
}
