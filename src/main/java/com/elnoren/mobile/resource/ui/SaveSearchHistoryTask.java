/*
 * Records the fragment's current search keyword in the search history store under type 14. An
 * existing entry with that type and keyword gets its count raised by one and its time set to now.
 * Otherwise a new entry is inserted with count 1 and the current time.
 */
package com.elnoren.mobile.resource.ui;

import android.content.Context;

import com.elnoren.mobile.search.SearchHistoryItem;
import com.elnoren.mobile.search.dao.SearchHistoryDao;

class SaveSearchHistoryTask implements Runnable {
    final ResourceSelectorFragment fragment;

    SaveSearchHistoryTask(ResourceSelectorFragment outer) {
        fragment = outer;
    }

    @Override
    public void run() {
        Context context = fragment.activity.getApplicationContext();
        SearchHistoryDao dao = SearchHistoryDao.getInstance(context);
        SearchHistoryItem item = dao.find(14, fragment.searchKeyword);
        if (item != null) {
            item.setCount(item.getCount() + 1);
            item.setTime(System.currentTimeMillis());
            dao.update(item);
        } else {
            item = new SearchHistoryItem();
            item.setCount(1);
            item.setTime(System.currentTimeMillis());
            item.setKeyword(fragment.searchKeyword);
            item.setType(14);
            dao.insert(item);
        }
    }
}
