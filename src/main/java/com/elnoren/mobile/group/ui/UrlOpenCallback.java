/*
 * Opens URLs tapped in reply text through WebAppLauncher, using the context of the adapter it was
 * built with.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.webapp.WebAppLauncher;
import com.gartetor.util.LinkUtil;

class UrlOpenCallback implements LinkUtil.StringCallback {

    final TopicReplyAdapter adapter;

    UrlOpenCallback(TopicReplyAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLinkClick(String url) {
        WebAppLauncher.openUrl(adapter.context, url);
    }
}
