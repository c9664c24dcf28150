/*
 * Receives the result of a resource removal started by DeleteConfirmListener4, then refreshes the
 * owning fragment's list and favorite button.
 */
package com.elnoren.mobile.resource.ui;

import android.content.Context;

import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceManager;
import com.gartetor.util.ToastUtils;

import java.util.List;

class DeleteCallback implements ResourceManager.OperationCallback {
    final DeleteConfirmListener4 listener;

    DeleteCallback(DeleteConfirmListener4 outer) {
        listener = outer;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(Context context, List<Resource> resources, boolean success, String msg) {
        // A toast appears only when success is true, and the listener's cancelFavorite flag picks
        // the text: true gives 删除成功 and false gives 取消收藏成功.
        if (success) {
            if (listener.cancelFavorite) {
                ToastUtils.show(listener.fragment.activity, "删除成功");
            } else {
                ToastUtils.show(listener.fragment.activity, "取消收藏成功");
            }
        }
        // The list and button refresh whenever onSuccess runs, whatever success holds. onFailure
        // does nothing, so a failed removal leaves the screen as it was.
        listener.fragment.adapter.notifyDataSetChanged();
        listener.fragment.updateFavoriteButton();
    }

    @Override
    public void onFailure(Context context, List<Resource> resources, boolean success, String msg) {
    }
}
