/*
 * Runs GroupSubmitTask against an HttpServer bound to a free loopback port, which ProxyConfig is
 * set to use as the proxy. Each test sets answer first. submit() then executes the task and polls
 * the main looper until onPostExecute hands over a Response, while serve() records the decoded URI
 * and body of the request it received. One test checks the request and the parsed Group; the other
 * checks that a refusal's errorMsg comes back as the message.
 */
package com.elnoren.mobile.group.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.Response;
import com.gartetor.ProxyConfig;
import com.gartetor.task.TaskCallback;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;

/** Creating a group: the form goes to the server and the created group comes back. */
@RunWith(RobolectricTestRunner.class)
public class GroupSubmitTaskTest {
    private HttpServer server;
    private String answer;
    private String requestUri;
    private String requestBody;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, which is read back below for ProxyConfig.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.start();
        // The ProxyConfig fields are static, so stopServer resets them; otherwise later tests
        // would send through a closed port.
        ProxyConfig.proxyEnabled = true;
        ProxyConfig.proxyAddress = "127.0.0.1";
        ProxyConfig.proxyPort = server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        ProxyConfig.proxyEnabled = false;
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        // read returns -1 at the end of the body, which ends the loop.
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        requestUri = URLDecoder.decode(exchange.getRequestURI().toString(), "UTF-8");
        requestBody = body.toString("UTF-8");
        // The length sent is the UTF-8 byte count, not the character count, so non-ASCII answers
        // still fit.
        byte[] bytes = answer.getBytes("UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private Response<Group> submit(String name) throws InterruptedException {
        final Response<?>[] result = new Response<?>[1];
        GroupSubmitTask task = new GroupSubmitTask(RuntimeEnvironment.getApplication());
        task.setTaskListener(new TaskCallback() {
            @Override
            public void onPostExecute(Object response) {
                result[0] = (Response<?>) response;
            }
        });
        task.execute(ApiUrls.addCircleUrl("12345", name, 0, 1, "", "about us"), null, "", "", "");
        // This loop polls up to 500 × 10 ms, about 5 seconds, idling the main looper each time so
        // onPostExecute can run. On timeout result[0] stays null and the caller's first use of it
        // throws.
        for (int i = 0; i < 500 && result[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        @SuppressWarnings("unchecked")
        Response<Group> response = (Response<Group>) result[0];
        return response;
    }

    @Test
    public void createdGroupComesBack() throws Exception {
        answer = "{\"result\":1,\"msg\":\"created\",\"data\":{\"id\":\"77\",\"bbsid\":\"b77\","
                + "\"name\":\"Readers\",\"allMemCount\":1,\"photoList\":[]}}";
        Response<Group> response = submit("Readers");

        // The check uses contains on the decoded URI, so it holds whether the proxied request
        // carries an absolute URL or only a path.
        assertTrue(requestUri, requestUri.contains("apis/addCircle?puid=12345&name=Readers"));
        // name="uids" is a part header of a multipart body, so the task posts a form that includes
        // a uids field.
        assertTrue(requestBody, requestBody.contains("name=\"uids\""));
        assertTrue(response.isResult());
        assertEquals("created", response.getMsg());
        assertEquals("77", response.getData().getId());
        assertEquals("b77", response.getData().getBbsid());
        assertEquals("Readers", response.getData().getName());
    }

    @Test
    public void refusalCarriesTheServersMessage() throws Exception {
        answer = "{\"result\":0,\"errorMsg\":\"name taken\"}";
        Response<Group> response = submit("Readers");

        assertFalse(response.isResult());
        assertEquals("name taken", response.getMsg());
    }
}
