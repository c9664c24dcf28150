/*
 * Receives profiles from UserProfileLoader and stores each non-null one in the fragment's profile
 * field; a null result leaves the previously loaded profile unchanged.
 */
package com.elnoren.mobile.main.branch;

import android.support.annotation.Nullable;

import com.elnoren.mobile.group.UserProfile;

class ProfileCallback implements UserProfileLoader.OnProfileLoadedListener {
    final PersonCenterFragment2 fragment;

    ProfileCallback(PersonCenterFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProfileLoaded(@Nullable UserProfile profile) {
        if (profile != null) {
            fragment.profile = profile;
        }
    }
}
