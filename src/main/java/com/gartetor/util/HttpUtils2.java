/*
 * Static HTTP helpers for an Android app: connectivity checks through ConnectivityManager, GET and
 * POST requests, file downloads, and URL and query-string handling. Requests go through one of two
 * stacks. The first is HttpURLConnection, used by fetchBytesWithRedirects and the string fetchers
 * built on it. The second is a fresh Apache DefaultHttpClient per call from createHttpClient,
 * which most callers shut down in a finally block. Both stacks share state through the WebView
 * CookieManager: cookies stored for a URL are sent in a Cookie header, and Set-Cookie headers are
 * written back when shouldSaveCookies is set. The static userAgent and timeoutMillis fields,
 * ProxyConfig and the app locale from CoreApplication shape the outgoing requests. Many public
 * methods near the end are one-line aliases of the core fetch, encode and query methods.
 */
package com.gartetor.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.elnoren.core.CoreApplication;
import com.gartetor.ProxyConfig;
import com.orhanobut.logger.Logger;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * HTTP utility class for building and executing HTTP requests on Android.
 * Handles compression.
 */
@SuppressWarnings("deprecation")
public class HttpUtils2 {

    /**
     * Public and mutable. It is read each time a connection or client is configured, so assigning
     * it changes every request made afterwards, on both the HttpURLConnection and the Apache
     * client paths.
     */
    public static String userAgent = "com.superlib/3.9.4.2010_ANDROID_2.6";
    /**
     * Milliseconds. It is the connect timeout for HttpURLConnection and both the connect and
     * socket timeout in createHttpClient. fetchWithHandlerTimeout falls back to it when its own
     * timeout is not positive.
     */
    private static int timeoutMillis = 30000; //30sec timeout

    /**
     * Lets callers of fetchWithHandler and fetchWithHandlerTimeout read the entity themselves. The
     * entity is consumed and the client shut down right after onResponse returns, so the callback
     * must finish reading before it returns.
     */
    public interface ResponseCallback<T> {
        
        /**
         * statusCode is not the HTTP code. It is 1, with the response entity, when the server
         * answered 200, and 0, with a null entity, for any other status.
         */
        T onResponse(int statusCode, HttpEntity entity);
    }

