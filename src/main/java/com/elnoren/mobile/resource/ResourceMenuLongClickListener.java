/*
 * Long-press handler that passes its resource to the adapter listener's onResourceLongClick when a
 * listener exists.
 */
package com.elnoren.mobile.resource;

import android.view.View;

class ResourceMenuLongClickListener implements View.OnLongClickListener {
    final ResourceAdapter owner;
    final Resource resource;

    ResourceMenuLongClickListener(ResourceAdapter owner, Resource resource) {
        this.owner = owner;
        this.resource = resource;
    }

    @Override
    public boolean onLongClick(View v) {
        if (owner.listener != null) {
            owner.listener.onResourceLongClick(resource);
        }
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
