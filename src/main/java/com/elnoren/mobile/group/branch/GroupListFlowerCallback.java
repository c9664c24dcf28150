/*
 * Receives the result of a user-flower lookup and shows the count from the first returned entry on
 * the fragment.
 */
package com.elnoren.mobile.group.branch;

import com.elnoren.mobile.resource.flower.FlowerManager;
import com.elnoren.mobile.resource.flower.UserFlower;
import com.gartetor.util.StringUtils;

import java.util.List;

class GroupListFlowerCallback implements  FlowerManager.UserFlowerCallback {
    final GroupListFragment fragment;

    GroupListFlowerCallback(GroupListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(List<UserFlower> results) {
        // A null or empty list leaves the display unchanged; when several entries arrive, only
        // index 0 is used.
        if (results == null || results.isEmpty()) {
            return;
        }
        UserFlower data = results.get(0);
        fragment.showFlowerData(data.getCount());
    }

    @Override
    public void onError(String message) {
        if (StringUtils.isBlank(message)) {
        }
    }
}
