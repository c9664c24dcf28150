/*
 * Runs Apache HTTP requests on a shared thread pool and either returns a Future or reports to a
 * callback. The pool and the client arrive through Guice injection, bound by
 * CoreApplication.AppModule, or through the setters. The submit variants wrap the request in
 * HttpRequestCallable, while the async variants queue an AsyncRequestTask that calls the callback
 * on the pool thread.
 */
package com.elnoren.core;

import android.util.Log;

import com.google.inject.Inject;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HttpContext;

public class DefaultHttpExecutor implements HttpExecutor {
	
	private static final String TAG = DefaultHttpExecutor.class.getSimpleName();

	@Inject
	private ExecutorService executor;
	@Inject
	HttpClient httpClient;
	
	@Override
	public Future<HttpResponse> submit(HttpUriRequest request) {
		return submitWithContext(request, null);
	}
	
	@Override
	public Future<HttpResponse> submitWithContext(HttpUriRequest request, HttpContext context) {
		return executor.submit(new HttpRequestCallable(this, request, context));
	}
	
	@Override
	public boolean isAvailable() {
		// Only checks that a client is set; it says nothing about the network.
		return httpClient != null;
	}
	
	@Override
	public void executeAsyncWithContext(HttpUriRequest request, HttpContext context, Object attached, RequestCallback rc) {
		executor.execute(new AsyncRequestTask(request, context, attached, rc));
	}

	@Override
	public void executeAsync(HttpUriRequest request, RequestCallback rc) {
		executeAsyncWithContext(request, null, null, rc);
	}

	@Override
	public void executeAsyncWithTag(HttpUriRequest request, Object tag, RequestCallback rc) {
		executeAsyncWithContext(request, null, tag, rc);
	}
	
	public void setExecutor(ExecutorService executor) {
		this.executor = executor;
	}
	
	public void setHttpClient(HttpClient client) {
		this.httpClient = client;
	}
	
	/**
	 * Runs one request on a pool thread and reports an abort, a response or an IOException to the
	 * callback.
	 */
	private class AsyncRequestTask implements Runnable {

		HttpUriRequest request;
		HttpContext context;
		Object tag;
		HttpExecutor.RequestCallback callback;
		

		AsyncRequestTask(HttpUriRequest request, HttpContext context, Object tag, RequestCallback callback) {
			this.request = request;
			this.tag = tag;
			this.context = context;
			this.callback = callback;
		}
		
		@Override
		public void run() {
			HttpResponse response = null;
			IOException exception = null;
			try {
				// A request aborted before it runs is never executed; it is reported with a null
				// response and a new IOException.
				if (request.isAborted()) {
					if (callback != null) {
						callback.onComplete(request, null, tag, new IOException("User abort this request."));
					}
					return;
				} else {
					if (context == null) {
						response = httpClient.execute(request);
					} else {
						response = httpClient.execute(request, context);
					}
				}
			} catch (IOException e) {
				// A failed execution still reaches the callback, with a null response and the
				// caught exception.
				exception = e;
			}
			
			try {
				// An abort that happens during execution takes precedence over any response or
				// error.
				if (request.isAborted()) {
					if (callback != null) {
						callback.onComplete(request, null, tag, new IOException("User abort this request."));
					}
					return;
				} else {
					if (callback != null) {
						callback.onComplete(request, response, tag, exception);
					}
				}
			} catch (Exception e) {
				// Exceptions thrown by the callback, including its declared IOException, are only
				// logged.
				Log.e(TAG, e.getMessage(), e);
				return;
			} finally {
				// The request is aborted once the callback returns, which releases its connection,
				// so the callback has to read the response body before returning.
				if (!request.isAborted()) {
					request.abort();
				}
			}
			
		}
		
		
	}

	
}
