/*
 * Lists the user's system app entries (bookmarks, courses, cloud disk, download center) kept in
 * SystemAppResourceDao and opens the matching screen when one is tapped. Data moves through a
 * one-shot DataLoader: restartLoader creates it, onLoadingInBackground reads or seeds the DAO, and
 * handleLoadResult copies the list into the shared resources list the adapter shows. Swiping to
 * move an entry opens SystemAppEditActivity, whose result toggles the entry's cfid. That changed
 * resource is handed to SystemAppBroadcastRunnable on a new thread and removed from the local list
 * when it leaves the root. A broadcast receiver restarts the loader when it sees the matching
 * action.
 */
package com.elnoren.mobile.resource.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.core.BaseActivity3;
import com.elnoren.mobile.app.ActivityLauncher;
import com.elnoren.mobile.app.AppInfo;
import com.elnoren.mobile.bookmark.BookmarkListFragment;
import com.elnoren.mobile.clouddisk.ui.CloudDisk1Activity;
import com.elnoren.mobile.downloadcenter.ui.DownloadCenterActivity;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.resource.MyCourseFragment;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceConverter;
import com.elnoren.mobile.resource.cache.SystemAppResourceDao;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.util.StringUtils;
import com.gartetor.widget.SwipeListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统应用列表：书签、课程、云盘、下载中心
 *
 */
public class SystemAppActivity extends BaseActivity3 implements View.OnClickListener, AdapterView.OnItemClickListener, ResourceListAdapter.OnMoveListener, DataLoader.OnLoadingListener {

    /**
     * Compared with incoming broadcast actions in SystemAppReceiver; only a broadcast carrying
     * this exact string triggers a reload.
     */
    public static final String editActivityName = "com.elnoren.mobile.resource.ui.SystemAppEditActivity";

    /**
     * Loader id shared by restartLoader and deliverResult, which destroys the loader after each
     * delivery.
     */
    private static final int loaderId = 60960;
    /**
     * Request code that onActivityResult matches to recognise results from SystemAppEditActivity.
     */
    private static final int requestEdit = 65313;

    /**
     * Keys for the four default entries, stored as decimal strings via String.valueOf, so 0xFFFF
     * becomes "65535". Because they differ, onActivityResult can tell the defaults apart by key.
     */
    private static final int bookmarkKey = 0xFFFF;
    private static final int courseKey = 0xFFFE;
    private static final int cloudKey = 0xFFFD;
    private static final int downloadKey = 0xFFFC;

    private UserInfo user;
    /**
     * Used from the loader callback both to read the user's entries and to seed the defaults.
     */
    SystemAppResourceDao resourceDao;
    private Button backButton;
    private TextView titleView;
    private SwipeListView listView;

    private ResourceListAdapter adapter;

    /**
     * The same list instance is given to the adapter and is only cleared and refilled, never
     * reassigned, so the adapter always sees current data.
     */
    private List<Resource> resources = new ArrayList<Resource>();

