/*
 * Stores a changed user authorization on the fragment and refreshes its buttons. It does nothing
 * once the fragment is finishing.
 */
package com.elnoren.mobile.group.branch;

import com.elnoren.mobile.group.UserAuth;

class UserAuthCallback implements GroupTopicFragment.UserAuthListener {
    final ResourceTopicListFragment fragment;

    UserAuthCallback(ResourceTopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUserAuthChanged(UserAuth userAuth) {
        if (!fragment.isFinishing()) {
            fragment.userAuth = userAuth;
            fragment.refreshButtons();
        }
    }
}
