/*
 * Allows sharing only when the fragment's arguments hold a uid equal to the logged-in user's id.
 * With no arguments or no logged-in user it returns false.
 */
package com.elnoren.mobile.resource.ui;

import com.elnoren.mobile.user.UserInfo;

class OwnerCheckCallback implements SubscriptionAdapter.ShareSwitch {
    final FolderShelfFragment fragment;

    OwnerCheckCallback(FolderShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean isShareEnabled() {
        if (fragment.getArguments() != null) {
            UserInfo owner = fragment.getLoginUser();
            String uid = fragment.getArguments().getString("uid");
            return owner != null && owner.getId().equals(uid);
        }
        return false;
    }
}
