/*
 * Last step of a poll. It fetches the full contents of the same UIDs, saves them against those
 * UIDs when any came back, and posts MSG_SYNC_DONE, which ends the flow.
 */
package com.elnoren.email.utils;

import android.os.Message;
import android.util.Log;

import com.elnoren.email.constants.AppConstants;
import com.elnoren.email.dao.EmailDao;
import com.elnoren.email.service.MailHelper;
import com.elnoren.email.service.MailParser;

import java.util.List;

class SyncMailsTask implements Runnable {

    final EmailPollUtil owner;
    final long[] uids;

    SyncMailsTask(EmailPollUtil owner, long[] uids) {
        this.owner = owner;
        this.uids = uids;
    }

    @Override
    public void run() {
        List<MailParser> mailParsers;
        EmailDao dao;
        try {
            mailParsers = MailHelper.getInstance(owner.context).fetchMailContents(owner.inboxFolderName, uids);
            if (!ListUtils.isEmpty(mailParsers)) {
                dao = new EmailDao(owner.context);
                dao.saveWithUids(mailParsers, owner.inboxFolderName, uids);
            }
            // Posted even when the fetch returned nothing, so the flow still ends normally; the
            // handler does not read obj.
            Message message = owner.handler.obtainMessage(AppConstants.MSG_SYNC_DONE);
            message.obj = mailParsers;
            message.sendToTarget();
        } catch (Exception e) {
            LogUtil.log("EmailPollUtil.class", Log.getStackTraceString(e));
            owner.handler.getLooper().quit();
        }
    }
}
