/*
 * Checks that FileUploadTask.uploadFile sends a file's name and contents and turns the HTTP status
 * into a Result. Each test first calls serve, which starts a local HttpServer and points
 * ProxyConfig at it, so the task's request reaches that server whatever host it names. The handler
 * records the request line and body in a StringBuilder for the asserts. stop turns the proxy off
 * and shuts the server after each test.
 */
package com.elnoren.mobile.clouddisk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gartetor.ProxyConfig;
import com.gartetor.loader.Result;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

/** A file put on the cloud disk is posted to the personal upload API. */
@RunWith(RobolectricTestRunner.class)
public class FileUploadTaskTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;

    @After
    public void stop() {
        // ProxyConfig's fields are static, so the proxy is turned off here; otherwise later code
        // would still send through a port whose server has stopped.
        ProxyConfig.proxyEnabled = false;
        server.stop(0);
    }

    private void serve(final int status, final String reply, final StringBuilder received) throws Exception {
        // Port 0 lets the system pick a free port, which is read back below once the server runs.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A request sent through a proxy names the full URL, so the recorded line starts with
            // the scheme and host, as the first test checks.
            received.append(exchange.getRequestURI()).append('\n');
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            received.append(body.toString("UTF-8"));
            byte[] bytes = reply.getBytes("UTF-8");
            exchange.sendResponseHeaders(status, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        });
        server.start();
        ProxyConfig.proxyAddress = "127.0.0.1";
        ProxyConfig.proxyPort = server.getAddress().getPort();
        ProxyConfig.proxyEnabled = true;
    }

    private File file(String name, String text) throws Exception {
        File file = folder.newFile(name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
        return file;
    }

    @Test
    public void theFileIsPostedAndTheReplyKept() throws Exception {
        StringBuilder received = new StringBuilder();
        serve(200, "{\"result\":true,\"data\":{\"resid\":\"r9\"}}", received);

        Result result = new FileUploadTask(file("notes.txt", "chapter one")).uploadFile();

        // A 200 reply gives status 1; the 500 in the next test gives 0.
        assertEquals(1, result.getStatus());
        assertEquals("{\"result\":true,\"data\":{\"resid\":\"r9\"}}", result.getRawData());
        assertTrue(received.toString().startsWith("http://contacts.learning.example/apis/personalUpload"));
        assertTrue(received.toString().contains("filename=\"notes.txt\""));
        assertTrue(received.toString().contains("chapter one"));
    }

    @Test
    public void aRefusedUploadIsAFailure() throws Exception {
        serve(500, "busy", new StringBuilder());

        Result result = new FileUploadTask(file("big.bin", "x")).uploadFile();

        assertEquals(0, result.getStatus());
    }
}
