/*
 * Appends a loaded page of user flowers to the fragment's shared list and refreshes its load-more
 * adapter, or shows a toast when loading fails.
 */
package com.elnoren.mobile.login.personalInfo;

import com.elnoren.mobile.resource.flower.FlowerManager;
import com.elnoren.mobile.resource.flower.UserFlower;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.util.List;

class FlowerLoadCallback implements FlowerManager.UserFlowerCallback {

    final PersonalDynamicFragment host;

    FlowerLoadCallback(PersonalDynamicFragment host) {
        this.host = host;
    }

    @Override
    public void onSuccess(List<UserFlower> userFlowers) {
        // A null or empty page leaves the list as it is and skips the adapter refresh.
        if (userFlowers != null && !userFlowers.isEmpty()) {
            host.userFlowers.addAll(userFlowers);
            host.loadMoreAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(String errorMsg) {
        // An empty error message is replaced with a fixed failure text, so the toast never shows
        // blank.
        if (StringUtils3.isEmpty(errorMsg)) {
            errorMsg = "加载失败";
        }
        ToastUtils.showToast(host.activity, errorMsg);
    }
}
