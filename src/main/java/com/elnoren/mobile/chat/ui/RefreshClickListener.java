/*
 * Passes a click to the fragment's confirmSelection without looking at the view.
 */
package com.elnoren.mobile.chat.ui;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final ConversationSelectFragment fragment;

    RefreshClickListener(ConversationSelectFragment owner) {
        fragment = owner;
    }

    @Override
    public void onClick(View view) {
        fragment.confirmSelection();
    }
}
