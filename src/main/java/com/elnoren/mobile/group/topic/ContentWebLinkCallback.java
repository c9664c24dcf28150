/*
 * Link callback for links in reply content: each string it receives is opened through the in-app
 * web launcher with the adapter's context.
 */
package com.elnoren.mobile.group.topic;

import com.elnoren.mobile.webapp.WebAppLauncher;
import com.gartetor.util.LinkUtils;

class ContentWebLinkCallback implements LinkUtils.StringCallback {

    final TopicReplyAdapter adapter;

    ContentWebLinkCallback(TopicReplyAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCallback(String s) {
        WebAppLauncher.launch(adapter.context, s);
    }
}
