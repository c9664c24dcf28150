/*
 * Tests SearchHistoryDao against the Robolectric application's database. It saves keyword items of
 * two types and checks that history is kept per type, newest first, and that saving the same type
 * and keyword again updates the existing row. It also checks that clearing one type leaves the
 * other untouched. After each test, the static instance fields of DatabaseManager and
 * SearchHistoryDao are nulled by reflection, so the next test builds both again.
 */
package com.elnoren.mobile.search.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.elnoren.mobile.database.DatabaseManager;
import com.elnoren.mobile.search.SearchHistoryItem;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchHistoryDaoTest {

    /**
     * Every item starts with a count of 1; only type, keyword and time vary.
     */
    private static SearchHistoryItem item(int type, String keyword, long time) {
        SearchHistoryItem item = new SearchHistoryItem();
        item.setType(type);
        item.setKeyword(keyword);
        item.setCount(1);
        item.setTime(time);
        return item;
    }

    @After
    public void forgetInstances() throws Exception {
        // Nulling the cached singletons stops a later test from reusing a database that belongs to
        // this test's application.
        for (Class<?> cls : new Class<?>[]{DatabaseManager.class, SearchHistoryDao.class}) {
            Field instance = cls.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @Test
    public void historyIsKeptPerTypeNewestFirstAndASearchAgainUpdatesItsRow() {
        SearchHistoryDao dao = SearchHistoryDao.getInstance(RuntimeEnvironment.getApplication());
        dao.save(item(1, "physics", 100L));
        dao.save(item(1, "history", 200L));
        dao.save(item(2, "physics", 300L));
        // Same type and keyword as the first save, with a later time of 400 and a count of 2; it
        // is expected to update that row, not add one.
        SearchHistoryItem again = item(1, "physics", 400L);
        again.setCount(2);
        dao.save(again);

        // Type 1 holds physics at time 400 and history at time 200, so physics comes first, with
        // its updated count of 2.
        List<SearchHistoryItem> notes = dao.getHistoryList(1);
        assertEquals(2, notes.size());
        assertEquals("physics", notes.get(0).getKeyword());
        assertEquals(2, notes.get(0).getCount());
        assertEquals("history", notes.get(1).getKeyword());

        dao.clearHistory(1);
        assertEquals(0, dao.getHistoryList(1).size());
        assertNull(dao.find(1, "physics"));
        // Type 2's physics entry from time 300 survives clearHistory(1).
        assertEquals(1, dao.getHistoryList(2).size());
    }
}
