/*
 * Click handler holding one resource that, when its view is clicked, reports that resource to the
 * SubscriptionAdapter's folderResolver as the selected folder.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;

import com.elnoren.mobile.resource.Resource;

class ResourceItemClickListener implements View.OnClickListener {
    final SubscriptionAdapter host;
    final Resource resource;

    ResourceItemClickListener(SubscriptionAdapter host, Resource resource) {
        this.host = host;
        this.resource = resource;
    }

    @Override
    public void onClick(View v) {
        host.folderResolver.onFolderSelected(resource);
    }
}
