/*
 * Runs CloudService's share-list and shared-note download operations against a local HTTP server
 * set as the app's proxy. It then checks the URLs requested, the broadcasts sent and the note file
 * written. The server answers the share-list path with a list of names and every other path with a
 * notes document.
 */
package com.elnoren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.gartetor.ProxyConfig;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = ReaderApplication.class)
public class CloudServiceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer proxy;
    private final List<String> asked = new ArrayList<String>();

    /**
     * Clears the static proxy switch so later tests do not send traffic to this stopped server.
     */
    @After
    public void stop() {
        ProxyConfig.proxyEnabled = false;
        proxy.stop(0);
    }

    @Test
    public void sharedNotesAndTheShareListComeFromTheNoteCloud() throws Exception {
        // Stands for the note cloud, reached through the proxy that runs point the app at.
        proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        proxy.createContext("/", exchange -> {
            String uri = exchange.getRequestURI().toString();
            // A client that talks to a proxy puts the absolute URL in the request line, so the
            // recorded URI starts with NOTE_CLOUD.
            asked.add(uri);
            byte[] reply = (uri.contains("/note/sharelist") ? "wang,li" : "<notes page=\"3\"/>").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, reply.length);
            OutputStream out = exchange.getResponseBody();
            out.write(reply);
            out.close();
        });
        proxy.start();
        ProxyConfig.proxyAddress = "127.0.0.1";
        // Port 0 lets the system pick a free port, which is read back here.
        ProxyConfig.proxyPort = proxy.getAddress().getPort();
        ProxyConfig.proxyEnabled = true;
        CloudService service = Robolectric.buildIntentService(CloudService.class).create().get();

        // onHandleIntent is called directly on the test thread, and the test expects each request
        // and broadcast to be done when it returns. Operation 4 fetches the share list for the
        // ssid.
        service.onHandleIntent(new Intent().putExtra("operation", 4).putExtra("ssid", "b42"));
        File shareDir = folder.newFolder("share");
        // Operation 6 downloads the named user's note for the ssid and stores it inside share_dir
        // as the ssid plus .ann.
        service.onHandleIntent(new Intent().putExtra("operation", 6).putExtra("ssid", "b42")
                .putExtra("query_user_name", "wang").putExtra("share_dir", shareDir.getAbsolutePath()));

        assertEquals(CloudService.NOTE_CLOUD + "/note/sharelist?ssid=b42", asked.get(0));
        assertEquals(CloudService.NOTE_CLOUD + "/note/download?user=wang&ssid=b42&name=b42.ann", asked.get(1));
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(CloudService.ACTION_NOTIFY, sent.get(0).getAction());
        // The first broadcast carries notify type 2 and the raw body of the share list.
        assertEquals(2, sent.get(0).getIntExtra("cloud_notify_type", 0));
        assertEquals("wang,li", sent.get(0).getStringExtra("share_list"));
        File note = new File(shareDir, "b42.ann");
        assertEquals(note.getAbsolutePath(), sent.get(1).getStringExtra("note_file"));
        assertEquals(1, sent.get(1).getIntExtra("dshare", 0));
        assertTrue(note.isFile());
        assertEquals("<notes page=\"3\"/>", new String(Files.readAllBytes(note.toPath()), "UTF-8"));
    }
}
