/*
 * Runs on the loader's background thread and reads the SearchBaseActivity's history for its
 * searchType from historyManager into the result. A null answer becomes an empty ArrayList, and
 * status is set to 1 in both cases.
 */
package com.elnoren.mobile.app;

import com.elnoren.mobile.search.SearchHistoryItem;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;

import java.util.ArrayList;
import java.util.List;

class HostHistoryLoader implements DataLoader.OnLoadingListener {
    final SearchBaseActivity.SearchLoaderCallbacks host;

    HostHistoryLoader(SearchBaseActivity.SearchLoaderCallbacks host) {
        this.host = host;
    }

    @Override
    public void onLoadingInBackground(DataLoader loader, Result result) {
        List<SearchHistoryItem> history = this.host.activity.historyManager.getHistory(this.host.activity.searchType);
        if(history == null) {
            history = new ArrayList<SearchHistoryItem>();
        }
        result.setData(history);
        result.setStatus(1);
    }
}
