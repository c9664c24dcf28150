/*
 * Load callback for SubscriptionFragment's owner resources: it replaces subscribedResources with
 * the loaded list, shows a tip when the list is empty, and otherwise reruns the pending search.
 */
package com.elnoren.mobile.resource.ui;

import android.content.Context;
import android.view.View;

import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceManager;
import com.elnoren.mobile.user.UserInfo;

import java.util.List;

class ResourceLoadListener2 implements ResourceManager.OwnerLoadCallback {
    final SubscriptionFragment fragment;
    ResourceLoadListener2(SubscriptionFragment subscriptionFragment) {
        fragment = subscriptionFragment;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onLoaded(Context context, List<Resource> resources, UserInfo userInfo) {
        fragment.subscribedResources.clear();
        fragment.subscribedResources.addAll(resources);
        // Checked after the replacement, so an empty load also clears earlier results;
        // performSearch runs only when searchKeyword is non-null.
        if (fragment.subscribedResources.isEmpty()) {
            fragment.tipView.setText("没有可以检索的内容");
            fragment.tipView.setVisibility(View.VISIBLE);
        } else {
            if (fragment.searchKeyword != null) {
                fragment.performSearch();
            }
        }
    }
}
