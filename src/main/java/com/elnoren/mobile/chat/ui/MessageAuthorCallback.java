/*
 * Caches a looked-up contact in the adapter under the message's sender ID and redraws the list so
 * the new info shows; clearing a selection leaves the cache unchanged.
 */
package com.elnoren.mobile.chat.ui;

import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.ContactSelectionListener;
import com.hyphenate.chat.EMMessage;

class MessageAuthorCallback implements ContactSelectionListener {
    final ChatRecordAdapter adapter;
    final EMMessage message;

    MessageAuthorCallback(ChatRecordAdapter adapter, EMMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onPersonSelected(ContactPersonInfo person) {
        adapter.contactInfoCache.put(message.getFrom(), person);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSelectionCleared() {

    }
}
