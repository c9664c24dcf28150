/*
 * Callback for the recommended-channel load. Before the fetch it shows the fragment's wait view
 * once. On each progress update it hands a streamed channel to the fragment. At the end it
 * refreshes the adapter, advances the paging fields from the returned RssPageInfo and hides the
 * wait and footer views.
 */
package com.elnoren.mobile.main.subscribemarket.ui;

import android.view.View;

import com.elnoren.mobile.rss.RssPageInfo;
import com.gartetor.task.AsyncTaskBase;

class ChannelLoadTask extends AsyncTaskBase {

    final RecommendChannelFragment fragment;

    ChannelLoadTask(RecommendChannelFragment fragment) {
        this.fragment = fragment;
    }

    public void onPreExecute() {
        fragment.listView.setFooterDividersEnabled(false);
        if (fragment.showWait) {
            fragment.waitView.setVisibility(View.VISIBLE);
            fragment.showWait = false;
        }
    }

    public void onUpdateProgress(Object progress) {
        fragment.addProgressChannel(progress);
    }

    public void onPostExecute(Object result) {
        fragment.channelAdapter.notifyDataSetChanged();
        RssPageInfo pageInfo = (RssPageInfo) result;
        if (pageInfo != null) {
            // Example: a page count of 3 with pageNumber 1 clears hasMore, then pageNumber becomes
            // 2 and pageCount 3. A count not above pageNumber removes the footer row instead.
            if (pageInfo.getPageCount() > fragment.pageNumber) {
                fragment.hasMore = false;
            } else {
                fragment.listView.setFooterDividersEnabled(true);
                fragment.listView.removeFooterView(fragment.footerView);
            }
            fragment.pageNumber++;
            fragment.pageCount = pageInfo.getPageCount();
        }
        if (fragment.waitView.getVisibility() == View.VISIBLE) fragment.waitView.setVisibility(View.GONE);
        if (fragment.footerView.getVisibility() == View.VISIBLE) fragment.footerView.setVisibility(View.GONE);
    }

}
