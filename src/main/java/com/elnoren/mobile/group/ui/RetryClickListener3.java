/*
 * Handles the retry button. It hides the reload view, then asks the activity to load the next page
 * again.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class RetryClickListener3 implements View.OnClickListener {
    final RewardUserListActivity activity;

    RetryClickListener3(RewardUserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.reloadView.setVisibility(View.GONE);
        activity.loadNextPage();
    }
}
