/*
 * Long-press handler that passes its captured resource to the adapter listener's
 * onResourceLongClick when a listener is set.
 */
package com.elnoren.mobile.resource;

import android.view.View;

class ResourceHoldListener implements View.OnLongClickListener {
    final ResourceAdapter owner;
    final Resource resource;

    ResourceHoldListener(ResourceAdapter owner, Resource resource) {
        this.owner = owner;
        this.resource = resource;
    }

    @Override
    public boolean onLongClick(View v) {
        if (owner.listener != null) {
            owner.listener.onResourceLongClick(resource);
        }
        // Returning true consumes the long press, so no ordinary click fires when the finger
        // lifts.
        return true;
    }
}
