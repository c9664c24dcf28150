/*
 * Checks that HTTP calls made through HttpUtils, and through the client from
 * CoreApplication.createHttpClient, reach a local HttpServer set up as the proxy. It also checks
 * that the session cookie from a login reply is sent on later calls until the cookies are cleared.
 * Before each test the server starts on a free loopback port, and its address goes into the static
 * fields of ProxyConfig; after each test the proxy flag is turned off again. Each request the
 * server receives is recorded as one line in seen, so the tests assert, in call order, on the
 * exact request line, body and Cookie header the proxy got.
 */
package com.elnoren.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import com.android.common.utils.HttpUtils;
import com.gartetor.ProxyConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ProxyTest {
    private HttpServer proxy;
    /**
     * One entry per received request, in arrival order, built in answer as method, full request
     * URI, body and Cookie header; a request with no body leaves two spaces before cookie=.
     */
    private final List<String> seen = new ArrayList<String>();

    @Before
    public void startProxy() throws IOException {
        // Stands for the proxy that runs point the app at: it answers every request itself.
        proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        proxy.createContext("/", this::answer);
        proxy.start();
        // The ProxyConfig fields are static and shared by every test, so they are set only after
        // the server is running and its real port is known.
        ProxyConfig.proxyEnabled = true;
        ProxyConfig.proxyAddress = "127.0.0.1";
        ProxyConfig.proxyPort = proxy.getAddress().getPort();
        // Clearing cookies here keeps a session cookie from an earlier test out of the first
        // request, which the test expects to carry cookie=null.
        HttpUtils.clearCookies();
    }

    @After
    public void stopProxy() {
        // Resetting the static flag keeps the proxy setting from outliving this server, which is
        // stopped right after with no delay.
        ProxyConfig.proxyEnabled = false;
        proxy.stop(0);
    }

    /**
     * Handles every path the same way. It drains the body into a string and records the request,
     * then answers 404 for paths ending in /missing and 200 for all others. Only paths ending in
     * /login get a JSESSIONID cookie. The reply echoes the path as JSON, for example
     * {"path":"/api/login"}.
     */
    private void answer(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        // The loop reads until read returns -1 at the end of the body; a GET with no body ends at
        // once and leaves the string empty.
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        // getFirst gives null when no Cookie header was sent, and that is recorded as cookie=null.
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        // A request sent to a proxy carries the absolute URL, host included, in its request line,
        // which is why the expected lines hold the full address.
        seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body + " cookie=" + cookie);
        String path = exchange.getRequestURI().getPath();
        int status = path.endsWith("/missing") ? 404 : 200;
        if (path.endsWith("/login")) {
            exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=s1; Path=/");
        }
        byte[] reply = ("{\"path\":\"" + path + "\"}").getBytes("UTF-8");
        // Sending the exact byte length fixes the Content-Length, so the reply is not chunked.
        exchange.sendResponseHeaders(status, reply.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply);
        out.close();
    }

    @Test
    public void callsGoThroughTheProxyAndKeepTheSession() {
        Bundle login = new Bundle();
        login.putString("name", "li lei");
        // The bundle goes out as form data, so the space in li lei is encoded as +, giving
        // name=li+lei; no cookie exists yet.
        Map<String, String> result = HttpUtils.httpPostMap("http://mooc.campus.example/api/login", login);
        assertEquals("200", result.get("status"));
        assertEquals("{\"path\":\"/api/login\"}", result.get("response"));
        assertEquals("POST http://mooc.campus.example/api/login name=li+lei cookie=null", seen.get(0));

        Bundle query = new Bundle();
        query.putString("page", "2");
        // The bundle's page=2 is appended to the URL's own query with &, giving ?view=json&page=2.
        // A GET has an empty body, and it now carries the cookie from the login reply.
        assertEquals("{\"path\":\"/api/courses\"}", HttpUtils.httpGet("http://mooc.campus.example/api/courses?view=json", query));
        assertEquals("GET http://mooc.campus.example/api/courses?view=json&page=2  cookie=JSESSIONID=s1", seen.get(1));

        // A 404 reply makes httpGet return null instead of the body.
        assertNull(HttpUtils.httpGet("http://mooc.campus.example/api/missing", null));

        // After clearing, the fourth request goes out without the cookie; it is at index 3, after
        // login, courses and missing.
        HttpUtils.clearCookies();
        HttpUtils.httpGet("http://mooc.campus.example/api/courses", null);
        assertEquals("GET http://mooc.campus.example/api/courses  cookie=null", seen.get(3));
    }

    @Test
    public void theSharedClientSendsPlainHttpThroughTheProxyToo() throws Exception {
        // The shared client must follow ProxyConfig too: the proxy sees the absolute URL of a
        // plain HTTP image request, with no cookie.
        HttpClient client = new CoreApplication().createHttpClient();
        HttpResponse response = client.execute(new HttpGet("http://books.shelfapp.example/cover/1.png"));
        assertEquals(200, response.getStatusLine().getStatusCode());
        assertEquals("{\"path\":\"/cover/1.png\"}", EntityUtils.toString(response.getEntity()));
        assertEquals("GET http://books.shelfapp.example/cover/1.png  cookie=null", seen.get(0));
    }
}
