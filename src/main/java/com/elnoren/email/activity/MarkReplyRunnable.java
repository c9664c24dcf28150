/*
 * Marks a message as answered. It sets the ANSWERED flag on the server, sets replysign on the
 * local Email, saves it through attachmentHelper, and broadcasts a list refresh naming the
 * message.
 */
package com.elnoren.email.activity;

import android.content.Intent;
import android.util.Log;

import com.elnoren.email.utils.LogUtil;

import javax.mail.Flags;

class MarkReplyRunnable implements Runnable {

    final EditEmailActivity activity;

    MarkReplyRunnable(EditEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // The server flag is set first. If that throws, the local record is left unchanged and
            // no broadcast goes out.
            activity.mailService.setFlag(activity.emailType, activity.email.getMessageNum(), Flags.Flag.ANSWERED);
            activity.email.setReplysign(true);
            activity.attachmentHelper.updateEmail(activity.email, 1);
            // Receivers of "action_reply_refresh_list" get the messageNum of the answered mail
            // alongside the refresh type.
            Intent i = new Intent("action_reply_refresh_list");
            i.putExtra("refreshType", "action_reply_refresh_list");
            i.putExtra("messageNum", activity.email.getMessageNum());
            activity.sendBroadcast(i);
        } catch (Exception e) {
            LogUtil.error("EditEmailActivity.class",Log.getStackTraceString(e));
        }
    }
}
