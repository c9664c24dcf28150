/*
 * Base screen for a grid shelf of channels or apps, with drag reordering and edit-mode deletion.
 * onCreate lays out views and lets the subclass build gridView and adapter in initData. It then
 * wires drag, click and selection callbacks, binds ResourceCloudService and starts loading; app
 * shelves also run an AppListLoader that reloads on update. Each load runs an
 * RssCollectionsLoadTask whose LoadTaskCallback clears resourceList, appends items one at a time
 * and finally refreshes the empty tip and undraggable positions. A drop persists the new order,
 * and a delete removes items from the list, the store, the cloud binder and the cached cover file.
 */
package com.elnoren.mobile.main.home.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.bookshelf.GridView;
import com.elnoren.core.widget.GLViewSwitcher;
import com.elnoren.mobile.IResourceInfo;
import com.elnoren.mobile.app.AppInfo;
import com.elnoren.mobile.app.AppListLoader;
import com.elnoren.mobile.app.AppListLoader2;
import com.elnoren.mobile.app.cata.AppCache;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.resource.ResourceCloudService;
import com.elnoren.mobile.rss.RssChannelInfo;
import com.elnoren.mobile.rss.RssCollectionsInfo;
import com.elnoren.mobile.rss.RssCollectionsLoadTask;
import com.elnoren.mobile.rss.RssInfoConverter;
import com.elnoren.mobile.rss.dao.ReadTimeRecorder;
import com.elnoren.mobile.rss.dao.SubscriptionDao;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.cache.CachePaths;
import com.gartetor.task.TaskCallback;
import com.gartetor.ui.BaseActivity;
import com.gartetor.util.Logger2;
import com.gartetor.util.StringUtils3;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 频道书架基类，支持拖拽排序与编辑删除
 */
