/*
 * Long-press handler for a chat avatar that asks the chatting activity to mention the message's
 * sender, unless the message came from the fixed sender id "course_user_id".
 */
package com.elnoren.mobile.chat.ui;

import android.view.View;

import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.hyphenate.chat.EMMessage;

class ChatLongClickListener implements View.OnLongClickListener {
    final ChatRecordAdapter adapter;
    final EMMessage message;
    final ContactPersonInfo contact;

    ChatLongClickListener(ChatRecordAdapter adapter, EMMessage message, ContactPersonInfo info) {
        this.adapter = adapter;
        this.message = message;
        this.contact = info;
    }

    @Override
    public boolean onLongClick(View v) {
        boolean result = false;
        // For that sender the method returns false, so the long press is left unconsumed and
        // normal long-press handling goes on.
        if (!"course_user_id".equals(message.getFrom())) {
            adapter.activity.mentionContact(contact);
            result = true;
        }
        return result;
    }
}
