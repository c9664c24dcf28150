/*
 * Online reading shelf for channels of service type 5. It sets up its grid and title and loads
 * channels with the collections load task, with no progress filter. A channel opens in
 * RssChannelContentActivity, and the add action opens the subscribe market only when a network is
 * available.
 */
package com.elnoren.mobile.main.home.ui;

import android.content.Intent;
import android.view.LayoutInflater;

import com.elnoren.bookshelf.GridView;
import com.elnoren.core.widget.GLViewSwitcher;
import com.elnoren.mobile.IResourceInfo;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.main.subscribemarket.ui.RssSubscribeMarketActivity;
import com.elnoren.mobile.rss.RssCollectionsLoadTask;
import com.elnoren.mobile.rss.ui.RssChannelContentActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.ActivityUtils;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.ToastUtils;

public class MyRss extends ShelfBaseActivity {
    @Override
    protected void initViews() {
        super.initViews();
        // Inflated without a parent; the grid is found in this view, the switcher in the
        // activity's layout.
        this.blankView = LayoutInflater.from(this).inflate(R.layout.my_rss_grid, null);
        this.gridView = (GridView)this.blankView.findViewById(R.id.gvRss);
        this.viewSwitcher = (GLViewSwitcher)this.findViewById(com.gartetor.bookstore.R.id.bookSwitcher);
        this.titleView.setText("\u7f51\u7edc\u9605\u8bfb");
    }

    @Override
    public void initData() {
        this.adapter = new RssAdapter(this, this.resourceList);
    }

    @Override
    protected void reloadRssChannels() {
        // A load task still running is cancelled before the new one replaces it.
        if (this.rssLoadTask != null && !this.rssLoadTask.isCancelled() && !this.rssLoadTask.isFinished()) {
            this.rssLoadTask.cancel(true);
        }
        this.rssLoadTask = new RssCollectionsLoadTask(this);
        this.rssLoadTask.setLoadListener(new LoadTaskCallback());
        this.rssLoadTask.setCollectionStore(this.rssChannelStore);
        // Type 5 matches getServiceType; unlike MyNewspapers, no include-removed option is set.
        this.rssLoadTask.execute(new Integer[]{5});
    }

    @Override
    public boolean isAppShelf() {
        return false;
    }

    @Override
    protected int getServiceType() {
        return 5;
    }

    @Override
    public void openItem(IResourceInfo iResourceInfo) {
        Intent intent = new Intent(this, RssChannelContentActivity.class);
        intent.putExtra("channelInfo", iResourceInfo);
        this.startActivity(intent);
        this.overridePendingTransition(io.vov.vitamio.R.anim.slide_in_right, io.vov.vitamio.R.anim.scale_out_left);
        ActivityUtils.handleOpenTransition(this);
    }

    @Override
    public void onAddClicked() {
        // Without a network only a toast is shown and no screen is opened.
        if (!HttpUtils2.isNetworkConnected(this)) {
            ToastUtils.showNoNetwork(this);
        } else {
            Intent intent = new Intent(this, RssSubscribeMarketActivity.class);
            this.startActivity(intent);
        }
    }

    @Override
    protected int[] getUndragablePositions() {
        // One position equal to the item count, just past the last item: with 3 channels, {3}.
        return new int[]{this.adapter.getCount()};
    }

    @Override
    protected String getNoDataTip() {
        return this.getResources().getString(R.string.tip_rss_no_data);
    }

    @Override
    protected void onEmptyList() {
        // Only guests get the please-wait toast on an empty list.
        if (SessionManager.getInstance(this.getApplicationContext()).isGuest()) {
            ToastUtils.showToast(this, R.string.loading_content_please_wait);
        }
    }
}
