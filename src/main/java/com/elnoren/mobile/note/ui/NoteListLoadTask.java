/*
 * Handles the result of a dynamic list page load on the fragment. On success it appends the page,
 * updates the paging cursors and the search bar, and advances pageIndex. With no result it ends
 * the load-more state and may show the reload view. It shares the fragment's list, adapter, views
 * and paging fields with LoadErrorRunnable and LoadMoreRunnable.
 */
package com.elnoren.mobile.note.ui;

import android.view.View;

import com.elnoren.mobile.group.DynamicDataInfo;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.to.TDataDynamicList;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.HttpUtils2;

import java.util.List;

class NoteListLoadTask extends AsyncTaskBase {

    final DynamicListFragment fragment;

    NoteListLoadTask(DynamicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPostExecute(Object result) {
        // The refresh indicator is stopped first, before any early return.
        fragment.listView.onRefreshComplete();
        if (CommonUtils2.isActivityDestroyed(fragment.activity)) {
            return;
        }
        // The result is dropped without touching the list when the fragment has loaded once and
        // the network is up, or when pageIndex is above 25. In these cases setLoadMoreResult is
        // not called.
        if (fragment.loadedOnce && HttpUtils2.isNetworkConnected(fragment.activity)) {
            return;
        }
        if (fragment.pageIndex > 25) {
            return;
        }
        if (result != null) {
            TDataDynamicList data = (TDataDynamicList) result;
            if (data.getResult() == 1) {
                fragment.loadingView.setVisibility(View.GONE);
                fragment.reloadView.setVisibility(View.GONE);
                // The adapter is bound to the shared list only while it is still empty, before the
                // page's items are appended.
                if (fragment.dynamicList.isEmpty()) {
                    fragment.adapter.setDataList(fragment.dynamicList);
                }
                List<DynamicDataInfo> list = data.getData().getList();
                fragment.appendDataList(list);
                // loadedCount records the list size only on the call where pageIndex is 3, before
                // the increment makes it 4.
                if (fragment.pageIndex == 3) {
                    fragment.loadedCount = fragment.dynamicList.size();
                }
                fragment.adapter.notifyDataSetChanged();
                // Cursors are stored as strings. For example, an update time of -1 becomes "-1",
                // which turns load-more off; any other value keeps it on.
                fragment.lastUpdateTime = "" + data.getData().getIndex_updateTime();
                fragment.lastIndexId = "" + data.getData().getIndex_Id();
                if (fragment.lastUpdateTime.equals("-1")) {
                    fragment.listView.setHasMoreData(false);
                } else {
                    fragment.listView.setHasMoreData(true);
                }
                // Search stays hidden until the list has items and the search header has been
                // added.
                if (fragment.dynamicList.isEmpty() || !fragment.searchHeaderAdded) {
                    fragment.searchContainer.setVisibility(View.GONE);
                } else {
                    fragment.searchContainer.setVisibility(View.VISIBLE);
                }
                fragment.pageIndex++;
                fragment.listView.setLoadMoreResult(true, null);
            }
        } else if (!fragment.dynamicList.isEmpty()) {
            // A null result with items already shown keeps them and only ends the load-more state.
            fragment.listView.setLoadMoreResult(true, null);
        } else {
            // With nothing to show, paging stops and search hides; the reload view replaces the
            // loading view only when offline.
            fragment.listView.setHasMoreData(false);
            fragment.searchContainer.setVisibility(View.GONE);
            if (!HttpUtils2.isNetworkConnected(fragment.activity)) {
                fragment.loadingView.setVisibility(View.GONE);
                fragment.reloadView.setVisibility(View.VISIBLE);
            }
            fragment.listView.setLoadMoreResult(true, null);
        }
    }
}
