package com.elnoren.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.AdapterView;

import com.elnoren.bookshelf.dao.BookSync;
import com.elnoren.bookshelf.dao.BookSyncDao;
import com.elnoren.bookshelf.dao.ShelfContentProvider;
import com.elnoren.bookshelf.imports.BookImportTask;
import com.elnoren.dao.BookDao;
import com.elnoren.dao.ClassifyDaoContract;
import com.elnoren.dao.ShelfDao;
import com.elnoren.document.Book;
import com.elnoren.document.Classify;
import com.elnoren.mobile.StartHarness;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.util.AppPaths;

import example.learning.server.Json;
import example.learning.server.StandInServer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import roboguice.RoboGuice;

/** The shelf's rules: the books a classify shows, and the sync of a user's shelf with the server. */
@RunWith(RobolectricTestRunner.class)
public class ShelfRulesTest {
    private Application app;
    private ShelfDao shelfDao;
    private BookDao bookDao;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The provider is registered only when none resolves for the authority, so it is never
        // registered twice in one application; the DAOs fetched next depend on it.
        if (app.getPackageManager().resolveContentProvider(AppPaths.PROVIDER_AUTHORITY, 0) == null) {
            Robolectric.setupContentProvider(ShelfContentProvider.class, AppPaths.PROVIDER_AUTHORITY);
        }
        // The DAOs come from the RoboGuice injector, as the app's own code gets them.
        shelfDao = RoboGuice.getInjector(app).getInstance(ShelfDao.class);
        bookDao = RoboGuice.getInjector(app).getInstance(BookDao.class);
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void theShelfShowsTheBooksOfItsClassifyNewestFirst() throws Exception {
        for (String title : new String[] {"A", "B", "C"}) {
            File book = ShelfRoute.writeEpub(new File(app.getCacheDir(), title + ".epub"), title);
            // Each import must report success; each title also serves as its file name.
            assertTrue(BookImportTask.importFile(book, bookDao, shelfDao));
        }
        String a = null;
        // Finds A's ssid by scanning the whole shelf. It stays null if A is absent, and the last
        // match wins.
        for (Book book : shelfDao.getAllshelfbooks()) {
            a = "A".equals(book.title) ? book.ssid : a;
        }
        Classify novels = new Classify();
        novels.uuid = "novels";
        novels.name = "Novels";
        ClassifyDaoContract classifyDao = RoboGuice.getInjector(app).getInstance(ClassifyDaoContract.class);
        classifyDao.insert(novels);
        // Only A moves into "novels"; B and C keep no classify.
        shelfDao.updateClassify(a, novels.uuid);

        // With no classify saved, a fresh shelf shows C, then B: newest import first. A is left
        // out because it now belongs to "novels".
        assertEquals(List.of("C", "B"), titles(Robolectric.buildActivity(BookShelf.class).setup().get()));
        // commit() writes synchronously, so the next shelf built reads "novels" as its classify.
        app.getSharedPreferences("ssreader", 0).edit().putString("classify", novels.uuid).commit();
        assertEquals(List.of("A"), titles(Robolectric.buildActivity(BookShelf.class).setup().get()));
    }

    /** The titles of the books on the shelf's grid, in their order. */
    private static List<String> titles(BookShelf shelf) throws Exception {
        // Idling lets the shelf fill its grid adapter before it is read.
        StartHarness.idle(300);
        AdapterView<?> grid = (AdapterView<?>) shelf.findViewById(R.id.bookshelf);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            Book book = (Book) grid.getAdapter().getItem(i);
            // Entries marked with DEFAULT_BOOK_SSID are skipped, so only imported titles are
            // compared.
            if (!BookShelfFragment.DEFAULT_BOOK_SSID.equals(book.ssid)) {
                titles.add(book.title);
            }
        }
        return titles;
    }

    @Test
    public void theSyncBringsTheUsersServerBooksAndSendsTheDeletions() throws Exception {
        StandInServer.start();
        // The signed-in account's uid, puid and name are copied into a UserInfo with login state 1
        // and saved as the session that the sync reads.
        JSONObject account = StandInServer.get().users().signIn("13800000000", "");
        UserInfo user = new UserInfo();
        user.setId(account.optString("uid"));
        user.setPuid(account.optString("puid"));
        user.setName(account.optString("name"));
        user.setLoginState(1);
        SessionManager.getInstance(app).saveUser(user);
        // The server entry's key "11_b1" and its content, holding title, file type and download
        // URL, are expected to arrive on the shelf as book "b1" titled Atlas.
        StandInServer.get().store().add("shelfBooks", Json.object("uid", user.getId(), "key", "11_b1",
                "content", Json.object("title", "Atlas", "fileType", 1,
                        "downloadUrl", "http://files.learning.example/atlas.epub").toString()));

        ShelfSyncManager.getInstance().syncShelf(app);
        assertTrue(shelfDao.isExist("b1"));
        assertEquals("Atlas", bookDao.getBook("b1").title);

        // the user takes it off the shelf: the deletion is recorded, then sent with the next sync
        BookSync deletion = new BookSync();
        // The record's source 11 and key b1 match the two halves of the server key "11_b1".
        deletion.setUid(user.getId());
        deletion.setKey("b1");
        deletion.setSource(11);
        deletion.setOperate(0);
        // The book is removed locally first. The record saved next is what the following sync
        // sends.
        shelfDao.delete("b1", app);
        ShelfSyncManager.getInstance().saveSyncRecords(app, Collections.singletonList(deletion));
        ShelfSyncManager.getInstance().syncShelf(app);
        // After the second sync, the server's list is empty, no pending sync records remain, and
        // the book stays off the shelf.
        assertTrue(StandInServer.get().store().list("shelfBooks").isEmpty());
        assertTrue(new BookSyncDao(app).findAll().isEmpty());
        assertFalse(shelfDao.isExist("b1"));
    }
}
