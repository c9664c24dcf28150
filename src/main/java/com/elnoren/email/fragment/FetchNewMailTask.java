/*
 * Fetches the given UIDs from the server in the fragment's current folder on a worker thread and
 * posts the parsed list to the main handler as MSG_GET_REFRESH_MAIL_LIST.
 */
package com.elnoren.email.fragment;

import android.os.Message;
import android.util.Log;

import com.elnoren.email.constants.AppConstants;
import com.elnoren.email.service.MailParser;

import java.util.List;

class FetchNewMailTask implements Runnable {
    final EmailPullFragment fragment;
    final long[] uids;
    FetchNewMailTask(EmailPullFragment fragment, long[] uids) {
        this.fragment = fragment;
        this.uids = uids;
    }
    @Override public void run() {
        try {
            List<MailParser> parserList = fragment.mailService.fetchMessages(fragment.folderName, uids);
            Message msg = fragment.mainHandler.obtainMessage(AppConstants.MSG_GET_REFRESH_MAIL_LIST);
            msg.obj = parserList;
            msg.sendToTarget();
        } catch (Exception e) {
            // A failed fetch posts no result message; the stack trace goes to sendErrorMessage
            // instead.
            fragment.sendErrorMessage("getNewMailMsg err==" + Log.getStackTraceString(e));
        }
    }
}
