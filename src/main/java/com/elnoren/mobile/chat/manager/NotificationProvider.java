/*
 * Supplies notification content to MessageNotifier. Every message gets the same fixed title, null
 * content text and subtext, icon resource 0, and an intent that carries the message itself.
 */
package com.elnoren.mobile.chat.manager;

import android.content.Context;
import android.content.Intent;

import com.elnoren.mobile.chat.util.MessageNotifier;
import com.hyphenate.chat.EMMessage;

class NotificationProvider implements MessageNotifier.Callback {
    final ChatManager owner;
    final Context context;

    NotificationProvider(ChatManager owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public String getTitle(EMMessage msg) {
        return "您有一条新消息";
    }

    @Override
    public String getContentText(EMMessage msg, int unreadCount, int totalUnreadCount) {
        return null;
    }

    @Override
    public String getSubText(EMMessage msg) {
        return null;
    }

    @Override
    public int getIconRes(EMMessage msg) {
        return 0;
    }

    @Override
    public Intent getIntent(EMMessage message) {
        // setPackage limits the broadcast-style action to this app's own package. The message
        // travels in the "emMessage" extra.
        Intent intent = new Intent("com.elnoren.chat.message");
        intent.setPackage(context.getPackageName());
        intent.putExtra("emMessage", message);
        return intent;
    }
}
