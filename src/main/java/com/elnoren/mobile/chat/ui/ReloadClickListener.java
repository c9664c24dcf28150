/*
 * Each click calls the owner's openContacts.
 */
package com.elnoren.mobile.chat.ui;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final ConversationListFragment owner;

    ReloadClickListener(ConversationListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.openContacts();
    }
}
