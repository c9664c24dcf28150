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

/**
 * Marks the selected mails as read on the server, queueing retry records if the call fails.
 */
class MarkReadRunnable2 implements Runnable {
    final BatchEditingEmailActivity activity;

    MarkReadRunnable2(BatchEditingEmailActivity batchEditingEmailActivity) {
        this.activity = batchEditingEmailActivity;
    }

    @Override
    public void run() {
        try {
            // arg1 = 1 is sent before the server call, so the UI updates optimistically; a later
            // arg1 = 0 reports failure.
            Message message = this.activity.operationHandler.obtainMessage(AppConstants.MSG_MARK_READ_STATUS);
            message.arg1 = 1;
            message.sendToTarget();
            this.activity.mailService.setFlags(this.activity.emailType, this.activity.getSelectedUids(), Flags.Flag.SEEN);
        } catch (Exception e) {
            LogUtil.error("BatchEditingEmailActivity.class", "批量标记已读失败== " + Log.getStackTraceString(e));
            // collect the selected mails so the operation can be retried later
            List arrayList = new ArrayList();
            // Builds one retry record per selected item, the same mails the server call named.
            if (!ListUtils.isEmpty(this.activity.adapter.getCheckedEmails())) {
                for (int i = 0; i < this.activity.adapter.getCheckedEmails().size(); i++) {
                    Email email = this.activity.adapter.getCheckedEmails().get(i);
                    FailedQueueInfo buildFailedInfo = this.activity.buildFailedInfo(email, FailedOptionType.READ.getType());
                    buildFailedInfo.setOptParam1(this.activity.emailType);
                    // Type 1 matches the star operation's retry records.
                    buildFailedInfo.setType(1);
                    buildFailedInfo.setFailTime(System.currentTimeMillis());
                    arrayList.add(buildFailedInfo);
                }
            }
            // On failure the handler gets arg1 = 0 with the retry list in obj; the list is empty
            // when no item is selected.
            Message obtainMessage = this.activity.operationHandler.obtainMessage(AppConstants.MSG_MARK_READ_STATUS);
            obtainMessage.obj = arrayList;
            obtainMessage.arg1 = 0;
            obtainMessage.sendToTarget();
        }
    }
}
