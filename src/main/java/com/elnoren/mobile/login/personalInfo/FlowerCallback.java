/*
 * Receives the user's flower list from FlowerManager for a HisActivesFragment and hides the
 * fragment's loading view on both success and error.
 */
package com.elnoren.mobile.login.personalInfo;

import android.view.View;

import com.elnoren.mobile.resource.flower.FlowerManager;
import com.elnoren.mobile.resource.flower.UserFlower;

import java.util.List;

class FlowerCallback implements FlowerManager.UserFlowerCallback {

    final HisActivesFragment activity;

    FlowerCallback(HisActivesFragment ac) {
        activity = ac;
    }

    @Override
    public void onSuccess(List<UserFlower> userFlowers) {
        activity.loadingView.setVisibility(View.GONE);
        // Only the first entry is used. A null or empty list leaves the previous userFlower and
        // the count shown on screen unchanged.
        if (userFlowers != null && !userFlowers.isEmpty()) {
            activity.userFlower = userFlowers.get(0);
            activity.applyFlowerData(activity.userFlower.getCount());
        }
    }

    @Override
    public void onError(String errorMsg) {
        activity.loadingView.setVisibility(View.GONE);
    }
}
