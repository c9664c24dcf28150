/*
 * Receives results for a further page of a channel list, appending each channel and refreshing the
 * list when done.
 */
package com.elnoren.mobile.contentcenter.video.ui;

import android.view.View;

import com.elnoren.mobile.rss.RssPageInfo;
import com.gartetor.task.AsyncTaskBase;

class MoreLoadTask2 extends AsyncTaskBase {
    final VideoCenterFragment owner;
    final VideoCenterFragment.PageHolder pageHolder;

    MoreLoadTask2(VideoCenterFragment owner, VideoCenterFragment.PageHolder pageHolder) {
        this.owner = owner;
        this.pageHolder = pageHolder;
    }

    @Override public void onUpdateProgress(Object value) {
        owner.addChannel(value);
    }

    @Override public void onPostExecute(Object result) {
        owner.channelAdapter.notifyDataSetChanged();
        RssPageInfo page = (RssPageInfo) result;
        // Loading is cleared only while pages remain, so after the last page it stays true and
        // onScroll stops asking for more; the footer spinner is hidden unless the page was
        // released.
        if (page.getPageCount() > pageHolder.page) {
            pageHolder.loading = false;
        }
        if (pageHolder.waitMoreLayout != null) {
            pageHolder.waitMoreLayout.setVisibility(View.GONE);
        }
        pageHolder.total = page.getPageSize();
    }
}
