/*
 * Callback that loads users' flowers into the invite screen. On success it appends the data to the
 * activity's flowers list and refreshes its adapter; on error it shows a toast.
 */
package com.elnoren.mobile.settings;

import com.elnoren.mobile.resource.flower.FlowerManager;
import com.elnoren.mobile.resource.flower.UserFlower;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.util.List;

class FlowerLoadCallback implements FlowerManager.UserFlowerCallback {
    final InviteFriend2AppActivity activity;

    FlowerLoadCallback(InviteFriend2AppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<UserFlower> data) {
        // A null or empty result changes nothing and skips the refresh; new data is appended, so
        // entries from earlier loads stay in the list.
        if (data != null && !data.isEmpty()) {
            if (activity.flowers != null) {
                activity.flowers.addAll(data);
            }
            activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(String errorMsg) {
        // An empty error message falls back to a fixed failure text.
        String err = StringUtils3.isEmpty(errorMsg) ? "加载失败" : errorMsg;
        ToastUtils.showToast(activity.activity, err);
    }
}
