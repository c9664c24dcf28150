/*
 * Click handler bound to one resource that passes it to ResourceManager's confirmRemove together
 * with the fragment's uncollect listener.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceManager;

class ResourceClickListener2 implements View.OnClickListener {
    
    final TopicBodyFragment host;
    final Resource resource;

    /**
     * The resource is fixed at construction, so each listener instance always targets the same
     * resource.
     */
    ResourceClickListener2(TopicBodyFragment host, Resource resource) {
        this.host = host;
        this.resource = resource;
    }

    @Override
    public void onClick(View v) {
        // Asks to confirm removing this resource from favorites; uncollectListener handles the outcome.
        ResourceManager.getInstance().confirmRemove(host.getActivity(), resource, host.uncollectListener);
    }
}
