/*
 * Maps each popup menu callback to navigation on the owning ConversationListFragment. Two
 * callbacks start activities tagged with the TYPE_17 source extra, four call one of the owner's
 * open methods, and onClearUnread and onMove have empty bodies. The owner's host activity serves
 * as the intent context, but the start goes through the fragment's startActivity.
 */
package com.elnoren.mobile.chat.ui;

import android.content.Intent;

import com.elnoren.mobile.chat.widget.PopupMenuHelper;
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.notify.ui.CreateNoticeActivity;

class ChatPanelActionListener implements PopupMenuHelper.MenuCallback {
    final ConversationListFragment owner;

    ChatPanelActionListener(ConversationListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onMarkRead() {
        Intent intent = new Intent(owner.hostActivity, CreateNoticeActivity.class);
        intent.putExtra(FromConstants.EXTRA_FROM, FromConstants.TYPE_17);
        owner.startActivity(intent);
    }

    @Override
    public void onClearUnread() {

    }

    @Override
    public void onPin() {
        owner.openSelectPersonForMessage();
    }

    @Override
    public void onConversation() {
        owner.openAddFriend();
    }

    @Override
    public void onNewFolder() {
        owner.openSelectPerson();
    }

    @Override
    public void onMove() {

    }

    @Override
    public void onDelete() {
        // Opens the folder creation screen with the same source extra as onMarkRead.
        Intent intent = new Intent(owner.hostActivity, CreateConversationFolderActivity.class);
        intent.putExtra(FromConstants.EXTRA_FROM, FromConstants.TYPE_17);
        owner.startActivity(intent);
    }

    @Override
    public void onRemove() {
        owner.openContacts();
    }
}
