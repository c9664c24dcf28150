/*
 * Callback for a channel list load that fills a fragment's channel list. Before the work starts,
 * it shows the loading view only on the fragment's first load and clears that flag. Each progress
 * item is a channel, whose logo is downloaded unless it is already cached. The final result list
 * is appended to the fragment's list before the adapter refreshes. After every run the loading
 * view is hidden and the fragment's loading flag is cleared, whether or not a result arrived.
 */
package com.elnoren.mobile.main.subscribemarket.ui;

import android.view.View;

import com.elnoren.mobile.rss.RssChannelInfo;
import com.gartetor.cache.CachePaths;
import com.gartetor.util.StringUtils3;
import com.gartetor.task.AsyncTaskBase;

import java.io.File;
import java.util.List;

class ChannelListLoadTask extends AsyncTaskBase {
    final SubscribeChannelFragment fragment;

    ChannelListLoadTask(SubscribeChannelFragment subscribeChannelFragment) {
        this.fragment = subscribeChannelFragment;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        if (this.fragment.isFirstLoad) {
            this.fragment.loadingView.setVisibility(View.VISIBLE);
            this.fragment.isFirstLoad = false;
        }
    }

    @Override
    public void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (result != null) {
            // Results are appended, not replaced, so each later run adds items after those already
            // shown.
            this.fragment.channelList.addAll((List) result);
            this.fragment.adapter.notifyDataSetChanged();
        }
        if (this.fragment.loadingView.getVisibility() == View.VISIBLE) {
            this.fragment.loadingView.setVisibility(View.GONE);
        }
        this.fragment.isLoading = false;
    }

    @Override
    public void onUpdateProgress(Object obj) {
        super.onUpdateProgress(obj);
        if (obj != null) {
            RssChannelInfo info = (RssChannelInfo) obj;
            // A channel with a null or empty image URL or uuid gets no logo download.
            if (info.getImgUrl() != null && !info.getImgUrl().equals("") && info.getUuid() != null && !info.getUuid().equals("")) {
                String logoUrl = info.getImgUrl();
                String logoPath = CachePaths.getImagePath(logoUrl);
                // Download the logo only when it is not cached on disk yet
                if (!StringUtils3.isBlank(logoPath) && !new File(logoPath).exists()) {
                    this.fragment.imageLoader.loadImage(logoUrl, new ChannelImageLoadListener(this, logoPath));
                }
            }
        }
    }
}
