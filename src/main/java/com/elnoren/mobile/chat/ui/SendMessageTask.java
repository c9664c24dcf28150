/*
 * Saves one message through ChatManager on AsyncTask's background thread, then, back on the main
 * thread, has the activity's message manager load the messages again.
 */
package com.elnoren.mobile.chat.ui;

import android.os.AsyncTask;

import com.elnoren.mobile.chat.manager.ChatManager;
import com.hyphenate.chat.EMMessage;

/**
 * Stores a message of the chat on this device only, then shows it.
 */
class SendMessageTask extends AsyncTask<Void, Void, Void> {
    final ChattingActivity activity;
    final EMMessage message;

    SendMessageTask(ChattingActivity activity, EMMessage message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    protected Void doInBackground(Void... params) {
        ChatManager.saveMessageLocally(message);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // The list is reloaded only after the save has finished, so the reload can pick up the
        // stored message.
        activity.messageManager.loadMessages();
    }
}
