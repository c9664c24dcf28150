/*
 * Load callback for the owner fragment: only a reported value of 2 makes the owner fetch the
 * invite code, and failures do nothing.
 */
package com.elnoren.mobile.main.branch;

import com.elnoren.mobile.resource.flower.FlowerManager;

class FlowerCallback implements FlowerManager.LoadCallback {
    final PersonCenterFragment2 owner;

    FlowerCallback(PersonCenterFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onLoaded(int offest) {
        if (offest == 2) {
            owner.fetchInviteCode();
        }
    }

    @Override
    public void onFailure() {
    }
}
