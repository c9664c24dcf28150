/*
 * Click handler that calls onPublish on the adapter's operation listener with its position and
 * resource; ResourceActionHandler opens CreateFolderActivity only for cataid "100000017".
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;

import com.elnoren.mobile.resource.Resource;

class ItemMoreClickListener implements View.OnClickListener {
    final SubscriptionAdapter adapter;
    final int position;
    final Resource resource;
    ItemMoreClickListener(SubscriptionAdapter subscriptionAdapter, int pos, Resource res) {
        adapter = subscriptionAdapter;
        position = pos;
        resource = res;
    }

    @Override
    public void onClick(View view) {
        adapter.operationListener.onPublish(position, resource);
    }
}
