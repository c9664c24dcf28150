/*
 * Opens the user info for a tapped conversation row through the owner; rows whose adapter item is
 * null are ignored.
 */
package com.elnoren.mobile.chat.ui;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.chat.ConversationInfo;

class ConversationItemClickListener implements AdapterView.OnItemClickListener {
    final ConversationListFragment owner;

    ConversationItemClickListener(ConversationListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ConversationInfo item = (ConversationInfo) parent.getItemAtPosition(position);
        if (item != null) {
            owner.openUserInfo(item);
        }
    }
}
