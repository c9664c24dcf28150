/*
 * Binds one search type to the shared SearchHistoryDao, so listing and clearing are limited to
 * that type. insert and update pass the item on unchanged, so the item's own type decides where it
 * is stored, not this store's type.
 */
package com.elnoren.mobile.search.dao;

import android.content.Context;

import com.elnoren.mobile.search.SearchHistoryItem;

import java.util.List;

/**
 * The search history of one type of search.
 */
public class GroupSearchHistoryStore {
    private final SearchHistoryDao dao;
    private final int type;

    public GroupSearchHistoryStore(Context context, int type) {
        this.dao = SearchHistoryDao.getInstance(context);
        this.type = type;
    }

    public List<SearchHistoryItem> getHistoryList() {
        return dao.getHistoryList(type);
    }

    public void insert(SearchHistoryItem item) {
        dao.insert(item);
    }

    public void update(SearchHistoryItem item) {
        dao.update(item);
    }

    public void deleteAll() {
        dao.deleteByType(type);
    }
}
