/*
 * Receives the flower records loaded for a profile and passes only the first record's count to the
 * fragment's showFlowerData.
 */
package com.elnoren.mobile.login.ui;

import com.elnoren.mobile.resource.flower.FlowerManager;
import com.elnoren.mobile.resource.flower.UserFlower;

import java.util.List;

/**
 * Shows the first flower record loaded for the profile; errors are ignored.
 */
class FlowerLoadCallback implements FlowerManager.UserFlowerCallback {
    final UserInfoFragment fragment;

    FlowerLoadCallback(UserInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(List<UserFlower> userFlowers) {
        // isAdded stops updates to a fragment that was detached before the load ended; a null or
        // empty list shows nothing.
        if (fragment.isAdded() && userFlowers != null && !userFlowers.isEmpty()) {
            fragment.showFlowerData(userFlowers.get(0).getCount());
        }
    }

    @Override
    public void onError(String errorMsg) {
    }
}
