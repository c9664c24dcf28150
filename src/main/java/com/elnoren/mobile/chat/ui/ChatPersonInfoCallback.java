/*
 * Stores a looked-up contact on the chat activity, then updates the send button, input bar and
 * title to match it.
 */
package com.elnoren.mobile.chat.ui;

import android.view.View;

import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.ContactSelectionListener;

class ChatPersonInfoCallback implements ContactSelectionListener {
    final ChattingActivity activity;

    ChatPersonInfoCallback(ChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPersonSelected(ContactPersonInfo person) {
        activity.contactPerson = person;
        // Sending is enabled only when the contact's status is 2; any other status shows the input
        // bar with sending disabled.
        activity.footerFragment.setSendEnabled(activity.contactPerson.getStatus() == 2);
        activity.inputBar.setVisibility(View.VISIBLE);
        activity.refreshTitle();
    }

    @Override
    public void onSelectionCleared() {

    }
}