    private SystemAppReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_app);
        // user must be non-null here, because the loader and every create*AppResource method read
        // user.getId().
        user = SessionManager.getInstance(this).getCurrentUser();
        resourceDao = SystemAppResourceDao.getInstance(this);
        restartLoader();
        initViews();
        registerEditReceiver();
    }

    /**
     * Destroying first ensures initLoader builds a fresh DataLoader and loads again, instead of
     * reusing a finished loader with the same id.
     */
    private void restartLoader() {
        getSupportLoaderManager().destroyLoader(loaderId);
        getSupportLoaderManager().initLoader(loaderId, null, new ListLoaderCallbacks());
    }

    /**
     * Seed entries written when the user has none, in display order: bookmarks, courses, cloud,
     * download. All four are placed in the root with cfid 0.
     */
    private List<Resource> createDefaultResources() {
        List<Resource> resources = new ArrayList<Resource>();
        resources.add(createBookmarkAppResource());
        resources.add(createCourseAppResource());
        resources.add(createCloudAppResource());
        resources.add(createDownloadAppResource());
        return resources;
    }

    /**
     * Every default entry shares cataid "100000009" and the app catalogue name, and differs only
     * in key, appid and appname. The appid later decides which screen onItemClick opens.
     */
    private Resource createDownloadAppResource() {
        Resource resource = new Resource();
        try {
            // cfid 0 marks the root, the only level onLoadingInBackground keeps when it loads
            // stored entries.
            resource.setCfid(0);
            resource.setOwner(user.getId());
            resource.setCataid("100000009");
            resource.setCataName(getString(R.string.app));
            resource.setKey(String.valueOf(downloadKey));
            JSONObject content = new JSONObject();
            content.put("appid", getString(R.string.site_id_res_down));
            content.put("cataid", "100000009");
            content.put("appname", getString(R.string.downloadcenter_title));
            content.put("isWebapp", 0);
            resource.setContent(content.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resource;
    }

    private Resource createCloudAppResource() {
        Resource resource = new Resource();
        try {
            resource.setCfid(0);
            resource.setOwner(user.getId());
            resource.setCataid("100000009");
            resource.setCataName(getString(R.string.app));
            resource.setKey(String.valueOf(cloudKey));
            JSONObject content = new JSONObject();
            content.put("appid", getString(R.string.site_id_res_cloud));
            content.put("cataid", "100000009");
            content.put("appname", getString(R.string.bookCollections_PCSyncCloudDrive));
            content.put("isWebapp", 0);
            resource.setContent(content.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resource;
    }

    private Resource createCourseAppResource() {
        Resource resource = new Resource();
        try {
            resource.setCfid(0);
            resource.setOwner(user.getId());
            resource.setCataid("100000009");
            resource.setCataName(getString(R.string.app));
            resource.setKey(String.valueOf(courseKey));
            JSONObject content = new JSONObject();
            content.put("appid", getString(R.string.site_id_res_course));
            content.put("cataid", "100000009");
            content.put("appname", getString(R.string.bookCollections_myCourse));
            content.put("isWebapp", 0);
            resource.setContent(content.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resource;
    }

    private Resource createBookmarkAppResource() {
        Resource resource = new Resource();
        try {
            resource.setCfid(0);
            resource.setOwner(user.getId());
            resource.setCataid("100000009");
            resource.setCataName(getString(R.string.app));
            resource.setKey(String.valueOf(bookmarkKey));
            JSONObject content = new JSONObject();
            content.put("appid", getString(R.string.site_id_res_book_mark));
            content.put("cataid", "100000009");
            content.put("appname", getString(R.string.bookCollections_Bookmarks));
            content.put("isWebapp", 0);
            resource.setContent(content.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resource;
    }

    /**
     * The adapter is bound to the shared resources list, so later notifyDataSetChanged calls
     * redraw from that same list.
     */
    private void initViews() {
        titleView = (TextView) findViewById(io.vov.vitamio.R.id.tvTitle);
        titleView.setText(getResources().getString(R.string.system_app));
        backButton = (Button) findViewById(com.gartetor.core.R.id.btnLeft);
        backButton.setOnClickListener(this);
        listView = (SwipeListView) findViewById(R.id.listView);
        listView.setFooterEnabled(false);
        listView.setSwipeMode(SwipeListView.SWIPE_MODE_DEFAULT);
        listView.setOnItemClickListener(this);
        adapter = new ResourceListAdapter(this, resources);
        adapter.setOnMoveListener(this);
        listView.setAdapter(adapter);
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // Only the left title-bar button is handled; clicks from other views are ignored.
        if (v.getId() == com.gartetor.core.R.id.btnLeft) {
            finish();
        }
    }

    private void openBookmarks() {
        Intent intent = new Intent(this, BookmarkListFragment.class);
        startFragment(intent);
    }

    private void openDownloadCenter() {
        Intent intent = new Intent(this, DownloadCenterActivity.class);
        startActivity(intent);
    }

    private void openCloudDisk() {
        Intent intent = new Intent(this, CloudDisk1Activity.class);
        Bundle args = new Bundle();
        args.putBoolean("editMode", false);
        intent.putExtra("args", args);
        startActivity(intent);
    }

    /**
     * 打开课程列表
     */
    private void openCourses() {
        Intent intent = new Intent(this, MyCourseFragment.class);
        Bundle bundle = new Bundle();
        bundle.putInt("toolBar", 1);
        bundle.putInt("mode", 0);
        intent.putExtras(bundle);
        // The fragment is started inside a container activity, with toolBar set to 1 and mode set
        // to 0.
        ActivityLauncher.startContainerActivity(this, intent);
    }

    @Override
    public void onMove(Resource res) {
        // Open rows are reset before the edit screen starts, so the list is not left in a swiped
        // state when it returns.
        listView.closeOpenedItems();//如果还在滑动，滑动回去
        startEditActivity(res);
    }

    private void startEditActivity(Resource res) {
        Intent intent = new Intent(this, SystemAppEditActivity.class);
        intent.putExtra("resource", res);
        // The reply comes back to onActivityResult under requestEdit.
        startActivityForResult(intent, requestEdit);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == requestEdit) {
            // A cancelled edit or a reply without data changes nothing.
            if (resultCode == RESULT_OK && data != null) {
                // SystemAppEditActivity wraps the resource in a Bundle under "data", so it is read
                // back in two steps.
                Bundle args = data.getBundleExtra("data");
                Resource res = args.getParcelable("resource");
                // The changed resource is handed to SystemAppBroadcastRunnable on a new thread,
                // outside the UI thread.
                new Thread(new SystemAppBroadcastRunnable(this, res)).start();
                // 移出根目录的应用从列表中去掉
                if (res.getCfid() == -1L) {
                    // Iterator.remove allows deletion during the walk, and every entry with a
                    // matching key is removed, so duplicates go as well.
                    Iterator<Resource> it = resources.iterator();
                    while (it.hasNext()) {
                        Resource src = it.next();
                        if (StringUtils.isEqual(res.getKey(), src.getKey())) {
                            it.remove();
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Resource r = resources.get(position);
        // Dispatch uses the appid stored in the entry's content, compared with the same string
        // resources used when the defaults were created. An unknown appid or a detail object that
        // is not an AppInfo does nothing.
        Object obj = ResourceConverter.resourceToDetailObject(r);
        if (obj instanceof AppInfo) {
            AppInfo appInfo = (AppInfo) obj;
            if (StringUtils.isEqual(appInfo.getAppId(), getString(R.string.site_id_res_book_mark))) {
                openBookmarks();
            } else if (StringUtils.isEqual(appInfo.getAppId(), getString(R.string.site_id_res_course))) {
                openCourses();
            } else if (StringUtils.isEqual(appInfo.getAppId(), getString(R.string.site_id_res_cloud))) {
                openCloudDisk();
            } else if (StringUtils.isEqual(appInfo.getAppId(), getString(R.string.site_id_res_down))) {
                openDownloadCenter();
            }
        }
    }

    @Override
    public void onLoadingInBackground(DataLoader loader, Result result) {
        // An empty result means the user has no entries yet. The four defaults are inserted and
        // then read back, so the returned list matches what the DAO stored.
        List<Resource> src = resourceDao.findAllByUser(user.getId());
        if (src.isEmpty()) {
            List<Resource> des = createDefaultResources();
            resourceDao.insertAll(des);
            src = resourceDao.findAllByUser(user.getId());
        } else {
            // 只保留根目录下的应用
            Iterator<Resource> it = src.iterator();
            while (it.hasNext()) {
                Resource res = it.next();
                if (res.getCfid() != 0L) {
                    it.remove();
                }
            }
        }
        // Status 1 is the value handleLoadResult checks before using the data.
        result.setData(src);
        result.setStatus(1);
    }

    /**
     * These are raw LoaderCallbacks, so results arrive as Object and are cast to Result.
     */
    private class ListLoaderCallbacks implements LoaderManager.LoaderCallbacks {

        @Override
        public void onLoadFinished(Loader loader, Object result) {
            deliverResult(loader, (Result) result);
        }

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            DataLoader loader = new DataLoader(SystemAppActivity.this, args);
            loader.setOnLoadingListener(SystemAppActivity.this);
            return loader;
        }

        /**
         * Destroying the loader after each delivery makes every load one-shot, so the next refresh
         * has to go through restartLoader.
         */
        public void deliverResult(Loader<Result> loader, Result result) {
            getSupportLoaderManager().destroyLoader(loader.getId());
            handleLoadResult(result);
        }

        @Override
        public void onLoaderReset(Loader arg0) {
        }
    }

    private void handleLoadResult(Result result) {
        // Any other status leaves the current list and adapter untouched.
        if (result.getStatus() == 1) {
            List<Resource> sources = (List<Resource>) result.getData();
            // The list is refilled in place because the adapter holds this same list object.
            resources.clear();
            resources.addAll(sources);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reacts to a single action string and ignores any other action.
     */
    private class SystemAppReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (StringUtils.isEqual(editActivityName, action)) {
                restartLoader();
            }
        }
    }

    private void registerEditReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.elnoren.mobile.resource.ui.MyAndFriendsSubDataFragment");
        receiver = new SystemAppReceiver();
        registerReceiver(receiver, filter);
    }

}
