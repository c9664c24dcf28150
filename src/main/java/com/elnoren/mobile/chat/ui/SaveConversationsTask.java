/*
 * Saves the given conversations through the fragment's contact manager on a background thread,
 * then reloads the fragment's conversation list on the main thread if the activity still exists.
 */
package com.elnoren.mobile.chat.ui;

import android.os.AsyncTask;

import java.util.List;

class SaveConversationsTask extends AsyncTask {
    final ForwardSelectFragment fragment;
    final List conversations;

    SaveConversationsTask(ForwardSelectFragment fragment, List conversations) {
        this.fragment = fragment;
        this.conversations = conversations;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return saveConversations();
    }

    @Override
    protected void onPostExecute(Object obj) {
        // The background step always returns null, so this cast cannot fail.
        onSaveFinished(((Void) obj));
    }

    protected Void saveConversations(Void... params) {
        this.fragment.contactManager.saveAll(this.conversations);
        return null;
    }

    protected void onSaveFinished(Void result) {
        if (!com.gartetor.util.CommonUtils2.isActivityDestroyed(this.fragment.getActivity())) {
            this.fragment.loadConversations();
        }
    }
}
