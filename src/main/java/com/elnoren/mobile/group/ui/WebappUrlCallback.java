/*
 * Receives a URL string from LinkUtils and opens it in the web app screen using the owning
 * TopicView's context.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.webapp.WebAppLauncher;
import com.gartetor.util.LinkUtils;

class WebappUrlCallback implements LinkUtils.StringCallback {

    final TopicView owner;

    WebappUrlCallback(TopicView owner) {
        this.owner = owner;
    }
    
    @Override
    public void onResult(String url) {
        WebAppLauncher.openUrl(owner.context, url);
    }
}
