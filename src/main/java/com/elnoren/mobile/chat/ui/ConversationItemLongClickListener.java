/*
 * Handles long presses on conversation rows. A row whose getTop() is zero or more makes the owner
 * run openSortedList, and the press is consumed. Any other row goes to the wrapped listener, if
 * one was given. A null item, or no wrapped listener, returns false, leaving the press unconsumed.
 */
package com.elnoren.mobile.chat.ui;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.chat.ConversationInfo;

class ConversationItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final ConversationListFragment owner;
    final AdapterView.OnItemLongClickListener delegate;

    ConversationItemLongClickListener(ConversationListFragment owner, AdapterView.OnItemLongClickListener protoListener) {
        this.owner = owner;
        this.delegate = protoListener;

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        ConversationInfo item = (ConversationInfo) parent.getItemAtPosition(position);
        if (item != null) {
            // Example: getTop() of 0 takes this branch, and -1 goes to the delegate.
            if (item.getTop() >= 0) {
                owner.openSortedList();
                return true;
            } else {
                boolean processed = false;
                if (delegate != null) {
                    processed = delegate.onItemLongClick(parent, view, position, id);
                }
                return processed;
            }
        }
        return false;
    }
}
