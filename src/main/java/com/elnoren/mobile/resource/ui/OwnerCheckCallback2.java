/*
 * Enables sharing in SubscriptionAdapter only when the logged-in user's id equals the uid string
 * in the fragment arguments. With no arguments, no current user or a different uid, it returns
 * false.
 */
package com.elnoren.mobile.resource.ui;

import com.elnoren.mobile.user.UserInfo;

class OwnerCheckCallback2 implements SubscriptionAdapter.ShareSwitch {
    final SubscriptionDataFragment fragment;

    OwnerCheckCallback2(SubscriptionDataFragment outer) {
        fragment = outer;
    }

    @Override
    public boolean isShareEnabled() {
        boolean result = false;
        if (fragment.getArguments() != null) {
            UserInfo userInfo = fragment.getCurrentUser();
            String uidStr = fragment.getArguments().getString("uid");
            if (userInfo != null && userInfo.getId().equals(uidStr)) {
                result = true;
            }
        }
        return result;
    }
}
