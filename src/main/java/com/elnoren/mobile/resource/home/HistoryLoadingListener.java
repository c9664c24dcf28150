/*
 * Reads the stored search history of type 1 for HomeSearchActivity on the loader's background
 * thread and puts it into the result with status 1.
 */
package com.elnoren.mobile.resource.home;

import com.elnoren.mobile.search.SearchHistoryItem;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;

import java.util.ArrayList;
import java.util.List;

class HistoryLoadingListener implements DataLoader.OnLoadingListener
{
    final HomeSearchActivity.SearchHistoryLoaderCallbacks callbacks;

    HistoryLoadingListener(HomeSearchActivity.SearchHistoryLoaderCallbacks callbacks)
    {
        this.callbacks = callbacks;
    }

    @Override
    public void onLoadingInBackground(DataLoader loader, Result result)
    {
        final HomeSearchActivity activity = callbacks.owner;
        List<SearchHistoryItem> items = activity.historyManager.getHistoryList(1);
        // A null list becomes an empty one because handleLoadResult passes the data straight to
        // addAll, which would fail on null.
        result.setData(items != null ? items : new ArrayList<SearchHistoryItem>());
        result.setStatus(1);
    }
}
