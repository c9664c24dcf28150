package com.elnoren.core;

import java.io.IOException;
import java.util.concurrent.Future;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HttpContext;

/**
 * HttpExecutor.
 * 1. submit a http request and get a Future of its response
 * 2. execute a http request asynchronously with a callback
 * 
 */
public interface HttpExecutor {
	
	/**
	 * Called once per request; ex is set when execution failed, and response is null on abort.
	 */
	interface RequestCallback {
		void onComplete(HttpUriRequest request, HttpResponse response, Object attached, IOException ex) throws IOException;
	}
	
	Future<HttpResponse> submit(HttpUriRequest requet);
	
	Future<HttpResponse> submitWithContext(HttpUriRequest request, HttpContext context);
	
	void executeAsync(HttpUriRequest request, RequestCallback rc);
	
	void executeAsyncWithTag(HttpUriRequest request, Object attached, RequestCallback rc);
	
	void executeAsyncWithContext(HttpUriRequest request, HttpContext context, Object attached, RequestCallback rc);
	
	/**
	 * True once an HTTP client is present.
	 */
	boolean isAvailable();
}
