/*
 * Redirect handler that, on each redirect HttpClient follows, resolves the target by the default
 * logic and stores the redirect response's cookies under that target via HttpUtils2.
 */
package com.gartetor.util;

import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolException;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.protocol.HttpContext;

final class LoggingRedirectHandler extends DefaultRedirectHandler {

	@Override
	public URI getLocationURI(HttpResponse response, HttpContext context)
			throws ProtocolException {
		URI uri = super.getLocationURI(response, context);
		HttpUtils2.saveResponseCookies(uri.toString(), response);
		return uri;
	}

}
