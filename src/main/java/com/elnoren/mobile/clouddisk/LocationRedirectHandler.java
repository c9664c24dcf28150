/*
 * Redirect handler for FileUploadTask's multipart POST that keeps cookies across redirects. Before
 * each hop it saves the redirect response's cookies against the current URL in locations[0], then
 * stores the new Location there. The caller can then save the final response's cookies against the
 * URL that answered.
 */
package com.elnoren.mobile.clouddisk;

import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolException;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.protocol.HttpContext;

import com.gartetor.util.HttpUtils2;

class LocationRedirectHandler extends DefaultRedirectHandler {
    final FileUploadTask owner;
    final String[] locations;

    LocationRedirectHandler(FileUploadTask owner, String[] locations){
        this.owner = owner;
        this.locations = locations;
    }

    @Override
    public URI getLocationURI(HttpResponse response,
                              HttpContext context) throws ProtocolException {
        HttpUtils2.saveResponseCookies(locations[0], response);
        URI uri = super.getLocationURI(response, context);
        // Example: a redirect from URL A to URL B leaves B in the shared slot, so cookies from the
        // next response are saved against B.
        locations[0] = uri.toString();
        return uri;
    }
}
