/*
 * Passes praise-list row actions to the praise-user activity. Follow and unfollow both start
 * friend validation with the uid as a string, and a row tap opens the user's profile.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.group.PraiseUser;

class PraiseUserActionListener implements PraiseUserAdapter.PraiseUserActionCallback {
    final PraiseUserActivity activity;

    PraiseUserActionListener(PraiseUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAddAttention(PraiseUser praiseUser) {
        // The only difference from onRemoveAttention is the boolean: false here, true there.
        activity.startValidateFriend(praiseUser.getUid() + "", false);
    }

    @Override
    public void onRemoveAttention(PraiseUser praiseUser) {
        activity.startValidateFriend(praiseUser.getUid() + "", true);
    }

    @Override
    public void onItemClick(PraiseUser praiseUser) {
        activity.openUserInfo(praiseUser.getUid());
    }
}
