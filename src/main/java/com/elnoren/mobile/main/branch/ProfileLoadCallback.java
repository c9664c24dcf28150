/*
 * Routes a loaded user profile into PersonCenterFragment.userProfile.
 */
package com.elnoren.mobile.main.branch;

import com.elnoren.mobile.group.UserProfile;

class ProfileLoadCallback
        implements UserProfileLoader.OnProfileLoadedListener {

    final PersonCenterFragment fragment;

    ProfileLoadCallback(PersonCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProfileLoaded(UserProfile profile) {
        // A null result is ignored, so an earlier profile survives a failed reload.
        if (profile != null) {
            this.fragment.userProfile = profile;
        }
    }
}
