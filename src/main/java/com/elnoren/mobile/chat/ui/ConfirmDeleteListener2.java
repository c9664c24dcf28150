/*
 * Confirm-button handler for the delete dialog: when tapped, it asks the owning search fragment to
 * delete the message item captured at construction.
 */
package com.elnoren.mobile.chat.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.chat.MessageItem;

class ConfirmDeleteListener2 implements DialogInterface.OnClickListener {
    final SearchResultFragment owner;
    final MessageItem item;

    ConfirmDeleteListener2(SearchResultFragment owner, MessageItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        owner.deleteMessage(item);
    }
}
