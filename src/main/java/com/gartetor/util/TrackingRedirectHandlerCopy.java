/*
 * Redirect handler that keeps the newest redirect target in location[0], an array the creator also
 * holds. With logging on, it stores each redirect response's cookies before moving on.
 */
package com.gartetor.util;

import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolException;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.protocol.HttpContext;

/**
 * To track the locations of any redirects that happen
 */
final class TrackingRedirectHandlerCopy extends DefaultRedirectHandler {

	final boolean logging;
	final String[] location;

	TrackingRedirectHandlerCopy(boolean logging, String[] location) {
		this.logging = logging;
		this.location = location;
	}

	@Override
	public URI getLocationURI(HttpResponse response, HttpContext context)
			throws ProtocolException {
		if (logging)
			HttpUtils2.saveResponseCookies(location[0], response);
		URI uri = super.getLocationURI(response, context);
		// Save the last location URI
		location[0] = uri.toString();
		return uri;
	}
}
