/*
 * Receives results for the first page of a channel list: clears the adapter before loading, adds
 * each channel as it arrives, then refreshes the list and decides whether further pages may be
 * requested.
 */
package com.elnoren.mobile.contentcenter.video.ui;

import android.view.View;

import com.elnoren.mobile.rss.RssPageInfo;
import com.gartetor.task.AsyncTaskBase;

class ChannelLoadTask2 extends AsyncTaskBase {
    final VideoCenterFragment owner;
    final VideoCenterFragment.PageHolder pageHolder;

    ChannelLoadTask2(VideoCenterFragment owner, VideoCenterFragment.PageHolder pageHolder) {
        this.owner = owner;
        this.pageHolder = pageHolder;
    }

    @Override public void onPreExecute() {
        owner.channelAdapter.clearChannels();
    }

    @Override public void onUpdateProgress(Object value) {
        owner.addChannel(value);
    }

    @Override public void onPostExecute(Object result) {
        owner.channelAdapter.notifyDataSetChanged();
        RssPageInfo page = (RssPageInfo) result;
        // Example: with 3 pages and page 1 loaded, loading is cleared so scrolling to the end can
        // fetch page 2; with 1 page the footer is removed and loading stays true, blocking more
        // requests.
        if (page.getPageCount() > pageHolder.page) {
            pageHolder.loading = false;
        } else {
            pageHolder.listView.setFooterDividersEnabled(true);
            pageHolder.listView.removeFooterView(pageHolder.footerView);
        }
        if (pageHolder.waitView != null) {
            pageHolder.waitView.setVisibility(View.GONE);
        }
        pageHolder.total = page.getPageSize();
    }
}
