/*
 * Opens the reply box for the discussion itself: the parent id is null and the level is 0.
 */
package com.elnoren.fanya.aphone.ui.discuss;

import android.view.View;

class ReplyClickListener implements View.OnClickListener {
    final DiscussDetailActivity activity;

    ReplyClickListener(DiscussDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.onReplied(activity.discuss, null, 0);
    }
}
