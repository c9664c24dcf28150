/*
 * Sends a list of attachments into the chat in list order. The background loop publishes each one
 * and then waits 50 ms. `onProgressUpdate` runs on the main thread and passes each attachment to
 * `sendAttachment` unless the activity is finishing.
 */
package com.elnoren.mobile.chat.ui;

import android.os.AsyncTask;

import com.elnoren.mobile.group.Attachment;

import java.util.List;

/**
 * Sends attachments into the chat one after the other, a short while apart so that they keep
 * their order.
 */
class AttachmentSendTask extends AsyncTask<Void, Attachment, Void> {
    final ChattingActivity activity;
    final List<Attachment> attachments;

    AttachmentSendTask(ChattingActivity activity, List<Attachment> attachments) {
        this.activity = activity;
        this.attachments = attachments;
    }

    @Override
    protected Void doInBackground(Void... params) {
        for (Attachment attachment : attachments) {
            publishProgress(attachment);
            try {
                // The 50 ms gap spaces out the sends so each attachment goes out in turn.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt ends the loop, and any attachments not yet published are not sent.
                return null;
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Attachment... values) {
        // Attachments that arrive after the activity began finishing are dropped.
        if (!activity.isFinishing()) {
            activity.sendAttachment(values[0]);
        }
    }
}
