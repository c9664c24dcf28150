/*
 * Receives user flower counts for the member screen. A non-empty result is appended to the
 * fragment's userFlowers list and the member adapter is told to rebind; an error is shown as a
 * toast.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.resource.flower.FlowerManager;
import com.elnoren.mobile.resource.flower.UserFlower;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.util.List;

class UserFlowerLoadCallback2 implements FlowerManager.UserFlowerCallback {
    final GroupMemberFragment owner;

    UserFlowerLoadCallback2(GroupMemberFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(List<UserFlower> flowers) {
        if (flowers != null && !flowers.isEmpty()) {
            owner.userFlowers.addAll(flowers);
            owner.memberAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(String err) {
        // Empty error text is replaced by a fixed failure message.
        if (StringUtils3.isEmpty(err))
            err = "加载失败";
        ToastUtils.showText(owner.hostActivity, err);
    }
}
