/*
 * Stores the fetched mails under the inbox folder, then posts MSG_MAILS_SAVED with no payload so
 * the handler moves on to syncing. A failure quits the poll loop instead.
 */
package com.elnoren.email.utils;

import android.util.Log;

import com.elnoren.email.constants.AppConstants;
import com.elnoren.email.dao.EmailDao;

import java.util.List;

class SaveMailsTask implements Runnable {

    final EmailPollUtil owner;
    /**
     * Raw list of the MailParser objects from the fetch step.
     */
    final List mails;

    SaveMailsTask(EmailPollUtil owner, List mails) {
        this.owner = owner;
        this.mails = mails;
    }

    @Override
    public void run() {
        EmailDao dao;
        try {
            dao = new EmailDao(owner.context);
            dao.save(mails, owner.inboxFolderName);
            owner.handler.obtainMessage(AppConstants.MSG_MAILS_SAVED).sendToTarget();
        } catch (Exception e) {
            LogUtil.log("EmailPollUtil.class", Log.getStackTraceString(e));
            owner.handler.getLooper().quit();
        }
    }
}
