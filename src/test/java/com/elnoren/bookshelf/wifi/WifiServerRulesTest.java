package com.elnoren.bookshelf.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.elnoren.bookshelf.ShelfRoute;
import com.elnoren.dao.BookDao;
import com.elnoren.dao.ShelfDao;
import com.elnoren.util.AppPaths;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import roboguice.RoboGuice;

/**
 * The rules of the phone's web server: it answers the browser's page, refuses an upload that is no
 * book or no form, and keeps only books, each file under a name of its own and each book once on
 * the shelf.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiServerRulesTest {
    private final List<String> events = new ArrayList<String>();
    private ShelfDao shelfDao;
    private SimpleWebServer server;
    private String address;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shelfDao = RoboGuice.getInjector(app).getInstance(ShelfDao.class);
        BookDao bookDao = RoboGuice.getInjector(app).getInstance(BookDao.class);
        // The listener's other callbacks are left empty, so events reflects only upload outcomes.
        server = new SimpleWebServer("127.0.0.1", shelfDao, bookDao, new WebServerListener() {
            public void resetUpload() {
            }

            public void onServerStarted(int port) {
            }

            public void onUploadStarted(long totalBytes) {
            }

            public void onUploadProgress(long totalBytesRemaining, long totalBytes) {
            }

            public void onStatusChanged(String msg) {
            }

            public void onUploadFailed(Throwable error, String uri) {
                events.add("failed " + uri);
            }

            public void stopServer() {
            }

            public void onUploadSucceeded(String fileName) {
                events.add("sent " + fileName);
            }

            public void onClientConnected() {
            }
        }, "device", app);
        server.start();
        // The address uses the port the started server reports, so start() must run first.
        address = "http://127.0.0.1:" + server.getListeningPort();
    }

    @After
    public void tearDown() {
        server.stopServer();
    }

    @Test
    public void thePageIsServedAndOnlyBooksAreKeptEachUnderItsOwnName() throws Exception {
        HttpURLConnection page = (HttpURLConnection) new URL(address + "/").openConnection(Proxy.NO_PROXY);
        assertEquals(200, page.getResponseCode());
        // The served page must hold a form that posts to /upload.
        assertTrue(read(page.getInputStream()).contains("action=\"/upload\""));

        HttpURLConnection noForm = (HttpURLConnection) new URL(address + "/upload").openConnection(Proxy.NO_PROXY);
        noForm.setDoOutput(true);
        // A plain body "x" with no multipart Content-Type is expected to be refused with 400 and
        // to add no event.
        noForm.getOutputStream().write("x".getBytes("UTF-8"));
        assertEquals(400, noForm.getResponseCode());

        // A photo is refused with 500 and reported to the listener as "failed photo.jpg".
        assertEquals(500, post("photo.jpg", new byte[] {1, 2, 3}));
        File book = ShelfRoute.writeEpub(new File(RuntimeEnvironment.getApplication().getCacheDir(), "b.epub"), "B");
        assertEquals(200, post("Sent.epub", Files.readAllBytes(book.toPath())));
        // The same book posted again also succeeds. Its file is stored as Sent(1).epub, but the
        // shelf keeps one book.
        assertEquals(200, post("Sent.epub", Files.readAllBytes(book.toPath())));

        assertEquals(List.of("failed photo.jpg", "sent Sent.epub", "sent Sent.epub"), events);
        File dir = new File(AppPaths.bookRootFile, "wifi");
        assertTrue(new File(dir, "Sent.epub").exists());
        assertTrue(new File(dir, "Sent(1).epub").exists());
        // The folder holds only the two EPUB copies; the refused photo left no file.
        assertEquals(2, dir.list().length);
        assertEquals(1, shelfDao.getAllshelfbooks().size());
    }

    /**
     * Sends one part named "file" with the given file name and no part Content-Type, under
     * boundary XyZ, and returns the server's status code.
     */
    private int post(String name, byte[] data) throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL(address + "/upload").openConnection(Proxy.NO_PROXY);
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
        try (OutputStream out = post.getOutputStream()) {
            out.write(("--XyZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name + "\"\r\n\r\n").getBytes("UTF-8"));
            out.write(data);
            out.write("\r\n--XyZ--\r\n".getBytes("UTF-8"));
        }
        return post.getResponseCode();
    }

    /**
     * Drains the whole stream into memory and decodes it as UTF-8.
     */
    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString("UTF-8");
    }
}
