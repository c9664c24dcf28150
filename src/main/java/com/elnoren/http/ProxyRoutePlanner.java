package com.elnoren.http;

import com.gartetor.ProxyConfig;

import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.conn.DefaultHttpRoutePlanner;
import org.apache.http.protocol.HttpContext;

/**
 * Sends plain http requests of the shared clients through the proxy of ProxyConfig while it is
 * enabled; the setting is read for each request.
 */
public class ProxyRoutePlanner extends DefaultHttpRoutePlanner {

	public ProxyRoutePlanner(SchemeRegistry schemes) {
		super(schemes);
	}

	@Override
	public HttpRoute determineRoute(HttpHost target, HttpRequest request, HttpContext context) throws HttpException {
		if (ProxyConfig.proxyEnabled && "http".equalsIgnoreCase(target.getSchemeName())) {
			return new HttpRoute(target, null, new HttpHost(ProxyConfig.proxyAddress, ProxyConfig.proxyPort), false);
		}
		return super.determineRoute(target, request, context);
	}
}
