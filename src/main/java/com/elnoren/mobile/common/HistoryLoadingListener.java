/*
 * Background step of the single-choice search screen's history loader. It reads the saved keywords
 * for the activity's search type through the activity's DAO and puts the list into the loader
 * result.
 */
package com.elnoren.mobile.common;

import com.elnoren.mobile.search.SearchHistoryItem;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;

import java.util.ArrayList;
import java.util.List;

class HistoryLoadingListener implements DataLoader.OnLoadingListener {
    final SearchActivity.HistoryLoaderCallbacks callbacks;

    HistoryLoadingListener(SearchActivity.HistoryLoaderCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onLoadingInBackground(DataLoader loader, Result result) {

        List<SearchHistoryItem> historys = callbacks.activity.historyDao.query(
                callbacks.activity.searchType);

        // A null query result becomes an empty list, so handleLoadResult can cast and addAll
        // without a null check.
        result.setData(historys != null ? historys : new ArrayList<SearchHistoryItem>());
        result.setStatus(1);


    }
}
