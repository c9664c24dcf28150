/*
 * Redirect handler that GroupPostTask.postRequest installs for each request. The shared
 * one-element urls array lets the caller see the latest redirect target.
 */
package com.elnoren.mobile.group.widget;

import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolException;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.protocol.HttpContext;

import com.gartetor.util.HttpUtils2;

/**
 * Optionally saves cookies on each redirect and records the latest location in urls[0].
 */
class FollowRedirectHandler extends DefaultRedirectHandler {
    final GroupPostTask outer;
    final boolean followRedirects;
    final String[] urls;

    FollowRedirectHandler(GroupPostTask topicPostTask, boolean followRedirects, String[] urls) {
        super();
        outer = topicPostTask;
        this.followRedirects = followRedirects;
        this.urls = urls;
    }

    @Override
    public URI getLocationURI(HttpResponse response, HttpContext context) throws ProtocolException {
        if (followRedirects) {
            // Cookies are saved under urls[0] before it is overwritten, so they go to the URL that
            // sent the redirect. For example, a redirect from A to B stores A's cookies, and then
            // urls[0] becomes B.
            HttpUtils2.saveResponseCookies(urls[0], response);
        }
        URI uri = super.getLocationURI(response, context);
        urls[0] = uri.toString();
        return uri;
    }
}
