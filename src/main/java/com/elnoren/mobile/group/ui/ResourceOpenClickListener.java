/*
 * Click handler that saves the topic as a favorite resource through ResourceManager, reporting
 * progress to the fragment's collect listener.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.android.common.utils.CommonUtils;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceManager;

class ResourceOpenClickListener implements View.OnClickListener {
    
    final TopicBodyFragment host;

    ResourceOpenClickListener(TopicBodyFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // Taps that isFastClick flags are ignored and start no save.
        if (!CommonUtils.isFastClick()) {
            // The resource is built anew from the current group and topic body on each accepted
            // tap.
            Resource resource = host.buildResource(host.group, host.topicBody);
            ResourceManager.getInstance().saveResource(host.getActivity(), resource, host.collectListener);
        }
    }
}
