/*
 * Receives flower data for the reward user list. A non-empty result is appended to the activity's
 * flowers list and the adapter is told to rebind its rows. An error shows a toast.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.resource.flower.FlowerManager;
import com.elnoren.mobile.resource.flower.UserFlower;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.util.List;

class FlowerLoadCallback2 implements FlowerManager.UserFlowerCallback {
    final RewardUserListActivity activity;

    FlowerLoadCallback2(RewardUserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<UserFlower> userFlowers) {
        // A null or empty result leaves both the list and the adapter alone, so no redraw is
        // triggered.
        if (userFlowers == null || userFlowers.isEmpty()) {
            return;
        }

        activity.flowers.addAll(userFlowers);
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(String msg) {
        // Uses a fixed "load failed" text when the callback supplies no message.
        msg = StringUtils3.isEmpty(msg) ? "加载失败" : msg;
        ToastUtils.showText(activity, msg);
    }
}
