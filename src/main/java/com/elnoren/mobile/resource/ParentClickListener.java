/*
 * Click handler that passes the resource's parent to the adapter listener's onCollectClick. It
 * does nothing when no listener is set or the resource has no parent.
 */
package com.elnoren.mobile.resource;

import android.view.View;

class ParentClickListener implements View.OnClickListener {
    final ResourceAdapter owner;
    final Resource resource;

    ParentClickListener(ResourceAdapter owner, Resource resource) {
        this.owner = owner;
        this.resource = resource;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null && resource.getParent() != null) {
            owner.listener.onCollectClick(resource.getParent());
        }
    }
}
