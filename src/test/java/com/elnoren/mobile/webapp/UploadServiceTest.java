/*
 * Tests UploadService through its binder, with StandInServer serving an /upload route. The route
 * records each request's title parameter and file content, and answers with a "stored" message.
 * The test asks twice to upload under the same id, then adds a second listener for that id. It
 * pumps the main looper until the id is no longer uploading. It expects one request on the server,
 * one start and one completion on the page's listener, and a completion for the late listener too.
 */
package com.elnoren.mobile.webapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import example.learning.server.Json;
import example.learning.server.Request;
import example.learning.server.StandInServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A page's file goes up through the upload service, one upload an id, and the page hears how it went. */
@RunWith(RobolectricTestRunner.class)
public class UploadServiceTest {

    /**
     * Synchronized because the server's handler adds to it from another thread than the test's.
     */
    private final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    private String url;

    @Before
    public void startServer() {
        // start returns the port the server listens on, and the route is registered under the full
        // URL built from it.
        int port = StandInServer.start();
        url = "http://127.0.0.1:" + port + "/upload";
        StandInServer.get().route(url, (Request request) -> {
            // The request's multipart "file" part holds the uploaded bytes; they are recorded as
            // "title:content", here "notes:hello".
            Request.Part part = request.part("file");
            received.add(request.param("title") + ":" + new String(part.data, StandardCharsets.UTF_8));
            return Json.msg("stored");
        });
    }

    @After
    public void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void aFileIsUploadedOnceAndItsListenersHearTheResult() throws Exception {
        UploadService service = Robolectric.setupService(UploadService.class);
        UploadService.UploadBinder binder = (UploadService.UploadBinder) service.onBind(null);
        File file = File.createTempFile("page", ".txt");
        Files.write(file.toPath(), "hello".getBytes(StandardCharsets.UTF_8));
        Map<String, String> text = new HashMap<String, String>();
        text.put("title", "notes");
        Map<String, File> files = new HashMap<String, File>();
        files.put("file", file);
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        UploadListener pageListener = new UploadListener() {
            @Override
            public void onStart(String id, int status) {
                events.add("start " + status);
            }

            @Override
            public void onComplete(String id, int status, String result) {
                events.add("complete " + status + " " + result);
            }
        };
        final List<String> late = Collections.synchronizedList(new ArrayList<String>());

        // Both calls use the id u1, and the second comes while the first is expected to still be
        // running.
        binder.upload("u1", url, text, files, null, 0, pageListener);
        binder.upload("u1", url, text, files, null, 0, pageListener);
        // A listener added to u1 after the uploads began is still expected to hear its completion.
        binder.addListener("u1", new UploadListener() {
            @Override
            public void onComplete(String id, int status, String result) {
                late.add(id);
            }
        });
        // Waits until the service no longer reports u1 as uploading, which is when the listeners'
        // results can be read.
        waitFor(() -> !binder.isUploading("u1"));

        // One request only, so the second upload call sent nothing.
        assertEquals(Collections.singletonList("notes:hello"), received);
        assertEquals("start 1", events.get(0));
        // The start is reported with status 1 and the completion with status 5, carrying the
        // server's reply with "stored".
        assertTrue(events.get(1), events.get(1).startsWith("complete 5 ") && events.get(1).contains("stored"));
        // Exactly two events, so the repeat call brought no second start or completion to the
        // page's listener.
        assertEquals(2, events.size());
        assertEquals(Collections.singletonList("u1"), late);
    }

    /**
     * Tries 200 times, idling the main looper and sleeping 50 ms between tries, so it gives up
     * after about 10 seconds with an AssertionError.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }
}
