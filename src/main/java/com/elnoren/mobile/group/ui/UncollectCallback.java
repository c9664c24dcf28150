/*
 * Receives the result of the removal sent by ConfirmUncollectListener; on success it refreshes the
 * list, marks the activity as changed and shows a toast chosen by isDelete.
 */
package com.elnoren.mobile.group.ui;

import android.content.Context;

import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceManager;
import com.gartetor.util.ToastUtils;

import java.util.List;

class UncollectCallback implements ResourceManager.OperationCallback {
    private final ConfirmUncollectListener listener;

    UncollectCallback(ConfirmUncollectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(Context context, List<Resource> resources, boolean success, String msg) {
        // Only a true success flag acts, and onStart and onFailure do nothing. isDelete selects
        // the deleted message for the user's own item and the collection-removed message
        // otherwise.
        if (success) {
            listener.listener.activity.adapter.notifyDataSetChanged();

            listener.listener.activity.changed = true;
            if (listener.isDelete) {
                ToastUtils.showMessage(listener.listener.activity, "删除成功");
            }else{
                ToastUtils.showMessage(listener.listener.activity, "取消收藏成功");
            }
        }
    }

    @Override
    public void onFailure(Context context, List<Resource> resources, boolean success, String msg) {

    }
}
