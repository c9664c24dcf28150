/*
 * Click handler that hands its resource to the adapter listener's onShareClick, and skips the call
 * when no listener is attached.
 */
package com.elnoren.mobile.resource;

import android.view.View;

class ResourceOpenListener implements View.OnClickListener {
    final ResourceAdapter owner;
    final Resource resource;

    ResourceOpenListener(ResourceAdapter owner, Resource resource) {
        this.owner = owner;
        this.resource = resource;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onShareClick(resource);
        }
    }
}
