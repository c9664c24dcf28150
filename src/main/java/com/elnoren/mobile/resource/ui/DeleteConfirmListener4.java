/*
 * Handles the positive button of a delete confirmation dialog. It asks the ResourceManager
 * singleton to remove the captured resource and passes a DeleteCallback, which reads this
 * listener's fragment and cancelFavorite flag to choose its toast and refresh the UI.
 */
package com.elnoren.mobile.resource.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceManager;

class DeleteConfirmListener4 implements DialogInterface.OnClickListener {
    final ResourceSelectorFragment fragment;
    final Resource resource;
    final boolean cancelFavorite;

    DeleteConfirmListener4(ResourceSelectorFragment outer, Resource res, boolean cancel) {
        fragment = outer;
        resource = res;
        cancelFavorite = cancel;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ResourceManager.getInstance().removeResource(fragment.getActivity(), resource, new DeleteCallback(this));
    }
}
