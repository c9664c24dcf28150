package com.elnoren.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.elnoren.bookshelf.dao.BookSync;
import com.elnoren.bookshelf.dao.BookSyncDao;
import com.elnoren.bookshelf.dao.ShelfContentProvider;
import com.elnoren.dao.BookDao;
import com.elnoren.dao.ShelfDao;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.util.AppPaths;

import example.learning.server.Json;
import example.learning.server.StandInServer;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import roboguice.RoboGuice;

/** J35's rule: the sync of a user's shelf with the server, both ways. */
@RunWith(RobolectricTestRunner.class)
public class ShelfRulesTest {
    private Application app;
    private ShelfDao shelfDao;
    private BookDao bookDao;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        if (app.getPackageManager().resolveContentProvider(AppPaths.PROVIDER_AUTHORITY, 0) == null) {
            Robolectric.setupContentProvider(ShelfContentProvider.class, AppPaths.PROVIDER_AUTHORITY);
        }
        shelfDao = RoboGuice.getInjector(app).getInstance(ShelfDao.class);
        bookDao = RoboGuice.getInjector(app).getInstance(BookDao.class);
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void theSyncBringsTheUsersServerBooksAndSendsTheDeletions() throws Exception {
        StandInServer.start();
        JSONObject account = StandInServer.get().users().signIn("13800000000", "");
        UserInfo user = new UserInfo();
        user.setId(account.optString("uid"));
        user.setPuid(account.optString("puid"));
        user.setName(account.optString("name"));
        user.setLoginState(1);
        SessionManager.getInstance(app).saveUser(user);
        StandInServer.get().store().add("shelfBooks", Json.object("uid", user.getId(), "key", "11_b1",
                "content", Json.object("title", "Atlas", "fileType", 1,
                        "downloadUrl", "http://files.learning.example/atlas.epub").toString()));

        ShelfSyncManager.getInstance().syncShelf(app);
        assertTrue(shelfDao.isExist("b1"));
        assertEquals("Atlas", bookDao.getBook("b1").title);

        // the user takes it off the shelf: the deletion is recorded, then sent with the next sync
        BookSync deletion = new BookSync();
        deletion.setUid(user.getId());
        deletion.setKey("b1");
        deletion.setSource(11);
        deletion.setOperate(0);
        shelfDao.delete("b1", app);
        ShelfSyncManager.getInstance().saveSyncRecords(app, Collections.singletonList(deletion));
        ShelfSyncManager.getInstance().syncShelf(app);
        assertTrue(StandInServer.get().store().list("shelfBooks").isEmpty());
        assertTrue(new BookSyncDao(app).findAll().isEmpty());
        assertFalse(shelfDao.isExist("b1"));
    }
}
