/*
 * Stars the selected emails on the server from a background thread. It first tells the operation
 * handler that starring is under way by sending arg1 = 1, then sets the FLAGGED flag. If that
 * throws, a STAR retry record is built for each checked email, and a second status message with
 * arg1 = 0 carries the list.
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

class MarkStarredRunnable implements Runnable {
    final BatchEditingEmailActivity activity;

    MarkStarredRunnable(BatchEditingEmailActivity batchEditingEmailActivity) {
        this.activity = batchEditingEmailActivity;
    }

    @Override
    public void run() {
        try {
            // Sent before the server call, so the handler gets arg1 = 1 before the result is
            // known, and a failure then sends a later arg1 = 0.
            Message obtainMessage = this.activity.operationHandler.obtainMessage(AppConstants.MSG_MARK_STAR_STATUS);
            obtainMessage.arg1 = 1;
            obtainMessage.sendToTarget();
            this.activity.mailService.setFlags(this.activity.emailType, this.activity.getSelectedUids(), Flags.Flag.FLAGGED);
        } catch (Exception e) {
            LogUtil.error("BatchEditingEmailActivity.class", "批量标星失败== " + Log.getStackTraceString(e));
            List arrayList = new ArrayList();
            if (!ListUtils.isEmpty(this.activity.adapter.getCheckedEmails())) {
                // One STAR retry record for every selected item, each carrying the current folder.
                for (int i = 0; i < this.activity.adapter.getCheckedEmails().size(); i++) {
                    Email email = this.activity.adapter.getCheckedEmails().get(i);
                    FailedQueueInfo buildFailedInfo = this.activity.buildFailedInfo(email, FailedOptionType.STAR.getType());
                    buildFailedInfo.setOptParam1(this.activity.emailType);
                    buildFailedInfo.setType(1);
                    buildFailedInfo.setFailTime(System.currentTimeMillis());
                    arrayList.add(buildFailedInfo);
                }
            }
            // Reuses the success path's message code; arg1 tells the handler which case applies,
            // and the list is empty when nothing is checked.
            Message obtainMessage2 = this.activity.operationHandler.obtainMessage(AppConstants.MSG_MARK_STAR_STATUS);
            obtainMessage2.obj = arrayList;
            obtainMessage2.arg1 = 0;
            obtainMessage2.sendToTarget();
        }
    }
}
