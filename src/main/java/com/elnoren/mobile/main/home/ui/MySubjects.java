/*
 * Shelf screen for subject apps: items come from AppListLoader2 and open through AppEntryHandler,
 * while the add cell launches a fixed subject-list app built in code. Reloading cancels any
 * unfinished loader before starting a new one. SubjectProgressCallback drops progress items whose
 * catalogue id is empty or differs from this screen's app type.
 */
package com.elnoren.mobile.main.home.ui;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.elnoren.bookshelf.GridView;
import com.elnoren.core.widget.GLViewSwitcher;
import com.elnoren.mobile.IResourceInfo;
import com.elnoren.mobile.app.AppEntryHandler;
import com.elnoren.mobile.app.AppInfo;
import com.elnoren.mobile.app.AppListLoader2;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.Md5Utils;
import com.gartetor.util.StringUtils3;

public class MySubjects extends ShelfBaseActivity {
    private String subjectUrl = "http://files.example/mobile/secial_mobile_list";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base setup already sees the reversed order;
        // reloadRssChannels also hands it to the loader.
        sortReversed = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The grid comes from the inflated blank layout, while the switcher is looked up in the
        // activity's own content.
        blankView = LayoutInflater.from(this).inflate(R.layout.my_subject_grid, null);
        gridView = (GridView) blankView.findViewById(R.id.gvSubject);
        viewSwitcher = (GLViewSwitcher) findViewById(com.gartetor.bookstore.R.id.bookSwitcher);
        titleView.setText("专 题");
    }

    @Override
    public void initData() {
        adapter = new SubjectAdapter(this, resourceList);
    }

    @Override
    public void openItem(IResourceInfo resourceInfo) {
        // Every item on this shelf must be an AppInfo, or this cast throws ClassCastException.
        new AppEntryHandler(this).launchApp((AppInfo) resourceInfo);
    }


    @Override
    public void onAddClicked() {
        AppInfo appInfo = new AppInfo();
        appInfo.setResourceType(10);
        appInfo.setUrl(subjectUrl);
        // The app id is the MD5 of the fixed subject URL, so every add click produces the same id.
        appInfo.setAppId(Md5Utils.md5(appInfo.getUrl()));
        appInfo.setUseClientTool(2);
        appInfo.setName("专题");
        appInfo.setAvailable(1);
        appInfo.setCataId(getAppType());
        new AppEntryHandler(this).launchApp(appInfo);
    }

    @Override
    public boolean isAppShelf() {
        return true;
    }

    @Override
    public String getAppType() {
        return getString(R.string.app_cataid_subject);
    }

    @Override
    protected int[] getUndragablePositions() {
        // Only one position, the value of adapter.getCount(), is locked against dragging; with a
        // count of 6 that is position 6.
        return new int[]{adapter.getCount()};
    }

    @Override
    protected void reloadRssChannels() {
        if (appManager != null && !appManager.isCancelled() && !appManager.isFinished()) {
            appManager.cancel(true);
        }
        appManager = new AppListLoader2(this);
        appManager.setAsyncTaskListener(new SubjectProgressCallback());
        appManager.setAppShelfStore(appShelfStore);
        appManager.setSortReversed(sortReversed);
        appManager.execute(new Integer[]{10, 0});
    }

    @Override
    protected String getNoDataTip() {
        return getResources().getString(R.string.tip_subjects_no_data);
    }

    class SubjectProgressCallback extends LoadTaskCallback {

        @Override
        public void onUpdateProgress(Object param) {
            AppInfo appInfo = (AppInfo) param;
            // Empty catalogue ids are dropped before the equals check, so items without one never
            // reach the shelf.
            if (StringUtils3.isEmpty(appInfo.getCataId())) {
                return;
            }
            if (!appInfo.getCataId().equals(getAppType())) {
                return;
            }
            super.onUpdateProgress(param);
        }
    }
}
