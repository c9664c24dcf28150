/*
 * Receives the result of the flower request started by GroupMessageFragment.loadFlowers. It
 * appends the flowers to the fragment's shared list and refreshes the adapter, or shows a toast on
 * error.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.resource.flower.FlowerManager;
import com.elnoren.mobile.resource.flower.UserFlower;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.util.List;

class FlowerLoadCallback3 implements FlowerManager.UserFlowerCallback{
    final GroupMessageFragment owner;

    FlowerLoadCallback3(GroupMessageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(List<UserFlower> list) {
        // A null or empty list changes nothing and skips the adapter refresh.
        if (list != null && !list.isEmpty()) {
            owner.flowers.addAll(list);
            owner.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(String reason) {
        String errorMsg = reason;
        // An empty reason is replaced by a fixed message so the toast still has text.
        if (StringUtils3.isEmpty(errorMsg)) {
            errorMsg = "加载失败";
        }
        ToastUtils.showText(owner.activity, errorMsg);
    }
}
