/*
 * Passes the target string fixed at construction to owner.enableLoadMore on each click.
 */
package com.elnoren.mobile.chat.ui;

import android.view.View;

class OnTagClickListener implements View.OnClickListener {
    final ConversationListFragment owner;
    final String target;

    OnTagClickListener(ConversationListFragment owner, String target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        owner.enableLoadMore(target);
    }
}
