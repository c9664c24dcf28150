/*
 * Receives the user's flower list from the resource FlowerManager and applies only the first
 * entry's count to the home fragment's flower display.
 */
package com.elnoren.mobile.resource.home;

import com.elnoren.mobile.resource.flower.FlowerManager;
import com.elnoren.mobile.resource.flower.UserFlower;
import com.gartetor.util.StringUtils3;

import java.util.List;

class FlowerListCallback implements FlowerManager.UserFlowerCallback {
    final HomeFragment homeFragment;

    FlowerListCallback(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onSuccess(List<UserFlower> list) {
        // A null or empty list leaves the current flower display unchanged.
        if (list != null && !list.isEmpty()) {
            homeFragment.applyFlowerData(list.get(0).getCount());
        }
    }

    @Override
    public void onError(String msg) {
        if (StringUtils3.isEmpty(msg)) {
        }
    }
}
