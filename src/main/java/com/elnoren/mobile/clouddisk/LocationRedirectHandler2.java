/*
 * Redirect handler that saves each redirect response's cookies and records the latest redirect
 * location in a one-element array shared with the upload task. The cookies are saved under the URL
 * held in the array before it is overwritten with the new location, so each response's cookies are
 * saved under the URL that returned it, and after the request the caller can read the last
 * redirect target from the array.
 */
package com.elnoren.mobile.clouddisk;

import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolException;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.protocol.HttpContext;

import com.gartetor.util.HttpUtils2;

class LocationRedirectHandler2 extends DefaultRedirectHandler {
    final CloudFileUploadTask owner;
    final String[] locationHolder;

    LocationRedirectHandler2(CloudFileUploadTask owner, String[] locationHolder) {
        this.owner = owner;
        this.locationHolder = locationHolder;
    }

    @Override
    public URI getLocationURI(HttpResponse response, HttpContext context)
            throws ProtocolException {
        HttpUtils2.saveResponseCookies(locationHolder[0], response);
        URI locationURI = super.getLocationURI(response, context);
        locationHolder[0] = locationURI.toString();
        return locationURI;
    }
}
