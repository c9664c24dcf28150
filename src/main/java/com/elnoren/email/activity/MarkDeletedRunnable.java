/*
 * Sets the DELETED flag, through mailService and off the main thread, on the message identified by
 * activity.emailType and emailId. A MessagingException is logged and otherwise ignored.
 */
package com.elnoren.email.activity;

import android.util.Log;

import com.elnoren.email.utils.LogUtil;

import javax.mail.Flags;
import javax.mail.MessagingException;

class MarkDeletedRunnable implements Runnable {

    final EditEmailActivity activity;

    MarkDeletedRunnable(EditEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.mailService.setFlag(activity.emailType, Long.valueOf(activity.emailId), Flags.Flag.DELETED);
        } catch (MessagingException e) {
            LogUtil.error("EditEmailActivity.class",Log.getStackTraceString(e));
        }
    }
}
