/*
 * Downloads the messages for the new UIDs from the inbox folder and passes the parsed list back to
 * the poll thread as MSG_MAILS_FETCHED.
 */
package com.elnoren.email.utils;

import android.os.Message;
import android.util.Log;

import com.elnoren.email.constants.AppConstants;
import com.elnoren.email.service.MailHelper;
import com.elnoren.email.service.MailParser;

import java.util.List;

class FetchMailsTask implements Runnable {

    final EmailPollUtil owner;
    final long[] uids;

    FetchMailsTask(EmailPollUtil owner, long[] uids) {
        this.owner = owner;
        this.uids = uids;
    }

    @Override
    public void run() {
        try {
            // On an exception no message is posted; the poll flow stops here and its loop quits.
            List<MailParser> mailParsers = MailHelper.getInstance(owner.context).fetchMailsByUid(owner.inboxFolderName, uids);
            Message message = owner.handler.obtainMessage(AppConstants.MSG_MAILS_FETCHED);
            // A null or empty list makes the handler end the flow without saving.
            message.obj = mailParsers;
            message.sendToTarget();
        } catch (Exception e) {
            LogUtil.log("EmailPollUtil.class", Log.getStackTraceString(e));
            owner.handler.getLooper().quit();
        }
    }
}
