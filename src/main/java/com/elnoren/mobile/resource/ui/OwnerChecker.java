/*
 * Enables sharing in the subscription adapter only when the fragment has arguments, has non-null
 * user info, and that user's id equals the "uid" argument.
 */
package com.elnoren.mobile.resource.ui;

import com.elnoren.mobile.user.UserInfo;

class OwnerChecker implements SubscriptionAdapter.ShareSwitch {
    final HisSubscripeFragment fragment;

    OwnerChecker(HisSubscripeFragment owner) {
        fragment = owner;
    }

    @Override
    public boolean isShareEnabled() {
        boolean b = false;
        if (fragment.getArguments() != null) {
            UserInfo info = fragment.getUserInfo();
            String uid = fragment.getArguments().getString("uid");
            // Missing arguments or missing user info both leave sharing off.
            if (info != null && info.getId().equals(uid)) {
                b = true;
            }
        }

        return b;
    }
}
