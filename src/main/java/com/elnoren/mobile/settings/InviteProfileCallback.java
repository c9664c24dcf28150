/*
 * Profile callback that copies the loaded user's invite code into the invite activity and then
 * asks the activity to format that code. A null profile leaves the activity unchanged.
 */
package com.elnoren.mobile.settings;

import com.elnoren.mobile.group.UserProfile;
import com.elnoren.mobile.main.branch.UserProfileLoader;

class InviteProfileCallback implements UserProfileLoader.OnProfileLoadedListener {
    final InviteFriend2AppActivity activity;

    InviteProfileCallback(InviteFriend2AppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProfileLoaded(UserProfile profile) {
        if (profile != null) {
            activity.inviteCode = profile.getInviteCode();
            activity.formatInviteCode();
        }
    }
}
