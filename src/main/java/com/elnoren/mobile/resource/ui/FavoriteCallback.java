/*
 * Completion handler for a favorite operation on ResourceManager. onSuccess redraws the fragment's
 * list, shows the 收藏成功 toast and refreshes the favorite button; onStart and onFailure do nothing.
 */
package com.elnoren.mobile.resource.ui;

import android.content.Context;

import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceManager;
import com.gartetor.util.ToastUtils;

import java.util.List;

class FavoriteCallback implements ResourceManager.OperationCallback {
    final ResourceSelectorFragment fragment;

    FavoriteCallback(ResourceSelectorFragment outer) {
        fragment = outer;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(Context context, List<Resource> resources, boolean success, String msg) {
        // The success flag is not checked here, so the toast appears on every onSuccess call.
        fragment.adapter.notifyDataSetChanged();
        ToastUtils.show(fragment.activity, "收藏成功");
        fragment.updateFavoriteButton();
    }

    @Override
    public void onFailure(Context context, List<Resource> resources, boolean success, String msg) {
    }
}
