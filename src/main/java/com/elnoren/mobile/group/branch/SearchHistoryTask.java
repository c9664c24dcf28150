/*
 * Records the fragment's keyword in search history of type 2 on a background thread. An existing
 * entry is bumped; otherwise a new one is inserted.
 */
package com.elnoren.mobile.group.branch;

import com.elnoren.mobile.search.SearchHistoryItem;
import com.elnoren.mobile.search.dao.SearchHistoryDao;

class SearchHistoryTask implements Runnable {
    final GroupSelectorFragment fragment;

    SearchHistoryTask(GroupSelectorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        SearchHistoryDao dao = SearchHistoryDao.getInstance(fragment.activity.getApplicationContext());
        // Reads fragment.keyword when the thread runs, not when it was created, so a keyword
        // changed in between is the one stored.
        SearchHistoryItem item = dao.query(2, fragment.keyword);
        if (item != null) {
            // An existing entry gets its count incremented and its time refreshed, e.g. count 4
            // becomes 5.
            item.setCount(item.getCount() + 1);
            item.setTime(System.currentTimeMillis());
            dao.update(item);
        } else {
            item = new SearchHistoryItem();
            item.setCount(1);
            item.setTime(System.currentTimeMillis());
            item.setKeyword(fragment.keyword);
            item.setType(2);
            dao.insert(item);
        }
    }
}
