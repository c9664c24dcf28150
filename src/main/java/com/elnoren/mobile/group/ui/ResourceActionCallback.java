/*
 * Handles the remove-favorite dialog outcome; only cancel acts, posting ResourceActionTask to the
 * fragment's handler to refresh the collect button.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.resource.ResourceManager;

class ResourceActionCallback implements ResourceManager.DeleteCallback {
    
    final TopicBodyFragment host;

    ResourceActionCallback(TopicBodyFragment host) {
        this.host = host;
    }

    @Override
    public void onConfirm() {
    }

    @Override
    public void onCancel() {
        host.handler.post(new ResourceActionTask(this));
    }
}
