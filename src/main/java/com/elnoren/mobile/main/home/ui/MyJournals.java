/*
 * Journal shelf: it shows journal app entries in a newspaper grid with a search bar header.
 * Entries load through the same app list loader as MyApps, in reversed order, and only those with
 * the journal catalog id are kept. The search bar opens JournalSearchActivity and an entry is
 * launched when tapped. The add action builds a fixed journal web entry and launches it directly.
 */
package com.elnoren.mobile.main.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.elnoren.bookshelf.GridView;
import com.elnoren.core.widget.GLViewSwitcher;
import com.elnoren.mobile.IResourceInfo;
import com.elnoren.mobile.app.AppEntryHandler;
import com.elnoren.mobile.app.AppInfo;
import com.elnoren.mobile.app.AppListLoader2;
import com.elnoren.mobile.search.widget.SearchBar;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.Md5Utils;
import com.gartetor.util.StringUtils3;

public class MyJournals extends ShelfBaseActivity {
    /**
     * Fixed link used by onAddClicked, where Md5Utils.md5 of it becomes the app id, giving the
     * same input on every add.
     */
    private String journalUrl = "http://guide.example/views/guide/zhizhen/mobiletransferpage.jsp?turntype=link";
    /**
     * Attached to the search bar header in initViews.
     */
    View.OnClickListener searchClickListener = new JournalSearchClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate; reloadRssChannels later passes it to the loader as the sort
        // order.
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
        this.titleView.setText("\u671f \u520a");
        // Inflated without a parent, stripped of padding and background, then added as the grid's
        // header view.
        SearchBar searchBar = (SearchBar)inflater.inflate(R.layout.search_bar_normal, null);
        searchBar.setPadding(0, 0, 0, 0);
        searchBar.setBackgroundResource(0);
        searchBar.setSearchText(R.string.journal_search);
        searchBar.setOnClickListener(this.searchClickListener);
        this.gridView.addHeaderView(searchBar);
    }

    final void openJournalSearch() {
        Intent intent = new Intent(this, JournalSearchActivity.class);
        intent.putExtra("animType", 4);
        this.startActivity(intent);
    }

    @Override
    public boolean isAppShelf() {
        return true;
    }

    @Override
    public String getAppType() {
        return this.getString(R.string.app_cataid_journal);
    }

    @Override
    public void initData() {
        this.adapter = new NewspaperAdapter(this, this.resourceList);
    }

    @Override
    public void openItem(IResourceInfo iResourceInfo) {
        // Cast without the type check MyApps uses, so every item on this shelf must be an AppInfo.
        new AppEntryHandler(this).launchApp((AppInfo)iResourceInfo);
    }

    @Override
    public void onAddClicked() {
        // Builds an in-memory entry of resource type 10 with the journal catalog id, the same id
        // JournalProgressFilter keeps.
        AppInfo appInfo = new AppInfo();
        appInfo.setResourceType(10);
        appInfo.setUrl(this.journalUrl);
        appInfo.setAppId(Md5Utils.md5(appInfo.getUrl()));
        appInfo.setUseClientTool(2);
        appInfo.setName("\u671f\u520a");
        appInfo.setAvailable(1);
        appInfo.setCataId(this.getAppType());
        new AppEntryHandler(this).launchApp(appInfo);
    }

    @Override
    protected void reloadRssChannels() {
        if (this.appManager != null && !this.appManager.isCancelled() && !this.appManager.isFinished()) {
            this.appManager.cancel(true);
        }
        this.appManager = new AppListLoader2(this);
        this.appManager.setLoadListener(new JournalProgressFilter());
        this.appManager.setAppStore(this.appShelfStore);
        this.appManager.setSortReversed(this.sortReversed);
        // Same {10, 0} as MyApps; JournalProgressFilter keeps only journal entries.
        this.appManager.execute(new Integer[]{10, 0});
    }

    @Override
    protected int[] getUndragablePositions() {
        // One position equal to the item count, just past the last item: with 2 journals, {2}.
        return new int[]{this.adapter.getCount()};
    }

    @Override
    protected String getNoDataTip() {
        return this.getResources().getString(R.string.tip_journal_no_data);
    }

    /**
     * Same check as in MyApps, compared against the journal catalog id.
     */
    class JournalProgressFilter
    extends LoadTaskCallback {
        JournalProgressFilter() {
        }

        @Override
        public void onUpdateProgress(Object data) {
            AppInfo appInfo = (AppInfo)data;
            if (!StringUtils3.isEmpty(appInfo.getCataId()) && appInfo.getCataId().equals(MyJournals.this.getAppType())) {
                super.onUpdateProgress(data);
            }
        }
    }

}
