/*
 * Callback for a user-flower query that shows the first returned flower's count on the fragment.
 * Errors are ignored.
 */
package com.elnoren.mobile.login.ui;

import com.elnoren.mobile.resource.flower.FlowerManager;
import com.elnoren.mobile.resource.flower.UserFlower;

import java.util.List;

class FlowerListener implements FlowerManager.UserFlowerCallback {
    final LoginFragment2 fragment;

    FlowerListener(LoginFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(List<UserFlower> flowers) {
        // A result that arrives after the fragment is detached leaves the flower view unchanged,
        // as do null and empty lists. Only element 0 is used, even when several come back.
        if (fragment.isAdded() && flowers != null) {
            if (!flowers.isEmpty()) {
                UserFlower flower = flowers.get(0);
                fragment.updateFlowerView(flower.getCount());
            }
        }
    }

    @Override
    public void onError(String message) {
    }
}
