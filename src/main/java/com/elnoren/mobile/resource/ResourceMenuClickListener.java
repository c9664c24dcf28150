/*
 * Click handler for a resource's menu control. When a listener is set, it calls
 * onResourceLongClick, the same callback that a long press uses.
 */
package com.elnoren.mobile.resource;

import android.view.View;

class ResourceMenuClickListener implements View.OnClickListener {
    final ResourceAdapter owner;
    final Resource resource;

    ResourceMenuClickListener(ResourceAdapter owner, Resource resource) {
        this.owner = owner;
        this.resource = resource;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onResourceLongClick(resource);
        }
    }
}
