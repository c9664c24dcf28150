/*
 * Newspaper shelf built on ShelfBaseActivity. It shows subscribed channels of service type 2 in a
 * grid with a search bar header and loads them with the collections load task in reversed mode. A
 * channel opens in RssChannelContentActivity, and the add action opens the newspaper subscribe
 * market.
 */
package com.elnoren.mobile.main.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.elnoren.bookshelf.GridView;
import com.elnoren.core.widget.GLViewSwitcher;
import com.elnoren.mobile.IResourceInfo;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.main.subscribemarket.ui.NpSubscribeMarketActivity;
import com.elnoren.mobile.rss.RssCollectionsLoadTask;
import com.elnoren.mobile.rss.ui.RssChannelContentActivity;
import com.elnoren.mobile.search.widget.SearchBar;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.ActivityUtils;
import com.gartetor.util.ToastUtils;

public class MyNewspapers extends ShelfBaseActivity {
    /**
     * Attached to the header search bar in initViews.
     */
    View.OnClickListener searchClickListener = new NewspaperSearchClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate; reloadRssChannels later passes the same flag to
        // setIncludeRemoved.
        this.sortReversed = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        this.blankView = inflater.inflate(R.layout.my_newspaper_grid, null);
        this.gridView = (GridView)this.blankView.findViewById(R.id.gvNewspaper);
        this.viewSwitcher = (GLViewSwitcher)this.findViewById(com.gartetor.bookstore.R.id.bookSwitcher);
        this.titleView.setText(R.string.my_newspaper);
        SearchBar searchBar = (SearchBar)inflater.inflate(R.layout.search_bar_normal, null);
        searchBar.setPadding(0, 0, 0, 0);
        searchBar.setBackgroundResource(0);
        // The hint reuses the journal search string resource.
        searchBar.setSearchText(R.string.journal_search);
        searchBar.setOnClickListener(this.searchClickListener);
        this.gridView.addHeaderView(searchBar);
    }

    @Override
    public void initData() {
        this.adapter = new NewspaperAdapter(this, this.resourceList);
    }

    @Override
    protected void reloadRssChannels() {
        // A load task that is neither cancelled nor finished is cancelled before the new one
        // replaces it.
        if (this.rssLoadTask != null && !this.rssLoadTask.isCancelled() && !this.rssLoadTask.isFinished()) {
            this.rssLoadTask.cancel(true);
        }
        this.rssLoadTask = new RssCollectionsLoadTask(this);
        this.rssLoadTask.setLoadListener(new LoadTaskCallback());
        this.rssLoadTask.setCollectionStore(this.rssChannelStore);
        // Because this takes sortReversed, which is true here, the include-removed option follows
        // that flag.
        this.rssLoadTask.setIncludeRemoved(this.sortReversed);
        // Type 2 matches getServiceType.
        this.rssLoadTask.execute(new Integer[]{2});
    }

    @Override
    public boolean isAppShelf() {
        return false;
    }

    @Override
    protected int getServiceType() {
        return 2;
    }

    @Override
    public void openItem(IResourceInfo iResourceInfo) {
        Intent intent = new Intent(this, RssChannelContentActivity.class);
        // Passed as the channelInfo extra unchanged; the receiving screen reads it under that key.
        intent.putExtra("channelInfo", iResourceInfo);
        this.startActivity(intent);
        this.overridePendingTransition(io.vov.vitamio.R.anim.slide_in_right, io.vov.vitamio.R.anim.scale_out_left);
        ActivityUtils.handleOpenTransition(this);
    }

    @Override
    public void onAddClicked() {
        Intent intent = new Intent(this, NpSubscribeMarketActivity.class);
        this.startActivity(intent);
        this.overridePendingTransition(io.vov.vitamio.R.anim.slide_in_right, io.vov.vitamio.R.anim.scale_out_left);
    }

    @Override
    protected int[] getUndragablePositions() {
        // One position equal to the item count, just past the last item: with 5 papers, {5}.
        return new int[]{this.adapter.getCount()};
    }

    @Override
    protected void onEmptyList() {
        // Only guests get the please-wait toast on an empty list.
        if (SessionManager.getInstance(this.getApplicationContext()).isGuest()) {
            ToastUtils.showToast(this, R.string.loading_content_please_wait);
        }
    }

    @Override
    protected String getNoDataTip() {
        return this.getResources().getString(R.string.tip_newspaper_no_data);
    }

}
