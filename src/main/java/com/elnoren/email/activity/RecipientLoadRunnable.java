package com.elnoren.email.activity;

import android.os.Handler;

import com.elnoren.email.db.MailStorage;

/**
 * Loads the stored recipients from MailStorage into the activity's extraRecipients. It then sends
 * an empty message to the activity's handler, which tells it the list is ready. The field is
 * assigned before the message is sent, and no message is sent when the handler is null.
 */
class RecipientLoadRunnable implements Runnable {
    final RecipientSelectActivity activity;

    RecipientLoadRunnable(RecipientSelectActivity recipientSelectActivity) {
        this.activity = recipientSelectActivity;
    }

    @Override
    public void run() {
        activity.extraRecipients = MailStorage.getInstance().getRecipients();
        Handler handler = activity.handler;
        if (handler != null) {
            handler.obtainMessage().sendToTarget();
        }
    }
}
