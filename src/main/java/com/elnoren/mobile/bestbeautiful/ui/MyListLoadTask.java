/*
 * Receives one LibsLoadTask run for MyBestLibsFragment and writes straight into that fragment's
 * fields. onUpdateProgress gets each item map as it is parsed, stages it in pendingResults and
 * starts caching its image. onPostExecute merges the staged items into results, at the front for a
 * refresh or at the end otherwise, then sets the empty view, the footer and the load-state
 * overlay. A null final result counts as failure and leaves results unchanged.
 */
package com.elnoren.mobile.bestbeautiful.ui;

import android.support.v4.app.Fragment;
import android.view.View;

import com.elnoren.mobile.bestbeautiful.BestLibsInfo;
import com.elnoren.mobile.share.LoadStateView;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.video.document.PageResult;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.util.HttpUtils2;
import com.elnoren.mobile.share.LoadStateFragment;

import java.util.Map;

class MyListLoadTask extends AsyncTaskBase {
    final MyBestLibsFragment fragment;
    /**
     * True for the single-newest-item refresh load started by loadPage(true).
     */
    final boolean prepend;
    
    MyListLoadTask(MyBestLibsFragment fragment, boolean prepend) {
        this.fragment = fragment;
        this.prepend = prepend;
    }
    
    @Override
    public void onPreExecute() {
        // Blocks further scroll-triggered loads until onPostExecute clears the flag.
        this.fragment.loadingMore = true;
        this.fragment.pendingResults.clear();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onUpdateProgress(Object result) {
        if (result != null) {
            if (prepend) {
                // Each item goes to the front, so several items would end up in reverse order; a
                // refresh asks for one item only.
                fragment.pendingResults.add(0, (Map<String, BestLibsInfo>)result);
            } else {
                fragment.pendingResults.add((Map<String, BestLibsInfo>)result);
            }
            fragment.cacheImage(((Map<String, BestLibsInfo>)result).get("bestLibsInfo"));
        }
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public void onPostExecute(Object result) {
        fragment.loadingMore = false;
        if (result != null) {
            // Only pageCount is taken from a paging response; page is kept as the fragment set it.
            if (!prepend) {
                fragment.pageCount = ((PageResult)result).getPageCount();
            } else if (fragment.pageCount == 0) {
                // The newest work put into a list that had none makes its first page.
                fragment.pageCount = 1;
            }

            if (prepend) {
                fragment.results.addAll(0, fragment.pendingResults);
            } else {
                fragment.results.addAll(fragment.pendingResults);
            }
            
            fragment.adapter.notifyDataSetChanged();

            fragment.pendingResults.clear();

            // && binds before ||. The list is shown when pages exist and results is non-empty, or
            // whenever page is past 1. Example: page 1 with pageCount 0 or no rows shows the empty
            // view.
            if (fragment.pageCount != 0 && fragment.results.size() > 0 || fragment.page != 1) {
                if (fragment.emptyView.getVisibility() != View.GONE) {
                    fragment.emptyView.setVisibility(View.GONE);
                    fragment.listView.setVisibility(View.VISIBLE);
                }

                // The footer is removed once the last page is loaded, for example page 3 of 3.
                if (fragment.page == fragment.pageCount) {
                    fragment.listView.removeFooterView(fragment.footerView);
                }

                // Passes the merged list to the image service only if it is already bound.
                if (fragment.imageService != null) {
                    fragment.imageService.setData("my", fragment.results);
                }
            } else {
                fragment.emptyView.setVisibility(View.VISIBLE);
                fragment.listView.setVisibility(View.GONE);
            }
        }

        boolean hasData = (result != null);

        // loading being true means an earlier success dismissed the overlay, so a new one is shown
        // for this page-1 result; dismiss or showRetry below then has a view to act on.
        if (fragment.loading && fragment.page == 1) {
            Fragment loadStateView = LoadStateFragment.show(fragment, fragment.getChildFragmentManager(), R.id.loadStateContainer);
            fragment.loadState = (LoadStateView) loadStateView;
            fragment.loading = false;
        }

        if (hasData) {
            fragment.loadState.dismiss(fragment.getChildFragmentManager());
            fragment.loading = true;
        } else {
            if (HttpUtils2.isNetworkConnected(fragment.activity)) {
                fragment.loadState.showRetry(fragment.getString(R.string.retry_load), 0);
            } else {
                fragment.loadState.showRetry(fragment.getString(com.elnoren.email.R.string.message_no_network) + "\n" + fragment.getString(R.string.retry_load), 0);
            }
            // A failed next page is not counted as loaded, so the next scroll asks for it again.
            if (!prepend && fragment.page > 1) {
                fragment.page--;
            }
        }
    }
}
