/*
 * Redirect handler that shares a one-element URL array with postForm. At each redirect it can save
 * the response's cookies under the URL that produced it. It then resolves the target and writes it
 * into the array, so the next hop saves cookies under the new address.
 */
package com.elnoren.mobile.group.widget;

import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolException;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.protocol.HttpContext;

import com.gartetor.util.HttpUtils2;

class GroupRedirectHandler extends DefaultRedirectHandler {

    final GroupSubmitTask owner;
    final boolean updateCookie;
    final String[] urls;

    GroupRedirectHandler(GroupSubmitTask task, boolean updateCookie, String[] urls) {
        owner = task;
        this.updateCookie = updateCookie;
        this.urls = urls;
    }

    @Override
    public URI getLocationURI(HttpResponse httpresponse, HttpContext httpcontext)
            throws ProtocolException {
        if (updateCookie) {
            HttpUtils2.saveResponseCookies(urls[0], httpresponse);
        }
        URI uri = super.getLocationURI(httpresponse, httpcontext);
        urls[0] = uri.toString();
        return uri;
    }
}
