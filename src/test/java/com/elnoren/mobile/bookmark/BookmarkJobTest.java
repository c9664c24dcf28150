package com.elnoren.mobile.bookmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;

import example.learning.server.Json;
import example.learning.server.StandInServer;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J40: the user's chapter bookmarks are listed from the server, and one is deleted there. */
@RunWith(RobolectricTestRunner.class)
public class BookmarkJobTest {
    private StandInServer server;
    private String puid;

    @Before
    public void signIn() throws Exception {
        StandInServer.start();
        server = StandInServer.get();
        JSONObject account = server.users().signIn("13800000000", "");
        puid = account.optString("puid");
        UserInfo user = new UserInfo();
        user.setId(account.optString("uid"));
        user.setPuid(puid);
        user.setName(account.optString("name"));
        user.setLoginState(1);
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).saveUser(user);
        // what the user bookmarked on the course's chapter pages
        server.store().add("chapterBookmarks", Json.object("puid", puid, "type", 1, "chapterName", "Chapter 3: Rivers",
                "courseName", "Geography", "chapterUrl", "http://mooc1-api.learning.example/chapter/3", "insertTime", 1000L));
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void bookmarksAreListedAndOneIsDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BookMarkActivity screen = Robolectric.buildActivity(BookMarkActivity.class).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.lv_bookmark);
        final int first = list.getHeaderViewsCount();
        waitFor(() -> list.getAdapter().getCount() > first + list.getFooterViewsCount());
        View row = list.getAdapter().getView(first, null, list);
        assertEquals("Chapter 3: Rivers", ((TextView) row.findViewById(com.gartetor.bookstore.R.id.tv_title)).getText().toString());

        row.findViewById(R.id.tv_option).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btnOk).performClick();
        final TextView tip = (TextView) screen.findViewById(R.id.tvTip);
        waitFor(() -> tip.getVisibility() == View.VISIBLE);
        assertTrue(server.store().list("chapterBookmarks").isEmpty());
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
