/*
 * Receives a link string from LinkUtils and opens it in the web app screen using the owning
 * TopicView's context.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.webapp.WebAppLauncher;
import com.gartetor.util.LinkUtils;

class WebappLinkCallback implements LinkUtils.StringCallback {

    final TopicView owner;

    WebappLinkCallback(TopicView owner) {
        this.owner = owner;
    }
    
    @Override
    public void onResult(String link) {
        WebAppLauncher.openUrl(owner.context, link);
    }

}
