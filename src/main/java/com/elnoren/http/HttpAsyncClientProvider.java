/*
 * Forwards HTTP execution calls, each logged first, to an HttpExecutor taken from the binder of a
 * bound service. The delegate is set only in onServiceConnected, so the execute and submit methods
 * need that callback to have run before they are called. isAvailable reports true only when the
 * superclass connection is available and the delegate exists and reports itself available.
 */
package com.elnoren.http;

import android.content.ComponentName;
import android.os.IBinder;
import android.util.Log;

import com.elnoren.core.HttpExecutor;
import com.elnoren.http.module.AbstractHttpAsyncService;
import com.elnoren.util.AppPaths;

import java.util.concurrent.Future;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HttpContext;

public class HttpAsyncClientProvider extends HttpServiceConnection implements HttpExecutor{
	private static final String TAG = "httpAsyncClientProvider";
	private HttpExecutor delegate;
	
	@Override
	public boolean isAvailable() {
		// The && order checks delegate for null before calling it.
		return super.isAvailable() && delegate != null && delegate.isAvailable();
	}
	
	@Override
	public void executeAsync(HttpUriRequest request, RequestCallback callback) {
		Log.v(TAG, "execute httpAsyncClient.execute(request, callback)");
		delegate.executeAsync(request, callback);
	}
	
	@Override
	public void executeAsyncWithTag(HttpUriRequest request, Object attachment, RequestCallback callback) {
		Log.v(TAG, "execute httpAsyncClient.execute(request, attachment, callback);" );
		delegate.executeAsyncWithTag(request, attachment, callback);
	}

	@Override
	public void executeAsyncWithContext(HttpUriRequest request, HttpContext context, Object attachment, RequestCallback callback) {
		Log.v(TAG, "execute httpAsyncClient.execute(request, attachment, callback)");
		delegate.executeAsyncWithContext(request, context, attachment, callback);
	}

	@Override
	public Future<HttpResponse> submit(HttpUriRequest request) {
		Log.v(TAG, "execute httpAsyncClient.execute(request)");
		return delegate.submit(request);
	}

	@Override
	public Future<HttpResponse> submitWithContext(HttpUriRequest request, HttpContext context) {
		Log.v(TAG, "execute httpAsyncClient.execute(request,context)");
		return delegate.submitWithContext(request, context);
	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// The superclass handles the connection first, then the delegate is taken from the binder.
		super.onServiceConnected(name, service);
		Log.v(TAG, "onServiceConnected  (HttpAsyncClientBinder) service" );
		// The cast requires the service to return an AbstractHttpAsyncService.LocalBinder; any
		// other binder throws ClassCastException here.
		delegate =  ((AbstractHttpAsyncService.LocalBinder) service).getProcessor();
	}
	
	@Override
	protected String getAction() {
		Log.v(TAG, "getAction " + AppPaths.HTTP_ASYNC_ACTION );
		return AppPaths.HTTP_ASYNC_ACTION;
	}
	
	@Override
	public void onServiceDisconnected(ComponentName name) {
		Log.v(TAG, "onServiceDisconnected");
		super.onServiceDisconnected(name);
	}
}
