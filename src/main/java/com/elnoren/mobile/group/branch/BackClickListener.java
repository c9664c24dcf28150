package com.elnoren.mobile.group.branch;

import android.view.View;

/**
 * The back button of the group's topic screen.
 */
class BackClickListener implements View.OnClickListener {
    final TopicListActivity activity;

    BackClickListener(TopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
