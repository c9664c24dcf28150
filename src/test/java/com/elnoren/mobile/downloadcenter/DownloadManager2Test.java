/*
 * Runs DownloadManager2 against a local HttpServer that ProxyConfig points the app at, so the cdn
 * URLs in the tasks reach it. The handler records each Range header and serves the 20-byte body
 * from the requested offset. The download helper starts a task and turns the main looper until
 * onFinished reports a path. One test checks a full download and its stored FINISHED state. The
 * other leaves an 8-byte part file on disk and checks that the request resumes from its end.
 */
package com.elnoren.mobile.downloadcenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elnoren.mobile.downloadcenter.download.DownloadListener;
import com.elnoren.mobile.downloadcenter.download.DownloadManager2;
import com.elnoren.mobile.downloadcenter.download.DownloadState;
import com.elnoren.mobile.downloadcenter.download.DownloadTask;
import com.gartetor.ProxyConfig;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Downloads run over HTTP from the stand-in and land on the device's storage. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManager2Test {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;
    private final byte[] body = "0123456789abcdefghij".getBytes();
    /**
     * Holds one entry per request; a missing header is recorded as the string "null" through
     * String.valueOf.
     */
    private final List<String> ranges = new ArrayList<String>();

    @Before
    public void serve() throws Exception {
        // Stands for the maker's file server, reached through the proxy runs point the app at.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            ranges.add(String.valueOf(range));
            // Reads only the open-ended form, "bytes=8-" giving 8: substring(6) skips "bytes=" and
            // the end index drops the trailing dash.
            int from = range == null ? 0 : Integer.parseInt(range.substring(6, range.length() - 1));
            if (from > 0) {
                // For offset 8 this sends "bytes 8-19/20".
                exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
            }
            // Status 206 with 12 bytes for offset 8, otherwise 200 with all 20.
            exchange.sendResponseHeaders(from > 0 ? 206 : 200, body.length - from);
            OutputStream out = exchange.getResponseBody();
            out.write(body, from, body.length - from);
            out.close();
        });
        server.start();
        ProxyConfig.proxyAddress = "127.0.0.1";
        ProxyConfig.proxyPort = server.getAddress().getPort();
        ProxyConfig.proxyEnabled = true;
    }

    @After
    public void stop() {
        // Turns the proxy off before the server goes, so the next test does not reach a closed
        // port.
        ProxyConfig.proxyEnabled = false;
        server.stop(0);
    }

    private String download(DownloadTask task) throws Exception {
        // A one-element array lets the anonymous listener write the result despite Java's
        // effectively-final rule.
        final String[] finished = new String[1];
        DownloadManager2 manager = DownloadManager2.getInstance(RuntimeEnvironment.getApplication());
        manager.addListener(task, new DownloadListener() {
            @Override
            public void onFinished(String path, String id) {
                finished[0] = path;
            }
        });
        manager.startTask(task);
        // Polls up to 200 times, 20 ms apart, about four seconds in all, idling the main looper so
        // that posted callbacks such as onFinished can run; returns null on timeout.
        for (int i = 0; i < 200 && finished[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return finished[0];
    }

    @Test
    public void aDownloadLandsInItsFolderAndIsStoredAsFinished() throws Exception {
        File dir = folder.newFolder("courses");
        DownloadTask task = new DownloadTask("c1", "http://cdn.learning.example/c1.zip", dir.getPath(), "c1.zip", "Course", null, 1);

        String path = download(task);

        assertNotNull(path);
        assertArrayEquals(body, Files.readAllBytes(new File(dir, "c1.zip").toPath()));
        // Reads the task back by its id, "c1", to check the state kept after completion.
        DownloadTask stored = DownloadManager2.getInstance(RuntimeEnvironment.getApplication()).getTask("c1");
        assertEquals(DownloadState.FINISHED, stored.getDownloadState());
    }

    @Test
    public void aPartlyDownloadedFileIsResumedFromItsEnd() throws Exception {
        File dir = folder.newFolder("resume");
        FileOutputStream part = new FileOutputStream(new File(dir, "c2.zip"));
        // Leaves the first 8 of the 20 bytes on disk before the task starts.
        part.write(body, 0, 8);
        part.close();
        DownloadTask task = new DownloadTask("c2", "http://cdn.learning.example/c2.zip", dir.getPath(), "c2.zip", "Course", null, 1);

        download(task);

        // The first request must ask for the bytes after those 8 already written.
        assertEquals("bytes=8-", ranges.get(0));
        assertArrayEquals(body, Files.readAllBytes(new File(dir, "c2.zip").toPath()));
    }
}
