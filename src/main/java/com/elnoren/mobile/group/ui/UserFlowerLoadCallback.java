/*
 * Receives the user's flower list for the validate fragment. A non-empty list is appended to the
 * fragment's flowers and the adapter redrawn; an error shows a toast instead.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.resource.flower.FlowerManager;
import com.elnoren.mobile.resource.flower.UserFlower;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.util.List;

class UserFlowerLoadCallback implements FlowerManager.UserFlowerCallback {
    final CommentValidateFragment owner;

    UserFlowerLoadCallback(CommentValidateFragment commentValidateFragment) {
        this.owner = commentValidateFragment;
    }

    @Override
    public void onSuccess(List<UserFlower> flowerList) {

        // A null or empty list is ignored and the adapter is left as it is.
        if (flowerList != null && !flowerList.isEmpty()) {
            owner.flowers.addAll(flowerList);
            owner.adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onError(String msg) {
        // A null or empty error message falls back to a fixed load-failure text.
        if (StringUtils3.isEmpty(msg)) {
            msg = "加载失败";
        }
        ToastUtils.showToast(owner.activity, msg);
    }
}
