/*
 * Each call to newInstance builds a separate Apache HttpClient with its own thread-safe connection
 * manager, and requests are routed through ProxyRoutePlanner over that client's scheme registry.
 */
package com.elnoren.download.http;

import com.elnoren.http.ProxyRoutePlanner;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * An HTTP client of its own for one download, with timeouts and the app's proxy settings; close()
 * lets its connections go.
 */
public class ManagedHttpClient extends DefaultHttpClient {

	private ManagedHttpClient(ClientConnectionManager manager, HttpParams params) {
		super(manager, params);
		setRoutePlanner(new ProxyRoutePlanner(manager.getSchemeRegistry()));
	}

	public static HttpClient newInstance(String userAgent) {
		HttpParams params = new BasicHttpParams();
		// Waits up to 30 000 ms to connect and up to 60 000 ms between reads before timing out.
		HttpConnectionParams.setConnectionTimeout(params, 30 * 1000);
		HttpConnectionParams.setSoTimeout(params, 60 * 1000);
		HttpProtocolParams.setUserAgent(params, userAgent);
		// Only http on port 80 and https on port 443 are registered, so no other scheme can be
		// requested through this client.
		SchemeRegistry schemes = new SchemeRegistry();
		schemes.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemes.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		return new ManagedHttpClient(new ThreadSafeClientConnManager(params, schemes), params);
	}

	public void close() {
		// Shutting the manager down ends its pooled connections, and after that it cannot serve
		// further requests.
		getConnectionManager().shutdown();
	}
}
