/*
 * Reports the result of the sync that follows cancelling one resource's subscription. Only
 * onSynced acts, and only on success: it shows a toast whose text depends on the resource's
 * cataid.
 */
package com.elnoren.mobile.resource;

import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.util.List;

class CancelSubscriptionListener implements ResourceManager.ResourceListCallback {
    final ResourceFragment fragment;
    final Resource resource;

    CancelSubscriptionListener(ResourceFragment fragment, Resource resource) {
        this.fragment = fragment;
        this.resource = resource;
    }

    @Override
    public void onListReady(List<Resource> resources) {

    }

    @Override
    public void onSynced(boolean success, String msg, String uid, List<Resource> resources) {
        // Nothing is shown once the fragment is finishing.
        if (fragment.isFinishing()) return;
        // 若 uid 非当前用户 返回
        if (!StringUtils3.isEqual(SessionManager.getInstance(fragment.getContext()).getCurrentUser().getId(), uid)) {
            return;
        }
        if (success) {
            // Resources with this one cataid get a generic success message; all others get the
            // cancel-subscription string.
            if (StringUtils3.isEqual(resource.getCataid(), "100000017")) {
                ToastUtils.showMessage(fragment.getContext(), "操作成功");
            } else {
                ToastUtils.showMessage(fragment.getActivity(), R.string.cancel_subscription);
            }
        }
    }

    /**
     * A failed sync shows nothing to the user.
     */
    @Override
    public void onSyncFailed(boolean success, String msg, String uid, List<Resource> resources) {
    }
}
