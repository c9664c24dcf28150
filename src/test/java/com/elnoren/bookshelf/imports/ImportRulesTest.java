/*
 * Robolectric test of local import. Importing one EPUB twice leaves a single shelf entry.
 * LocalBookScanTask, run over a folder holding an EPUB, a short and a long text file and a photo,
 * offers only the EPUB and the long text, and marks the EPUB as imported. The scan reports each
 * offered file through its listener's onUpdateProgress. The test drives the main looper so those
 * callbacks run, then compares the collected names.
 */
package com.elnoren.bookshelf.imports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.elnoren.bookshelf.BookShelfFragment;
import com.elnoren.bookshelf.ShelfRoute;
import com.elnoren.dao.BookDao;
import com.elnoren.dao.ShelfDao;
import com.elnoren.document.Book;
import com.gartetor.task.AsyncTaskBase;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import roboguice.RoboGuice;

/** The import's rules: what a folder scan offers and marks as imported, and an import kept once. */
@RunWith(RobolectricTestRunner.class)
public class ImportRulesTest {
    private Application app;
    private ShelfDao shelfDao;
    private BookDao bookDao;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shelfDao = RoboGuice.getInjector(app).getInstance(ShelfDao.class);
        bookDao = RoboGuice.getInjector(app).getInstance(BookDao.class);
    }

    @Test
    public void aScanOffersBooksOnlyAndMarksTheImportedOnesAndAnImportIsKeptOnce() throws Exception {
        // The folder holds a.epub, short.txt of 100 bytes, long.txt of 60 KB (61440 bytes) and
        // photo.jpg. Only a.epub and long.txt are expected to be offered.
        File dir = new File(app.getCacheDir(), "books");
        dir.mkdirs();
        File epub = ShelfRoute.writeEpub(new File(dir, "a.epub"), "A");
        Files.write(new File(dir, "short.txt").toPath(), new byte[100]);
        Files.write(new File(dir, "long.txt").toPath(), new byte[60 * 1024]);
        Files.write(new File(dir, "photo.jpg").toPath(), new byte[100]);

        assertTrue(BookImportTask.importFile(epub, bookDao, shelfDao));
        // The second import of the same file also returns true; the next line checks it added no
        // second entry.
        assertTrue(BookImportTask.importFile(epub, bookDao, shelfDao));
        // Default books are subtracted, so the count of 1 does not depend on how many defaults the
        // shelf starts with.
        assertEquals(1, shelfDao.getAllshelfbooks().size() - defaultBooks());

        List<String> offered = new ArrayList<String>();
        List<String> imported = new ArrayList<String>();
        LocalBookScanTask scan = new LocalBookScanTask();
        scan.setFileFilter(new BookFileTypes());
        scan.setCacheDao(bookDao);
        scan.setBookDao(shelfDao);
        scan.setListener(new AsyncTaskBase() {
            @Override
            public void onUpdateProgress(Object progress) {
                // Each progress value is an ImportFileInfo for one offered file; isImported tells
                // whether that file is already on the shelf.
                ImportFileInfo info = (ImportFileInfo) progress;
                offered.add(info.getName());
                if (info.isImported()) {
                    imported.add(info.getName());
                }
            }
        });
        scan.execute(dir.getAbsolutePath());
        // Polls for up to 10 seconds, idling the main looper every 20 ms so progress callbacks
        // posted there can run. The idle after the loop drains any that were posted as the task
        // finished.
        long end = System.currentTimeMillis() + 10000;
        while (!scan.isFinished() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        // Sorting removes any dependence on the order in which the scan reports files.
        Collections.sort(offered);
        assertEquals(List.of("a.epub", "long.txt"), offered);
        assertEquals(List.of("a.epub"), imported);
    }

    /**
     * Counts shelf entries carrying DEFAULT_BOOK_SSID, the books the shelf has before any import.
     */
    private int defaultBooks() {
        int count = 0;
        for (Book book : shelfDao.getAllshelfbooks()) {
            if (BookShelfFragment.DEFAULT_BOOK_SSID.equals(book.ssid)) {
                count++;
            }
        }
        return count;
    }
}
