/*
 * Back button handler that finishes the group detail activity directly, without going through
 * onBackPressed.
 */
package com.elnoren.mobile.chat.ui;

import android.view.View;

class GroupDetailBackListener implements View.OnClickListener {
    final ConversationNewGroupDetailActivity activity;

    GroupDetailBackListener(ConversationNewGroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
