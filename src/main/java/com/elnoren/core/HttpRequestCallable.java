/*
 * Callable that runs one request through the owning DefaultHttpExecutor's client when its Future
 * executes. It returns null without executing if the request was already aborted, and it reads the
 * owner's client at call time, so a later setHttpClient takes effect.
 */
package com.elnoren.core;

import java.util.concurrent.Callable;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HttpContext;

class HttpRequestCallable implements Callable<HttpResponse> {

	final HttpUriRequest request;
	final HttpContext context;
	final DefaultHttpExecutor owner;

	HttpRequestCallable(DefaultHttpExecutor owner, HttpUriRequest request, HttpContext context) {
		this.owner = owner;
		this.request = request;
		this.context = context;
	}
	
	@Override
	public HttpResponse call() throws Exception {
		return execute();
	}
	
	public HttpResponse execute() throws Exception {
		if (request.isAborted()) return null;
		
		if (context == null) {
			return owner.httpClient.execute(request);
		} else {
			return owner.httpClient.execute(request, context);	
		}
	}

}
