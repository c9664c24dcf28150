/*
 * Click handler that passes its captured resource to the adapter listener's onTagClick, and skips
 * the call when no listener is attached.
 */
package com.elnoren.mobile.resource;

import android.view.View;

class ResourceDeleteClickListener implements View.OnClickListener {
    final ResourceAdapter owner;
    final Resource resource;

    ResourceDeleteClickListener(ResourceAdapter owner, Resource resource) {
        this.owner = owner;
        this.resource = resource;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onTagClick(resource);
        }
    }
}
