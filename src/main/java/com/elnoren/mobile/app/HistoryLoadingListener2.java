/*
 * Background step of the history loader. It reads the stored histories for the activity's search
 * type and stores them in the Result with status 1. A null list is replaced by an empty one, so
 * handleLoadResult never receives null data.
 */
package com.elnoren.mobile.app;

import com.elnoren.mobile.search.SearchHistoryItem;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;

import java.util.ArrayList;
import java.util.List;

class HistoryLoadingListener2 implements DataLoader.OnLoadingListener {
    final SearchActivity3.HistoryLoaderCallbacks callbacks;

    HistoryLoadingListener2(SearchActivity3.HistoryLoaderCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onLoadingInBackground(DataLoader loader, Result result) {
        List<SearchHistoryItem> historys = callbacks.activity.historyManager.getHistories(callbacks.activity.searchType);
        if (historys == null) {
            historys = new ArrayList<>();
        }
        result.setData(historys);
        result.setStatus(1);
    }
}
