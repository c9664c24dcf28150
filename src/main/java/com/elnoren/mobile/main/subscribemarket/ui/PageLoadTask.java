package com.elnoren.mobile.main.subscribemarket.ui;

import android.view.View;
import com.elnoren.mobile.rss.RssPageInfo;
import com.gartetor.task.AsyncTaskBase;

/**
 * Loads the first page of channels into one holder, clearing its previous list before loading
 * starts.
 */
class PageLoadTask extends AsyncTaskBase {
    final RssContentCenterBaseActivity owner;
    final RssContentCenterBaseActivity.ChannelItemHolder holder;

    PageLoadTask(RssContentCenterBaseActivity activity, RssContentCenterBaseActivity.ChannelItemHolder itemHolder) {
        this.owner = activity;
        this.holder = itemHolder;
    }

    @Override
    public void onPreExecute() {
        this.holder.adapter.clear();
        if (this.holder.footerWaitView != null) {
            this.holder.footerWaitView.setVisibility(View.GONE);
        }
        this.holder.listView.setFooterDividersEnabled(false);
    }

    @Override
    public void onUpdateProgress(Object obj) {
        this.owner.loadLogo(this.holder, obj);
    }

    @Override
    public void onPostExecute(Object result) {
        this.owner.postPageUpdate(this.holder);
        RssPageInfo pageInfo = (RssPageInfo) result;
        // The page may be followed by more (loading is cleared so that scrolling asks for them);
        // at the last page the footer goes and loading stays set.
        if (pageInfo == null || pageInfo.getPageCount() > this.holder.page) {
            this.holder.loading = false;
        } else {
            this.holder.listView.setFooterDividersEnabled(true);
            this.holder.listView.removeFooterView(this.holder.footerView);
            this.holder.loading = true;
        }
        if (this.holder.loadingView != null) {
            this.holder.loadingView.setVisibility(View.GONE);
        }
        if (pageInfo != null) {
            this.holder.pageSize = pageInfo.getPageSize();
        }
        // The app catalogue (id "0") shows its title above a full first row.
        if ("0".equals(this.owner.cataId)) {
            this.owner.showAppTitle(this.holder, this.holder.adapter.getCount());
        }
    }
}
