/*
 * Forwards a view click to the group detail activity's back-press handling, so the button acts
 * like the system back key.
 */
package com.elnoren.mobile.chat.ui;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final ConversationGroupDetailActivity activity;

    BackClickListener(ConversationGroupDetailActivity conversationGroupDetailActivity) {
        activity = conversationGroupDetailActivity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
