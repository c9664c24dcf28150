/*
 * Shelf screen for app entries: it gives the shared shelf activity a grid layout, title and
 * adapter, and loads entries with an app list loader. Only entries whose catalog id equals
 * getAppType reach the base progress callback. Opening an entry launches it through
 * AppEntryHandler, and the add action opens the subscribe market only with a network. MyLibrary
 * reuses all of this.
 */
package com.elnoren.mobile.main.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.elnoren.bookshelf.GridView;
import com.elnoren.core.widget.GLViewSwitcher;
import com.elnoren.mobile.IResourceInfo;
import com.elnoren.mobile.app.AppEntryHandler;
import com.elnoren.mobile.app.AppInfo;
import com.elnoren.mobile.app.AppListLoader2;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.main.subscribemarket.ui.AppSubscribeMarketActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

public class MyApps extends ShelfBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Inflated without a parent; the grid is looked up inside this detached view, while the
        // switcher comes from the activity's own layout.
        this.blankView = LayoutInflater.from(this).inflate(R.layout.my_subject_grid, null);
        this.gridView = (GridView)this.blankView.findViewById(R.id.gvSubject);
        this.viewSwitcher = (GLViewSwitcher)this.findViewById(com.gartetor.bookstore.R.id.bookSwitcher);
        this.titleView.setText("\u5e94 \u7528");
    }

    @Override
    public void initData() {
        this.adapter = new SubjectAdapter(this, this.resourceList);
    }

    @Override
    public void openItem(IResourceInfo iResourceInfo) {
        if (iResourceInfo instanceof AppInfo) {
            new AppEntryHandler(this).launchApp((AppInfo)iResourceInfo);
        }
    }

    @Override
    public void onAddClicked() {
        if (!HttpUtils2.isNetworkConnected(this)) {
            ToastUtils.showNoNetwork(this);
        } else {
            Intent intent = new Intent(this, AppSubscribeMarketActivity.class);
            this.startActivity(intent);
        }
    }

    @Override
    public boolean isAppShelf() {
        return true;
    }

    @Override
    public String getAppType() {
        return this.getString(R.string.app_cataid_app);
    }

    @Override
    protected int[] getUndragablePositions() {
        // Lists the one position equal to the item count, just past the last adapter item: with 4
        // apps it returns {4}.
        return new int[]{this.adapter.getCount()};
    }

    @Override
    protected void reloadRssChannels() {
        // A loader that is neither cancelled nor finished is cancelled before a new one replaces
        // it in appManager.
        if (this.appManager != null && !this.appManager.isCancelled() && !this.appManager.isFinished()) {
            this.appManager.cancel(true);
        }
        this.appManager = new AppListLoader2(this);
        this.appManager.setLoadListener(new AppProgressFilter());
        this.appManager.setAppStore(this.appShelfStore);
        // MyJournals passes the same {10, 0}; the progress filter, not these arguments, separates
        // the two shelves.
        this.appManager.execute(new Integer[]{10, 0});
    }

    @Override
    protected void onEmptyList() {
        // Only guests get the please-wait toast when the list comes back empty.
        if (SessionManager.getInstance(this.getApplicationContext()).isGuest()) {
            ToastUtils.showToast(this, R.string.loading_content_please_wait);
        }
    }

    @Override
    protected String getNoDataTip() {
        return this.getResources().getString(R.string.tip_app_no_data);
    }

    /**
     * Drops progress items whose catalog id is empty or differs from getAppType. Because
     * getAppType is overridable, MyLibrary gets library-only filtering from this same class.
     */
    class AppProgressFilter
    extends LoadTaskCallback {
        AppProgressFilter() {
        }

        @Override
        public void onUpdateProgress(Object data) {
            // Each progress item must be an AppInfo; the cast would throw otherwise.
            AppInfo appInfo = (AppInfo)data;
            if (!StringUtils3.isEmpty(appInfo.getCataId()) && appInfo.getCataId().equals(MyApps.this.getAppType())) {
                super.onUpdateProgress(data);
            }
        }
    }

}
