/*
 * Runs a keyword search over the group market and hands the first page of results to a callback.
 * search drops any earlier load under the same loader id and starts a fresh one, using a URL built
 * from the current user's id and unit id. onLoadFinished turns the reply into a list, marks each
 * group as a market row, records the overall count in total and passes the list on. The loader is
 * destroyed again once it finishes, so each search starts from scratch.
 */
package com.elnoren.mobile.resource.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.main.ResultCallback;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.loader.ListData;
import com.gartetor.loader.Result;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the group market for the home search: the first page of groups matching the keyword
 * goes to the callback, and getTotal gives how many there are in all.
 */
class MarketSearcher {
    /**
     * One loader id is shared by search and onLoadFinished; it must differ from any other loader
     * id used by the same LoaderManager.
     */
    private static final int LOADER_MARKET = 30592;
    /**
     * Only page 1 of this size is fetched, so getTotal can exceed the size of the list the
     * callback gets.
     */
    private static final int PAGE_SIZE = 20;
    private static final int SEARCH_TYPE = 2;

    final Context context;
    private final LoaderManager loaderManager;
    private final ResultCallback<Group> callback;
    private int total;

    MarketSearcher(Context context, LoaderManager loaderManager, ResultCallback<Group> callback) {
        this.context = context;
        this.loaderManager = loaderManager;
        this.callback = callback;
    }

    int getTotal() {
        return total;
    }

    void search(String keyword) {
        // initLoader reuses a live loader with the same id and ignores the new args. The old
        // loader is dropped first; otherwise a second keyword would get the first keyword's
        // results.
        loaderManager.destroyLoader(LOADER_MARKET);
        UserInfo user = SessionManager.getInstance(context).getCurrentUser();
        Bundle args = new Bundle();
        args.putString("apiUrl", ApiUrls.getSearchGroupUrl(user.getId(), user.getUnitId(), keyword, SEARCH_TYPE, 1, PAGE_SIZE));
        loaderManager.initLoader(LOADER_MARKET, args, new MarketLoaderCallbacks());
    }

    private class MarketLoaderCallbacks implements LoaderManager.LoaderCallbacks<Result> {
        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            DataLoader loader = new DataLoader(context, args);
            loader.setOnCompleteListener(new GroupListLoadListener(MarketSearcher.this));
            return loader;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onLoadFinished(Loader<Result> loader, Result result) {
            loaderManager.destroyLoader(LOADER_MARKET);
            List<Group> groups = new ArrayList<Group>();
            // A failed reply or data of another type still calls back, with an empty list and
            // total set to 0.
            if (result.getStatus() == 1 && result.getData() instanceof ListData) {
                ListData<Group> data = (ListData<Group>) result.getData();
                groups.addAll(data.getList());
                // the market's groups are shown as market rows (HomeSearchAdapter)
                for (Group group : groups) {
                    group.setIsFolder(HomeSearchAdapter.MARKET_FOLDER_FLAG);
                }
                // total is the server's full count: for example, 45 matches give 20 groups in the
                // list but getTotal returns 45.
                total = data.getAllCount();
            } else {
                total = 0;
            }
            callback.onResult(groups);
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {
        }
    }
}
