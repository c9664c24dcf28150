package com.elnoren.mobile.bookmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.mobile.StartHarness;
import com.elnoren.mobile.bookmark.dao.BookmarkDao;
import com.elnoren.mobile.main.ui.MainTabActivity;
import com.elnoren.mobile.wenhuatongchuan.R;

import example.learning.server.Json;
import example.learning.server.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Mine > recent reading > bookmarks lists the user's chapter bookmarks from the server, and
 * one is deleted there.
 */
@RunWith(RobolectricTestRunner.class)
public class BookmarkJobTest {
    private StandInServer server;
    private String puid;

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void bookmarksAreListedAndOneIsDeleted() throws Exception {
        MainTabActivity main = StartHarness.signIn();
        StandInServer server = StandInServer.get();
        // what the user bookmarked on a course's chapter pages
        server.store().add("chapterBookmarks", Json.object("puid", server.users().current().optString("puid"), "type", 1,
                "chapterName", "Chapter 3: Rivers", "courseName", "Geography",
                "chapterUrl", "http://mooc1-api.learning.example/chapter/3", "insertTime", 1000L));

        Activity screen = openBookmarks(main);
        ListView list = (ListView) screen.findViewById(R.id.lv_bookmark);
        // Adapter positions count header views first, so first is the index of the first bookmark
        // row. The wait passes once the count exceeds headers plus footers; with 1 header and 1
        // footer, for example, it needs a count of 3 or more.
        int first = list.getHeaderViewsCount();
        StartHarness.waitFor("the bookmark", () -> list.getAdapter().getCount() > first + list.getFooterViewsCount());
        // Passing null as the recycled view makes the adapter build a new row view for that
        // position.
        View row = list.getAdapter().getView(first, null, list);
        assertEquals("Chapter 3: Rivers", ((TextView) row.findViewById(com.gartetor.bookstore.R.id.tv_title)).getText().toString());

        // Simulated time moves on before the tap, as the missions test does to get past the app's
        // 500 ms guard against double taps.
        StartHarness.idle(600);
        row.findViewById(R.id.tv_option).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        TextView tip = (TextView) screen.findViewById(R.id.tvTip);
        // The empty-list tip shows only once the screen has reloaded with no rows, so the server
        // store is checked after that.
        StartHarness.waitFor("the empty list", () -> tip.getVisibility() == View.VISIBLE);
        assertTrue(server.store().list("chapterBookmarks").isEmpty());
    }

    @Test
    public void aBookmarkKeptOnThePhoneIsListedAfterAFullPageFromTheServer() throws Exception {
        MainTabActivity main = StartHarness.signIn();
        StandInServer server = StandInServer.get();
        String puid = server.users().current().optString("puid");
        // a full page of bookmarks on the server, and an older one kept on the phone
        for (int i = 0; i < 20; i++) {
            server.store().add("chapterBookmarks", Json.object("puid", puid, "type", 1,
                    "chapterName", "Chapter " + (i + 10), "courseName", "Geography",
                    "chapterUrl", "http://mooc1-api.learning.example/chapter/" + (i + 10), "insertTime", 2000L + i));
        }
        Bookmark kept = new Bookmark();
        kept.setId("local-1");
        kept.setPuid(puid);
        kept.setType(1);
        kept.setChapterName("Chapter 1: Mountains");
        kept.setInsertTime(1000L);
        // This bookmark is saved only in the phone's store through BookmarkDao and is never added
        // to the server.
        new BookmarkDao(main).insert(kept);

        Activity screen = openBookmarks(main);
        ListView list = (ListView) screen.findViewById(R.id.lv_bookmark);
        int first = list.getHeaderViewsCount();
        // With no header or footer, this waits for exactly 21 rows: 20 from the server plus the
        // one kept on the phone.
        StartHarness.waitFor("all 21 bookmarks", () -> list.getAdapter().getCount() == first + 21 + list.getFooterViewsCount());
        // Index first + 20 is the 21st bookmark row, which must be the phone-kept one, listed
        // after the whole server page.
        View last = list.getAdapter().getView(first + 20, null, list);
        assertEquals("Chapter 1: Mountains", ((TextView) last.findViewById(com.gartetor.bookstore.R.id.tv_title)).getText().toString());
    }

    /** Mine > recent reading > menu > bookmarks: the bookmarks' screen. */
    private static Activity openBookmarks(MainTabActivity main) throws Exception {
        StartHarness.tab(main, MainTabActivity.TAB_MINE);
        main.findViewById(R.id.recentRead).performClick();
        Activity records = StartHarness.openNext();
        records.findViewById(com.gartetor.core.R.id.btnRight).performClick();
        // This lets the popup menu opened by btnRight show before it is looked up.
        StartHarness.idle(600);
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Each child of the popup's content is read as a TextView, and any whose text equals the
        // bookmark menu string is tapped; if none matches, nothing is tapped.
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (((TextView) menu.getChildAt(i)).getText().toString().equals(records.getString(R.string.menu_bookMark))) {
                menu.getChildAt(i).performClick();
            }
        }
        return StartHarness.openNext();
    }
}
