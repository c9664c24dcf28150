/*
 * Tests resumed video downloads against a local HTTP server that serves one 32-byte body. The
 * server honours open-ended "bytes=N-" ranges and records every Range header it receives. The
 * first test pre-fills 10 bytes and a stored thread position of 10, then checks that the download
 * asks for the rest, completes the file and clears the positions. The second test binds the
 * download service and starts four downloads one after another, each waiting for its finish. It
 * then checks that all four report finished, in order.
 */
package com.elnoren.video.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;

import com.elnoren.video.database.DownloadDataDao;
import com.elnoren.video.database.SSVideoLocalVideoBean;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A video download that was stopped goes on from where it stood; the download service runs three
 * at a time, and finished ones leave room for the next.
 */
@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;
    private final byte[] body = "0123456789abcdefghijklmnopqrstuv".getBytes();
    /**
     * The handler runs on server threads while the test reads this list, hence the synchronized
     * wrapper.
     */
    private final List<String> ranges = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void serve() throws Exception {
        // Port 0 lets the system pick a free port, which the tests read back through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            // String.valueOf records a missing header as "null".
            ranges.add(String.valueOf(range));
            // The substring drops the "bytes=" prefix and the trailing "-": "bytes=10-" gives 10.
            // Only open-ended ranges parse.
            int from = range == null ? 0 : Integer.parseInt(range.substring(6, range.length() - 1));
            // Gives 200 for a full body and 206 for a partial one; from 10, the length is 32 - 10
            // = 22.
            exchange.sendResponseHeaders(range == null ? 200 : 206, body.length - from);
            OutputStream out = exchange.getResponseBody();
            out.write(body, from, body.length - from);
            out.close();
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void resumesFromThePositionKeptForTheVideo() throws Exception {
        DownloadDataDao dao = DownloadDataDao.getInstance(RuntimeEnvironment.getApplication());
        File file = new File(folder.getRoot(), "v1.mp4");
        Files.write(file.toPath(), Arrays.copyOf(body, 10));
        // Thread 1 is stored as standing at byte 10, matching the 10 bytes already in the file.
        dao.saveThreads("v1", Collections.singletonMap(1, 10), 1);
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/v1.mp4";

        FileDownloader downloader = new FileDownloader(dao, "v1", url, file.getPath(), 1, 0);
        // The reported size matches the whole 32-byte body, not the 22 bytes still missing.
        assertEquals(body.length, downloader.getFileSize());
        downloader.download();

        assertTrue(downloader.isFinished());
        // Only the last header is checked, because every request the downloader makes is recorded.
        assertEquals("bytes=10-", ranges.get(ranges.size() - 1));
        assertArrayEquals(body, Files.readAllBytes(file.toPath()));
        // A finished download leaves no thread positions behind.
        assertTrue(dao.getThreadPositions("v1").isEmpty());
    }

    @Test
    public void aFourthDownloadStartsOnceThreeHaveFinished() throws Exception {
        // Makes external storage appear mounted and registers 1000 blocks, all free, for its
        // directory in Robolectric.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        FileDownloadService service = Robolectric.setupService(FileDownloadService.class);
        // The binder is taken from onBind directly instead of through a service connection.
        FileDownloadService.DownloadBinder binder = (FileDownloadService.DownloadBinder) service.onBind(new Intent());
        // The listener is called from download threads, so the event list is synchronized.
        List<String> heard = Collections.synchronizedList(new ArrayList<String>());
        DownloadListener listener = new DownloadListener() {
            @Override
            public void onFinished(String vid) {
                heard.add("finished " + vid);
            }

            @Override
            public void onRejected(String vid) {
                heard.add("rejected " + vid);
            }
        };
        for (int i = 1; i <= 4; i++) {
            SSVideoLocalVideoBean video = new SSVideoLocalVideoBean();
            video.setVideoId("v" + i);
            video.setRemoteFileUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/v" + i + ".mp4");
            video.setLocalPath(new File(folder.getRoot(), "v" + i + ".mp4").getPath());
            binder.startDownload(video, listener);
            // Polls up to 200 times at 25 ms for the i-th event, so each download finishes before
            // the next starts.
            for (int wait = 0; heard.size() < i && wait < 200; wait++) {
                Thread.sleep(25);
            }
            // the task's thread ends right after it tells of the finish
            Thread.sleep(500);
        }
        // No "rejected" entry may appear, and the finishes must come in start order.
        assertEquals(Arrays.asList("finished v1", "finished v2", "finished v3", "finished v4"), heard);
    }
}
