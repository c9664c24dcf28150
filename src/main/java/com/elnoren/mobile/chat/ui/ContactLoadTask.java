/*
 * Takes the chat's persons fetched from the server and passes each one, in list order, to the
 * selection listener. Nothing is passed if the activity is finishing, the listener is null or the
 * result is not a List.
 */
package com.elnoren.mobile.chat.ui;

import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.ContactSelectionListener;
import com.gartetor.task.TaskCallback;

import java.util.List;

/**
 * Persons of the chat fetched from the server: each is handed to the listener.
 */
class ContactLoadTask implements TaskCallback {
    final ChattingActivity activity;
    final ContactSelectionListener listener;

    ContactLoadTask(ChattingActivity activity, ContactSelectionListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onPostExecute(Object result) {
        if (activity.isFinishing() || listener == null || !(result instanceof List)) {
            return;
        }
        for (Object person : (List) result) {
            // Each element must be a `ContactPersonInfo`, as the cast requires.
            listener.onPersonSelected((ContactPersonInfo) person);
        }
    }
}
