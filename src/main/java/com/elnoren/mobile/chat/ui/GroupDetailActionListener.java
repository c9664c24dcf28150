/*
 * Click handler that asks the group detail activity to load more, whichever view was clicked.
 */
package com.elnoren.mobile.chat.ui;

import android.view.View;

class GroupDetailActionListener implements View.OnClickListener {
    final ConversationNewGroupDetailActivity activity;

    GroupDetailActionListener(ConversationNewGroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadMore();
    }
}