    /**
     * True only when there is an active network and its type is TYPE_MOBILE. The connection state
     * is not checked here, only the type.
     */
    public static boolean isMobileNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
            Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            return true;
        }

        return false;
    }

    //判断网络是否已连接
    public static boolean isNetworkConnected(Context context) {
        // A null context reads as offline instead of reaching getSystemService.
        if (context == null) {
            return false;
        }
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(
            Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conMgr.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, so the null check
        // comes before isConnected.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Scans all networks, not just the active one, and returns true at the first WIFI or MOBILE
     * entry that is connected or still connecting; other network types are ignored. Each entry is
     * logged before it is tested, so the log shows only the entries checked up to the match.
     */
    public static boolean hasActiveNetwork(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(
            Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo[] netInfo = conMgr.getAllNetworkInfo();
        if (netInfo != null) {
            for (int i = 0; i < netInfo.length; i++) {
                Log.i("netInfo", "网络连接状态name" + netInfo[i].getTypeName() + ", 是否连接网络"
                    + netInfo[i].isConnected() + ", 是否正在连接网络"
                    + netInfo[i].isConnectedOrConnecting());
                if (netInfo[i].getTypeName().equalsIgnoreCase("WIFI")
                    && netInfo[i].isConnectedOrConnecting()) {
                    return true;
                } else if (netInfo[i].getTypeName().equalsIgnoreCase("MOBILE")
                    && netInfo[i].isConnectedOrConnecting()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Unlike hasActiveNetwork, this needs the WIFI entry to be fully connected, not merely
     * connecting. It logs nothing and ignores mobile networks.
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(
            Context.CONNECTIVITY_SERVICE);
        if (conMgr != null) {
            android.net.NetworkInfo[] netInfo = conMgr.getAllNetworkInfo();
            if (netInfo != null) {
                for (int i = 0; i < netInfo.length; i++) {
                    if (netInfo[i].getTypeName().equalsIgnoreCase("WIFI")
                        && netInfo[i].isConnected()) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Cookies are both sent and saved, and redirects are walked by resolveRedirect instead of by
     * HttpURLConnection.
     */
    public static byte[] fetchBytes(String url) throws Exception {
        return fetchBytesWithRedirects(url, true);
    }

    /**
     * With shouldSaveCookies false, redirects are left to HttpURLConnection's own handling and no
     * cookies are stored. With it true, redirects are walked by hand so each hop's cookies are
     * kept. The proxy from ProxyConfig is set on the first request; redirect hops get it from the
     * default proxy selector that ProxyConfig installs.
     */
    public static byte[] fetchBytesWithRedirects(String urlString, boolean shouldSaveCookies)
        throws Exception {
        URL url = null;
        byte[] bytes = null;
        HttpURLConnection connection = null;
        try {
            url = new URL(urlString);
            if (url != null) {
                if (ProxyConfig.proxyEnabled) {
                    InetSocketAddress addr = new InetSocketAddress(ProxyConfig.proxyAddress, ProxyConfig.proxyPort);
                    Proxy proxy = new Proxy(Proxy.Type.HTTP, addr);
                    connection = (HttpURLConnection) url.openConnection(proxy);
                }
                else {
                    connection = (HttpURLConnection) url.openConnection();
                }

                // Headers must be set here, before followRedirects or readResponseBytes, because
                // both send the request by reading the response, and request properties cannot be
                // changed after that.
                configureConnection(connection);

                if (shouldSaveCookies) {
                    // Returns the connection of the last hop, or null when a 301 or 302 has no
                    // Location header. In the null case bytes stays null and the method returns
                    // null.
                    connection = followRedirects(connection);
                }

                if (connection != null) {
                    bytes = readResponseBytes(connection);
                    if (shouldSaveCookies) {
                        // Stores the cookies of the final response only; those of the intermediate
                        // hops were already saved inside resolveRedirect before each disconnect.
                        saveCookies(connection);
                    }
                }
            }
        }
        finally {
            // Runs even when reading throws, releasing whichever connection the redirect walk
            // ended on.
            if (connection != null) {
                connection.disconnect();
            }
        }

        return bytes;
    }

    /**
     * The Cookie header is looked up for the connection's own URL. As a result, each redirect hop
     * gets the cookies stored for its host, including those saved from earlier hops of the same
     * walk.
     */
    private static void configureConnection(HttpURLConnection connection) {
        connection.setConnectTimeout(timeoutMillis);
        connection.setRequestProperty("User-agent", userAgent);
        connection.setRequestProperty("contentType", "utf-8");
        addAcceptLanguageToConnection(connection);
        addCookieHeader(connection, connection.getURL()
            .toString());
    }

    /**
     * Hop counting starts at zero; the limit is applied in resolveRedirect.
     */
    private static HttpURLConnection followRedirects(HttpURLConnection connection) throws Exception {
        return resolveRedirect(connection, 0);
    }

    /**
     * Recursive walk over 301 and 302 responses. Each hop turns off automatic redirects, reads the
     * status (which sends the request), saves the hop's Set-Cookie headers, disconnects, and opens
     * the Location target. Any other status returns the connection as is, and the caller reads its
     * body. Example: A answers 302 to B and B answers 200; the call for A at count 0 recurses with
     * B at count 1 and returns B. Once count reaches 10, the connection is returned without its
     * status being read. Codes such as 303 or 307 are not followed here.
     */
    private static HttpURLConnection resolveRedirect(HttpURLConnection connection, int count)
        throws Exception {
        if (count < 10) {
            connection.setInstanceFollowRedirects(false);
            int statusCode = connection.getResponseCode();
            if (statusCode == HttpURLConnection.HTTP_MOVED_PERM
                || statusCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                // save current cookies and disconnect it
                saveCookies(connection);

                connection.disconnect();

                // get the location field from header
                String location = connection.getHeaderField("Location");
                if (!TextUtils.isEmpty(location)) {
                    // redirect
                    URL url2 = new URL(connection.getURL(), location);
                    connection = (HttpURLConnection) url2.openConnection();
                    configureConnection(connection);
                    connection = resolveRedirect(connection, count + 1);
                }
                else {
                    // A redirect without a Location header ends the walk with null, which callers
                    // treat as having no response.
                    connection = null;
                }
            }
        }

        return connection;
    }

    /**
     * When CookieManager holds no cookies for the URL, nothing is set, so the request goes out
     * without a Cookie header.
     */
    private static void addCookieHeader(HttpURLConnection connection, String url) {
        String cookies = CookieManager.getInstance()
            .getCookie(url);
        if (!TextUtils.isEmpty(cookies)) {
            connection.setRequestProperty("Cookie", cookies);
        }
    }

    /**
     * Stores every Set-Cookie value under the connection's current URL, which after a redirect
     * walk is the final hop. The sync then runs whenever a header map exists, even if it had no
     * cookies. CookieSyncManager.getInstance requires CookieSyncManager.createInstance to have
     * been called earlier in the process, as clearCookies does.
     */
    public static void saveCookies(HttpURLConnection connection) {
        // save cookies for all the response
        Map<String, List<String>> map = connection.getHeaderFields();
        CookieManager cm = CookieManager.getInstance();
        if (map != null) {
            List<String> setCookies = map.get("Set-Cookie");
            if (setCookies != null) {
                for (String cookieString : setCookies) {
                    cm.setCookie(connection.getURL()
                        .toString(), cookieString);
                }
            }
            CookieSyncManager.getInstance()
                .sync();
        }
    }

    /**
     * Reads the whole body into memory in 1 KB chunks. An IOException while reading is printed,
     * and the method returns null instead of throwing; exceptions from closing the streams still
     * propagate. HttpURLConnection throws IOException from getInputStream for error statuses such
     * as 404, so those responses also come back as null.
     */
    private static byte[] readResponseBytes(HttpURLConnection connection) throws Exception {
        byte[] buffer = new byte[1024];
        byte[] bytes = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        InputStream is = null;
        try {
            if (!TextUtils.isEmpty(connection.getContentEncoding())) {
                String contentEncoding = connection.getContentEncoding()
                    .toLowerCase();
                // The check is a case-insensitive substring match, so any Content-Encoding value
                // containing gzip selects the GZIPInputStream wrapper.
                if (!TextUtils.isEmpty(contentEncoding) && contentEncoding.indexOf("gzip") >= 0) {
                    is = new GZIPInputStream(connection.getInputStream());
                }
            }
            if (is == null) {
                is = connection.getInputStream();
            }
            int len;
            while ((len = is.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            bytes = bos.toByteArray();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            if (is != null) {
                is.close();
            }
            if (bos != null) {
                bos.close();
            }
        }
        return bytes;
    }

    /**
     * Uses the HttpURLConnection path without the manual redirect walk and without saving cookies.
     * Stored cookies are still sent, because configureConnection adds them.
     */
    public static String fetchString(String url) {
        return fetchStringWithRedirects(url, false);
    }

    /**
     * @return null on error
     */
    public static String fetchStringWithRedirects(String url, boolean shouldSaveCookies) {
        String result = null;
        try {
            // Any exception, including a malformed URL or a failed connect, is printed and becomes
            // a null result.
            result = fetchText(url, shouldSaveCookies);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A null or blank URL returns null without making a request. The bytes are decoded as UTF-8
     * whatever charset the response declares.
     */
    public static String fetchText(String url, boolean shouldSaveCookies) throws Exception {
        String text = null;
        if (url != null && !url.trim()
            .equals("")) {
            byte[] bytes = fetchBytesWithRedirects(url, shouldSaveCookies);
            if (bytes != null) {
                text = new String(bytes, "utf-8");
            }
        }
        return text;
    }

    /**
     * Returns a map with the keys response and status, where status is the numeric code as a
     * string, for example "200". A blank or malformed URL gives null. A failure before the status
     * is read gives an empty map, and so does a redirect without a Location header. The connection
     * is opened without an explicit Proxy object.
     */
    public static Map<String, String> fetchResponseMap(String urlString, boolean shouldSaveCookies)
        throws Exception {

        HttpURLConnection connection = null;
        String body = null;
        Map<String, String> result = new HashMap<String, String>();

        if (urlString == null || urlString.trim()
            .equals("")) {
            return null;
        }
        URL url = null;
        try {
            url = new URL(urlString);
        }
        catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (url == null) {
            return null;
        }
        try {
            connection = (HttpURLConnection) url.openConnection();
            configureConnection(connection);
            if (shouldSaveCookies) {
                connection = followRedirects(connection);
            }
            if (connection != null) {
                // Read before the body because readResponseBytes returns null for error statuses.
                // The status is still recorded in that case, with response mapped to null.
                String statusCode = String.valueOf(connection.getResponseCode());
                byte[] bytes = readResponseBytes(connection);
                if (shouldSaveCookies) {
                    saveCookies(connection);
                }
                if (bytes != null) {
                    body = new String(bytes, "utf-8");
                }
                result.put("response", body);
                result.put("status", statusCode);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        return result;
    }

    /**
     * Goes through the Apache client with gzip requested; cookies are sent and saved.
     */
    public static String fetchTextWithCookies(String url) throws Exception {
        return fetchGzipString(url, true);
    }

    /**
     * Builds a new client with its own ThreadSafeClientConnManager, so connections are not pooled
     * across calls. Plain http and https are registered on ports 80 and 443, with the default SSL
     * socket factory. timeoutMillis is used for both connecting and socket reads. When ProxyConfig
     * is enabled, its host and port become the default route proxy.
     */
    private static DefaultHttpClient createHttpClient() throws Exception {
        SSLSocketFactory sslFactory = SSLSocketFactory.getSocketFactory();

        SchemeRegistry schemeReg = new SchemeRegistry();
        schemeReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeReg.register(new Scheme("https", sslFactory, 443));

        HttpParams httpParams = new BasicHttpParams();
        HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(httpParams, HTTP.UTF_8);
        HttpConnectionParams.setConnectionTimeout(httpParams, timeoutMillis);
        HttpConnectionParams.setSoTimeout(httpParams, timeoutMillis);
        HttpProtocolParams.setUserAgent(httpParams, userAgent);
        if (ProxyConfig.proxyEnabled) {
            httpParams.setParameter(
                ConnRoutePNames.DEFAULT_PROXY,
                new HttpHost(ProxyConfig.proxyAddress, ProxyConfig.proxyPort));
        }

        ClientConnectionManager conMgr = new ThreadSafeClientConnManager(httpParams, schemeReg);
        return new DefaultHttpClient(conMgr, httpParams);
    }

    /**
     * Same setup as createHttpClient, except that the caller's timeout replaces timeoutMillis for
     * both connect and read. HttpClient treats zero as no timeout at all.
     */
    private static DefaultHttpClient createHttpClientWithTimeout(int timeout) throws Exception {
        SSLSocketFactory sslFactory = SSLSocketFactory.getSocketFactory();

        SchemeRegistry schemeReg = new SchemeRegistry();
        schemeReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeReg.register(new Scheme("https", sslFactory, 443));

        HttpParams httpParams = new BasicHttpParams();
        HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(httpParams, HTTP.UTF_8);
        HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
        HttpConnectionParams.setSoTimeout(httpParams, timeout);
        HttpProtocolParams.setUserAgent(httpParams, userAgent);
        if (ProxyConfig.proxyEnabled) {
            httpParams.setParameter(
                ConnRoutePNames.DEFAULT_PROXY,
                new HttpHost(ProxyConfig.proxyAddress, ProxyConfig.proxyPort));
        }

        ClientConnectionManager conMgr = new ThreadSafeClientConnManager(httpParams, schemeReg);
        return new DefaultHttpClient(conMgr, httpParams);
    }

    /**
     * Returns the decoded body only for status 200; any other status gives null after the entity
     * is drained. Gzip is requested through Accept-Encoding. The body is unpacked by hand when a
     * Content-Encoding element is named gzip; otherwise EntityUtils decodes it using the entity's
     * declared charset or its own default. Stored cookies are sent, and with shouldSaveCookies the
     * final response's Set-Cookie headers are stored under the original url, not the redirect
     * target.
     */
    public static String fetchGzipString(String url, boolean shouldSaveCookies) throws Exception {

        String body = null;

        DefaultHttpClient httpClient = createHttpClient();
        HttpGet request = new HttpGet(url);
        request.addHeader("Accept-Encoding", "gzip");
        addAcceptLanguage(request);
        try {
            String cookies = CookieManager.getInstance()
                .getCookie(url);
            // The header is added only for a non-blank cookie string, so a request with no stored
            // cookies carries no Cookie header.
            if (cookies != null && cookies.trim().length() > 0) {
                request.addHeader("Cookie", cookies);
            }
            // The one-element array is handed to the redirect handler together with
            // shouldSaveCookies. This method itself reads only url afterwards.
            String[] urlFrom = new String[] { url };
            httpClient.setRedirectHandler(new TrackingRedirectHandler(shouldSaveCookies, urlFrom));
            HttpResponse response = httpClient.execute(request);
            if (response.getStatusLine()
                .getStatusCode() == HttpStatus.SC_OK) {
                HttpEntity entity = response.getEntity();
                boolean isGzip = false;
                if (entity != null) {
                    Header contentEncoding = entity.getContentEncoding();
                    if (contentEncoding != null) {
                        HeaderElement[] codecs = contentEncoding.getElements();
                        for (int i = 0; i < codecs.length; i++) {
                            if (codecs[i].getName()
                                .equalsIgnoreCase("gzip")) {
                                isGzip = true;
                                break;
                            }
                        }
                    }
                }
                if (isGzip) {
                    GZIPInputStream gzipin = null;
                    ByteArrayOutputStream bout = null;
                    try {
                        gzipin = new GZIPInputStream(entity.getContent());
                        bout = new ByteArrayOutputStream();
                        byte[] buf = new byte[4096];
                        int len;
                        while ((len = gzipin.read(buf)) != -1) {
                            bout.write(buf, 0, len);
                        }
                        // Decoded as UTF-8 regardless of any charset named in the Content-Type
                        // header.
                        body = new String(bout.toByteArray(), HTTP.UTF_8);
                    }
                    finally {
                        // Each close has its own try, so a failure closing one stream still lets
                        // the other be closed.
                        try {
                            if (bout != null) {
                                bout.close();
                            }
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (gzipin != null) {
                                gzipin.close();
                            }
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                else {
                    body = EntityUtils.toString(response.getEntity());
                }
                if (shouldSaveCookies) {
                    saveResponseCookies(url, response);
                }
            }
            // Runs for every status, so a non-200 body is drained as well; for a 200 response the
            // content has already been read.
            if (response != null && response.getEntity() != null) {
                response.getEntity()
                    .consumeContent();
            }
        }
        finally {
            // Aborting and shutting down this call's connection manager releases the socket even
            // when execute or reading threw. The exception itself still propagates to the caller.
            if (!request.isAborted()) {
                request.abort();
            }
            ClientConnectionManager conMgr = httpClient.getConnectionManager();
            if (conMgr != null)
                conMgr.shutdown();
        }
        return body;
    }

    /**
     * Same flow as fetchGzipString. The only difference is that timeout, passed through
     * createHttpClientWithTimeout, becomes both the connect and the read limit.
     */
    public static String fetchGzipStringWithTimeout(
        String url,
        int timeout,
        boolean shouldSaveCookies) throws Exception {
        String body = null;

        DefaultHttpClient httpClient = createHttpClientWithTimeout(timeout);
        HttpGet request = new HttpGet(url);
        request.addHeader("Accept-Encoding", "gzip");
        addAcceptLanguage(request);
        try {
            String cookies = CookieManager.getInstance()
                .getCookie(url);
            if (cookies != null && cookies.trim().length() > 0) {
                request.addHeader("Cookie", cookies);
            }
            String[] urlFrom = new String[] { url };
            httpClient.setRedirectHandler(new TrackingRedirectHandler(shouldSaveCookies,
                urlFrom));
            HttpResponse response = httpClient.execute(request);
            if (response.getStatusLine()
                .getStatusCode() == HttpStatus.SC_OK) {
                HttpEntity entity = response.getEntity();
                boolean isGzip = false;
                if (entity != null) {
                    Header contentEncoding = entity.getContentEncoding();
                    if (contentEncoding != null) {
                        HeaderElement[] codecs = contentEncoding.getElements();
                        for (int i = 0; i < codecs.length; i++) {
                            if (codecs[i].getName()
                                .equalsIgnoreCase("gzip")) {
                                isGzip = true;
                                break;
                            }
                        }
                    }
                }
                if (isGzip) {
                    GZIPInputStream gzipin = null;
                    ByteArrayOutputStream bout = null;
                    try {
                        gzipin = new GZIPInputStream(entity.getContent());
                        bout = new ByteArrayOutputStream();
                        byte[] buf = new byte[4096];
                        int len;
                        while ((len = gzipin.read(buf)) != -1) {
                            bout.write(buf, 0, len);
                        }
                        body = new String(bout.toByteArray(), HTTP.UTF_8);
                    }
                    finally {
                        try {
                            if (bout != null) {
                                bout.close();
                            }
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (gzipin != null) {
                                gzipin.close();
                            }
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                else {
                    body = EntityUtils.toString(response.getEntity());
                }
                if (shouldSaveCookies) {
                    saveResponseCookies(url, response);
                }
            }
            if (response != null && response.getEntity() != null) {
                response.getEntity()
                    .consumeContent();
            }

        }
        finally {
            if (!request.isAborted()) {
                request.abort();
            }
            ClientConnectionManager conMgr = httpClient.getConnectionManager();
            if (conMgr != null)
                conMgr.shutdown();
        }
        return body;
    }

    /**
     * Hands the response to callback instead of reading it. On status 200, cookies are saved first
     * and the callback then gets 1 and the live entity; on any other status it gets 0 and null.
     * The callback's return value becomes the result, and a null callback gives null. Gzip is
     * requested but the entity is passed as received, so the callback must handle a gzip
     * Content-Encoding itself.
     */
    public static <T> T fetchWithHandler(
        String url,
        boolean shouldSaveCookies,
        ResponseCallback<T> callback) throws Exception {
        T result = null;

        DefaultHttpClient httpClient = createHttpClient();

        HttpGet request = new HttpGet(url);
        request.addHeader("Accept-Encoding", "gzip");
        addAcceptLanguage(request);

        try {
            String cookies = CookieManager.getInstance()
                .getCookie(url);
            if (cookies != null && cookies.trim().length() > 0) {
                request.addHeader("Cookie", cookies);
            }
            String[] urlFrom = new String[] { url };
            httpClient.setRedirectHandler(new TrackingRedirectHandler(shouldSaveCookies,
                urlFrom));
            HttpResponse response = httpClient.execute(request);
            if (response.getStatusLine()
                .getStatusCode() == HttpStatus.SC_OK) {
                if (shouldSaveCookies) {
                    saveResponseCookies(url, response);
                }
                if (callback != null) {
                    result = callback.onResponse(
                        1,
                        response.getEntity());
                }
            }
            else {
                if (callback != null) {
                    result = callback.onResponse(0, null);
                }
            }

            // Runs after the callback has returned, so whatever the callback left unread is
            // discarded here; the entity cannot be used later.
            if (response != null && response.getEntity() != null) {
                response.getEntity()
                    .consumeContent();
            }
        }
        finally {
            if (!request.isAborted()) {
                request.abort();
            }
            ClientConnectionManager conMgr = httpClient.getConnectionManager();
            if (conMgr != null)
                conMgr.shutdown();
        }

        return result;
    }

    /**
     * Same flow as fetchWithHandler, with a caller-chosen read timeout. The connect timeout stays
     * at timeoutMillis; only the socket timeout takes timeout, and a zero or negative value falls
     * back to timeoutMillis. Example: timeout 5000 gives a 30000 ms connect limit and a 5000 ms
     * read limit, while timeout 0 gives 30000 ms for both.
     */
    public static <T> T fetchWithHandlerTimeout(
        String url,
        boolean shouldSaveCookies,
        int timeout,
        ResponseCallback<T> callback) throws Exception {

        T result = null;

        DefaultHttpClient httpClient = createHttpClient();
        HttpGet request = new HttpGet(url);
        request.addHeader("Accept-Encoding", "gzip");
        addAcceptLanguage(request);

        try {
            // These parameters are changed after the client is built but before execute, which is
            // what makes them apply to this request.
            HttpParams params = httpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(params, timeoutMillis);
            HttpConnectionParams.setSoTimeout(params, (timeout > 0)//设置请求超时时间
                ? timeout : timeoutMillis);
            String cookies = CookieManager.getInstance()
                .getCookie(url);
            if (cookies != null && cookies.trim().length() > 0) {
                request.addHeader("Cookie", cookies);
            }
            String[] urlFrom = new String[] { url };
            httpClient.setRedirectHandler(new TrackingRedirectHandler(shouldSaveCookies,
                urlFrom));
            HttpResponse response = httpClient.execute(request);
            if (response.getStatusLine()
                .getStatusCode() == HttpStatus.SC_OK) {
                if (shouldSaveCookies) {
                    saveResponseCookies(url, response);
                }
                if (callback != null) {
                    result = callback.onResponse(1, response.getEntity());
                }
            }
            else {
                if (callback != null) {
                    result = callback.onResponse(0, null);
                }
            }

            if (response != null && response.getEntity() != null) {
                response.getEntity()
                    .consumeContent();
            }
        }
        finally {
            if (!request.isAborted()) {
                request.abort();
            }
            ClientConnectionManager conMgr = httpClient.getConnectionManager();
            if (conMgr != null)
                conMgr.shutdown();
        }

        return result;
    }

    /**
     * URL-encoded form POST that sends and saves cookies; exceptions propagate to the caller.
     */
    public static String postForm(String url, List<NameValuePair> params) throws Exception {
        return postFormFull(url, params, true, true);
    }

    /**
     * Posts params either as a UTF-8 application/x-www-form-urlencoded body (isUrlEncoded) or as a
     * browser-compatible multipart body with one UTF-8 text part per pair. The body is returned
     * only for status 200, decoded by EntityUtils; other statuses give null. Set-Cookie headers
     * are stored under urlFrom[0] as it stands after execute, so any value the redirect handler
     * places in that shared array decides which URL the cookies belong to.
     */
    public static String postFormFull(
        String url,
        List<NameValuePair> params,
        boolean shouldSaveCookies,
        boolean isUrlEncoded) throws Exception {

        String body = null;

        DefaultHttpClient httpClient = createHttpClient();
        HttpPost request = new HttpPost(url);
        addAcceptLanguage(request);
        try {
            if (isUrlEncoded) {
                request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
            }
            else {
                MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
                // An empty list yields a form with no fields in either mode, which postString
                // relies on.
                for (NameValuePair param : params) {
                    entity.addPart(
                        param.getName(),
                        new StringBody(param.getValue(), Charset.forName(HTTP.UTF_8)));
                }
                request.setEntity(entity);
            }
            String cookies = CookieManager.getInstance()
                .getCookie(url); // 取出cookies
            request.addHeader("Cookie", cookies);

            String[] urlFrom = new String[] { url };
            httpClient.setRedirectHandler(new TrackingRedirectHandler(shouldSaveCookies, urlFrom));
            HttpResponse response = httpClient.execute(request);
            if (response.getStatusLine()
                .getStatusCode() == HttpStatus.SC_OK) {
                if (shouldSaveCookies) {
                    saveResponseCookies(urlFrom[0], response);
                }
                body = EntityUtils.toString(response.getEntity());
            }

            if (response != null && response.getEntity() != null) {
                response.getEntity()
                    .consumeContent();
            }
        }
        finally {
            if (!request.isAborted()) {
                request.abort();
            }
            ClientConnectionManager conMgr = httpClient.getConnectionManager();
            if (conMgr != null)
                conMgr.shutdown();
        }

        return body;
    }

    /**
     * Posts a multipart entity built by the caller, sending and saving cookies.
     */
    public static String postMultipart(String url, MultipartEntity entity) throws Exception {

        return postMultipartFull(url, entity, true);
    }

    /**
     * Like postFormFull, but takes a ready-made entity and installs TrackingRedirectHandlerAlt as
     * the redirect handler. For any status other than 200, the response body is read, logged
     * through Logger at debug level, and null is returned.
     */
    public static String postMultipartFull(
        String url,
        MultipartEntity entity,
        boolean shouldSaveCookies) throws Exception {

        String body = null;

        DefaultHttpClient httpClient = createHttpClient();
        HttpPost request = new HttpPost(url);
        addAcceptLanguage(request);
        try {
            request.setEntity(entity);

            String cookies = CookieManager.getInstance()
                .getCookie(url); // 取出cookies
            request.addHeader("Cookie", cookies);

            String[] urlFrom = new String[] { url };
            httpClient.setRedirectHandler(new TrackingRedirectHandlerAlt(shouldSaveCookies, urlFrom));

            HttpResponse response = httpClient.execute(request);
            if (response.getStatusLine()
                .getStatusCode() == HttpStatus.SC_OK) {
                if (shouldSaveCookies) {
                    saveResponseCookies(urlFrom[0], response);
                }
                body = EntityUtils.toString(response.getEntity());
            }
            else {
                Logger.d(EntityUtils.toString(response.getEntity()));
            }

            if (response != null && response.getEntity() != null) {
                response.getEntity()
                    .consumeContent();
            }
        }
        finally {
            if (!request.isAborted()) {
                request.abort();
            }
            ClientConnectionManager conMgr = httpClient.getConnectionManager();
            if (conMgr != null)
                conMgr.shutdown();
        }

        return body;
    }

    /**
     * Returns the raw body bytes from the Apache client, with cookies sent and saved.
     */
    public static byte[] fetchBytesWithCookies(String url) throws Exception {
        return fetchBytesRaw(url, true);
    }

    /**
     * Returns the body bytes as delivered for status 200, and null otherwise. No Accept-Encoding
     * header is sent, so gzip is not requested and no decompression step exists.
     * TrackingRedirectHandlerCopy is installed as the redirect handler, and cookies are saved
     * under the original url.
     */
    public static byte[] fetchBytesRaw(String url, boolean shouldSaveCookies) throws Exception {

        byte[] bytes = null;
        DefaultHttpClient httpClient = createHttpClient();
        HttpGet request = new HttpGet(url);
        addAcceptLanguage(request);
        try {
            String cookies = CookieManager.getInstance()
                .getCookie(url);
            if (cookies != null && cookies.trim().length() > 0) {
                request.addHeader("Cookie", cookies);
            }
            String[] urlFrom = new String[] { url };
            httpClient
                .setRedirectHandler(new TrackingRedirectHandlerCopy(shouldSaveCookies, urlFrom));
            HttpResponse response = httpClient.execute(request);
            if (response.getStatusLine()
                .getStatusCode() == HttpStatus.SC_OK) {
                if (shouldSaveCookies) {
                    saveResponseCookies(url, response);
                }
                bytes = EntityUtils.toByteArray(response.getEntity());
            }
            if (!request.isAborted()) {
                request.abort();
            }
            if (response != null && response.getEntity() != null) {
                response.getEntity()
                    .consumeContent();
            }
        }
        finally {
            // When the abort above already ran, this check skips a second abort. It takes effect
            // only when an exception was thrown before the abort was reached.
            if (!request.isAborted()) {
                request.abort();
            }
            ClientConnectionManager conMgr = httpClient.getConnectionManager();
            if (conMgr != null)
                conMgr.shutdown();
        }
        return bytes;
    }

    /**
     * Plain GET without cookies and without a custom redirect handler. Any exception is printed
     * and turns into null. So does any status other than 200, which is also logged as a warning
     * with its status line. The body is decoded by EntityUtils, with UTF-8 used only when the
     * response names no charset.
     */
    public static String fetchStringQuietly(String url) {

        String body = null;
        HttpGet request = null;
        HttpResponse response = null;
        try {
            DefaultHttpClient httpClient = createHttpClient();
            request = new HttpGet(url);
            addAcceptLanguage(request);
            response = httpClient.execute(request);

            int status = response.getStatusLine()
                .getStatusCode();
            if (status != HttpStatus.SC_OK) {
                Logger2.warn("url:" + url + " status:" + response.getStatusLine());
            }
            if (status == HttpStatus.SC_OK) {
                body = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
            }
        }
        catch (ClientProtocolException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            // request is null only when createHttpClient threw before the request was built, so
            // this cleanup runs on all other paths.
            if (request != null && !request.isAborted()) {
                request.abort();
                if (response != null) {
                    HttpEntity entity = response.getEntity();
                    if (entity != null) {
                        try {
                            entity.consumeContent();
                        }
                        catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return body;
    }

    /**
     * Returns the live body stream for a 200 response, or null for any other status or any
     * exception. The client is not shut down here, so the stream stays readable after the method
     * returns. The caller is responsible for closing it, for example by passing it to readStream.
     */
    public static InputStream openStream(String url) {
        try {
            HttpGet request = new HttpGet(url);
            addAcceptLanguage(request);
            DefaultHttpClient httpClient = createHttpClient();
            String cookies = CookieManager.getInstance()
                .getCookie(url);
            request.addHeader("Cookie", cookies);
            HttpResponse response = httpClient.execute(request);

            int status = response.getStatusLine()
                .getStatusCode();
            if (status != HttpStatus.SC_OK) {
                Logger2.warn("url:" + url + " status:" + response.getStatusLine());
            }
            if (status == HttpStatus.SC_OK) {
                return response.getEntity()
                    .getContent();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads every line and joins them with the line breaks removed, so "a\nb" comes back as "ab".
     * The reader uses the platform default charset. input is closed in the finally block, and
     * after a read error the text read so far is returned.
     */
    public static String readStream(InputStream input) {

        BufferedReader reader = new BufferedReader(new InputStreamReader(input));
        StringBuilder response = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            try {
                input.close();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        return response.toString();
    }

    /**
     * GET with a LoggingRedirectHandler and no Cookie header. Cookies from the response are still
     * saved under url after every completed execute, whatever the status. The body is returned
     * only for status 200. A ConnectTimeoutException is rethrown, while other protocol and IO
     * failures are printed and yield null.
     */
    public static String fetchStringStrict(String url) throws Exception {
        String body = null;
        HttpResponse response = null;
        HttpGet get = new HttpGet(url);
        addAcceptLanguage(get);
        DefaultHttpClient client = createHttpClient();
        try {
            client.setRedirectHandler(new LoggingRedirectHandler());
            response = client.execute(get);
            saveResponseCookies(url, response);
            if (response.getStatusLine()
                .getStatusCode() == HttpStatus.SC_OK) {
                body = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
            }

        }
        catch (ClientProtocolException e) {
            e.printStackTrace();
        }
        catch (ConnectTimeoutException e) {
            // This clause must stay above the IOException clause, because ConnectTimeoutException
            // is an IOException subclass and would otherwise be caught and swallowed there.
            throw e;
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            if (!get.isAborted()) {
                get.abort();

                if (response != null) {
                    HttpEntity entity = response.getEntity();
                    if (entity != null) {
                        try {
                            entity.consumeContent();
                        }
                        catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return body;
    }

    /**
     * Appends the response body to file and reports the outcome as a number instead of throwing
     * for transfer problems. No Range header is sent, and the bytes already in the file count
     * toward the total. Results: the new total when it equals the offset plus Content-Length; the
     * total when no length is known (-1) and at least one byte arrived; -3 when no length is known
     * and nothing arrived; -1 for a length mismatch; -2 when the copy itself failed.
     */
    public static long downloadFile(String url, File file) throws Exception {
        FileOutputStream os = null;
        InputStream is = null;
        long fileSize = 0;
        // Parent directories and the file are created first so the append-mode FileOutputStream
        // has a place to write. A createNewFile failure is only printed.
        if (!file.getParentFile()
            .exists()) {
            file.getParentFile()
                .mkdirs();
        }
        if (!file.exists()) {
            try {
                file.createNewFile();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        // offset is the number of bytes already on disk. Example: with 100 bytes present and a
        // 500-byte body, total ends at 600, which matches fileSize + offset, so 600 is returned.
        long offset = file.length();
        DefaultHttpClient httpClient = createHttpClient();
        HttpGet request = new HttpGet(url);
        addAcceptLanguage(request);
        String cookies = CookieManager.getInstance()
            .getCookie(url);
        request.addHeader("Cookie", cookies);
        HttpResponse response = null;
        try {
            // If this block fails or the status is not 200, `is` stays null, and the read below
            // then throws inside the next try, so the call returns -2.
            response = httpClient.execute(request);
            // Cookies from the response are saved whatever its status.
            saveResponseCookies(url, response);

            HttpEntity entity = response.getEntity();
            if (response.getStatusLine()
                .getStatusCode() == HttpStatus.SC_OK) {
                is = entity.getContent();
                fileSize = entity.getContentLength();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        try {
            os = new FileOutputStream(file, true);
            int byteReaded;
            byte[] bufferOut = new byte[4096];
            int total = 0;
            total += offset;
            // A read that returns zero ends the loop just as end of stream does.
            while ((byteReaded = is.read(bufferOut)) > 0) {
                os.write(bufferOut, 0, byteReaded);
                total += byteReaded;
            }
            if (fileSize == -1) {
                if (total == offset) {
                    return -3;
                }
                return total;
            }
            if (total == fileSize + offset) {
                return total;
            }
            return -1;
        }
        catch (Exception e) {
            e.printStackTrace();
            return -2;
        }
        finally {
            // The streams and this call's connection manager are released on every return path,
            // including the -2 case. An exception from close still propagates.
            if (is != null) {
                is.close();
            }
            if (os != null) {
                os.close();
            }
            if (!request.isAborted()) {
                request.abort();
            }
            ClientConnectionManager conMgr = httpClient.getConnectionManager();
            if (conMgr != null)
                conMgr.shutdown();
        }
    }

    /**
     * Downloads into toPath plus ".temp" and renames that file to toPath only when downloadFile
     * reports a positive length equal to the temp file's size. Any other result deletes the temp
     * file and returns false. An exception from downloadFile is printed, the source path is logged
     * at debug level, and false is returned. A null or empty fromPath returns false without
     * touching the filesystem.
     */
    public static boolean downloadFileTo(String fromPath, String toPath) {
        if (fromPath != null && !fromPath.equals("")) {
            File file = new File(toPath + ".temp");
            File storage = new File(toPath);
            if (!storage.getParentFile()
                .exists()) {
                storage.getParentFile()
                    .mkdirs();
            }
            if (!file.exists()) {
                try {
                    file.createNewFile();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                long result = downloadFile(fromPath, file);
                if (result > 0 && file.length() == result) {
                    file.renameTo(storage);
                    return true;
                }
                file.delete();
            }
            catch (Exception e) {
                e.printStackTrace();
                Logger2.debug(fromPath);
            }
        }
        return false;
    }

    /**
     * Sends the current locale in Locale.toString form, such as en_US. Nothing is added while
     * CoreApplication has no context.
     */
    public static void addAcceptLanguage(HttpRequest request) {
        Context ctx = CoreApplication.getAppContext();
        if(null != ctx){
            request.addHeader("Accept-Language",
                ctx.getResources().getConfiguration().locale.toString());
        }
    }

    /**
     * Adds the same Accept-Language header on the HttpURLConnection path; it must be called before
     * the connection sends its request.
     */
    public static void addAcceptLanguageToConnection(HttpURLConnection connection) {
        Context ctx = CoreApplication.getAppContext();
        if(null != ctx){
            connection.setRequestProperty("Accept-Language",
                ctx.getResources().getConfiguration().locale.toString());
        }
    }

    /**
     * Creates the CookieSyncManager instance first; the later getInstance().sync() call and the
     * syncs in saveCookies and saveResponseCookies depend on it. From Lollipop on,
     * removeAllCookies works asynchronously (no callback is given here) and flush persists the
     * change. Older releases use removeAllCookie.
     */
    public static void clearCookies(Context context) {
        CookieSyncManager.createInstance(context.getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookies(null);
            cookieManager.flush();
        } else {
            cookieManager.removeAllCookie();
        }
        CookieSyncManager.getInstance()
                .sync();
    }

    public static String extractHost(String url) {
        if (url == null) {
            return null;
        }

        int index = -1;

        if (url.startsWith("http://")) {
            index = url.indexOf("/", 7);
        }
        else if (url.startsWith("https://")) {
            index = url.indexOf("/", 8);
        }
        else if (url.startsWith("ftp://")) {
            index = url.indexOf("/", 6);
        }

        if (index != -1) {
            return url.substring(0, index);
        }

        return url;
    }

    public static String stripScheme(String url) {
        if (url == null) {
            return null;
        }

        int index = -1;
        int prefix = 0;

        if (url.startsWith("http://")) {
            prefix = 7;
            index = url.indexOf("/", prefix);
        }
        else if (url.startsWith("https://")) {
            prefix = 8;
            index = url.indexOf("/", prefix);
        }
        else if (url.startsWith("ftp://")) {
            prefix = 6;
            index = url.indexOf("/", prefix);
        }

        if (index == -1) {
            return url.substring(prefix);
        }

        return url.substring(prefix, index);
    }

    /**
     * Runs URLEncoder count times, and each pass turns + into %20 so spaces do not come out in
     * form style. A literal plus in the input is encoded as %2B and is left alone by that
     * replacement. Example with count 2: "a b" becomes "a%20b", then "a%2520b", because the second
     * pass encodes the percent sign. A count of zero or less returns value unchanged. An
     * unsupported enc leaves the text as it was before that pass.
     */
    public static String urlEncodeRepeated(String value, String enc, int count) {
        if (value == null) {
            return null;
        }

        String text = value;
        for (int i = 0; i < count; i++) {
            try {
                text = URLEncoder.encode(text, enc);
                text = text.replaceAll("\\+", "%20");
            }
            catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return text;
    }

    public static String urlEncode(String value, String enc) {
        return urlEncodeRepeated(value, enc, 1);
    }

    /**
     * A single UTF-8 pass; buildQueryString uses it to encode each value.
     */
    public static String urlEncodeUtf8(String value) {
        return urlEncode(value, "utf-8");
    }

    /**
     * Decodes the query of url into ordered name/value pairs using UTF-8. A string that is not a
     * valid URI returns null instead of throwing, and getParamValue treats that null as having no
     * parameters.
     */
    public static List<NameValuePair> parseQuery(String url) {
        List<NameValuePair> params = null;
        try {
            params = URLEncodedUtils.parse(new URI(url), "utf-8");
        }
        catch (URISyntaxException e) {
        }
        catch (IllegalArgumentException e) {
        }
        return params;
    }

    /**
     * Returns the value of the first pair whose name matches exactly, case included. The result is
     * the empty string when the list is null or nothing matches; a matching pair whose value is
     * null yields null.
     */
    public static String getParamValue(List<NameValuePair> queryList, String name) {
        String value = "";
        if (queryList != null) {
            for (NameValuePair param : queryList) {
                if (param.getName()
                    .equals(name)) {
                    value = param.getValue();
                    break;
                }
            }
        }
        return value;
    }

    public static String getQueryParam(String url, String name) {
        return getParamValue(parseQuery(url), name);
    }

    /**
     * Joins pairs as name=value separated by &, encoding only the value (UTF-8, spaces as %20);
     * names are inserted as they are. Pairs with a null or empty value are dropped entirely, so
     * [a=1, b=, c=x y] becomes "a=1&c=x%20y". A null list gives the empty string.
     */
    public static String buildQueryString(List<NameValuePair> list) {
        if (list == null) {
            return "";
        }
        StringBuffer buf = new StringBuffer();
        boolean isFirst = true;
        for (NameValuePair nvp : list) {
            if (TextUtils.isEmpty(nvp.getValue())) {
                continue;
            }
            // Tracking isFirst keeps the separator off the first pair that is kept, even when
            // earlier pairs were skipped.
            if (isFirst) {
                isFirst = false;
            }
            else {
                buf.append("&");
            }
            String encodedValue = urlEncodeUtf8(nvp.getValue());
            buf.append(nvp.getName())
                .append("=")
                .append(encodedValue);
        }
        return buf.toString();
    }

    /**
     * Splits on & and then on =, trimming names and values and URL-decoding only the value, where
     * + also becomes a space. A pair with more than one =, such as "a=b=c", is dropped. A bare
     * name or "a=" gives an empty value. Empty segments, as in "a=1&&b=2", add a pair with an
     * empty name. Example: "x=1&y&z=a%20b" yields x=1, y= and z=a b.
     */
    public static List<NameValuePair> parseParams(String queries) {
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        String pairs[] = queries.split("&");
        for (String pair : pairs) {
            String name = null;
            String value = null;
            String[] keyValue = pair.split("=");
            if (keyValue.length == 2) {
                name = keyValue[0].trim();
                value = keyValue[1].trim();
                try {
                    value = URLDecoder.decode(value, "UTF-8");
                }
                catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            else if (keyValue.length == 1) {
                name = keyValue[0].trim();
                value = "";
            }
            if (name != null && value != null) {
                nvps.add(new BasicNameValuePair(name, value));
            }
        }
        return nvps;
    }

    /**
     * URL-encoded POST that saves cookies and returns null instead of throwing.
     */
    public static String postFormSafe(String urlString, List<NameValuePair> params) {
        return postFormSafeFull(urlString, params, true, true);
    }

    /**
     * Wraps postFormFull, printing any exception and returning null, so a null result can mean
     * either a failure or a non-200 status.
     */
    public static String postFormSafeFull(
        String urlString,
        List<NameValuePair> params,
        boolean shouldSaveCookies,
        boolean isUrlEncoded) {
        String body = null;
        try {
            body = postFormFull(urlString, params, shouldSaveCookies, isUrlEncoded);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return body;
    }

    /**
     * Stores each Set-Cookie header value under urlString. When the response has no such headers,
     * nothing is stored and no sync runs. Only the response passed in is examined, so Set-Cookie
     * headers from intermediate redirect responses are not seen by this method. Only the header
     * name is logged. The sync requires CookieSyncManager.createInstance to have been called
     * earlier in the process.
     */
    public static void saveResponseCookies(String urlString, HttpResponse response) {
        Header[] cookiesArr = response.getHeaders("Set-Cookie");
        if (cookiesArr != null && cookiesArr.length > 0) {
            CookieManager cm = CookieManager.getInstance();
            for (Header cookieHeader : cookiesArr) {
                cm.setCookie(urlString, cookieHeader.getValue());
                // only the header name is logged, never the cookie value
                Logger2.debug(cookieHeader.getName());
            }
            CookieSyncManager.getInstance()
                .sync();
        }
    }

    /**
     * 规范化url,将url中可能包含的中文进行编码
     */
    public static String normalizeUrl(String url) {
        if (!StringUtils2.isEmpty(url)) {
            try {
                URL nURL = new URL(url);
                URI nURI = new URI(nURL.getProtocol(),
                    nURL.getUserInfo(),
                    nURL.getHost(),
                    nURL.getPort(),
                    nURL.getPath(),
                    nURL.getQuery(),
                    nURL.getRef());
                url = nURI.toURL()
                    .toString().replaceAll("%25([0-9A-Fa-f]{2})", "%$1");
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return url;
    }

    /**
     * 解析查询字符串
     */
    public static Map<String, List<String>> parseQueryMap(URL url)
        throws UnsupportedEncodingException {
        // Groups values by name in first-seen order and keeps duplicates: "a=1&b&a=2" gives a→[1,
        // 2] and b→[null]. A pair with an empty value, such as "c=", also maps to null. A segment
        // without =, or one starting with =, uses its whole text as the key without decoding.
        // Other keys and values are decoded as UTF-8, and a malformed escape makes URLDecoder
        // throw IllegalArgumentException.
        Map<String, List<String>> result = new LinkedHashMap<String, List<String>>();
        String query = url.getQuery();
        if (!StringUtils3.isEmpty(query)) {
            String[] pairs = query.split("&");
            if (pairs != null) {
                for (String pair : pairs) {
                    int idx = pair.indexOf("=");
                    String key = idx > 0 ? URLDecoder.decode(pair.substring(0, idx), "UTF-8") : pair;
                    if (!result.containsKey(key)) {
                        result.put(key, new LinkedList<String>());
                    }
                    String value = idx > 0 && pair.length() > idx + 1
                        ? URLDecoder.decode(pair.substring(idx + 1), "UTF-8") : null;
                    result.get(key)
                        .add(value);
                }
            }
        }
        return result;
    }

    public static boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }

    /**
     * Checks only the active network's type, not whether it is connected.
     */
    public static boolean isMobileConnected(Context context) {
        return isMobileNetwork(context);
    }

    /**
     * Returns "" rather than null when the parameter is absent or the URL cannot be parsed.
     */
    public static String getUrlParam(String url, String name) {
        return getQueryParam(url, name);
    }

    public static String getUrlParameter(String url, String name) {
        return getQueryParam(url, name);
    }

    public static String getParam(List<NameValuePair> params, String name) {
        return getParamValue(params, name);
    }

    /**
     * Pairs with empty values are left out; see buildQueryString.
     */
    public static String toQueryString(List<NameValuePair> params) {
        return buildQueryString(params);
    }

    public static String encodeUrl(String value) {
        return urlEncodeUtf8(value);
    }

    /** The body of a GET, or null on any failure. */
    public static String httpGet(String url) {
        return fetchString(url);
    }

    public static String getResponseString(String url) {
        return fetchString(url);
    }

    /** The body of a GET (null on an error status); a connect timeout is thrown. */
    public static String get(String url) throws Exception {
        return fetchStringStrict(url);
    }

    /**
     * Like the other one-line GET aliases here, this uses fetchString, which does not save cookies
     * or walk redirects by hand.
     */
    public static String getString(String url) {
        return fetchString(url);
    }

    public static String getContent(String url) {
        return fetchString(url);
    }

    public static String getResponse(String url) {
        return fetchString(url);
    }

    public static String requestString(String url) {
        return fetchString(url);
    }

    /**
     * With shouldSaveCookies true, redirects are walked by hand and the cookies of every hop are
     * stored.
     */
    public static String getText(String url, boolean shouldSaveCookies) {
        return fetchStringWithRedirects(url, shouldSaveCookies);
    }

    /** The body of a POST without parameters, or null on any failure. */
    public static String postString(String url) {
        return postFormSafe(url, new ArrayList<NameValuePair>());
    }

    /**
     * Overload that lets exceptions through, unlike postFormSafeFull called with the same
     * arguments.
     */
    public static String postForm(String url, List<NameValuePair> params, boolean shouldSaveCookies, boolean isUrlEncoded)
        throws Exception {
        return postFormFull(url, params, shouldSaveCookies, isUrlEncoded);
    }
}
