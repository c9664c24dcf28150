/*
 * Drives AudioContentFragment's list while an AudioChannelLoadTask runs, writing directly to the
 * fragment's package-visible fields. A fresh load clears the rows and shows the full-screen
 * spinner, while an append shows only the footer spinner and keeps the existing rows. Both kinds
 * of load set loading until onPostExecute.
 */
package com.elnoren.mobile.contentcenter.audio.ui;

import android.view.View;

import com.elnoren.mobile.rss.RssChannelInfo;
import com.elnoren.mobile.rss.RssPageInfo;
import com.gartetor.bookstore.R;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.util.ToastUtils;

class ChannelLoadCallback extends AsyncTaskBase {
    final AudioContentFragment fragment;
    final boolean append;

    ChannelLoadCallback(AudioContentFragment audio, boolean append) {
        fragment = audio;
        this.append = append;
    }

    @Override
    public void onPreExecute() {
        if (!append) {
            fragment.listView.setFooterDividersEnabled(false);
            fragment.waitProgressBar.setVisibility(View.VISIBLE);
            fragment.footerLoading.setVisibility(View.GONE);
            fragment.adapter.clearChannels();
        } else {
            fragment.listView.setFooterDividersEnabled(true);
            fragment.footerLoading.setVisibility(View.VISIBLE);
        }
        fragment.loading = true;
    }

    @Override
    public void onUpdateProgress(Object obj) {
        // Each channel is added as it arrives, and the list is redrawn in onPostExecute.
        fragment.adapter.addChannel((RssChannelInfo) obj);
    }

    @Override
    public void onPostExecute(Object obj) {
        fragment.waitProgressBar.setVisibility(View.GONE);
        fragment.listView.setFooterDividersEnabled(true);
        fragment.footerLoading.setVisibility(View.GONE);
        fragment.adapter.notifyDataSetChanged();
        fragment.loading = false;
        RssPageInfo pageInfo = (RssPageInfo) obj;
        // the page info is null when loading failed
        if (pageInfo != null) {
            // Overwrites the counters that onScroll compares; when loading failed they keep their
            // earlier values.
            fragment.pageNumber = pageInfo.getPageIndex();
            fragment.pageCount = pageInfo.getPageCount();
        }

        if(fragment.isSearch) {
            // Only a fresh search with zero rows shows the toast; an empty appended page stays
            // silent.
            if(!append && fragment.adapter.getCount() == 0) {
                ToastUtils.showText(fragment.getActivity(), R.string.no_search_result_try_other_keyword);
                return;
            }
        }
    }
}
