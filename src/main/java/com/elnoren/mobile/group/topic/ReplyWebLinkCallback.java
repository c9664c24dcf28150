/*
 * Link callback for reply text that opens each string it receives through the in-app web launcher,
 * using the adapter's context.
 */
package com.elnoren.mobile.group.topic;

import com.elnoren.mobile.webapp.WebAppLauncher;
import com.gartetor.util.LinkUtils;

class ReplyWebLinkCallback implements LinkUtils.StringCallback {
    final TopicReplyAdapter adapter;

    ReplyWebLinkCallback(TopicReplyAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCallback(String s) {
        WebAppLauncher.launch(adapter.context, s);
    }
}
