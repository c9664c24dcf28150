/*
 * Runs on the loader's background thread and reads SearchActivity's history for its searchType
 * from historyDao into the result. A null answer becomes an empty ArrayList, which matches the
 * cast in deliverResult, and status is set to 1 in both cases.
 */
package com.elnoren.mobile.app;

import com.elnoren.mobile.search.SearchHistoryItem;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;

import java.util.ArrayList;
import java.util.List;

class HistoryLoader implements DataLoader.OnLoadingListener {
    final SearchActivity.LoaderCallback host;

    HistoryLoader(SearchActivity.LoaderCallback host) {
        this.host = host;
    }

    @Override
    public void onLoadingInBackground(DataLoader loader, Result result) {
        List<SearchHistoryItem> history = this.host.activity.historyDao.getHistory(host.activity.searchType);
        if(history == null) {
            history = new ArrayList<SearchHistoryItem>();
        }
        result.setData(history);
        result.setStatus(1);
    }
}
