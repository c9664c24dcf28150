/*
 * Receives link taps from LinkUtil and opens the tapped URL with WebAppLauncher, using the
 * adapter's context.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.webapp.WebAppLauncher;
import com.gartetor.util.LinkUtil;

class ContentLinkCallback implements LinkUtil.StringCallback {

    final TopicReplyAdapter adapter;

    ContentLinkCallback(TopicReplyAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLinkClick(String url) {
        WebAppLauncher.openUrl(adapter.context, url);
    }
}
