/*
 * Guice module that builds one Apache HttpClient over a thread-safe pooled connection manager and
 * one thread pool, then binds both. The two instances are kept in static fields so that
 * onTerminate can shut them down without a module instance. Each run of configure replaces them.
 */
package com.elnoren.http;

import com.elnoren.core.ApiService;
import com.elnoren.util.AppPaths;
import com.google.inject.AbstractModule;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpModule extends AbstractModule {
	public static final int DEFAULT_CONNECTION_TIMEOUT = 30000;//连接超时时间
	public static final int DEFAULT_SO_TIMEOUT = 30000;//Socket超时时间
	public static final int OPDS_CONNECTION_TIMEOUT = 60 * 1000;
	public static final int OPDS_SO_TIMEOUT = 90 * 1000;

	/**
	 * Set by configure, so it is null until the module has been configured.
	 */
	public static ExecutorService executorService;
	private static HttpClient httpClient;

	@Override
	protected void configure() {
		BasicHttpParams params = new BasicHttpParams();
		// Up to 64 pooled connections in all but 32 per route, so one host can take at most half
		// the pool.
		ConnManagerParams.setMaxTotalConnections(params, 64);//64个并发连接
		ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(32));
		
		HttpClientParams.setCookiePolicy(params, "compatibility");
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setUserAgent(params, AppPaths.USER_AGENT);
		
		HttpConnectionParams.setSocketBufferSize(params, 8192);
        // Both timeouts are in milliseconds: 30000 is 30 seconds.
        HttpConnectionParams.setConnectionTimeout(params, DEFAULT_CONNECTION_TIMEOUT);
        HttpConnectionParams.setLinger(params, 8000);
        HttpConnectionParams.setSoTimeout(params, DEFAULT_SO_TIMEOUT);
        
        final SchemeRegistry schemeRegistry = new SchemeRegistry();
        // Plain and TLS sockets on the default ports, 80 and 443.
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        ThreadSafeClientConnManager connManager = new ThreadSafeClientConnManager(params, schemeRegistry);

        // Apply the parameters onto the Client
        httpClient = new DefaultHttpClient(connManager, params);
        ((DefaultHttpClient) httpClient).setRoutePlanner(new ProxyRoutePlanner(schemeRegistry));
        
        // Core size 0 and keep-alive 300000 ms let every thread end after 5 idle minutes. The
        // SynchronousQueue holds no tasks, so each submission goes to an idle thread or a new one.
        // Once 256 threads are busy, the default AbortPolicy rejects the task with
        // RejectedExecutionException.
        executorService = new ThreadPoolExecutor(0, 256, 5 * 60 * 1000L, TimeUnit.MILLISECONDS,//KeepAliveTime
        		new SynchronousQueue<Runnable>(),
        		new PoolThreadFactory(this));
    	// One instance is bound under both interfaces, so every injection shares the same pool.
    	bind(ExecutorService.class).toInstance(executorService);
    	bind(Executor.class).toInstance(executorService);
        
    	// An untargeted binding lets Guice construct the class itself.
    	bind(HttpAsyncClientProvider.class);
    	bind(HttpClient.class).toInstance(httpClient);
    	bind(ApiService.class);
	}

	public static void onTerminate() {
		// The null checks cover a call made before configure has run. shutdown() lets running
		// tasks finish but accepts no new ones.
		if (executorService != null) executorService.shutdown();
		if (httpClient != null) httpClient.getConnectionManager().shutdown();
	}
}
