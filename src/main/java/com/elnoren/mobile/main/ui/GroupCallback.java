/*
 * When the group manager finishes, calls the activity's checkFinishing, but skips the call if the
 * screen is already finishing.
 */
package com.elnoren.mobile.main.ui;

import com.elnoren.mobile.group.branch.GroupManager;

class GroupCallback implements GroupManager.FinishListener {
    final MainTabActivity activity;

    GroupCallback(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        if (!activity.isFinishing()) {
            activity.checkFinishing();
        }
    }
}
