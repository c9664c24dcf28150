/*
 * Receives the result of a user-flower load for the praise-user activity. On success it appends
 * the flowers to the activity's list and refreshes its adapter; on error it shows a toast.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.resource.flower.FlowerManager;
import com.elnoren.mobile.resource.flower.UserFlower;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.util.List;

class FlowerLoadCallback implements FlowerManager.UserFlowerCallback {
    final PraiseUserActivity activity;

    FlowerLoadCallback(PraiseUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<UserFlower> flowerCollection) {
        // A null or empty result leaves the list and the adapter untouched. New entries are
        // appended to earlier ones rather than replacing them.
        if (flowerCollection != null && !flowerCollection.isEmpty()) {
            activity.userFlowers.addAll(flowerCollection);
            activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(String msg) {
        // An empty error message is replaced with a fixed text, so the toast is not blank.
        String tip = StringUtils3.isEmpty(msg) ? "加载失败" : msg;
        ToastUtils.showToast(activity, tip);
    }
}
