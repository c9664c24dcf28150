/*
 * Fetches newly arrived messages for the given UIDs in the current folder on a background thread,
 * then hands the parsed list to the activity handler as the message object.
 */
package com.elnoren.email.activity;

import android.os.Message;
import android.util.Log;

import com.elnoren.email.config.AppConstants;
import com.elnoren.email.service.MailParser;
import com.elnoren.email.utils.LogUtil;

import java.util.List;

class FetchNewMailRunnable implements Runnable {
    final BatchEditingEmailActivity activity;
    final long[] uids;

    FetchNewMailRunnable(BatchEditingEmailActivity batchEditingEmailActivity, long[] jArr) {
        this.activity = batchEditingEmailActivity;
        this.uids = jArr;
    }

    @Override
    public void run() {
        try {
            List<MailParser> fetchNewMessages = this.activity.mailService.fetchNewMessages(this.activity.emailType, this.uids);
            Message obtainMessage = this.activity.activityHandler.obtainMessage(AppConstants.MSG_NEW_MAIL_LOADED);
            obtainMessage.obj = fetchNewMessages;
            obtainMessage.sendToTarget();
        } catch (Exception e) {
            LogUtil.error("BatchEditingEmailActivity.class", "getNewMailMsg err== " + Log.getStackTraceString(e));
        }
    }
}
