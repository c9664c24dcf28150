/*
 * Receives the flower statistics requested by PersonCenterFragment.loadFlowers and hands them back
 * to the fragment.
 */
package com.elnoren.mobile.main.branch;

import com.elnoren.mobile.resource.flower.FlowerManager;
import com.elnoren.mobile.resource.flower.UserFlower;
import com.elnoren.mobile.resource.flower.UserFlowerData;
import com.gartetor.util.StringUtils3;

import java.util.List;

class UserFlowerCallback
        implements FlowerManager.UserFlowerCallback {

    final PersonCenterFragment fragment;

    UserFlowerCallback(PersonCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(List<UserFlower> userFlowers) {
        // Only the first entry's count is used. A null or empty list leaves the statistics view as
        // it was.
        if (userFlowers != null && !userFlowers.isEmpty()) {
            UserFlowerData flowerData = userFlowers.get(0).getCount();
            // showFlowerData runs before adjustNameLayout so the statistics view is bound to its
            // content before its width is measured.
            this.fragment.showFlowerData(flowerData);
            this.fragment.adjustNameLayout();
        }
    }

    @Override
    public void onError(String errorMsg) {
        if (StringUtils3.isBlank(errorMsg)) {
        }
    }
}
