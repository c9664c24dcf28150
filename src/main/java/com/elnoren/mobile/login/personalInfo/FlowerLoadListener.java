/*
 * Flower callback that passes the count of the first record it receives to the profile fragment's
 * updateFlowers.
 */
package com.elnoren.mobile.login.personalInfo;

import com.elnoren.mobile.resource.flower.FlowerManager;
import com.elnoren.mobile.resource.flower.UserFlower;

import java.util.List;

/**
 * Shows the flowers of the profile's user once they are loaded.
 */
class FlowerLoadListener implements FlowerManager.UserFlowerCallback {

    final PersonInfoFragment fragment;

    FlowerLoadListener(PersonInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(List<UserFlower> userFlowers) {
        // Skipped when the fragment is no longer added, or the list is null or empty; later
        // records are ignored.
        if (fragment.isAdded() && userFlowers != null && !userFlowers.isEmpty()) {
            fragment.updateFlowers(userFlowers.get(0).getCount());
        }
    }

    @Override
    public void onError(String errorMsg) {
    }
}
