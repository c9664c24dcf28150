/*
 * Receives the user's flower list and forwards the count of its first entry to the owner fragment.
 * A null or empty list leaves the owner untouched.
 */
package com.elnoren.mobile.main.branch;

import com.elnoren.mobile.resource.flower.UserFlower;
import com.elnoren.mobile.resource.flower.FlowerManager;
import com.gartetor.util.StringUtils3;

import java.util.List;

class FlowerLoadListener implements FlowerManager.UserFlowerCallback {
    final PersonCenterFragment2 owner;

    FlowerLoadListener(PersonCenterFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(List<UserFlower> flowers) {
        // Only the first element is read; any further entries are ignored.
        if (flowers != null && !flowers.isEmpty()) {
            owner.updateFlowerData(flowers.get(0).getCount());
        }
    }

    @Override
    public void onError(String code) {
        if (StringUtils3.isBlank(code)) {
        }
    }
}