public abstract class ShelfBaseActivity extends BaseActivity
        implements ServiceConnection, View.OnClickListener,
        ShelfAdapter.ItemClickCallback, ShelfAdapter.SelectionListener {

    private static final String TAG = ShelfBaseActivity.class.getSimpleName();

    /**
     * Baseline for onResume: the list reloads only when ReadTimeRecorder reports a different
     * update time.
     */
    protected long lastSyncTime = 0;
    /**
     * Only the latest task is kept; reloadRssChannels cancels one still running before starting
     * another.
     */
    protected RssCollectionsLoadTask rssLoadTask;
    protected SubscriptionDao rssChannelStore;
    protected AppListLoader2 appManager;
    protected AppCache appShelfStore;

    /**
     * Set in onServiceConnected and cleared together by unbindCloud; a null value means no cloud
     * listener is registered.
     */
    protected ResourceCloudService.SyncListener cloudCallback;
    protected ResourceCloudService.LocalBinder cloudBinder;

    //列表数据源
    protected List<IResourceInfo> resourceList;
    //GridView
    protected GridView gridView;
    //ViewSwitcher
    protected GLViewSwitcher viewSwitcher;
    //首次加载标记
    protected boolean firstLoad;
    //最近点击的位置
    protected int selectedPosition = 0;
    //btn
    protected Button addButton;
    protected Button deleteButton;
    protected Button doneButton;
    protected Button backButton;
    protected TextView titleView;
    //空白页
    protected View blankView;
    //保存排序时是否倒序
    protected boolean sortReversed;
    /**
     * Shown by updateEmptyTip whenever resourceList is empty after a load or a delete.
     */
    protected RelativeLayout noListTipLayout;
    protected TextView noDataTipView;

    /**
     * Must be created by initData, since onCreate attaches it to gridView right after that call.
     */
    protected ShelfAdapter adapter;

    /**
     * Called for taps on non-null items when empty is false.
     */
    public abstract void openItem(IResourceInfo item);

    /**
     * Must assign gridView, adapter, viewSwitcher and blankView, all of which onCreate uses right
     * after it. resourceList already exists at that point.
     */
    public abstract void initData();

    /**
     * Reached from the add button and from taps on a null placeholder cell.
     */
    public abstract void onAddClicked();

    /**
     * Chooses AppCache or SubscriptionDao for ordering and deleting, and decides whether apps are
     * loaded at startup.
     */
    public abstract boolean isAppShelf();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.channel_shelf);
        // Views come first because setEditMode, later in this method, changes the buttons
        // initViews finds.
        initViews();
        resourceList = new ArrayList<IResourceInfo>();

        // 子类初始化GridView、Adapter等
        initData();
        gridView.setOnDragListener(new ShelfDragListener(this));
        gridView.setAdapter(adapter);
        adapter.setItemClickListener(this);
        adapter.setSelectionListener(this);
        viewSwitcher.setBlankView(blankView);

        rssChannelStore = SubscriptionDao.getInstance(
                getApplicationContext());
        // Recording the time here keeps the first onResume from loading a second time unless the
        // time has changed.
        lastSyncTime = ReadTimeRecorder.getUpdateTime(this);
        firstLoad = true;
        // Needs both the adapter and the buttons, so it runs after initViews and initData.
        setEditMode(false);
        if (isAppShelf()) {
            appShelfStore = AppCache.getInstance(getApplicationContext(), getAppType());
            loadApps();
        }
        // No BIND_AUTO_CREATE flag is passed, so onServiceConnected arrives only once the service
        // is running.
        bindService(new Intent(this, ResourceCloudService.class), this, 0);
        reloadRssChannels();
    }

    protected void initViews() {
        // 右按钮设置
        ((ImageView) findViewById(com.gartetor.core.R.id.btnDone)).setVisibility(View.GONE);
        // The submit button is reused as an icon-only add button: its text, background and padding
        // are cleared.
        addButton = (Button) findViewById(com.elnoren.email.R.id.btnSubmit);
        addButton.setText("");
        addButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_group_add), null, null,
                null);
        addButton.setBackgroundResource(0);
        addButton.setPadding(0, 0, 0, 0);
        //delete
        deleteButton = (Button) findViewById(com.gartetor.core.R.id.btnRight2);
        // Gives the delete button its label with a count of 0 before any selection exists.
        updateDeleteCount(0);
        //done
        doneButton = (Button) findViewById(io.vov.vitamio.R.id.btnCancel);
        doneButton.setText("完成");
        //back
        backButton = (Button) findViewById(com.gartetor.core.R.id.btnBack);
        //title
        titleView = (TextView) findViewById(io.vov.vitamio.R.id.tvTitle);
        //noList
        noListTipLayout = (RelativeLayout) findViewById(R.id.rl_no_list_tip);
        noDataTipView = (TextView) findViewById(R.id.tv_no_data_tip);
        noDataTipView.setText(getNoDataTip());

        addButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    protected void reloadRssChannels() {
        // Cancelling the running task keeps two tasks from both appending into the shared
        // resourceList.
        if (rssLoadTask != null && !rssLoadTask.isFinished() && !rssLoadTask.isCancelled()) {
            rssLoadTask.cancel(true);
        }
        rssLoadTask = new RssCollectionsLoadTask(this);
        rssLoadTask.setCallback(new LoadTaskCallback());
        rssLoadTask.setCollectionStore(rssChannelStore);
        //查询数据库用户订阅的课程
        rssLoadTask.execute(new Integer[]{2});
    }

    private void loadApps() {
        // When the loader reports an update, AppLoadCallback reloads the channel list.
        AppListLoader loader = new AppListLoader(this);
        loader.setCallback(new AppLoadCallback(this));
        loader.execute(new String[]{getAppType()});
    }

    class LoadTaskCallback implements TaskCallback {
        //获取数据前调用，初始化界面等
        @Override
        public void onPreExecute() {
            //清除数据源的数据
            resourceList.clear();
        }

        //每条数据加载时调用
        @Override
        public void onUpdateProgress(Object object) {
            // AppInfo objects are added as they are, collections are converted to RssChannelInfo,
            // and any other object is ignored. The grid redraws after each one so items appear as
            // they load.
            if (object instanceof AppInfo) {
                resourceList.add((AppInfo) object);
            } else if (object instanceof RssCollectionsInfo) {
                RssChannelInfo info = RssInfoConverter.collectionsToChannelInfo(
                        (RssCollectionsInfo) object);
                info.setAddState(2);
                resourceList.add(info);
            }
            adapter.notifyDataSetChanged();
            gridView.requestLayout();
        }

        //数据全部处理完毕后调用，一般用于收尾工作
        @Override
        public void onPostExecute(Object object) {
            // onEmptyList runs only when the first completed load returns nothing; later empty
            // loads skip it.
            if (firstLoad) {
                if (resourceList.size() == 0) {
                    onEmptyList();
                }
                firstLoad = false;
            }
            onLoadFinished();
            updateEmptyTip();
            adapter.notifyDataSetChanged();
            gridView.requestLayout();
            // Set after the load completes, so the positions reflect the final item count.
            gridView.setUndragablePositions(getUndragablePositions());
        }
    }

    //空视图处理
    private void updateEmptyTip() {
        //数据源为空显示文字提示
        if (resourceList.isEmpty()) {
            // resourceList is the adapter's data source, so the tip follows what the grid shows.
            noListTipLayout.setVisibility(View.VISIBLE);
        } else {
            noListTipLayout.setVisibility(View.GONE);
        }
    }

    protected String getNoDataTip() {
        return getResources().getString(R.string.tip_app_no_data);
    }

    /**
     * Subclasses override this to choose the app type passed to AppCache and AppListLoader.
     */
    protected String getAppType() {
        return "";
    }

    protected int getServiceType() {
        // onServiceConnected registers a cloud listener only when this is above 0, so the default
        // leaves the shelf without cloud sync events.
        return -1;
    }

    protected void onEmptyList() {
    }

    protected void onLoadFinished() {
    }

    protected int[] getUndragablePositions() {
        // Pins the last cell in place. With 5 items this yields {4}; with none it yields {-1}.
        return new int[]{adapter.getCount() - 1};
    }

    //ItemClickCallback---itemClick事件
    @Override
    public void onItemClick(int position, boolean empty) {
        // The check admits only positions below size, so get(position) stays in range.
        if (resourceList.size() > position) {
            IResourceInfo item = resourceList.get(position);
            // A null entry is the placeholder, so tapping it acts like the add button.
            // selectedPosition is recorded only for real items.
            if (item == null) {
                onAddClicked();
            } else {
                if (!empty) {
                    openItem(item);
                } else {
                    openRssChannel((RssChannelInfo) item);
                }
                selectedPosition = position;
            }
        }
    }

    protected void openRssChannel(RssChannelInfo rssChannelInfo) {
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // When the recorded update time differs from the baseline, the list reloads and the new
        // time becomes the baseline.
        long t = ReadTimeRecorder.getUpdateTime(this);
        if (t != lastSyncTime) {
            reloadRssChannels();
            lastSyncTime = t;
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The task is cancelled and the cloud listener removed before the service is unbound and
        // the activity torn down.
        if (rssLoadTask != null) {
            rssLoadTask.cancel(true);
            rssLoadTask = null;
        }
        unbindCloud();
        unbindService(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // While editing, back only leaves edit mode instead of closing the screen.
        if (adapter.isEditMode()) {
            setEditMode(false);
        } else {
            super.onBackPressed();
        }
    }

    // 保存课程排序
    final void syncChannelOrder() {
        // Collects mySiteId in display order, or backwards when sortReversed is set, so [A,B,C]
        // becomes [C,B,A].
        List<String> sids = new ArrayList<String>();
        if (sortReversed) {
            for (int i = resourceList.size() - 1; i >= 0; i--) {
                sids.add(resourceList.get(i).mySiteId());
            }
        } else {
            for (int i = 0; i < resourceList.size(); i++) {
                sids.add(resourceList.get(i).mySiteId());
            }
        }

        UserInfo userInfo = SessionManager.getInstance(this).getCurrentUser();
        // The order is saved for the current user's unit and id in whichever store matches the
        // shelf type. The subscription store is skipped while it is null.
        if (isAppShelf()) {
            appShelfStore.updateOrders(sids, userInfo.getUnitId(), userInfo.getId());
        } else {
            if (rssChannelStore != null)
                rssChannelStore.reorder(sids, userInfo.getUnitId(), userInfo.getId());
        }


    }

    protected String getCurrentUserId() {
        UserInfo userInfo = SessionManager.getInstance(this).getCurrentUser();
        return userInfo.getId();
    }

    protected String getUnitId2() {
        UserInfo userInfo = SessionManager.getInstance(this).getCurrentUser();
        return userInfo.getUnitId();
    }

    /**
     * 与view绑定的监听事件
     *
     * @param v 点击的view
     */
    @Override
    public void onClick(View v) {
        // Delete removes the selection and then leaves edit mode. Back and done both go through
        // onBackPressed, which leaves edit mode while editing and closes the screen otherwise.
        if (v.equals(addButton)) {
            onAddClicked();
        } else if (v.equals(deleteButton)) {
            deleteSelected();
            setEditMode(false);
        } else if (v.equals(backButton) || v.equals(doneButton)) {
            onBackPressed();
        }
    }

    //SelectionListener---选中数量变化
    @Override
    public void onSelectedCountChanged(int count) {
        // With 3 items selected, the delete_num string is formatted with 3.
        updateDeleteCount(count);
        deleteButton.setText(String.format(getResources().getString(com.gartetor.bookstore.R.string.delete_num), count));
    }

    private void updateDeleteCount(int count) {
        deleteButton.setText(String.format(getResources().getString(com.gartetor.bookstore.R.string.delete_num), count));
    }

    //删除数据库选中数据
    public void deleteSelected() {
        // For each selected item, the id comes from getUuid for channels or getAid for apps. That
        // id deletes the stored row for the current user, and the cloud binder is told if it is
        // connected. The cached cover file is deleted when its path is non-empty.
        UserInfo userInfo = SessionManager.getInstance(this).getCurrentUser();
        Set<IResourceInfo> selected = adapter.getSelectedItems();
        for (IResourceInfo info : selected) {
            //删除resourceList数据源对应的数据
            resourceList.remove(info);

            String sid = "";
            String coverUrl = "";
            if (info instanceof RssChannelInfo) {
                sid = ((RssChannelInfo) info).getUuid();
                coverUrl = ((RssChannelInfo) info).getImgUrl();
            } else if (info instanceof AppInfo) {
                sid = ((AppInfo) info).getAid();
                coverUrl = ((AppInfo) info).getLogoUrl();
            }
            //删除数据库对应的数据
            if (isAppShelf()) {
                appShelfStore.deleteByAidOwnerUnit(sid, userInfo.getId(), userInfo.getUnitId());
            } else {
                rssChannelStore.deleteSubscription(sid, userInfo.getUnitId(), userInfo.getId());
            }
            if (cloudBinder != null) {
                cloudBinder.removeResource2(info);
            }

            String fileName = CachePaths.getImagePath(coverUrl);
            if (!StringUtils3.isEmpty(fileName)) {
                File file = new File(fileName);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
        // This is the adapter's own selection set, so the adapter is left with nothing selected.
        selected.clear();
        adapter.notifyDataSetChanged();
        //更新空视图
        updateEmptyTip();
    }

    // 供拖拽监听切换编辑模式
    static void changeEditMode(ShelfBaseActivity activity, boolean enabled) {
        // Lets ShelfDragListener switch modes through the private setEditMode.
        activity.setEditMode(enabled);
    }

    private void setEditMode(boolean enabled) {
        // Edit mode swaps the toolbar: delete and done are shown, and add and back are hidden.
        // Leaving edit mode reverses this.
        adapter.setEditMode(enabled);
        addButton.setVisibility(enabled ? View.GONE : View.VISIBLE);
        deleteButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
        backButton.setVisibility(enabled ? View.GONE : View.VISIBLE);
        doneButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        cloudBinder = (ResourceCloudService.LocalBinder) service;
        // The listener is registered only for service types above 0. History is loaded only for a
        // logged-in user.
        if (cloudBinder != null && getServiceType() > 0) {
            cloudCallback = new CloudServiceCallback(this);
            cloudBinder.addListener(cloudCallback);
            if (SessionManager.getInstance(this).isLoggedIn() && getServiceType() >= 0) {
                cloudBinder.loadHistory(getServiceType());
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Logger2.log(TAG, "onServiceDisconnected");
        unbindCloud();
    }

    private void unbindCloud() {
        // Both references are cleared together, and only when a listener was registered.
        if (cloudBinder != null && cloudCallback != null) {
            cloudBinder.removeListener(cloudCallback);
            cloudBinder = null;
            cloudCallback = null;
        }
    }
}
