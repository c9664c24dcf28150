/*
 * Item-operation listener that SubscriptionFolderFragment installs on its adapter. Only onOpen and
 * onStick act: each passes the target to ResourceManager with a callback that toasts and refreshes
 * the fragment's list on a local success. The retry, refresh, load-more, publish, move, delete and
 * edit events are ignored.
 */
package com.elnoren.mobile.resource.ui;

import com.elnoren.mobile.login.RealNameGuard;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceManager;

class ResourceItemListener implements SubscriptionAdapter.OperationListener {
    final SubscriptionFolderFragment owner;

    ResourceItemListener(SubscriptionFolderFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onPublish(int index, Resource target) {

    }

    @Override
    public void onMove(int index, Resource target) {

    }

    @Override
    public void onDelete(int index, Resource target) {

    }

    @Override
    public void onEdit(Resource target) {

    }

    @Override
    public void onOpen(Resource target) {
        //校验通过后添加收藏
        if (RealNameGuard.ensureRealName(owner.getContext(), false)) {
            // The call is made only when RealNameGuard.ensureRealName returns true for the
            // fragment's context; otherwise nothing happens.
            ResourceManager.getInstance().deleteResource(
                    owner.getActivity(), target, new AddSubscriptionCallback(this));
        }
    }

    @Override
    public void onStick(int index, Resource target) {
        ResourceManager.getInstance().removeResource(
                owner.getActivity(), target, new CancelSubscriptionCallback(this));
    }
}
