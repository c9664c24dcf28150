package com.android.common.utils;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.gartetor.ProxyConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Blocking HTTP calls of the course screens. Cookies are kept in the WebView cookie store, so
 * the session that a login sets is sent by these calls and by the web pages alike. Plain http
 * URLs go through the proxy of ProxyConfig while it is enabled.
 */
public final class HttpUtils {
	private static final int TIMEOUT = 20000;

	private HttpUtils() {
	}

	/**
	 * GETs the URL, with the params (may be null) added to its query; the body, or null when the
	 * request fails or the status is not 200.
	 */
	public static String httpGet(String url, Bundle params) {
		String query = encode(params);
		if (query.length() > 0) {
			url += (url.indexOf('?') < 0 ? "?" : "&") + query;
		}
		return request(url, null).get("response");
	}

	/**
	 * POSTs the params as a form; the body, or null when the request fails or the status is not
	 * 200.
	 */
	public static String httpPost(String url, Bundle params) {
		return request(url, encode(params)).get("response");
	}

	/**
	 * POSTs the params as a form; "status" holds the HTTP status ("-1" when no answer came) and
	 * "response" the body of a 200 answer.
	 */
	public static Map<String, String> httpPostMap(String url, Bundle params) {
		return request(url, encode(params));
	}

	public static void clearCookies() {
		CookieManager.getInstance().removeAllCookie();
	}

	/**
	 * The check value that the statistics calls carry: the MD5 (hex) of the day, "yyyyMMdd".
	 */
	public static String getEncode() {
		return md5(new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()));
	}

	/**
	 * The check value that the course work pages carry: the MD5 (hex) of the hour,
	 * "yyyyMMddHH".
	 */
	public static String getCourseEncode() {
		return md5(new SimpleDateFormat("yyyyMMddHH", Locale.CHINA).format(new Date()));
	}

	private static Map<String, String> request(String url, String form) {
		Map<String, String> result = new HashMap<String, String>();
		result.put("status", "-1");
		HttpURLConnection connection = null;
		try {
			URL u = new URL(url);
			if (ProxyConfig.proxyEnabled && "http".equals(u.getProtocol())) {
				Proxy proxy = new Proxy(Proxy.Type.HTTP,
						new InetSocketAddress(ProxyConfig.proxyAddress, ProxyConfig.proxyPort));
				connection = (HttpURLConnection) u.openConnection(proxy);
			} else {
				connection = (HttpURLConnection) u.openConnection();
			}
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			CookieManager cookies = CookieManager.getInstance();
			String cookie = cookies.getCookie(url);
			if (!TextUtils.isEmpty(cookie)) {
				connection.setRequestProperty("Cookie", cookie);
			}
			if (form != null) {
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = connection.getOutputStream();
				out.write(form.getBytes("UTF-8"));
				out.close();
			}
			int status = connection.getResponseCode();
			result.put("status", String.valueOf(status));
			// Header names are case-insensitive, so every spelling of Set-Cookie counts.
			for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
				if ("Set-Cookie".equalsIgnoreCase(header.getKey())) {
					for (String c : header.getValue()) {
						cookies.setCookie(url, c);
					}
				}
			}
			if (status == HttpURLConnection.HTTP_OK) {
				result.put("response", read(connection.getInputStream()));
			}
		} catch (IOException e) {
			LogUtils.e(e.toString(), e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return result;
	}

	private static String encode(Bundle params) {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			try {
				for (String key : params.keySet()) {
					Object value = params.get(key);
					if (sb.length() > 0) {
						sb.append('&');
					}
					sb.append(URLEncoder.encode(key, "UTF-8")).append('=')
							.append(URLEncoder.encode(value == null ? "" : value.toString(), "UTF-8"));
				}
			} catch (UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
		}
		return sb.toString();
	}

	private static String read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	private static String md5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
