/*
 * Screen listing the current user's resource usage history, with swipe actions on each row, a
 * reading-order header row and an overflow menu. loadRecords and deleteRecord each restart a
 * DataLoader under their own id. The loader's background listener, LoadRecordsListener or
 * DeleteRecordListener, works on ResourceLogDao, and RecordLoaderCallbacks routes the result to
 * onRecordsLoaded or onDeleteDone on the main thread. The records list is shared with
 * ResourceRecentAdapter, so it is changed in place and the adapter notified. Dialog and menu
 * listeners in this package call back into the package-visible members, and a CallbackHub listener
 * installed in onAttach reloads the list after login.
 */
package com.elnoren.mobile.resource;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.AppInfo;
import com.elnoren.mobile.app.BaseFragment;
import com.elnoren.mobile.app.FragmentContainerActivity;
import com.elnoren.mobile.bookmark.BookmarkListFragment;
import com.elnoren.mobile.common.LabelHeaderView;
import com.elnoren.mobile.downloadcenter.OfflineCourseManager;
import com.elnoren.mobile.downloadcenter.download.DownloadManager2;
import com.elnoren.mobile.downloadcenter.download.DownloadTask;
import com.elnoren.mobile.history.ResourceRecorder;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.resource.cache.ResourceLogDao;
import com.elnoren.mobile.resource.ui.ResourceLog;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.webapp.ui.SubjectRedirectActivity;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.LoadMoreFooter;
import com.gartetor.widget.PopupMenu;
import com.gartetor.widget.SwipeListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 使用记录
 */

public class UseRecordFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * The two loader ids keep loading and deleting apart; onCreateLoader and handleResult both
     * switch on them, so they must differ.
     */
    private static final int RECORDS_LOADER_ID = 3841;
    private static final int DELETE_LOADER_ID = 3842;

    private Button leftButton;
    private Button rightButton;
    private TextView titleView;
    private TextView tipView;

    /**
     * Host activity captured in onAttach and used for intents, dialogs and the adapter.
     */
    Activity activity;
    private View loadingView;
    /**
     * Package-visible so the dialog listeners and ScrollToTopTask2 can close open swipe rows and
     * scroll the list.
     */
    SwipeListView listView;
    LoadMoreFooter footerView;

    /**
     * The same list instance the adapter holds; it is only cleared, refilled or trimmed and never
     * replaced, so the adapter sees every change.
     */
    private List<ResourceLog> records;
    private ResourceRecentAdapter recordAdapter;
    private ResourceRecentAdapter.ResourceActionListener itemListener = new RecordItemListener(this);

    private ResourceOpener resourceOpener;
    private DownloadManager2 downloadManager;

    /**
     * Set by LoadRecordsListener after its one-time cleanup, so that cleanup runs once per
     * fragment instance.
     */
    boolean recordsCleared;
    /**
     * Size handed to the non-top query and to keepFirstNonTop on each records load.
     */
    int pageSize = 50;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // Puts this fragment's login listener on the hub singleton; onDestroy sets the hub's
        // listener back to null.
        CallbackHub.getInstance().setListener(loginListener);
        resourceOpener = new ResourceOpener(activity);
        downloadManager = DownloadManager2.getInstance(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_use_record, null);
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // State 1 loads without showing the loading view.
        loadRecords(1);
    }

    private void initViews(View baseView) {
        baseView.findViewById(R.id.toolbar).setOnClickListener(this);
        titleView = (TextView) baseView.findViewById(io.vov.vitamio.R.id.tvTitle);
        leftButton = (Button) baseView.findViewById(com.gartetor.core.R.id.btnLeft);
        rightButton = (Button) baseView.findViewById(com.gartetor.core.R.id.btnRight);
        // The right button shows a menu icon, and onClick opens the popup menu from it.
        rightButton.setCompoundDrawablesWithIntrinsicBounds(com.gartetor.bookstore.R.drawable.home_menu_left, 0, 0, 0);
        rightButton.setTextSize(14);
        rightButton.setVisibility(View.VISIBLE);

        listView = (SwipeListView) baseView.findViewById(R.id.lv_record);
        listView.setSwipeMode(SwipeListView.SWIPE_MODE_ITEM);
        listView.setMultiOpenEnabled(false);
        listView.setOnItemClickListener(this);

        footerView = new LoadMoreFooter(getActivity());
        footerView.setLoadEnable(false);
        listView.addFooterView(footerView);
        listView.setOnScrollListener(new RecordScrollListener(this));

        loadingView = baseView.findViewById(io.vov.vitamio.R.id.loading);
        tipView = (TextView) baseView.findViewById(R.id.tvTip);

        titleView.setText(R.string.bookCollections_RecentlyViewed);
        LabelHeaderView orderHeaderView = new LabelHeaderView(activity);
        orderHeaderView.setIcon(R.drawable.ic_read_order);
        orderHeaderView.setLabel(getString(R.string.record_readbook_order));
        orderHeaderView.setOnClickListener(new ReadOrderClickListener(this));
        // The header is added before setAdapter, the order older Android versions require; as a
        // header it sits at list position 0, ahead of the records.
        listView.addHeaderView(orderHeaderView);

        records = new ArrayList<ResourceLog>();
        recordAdapter = new ResourceRecentAdapter(activity, records);
        recordAdapter.setListener(itemListener);
        listView.setAdapter(recordAdapter);

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    /**
     * With no records the clear button turns grey and loses its click listener while the empty tip
     * shows; otherwise it is blue and clickable again.
     */
    private void refreshClearButton() {
        rightButton.setText(R.string.validate_cleanall);
        if (records.isEmpty()) {
            tipView.setText(getString(R.string.bookCollections_noherecords));
            tipView.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setTextColor(Color.parseColor("#999999"));
            rightButton.setOnClickListener(null);
        } else {
            tipView.setVisibility(View.GONE);
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setTextColor(Color.parseColor("#0099FF"));
            rightButton.setOnClickListener(this);
        }
    }

    /**
     * Null means clear-all, and a log means delete only the row with its cataid and key. The
     * previous delete loader is destroyed first so initLoader builds a new loader bound to this
     * log instead of handing back the old one.
     */
    void deleteRecord(ResourceLog log) {
        getLoaderManager().destroyLoader(DELETE_LOADER_ID);
        RecordLoaderCallbacks callbacks = new RecordLoaderCallbacks(log);
        getLoaderManager().initLoader(DELETE_LOADER_ID, null, callbacks);
    }

    /**
     * Flips 0 to 1 and any other value to 0, stamps the update time, saves through
     * ResourceRecorder and redraws; the list is not re-sorted, so order changes only on the next
     * load.
     */
    final void toggleTop(ResourceLog log) {
        //toggle the top sign
        if (log.getTopSign() == 0) {
            log.setTopSign(1);
        } else {
            log.setTopSign(0);
        }
        log.setUpdateTime(System.currentTimeMillis());
        ResourceRecorder.getInstance().updateLog(getActivity(), log);
        ToastUtils.showText(getActivity(), "设置成功");
        //refresh the listview
        recordAdapter.notifyDataSetChanged();
    }

    /**
     * Any stateType other than 1 shows the loading view, which handleResult hides. Destroying
     * first makes each call run a new load, since initLoader would otherwise reuse the existing
     * loader.
     */
    void loadRecords(int stateType) {
        if (stateType != 1) {
            loadingView.setVisibility(View.VISIBLE);
        }
        getLoaderManager().destroyLoader(RECORDS_LOADER_ID);
        RecordLoaderCallbacks callbacks = new RecordLoaderCallbacks();
        getLoaderManager().initLoader(RECORDS_LOADER_ID, null, callbacks);
    }

    final void openBookmarks() {
        Intent intent = new Intent(getActivity(), FragmentContainerActivity.class);
        intent.putExtra("fragment", BookmarkListFragment.class.getName());
        activity.startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ResourceLog log = (ResourceLog) parent.getItemAtPosition(position);
        // Records with this cataid are tried as downloaded courses first and fall back to the
        // app-info page; every other record goes through ResourceOpener.
        if ("100000001".equals(log.getCataid())) {
            DownloadTask task = findDownloadTask(log);
            if (task != null) {
                OfflineCourseManager.getInstance().openDownloadedCourse(activity, task, downloadManager);
                ResourceRecorder.getInstance().recordDownload(activity.getApplicationContext(), task);
            } else {
                openAppInfo(log.getResource());
            }
        } else {
            resourceOpener.openResource(log.getResource());
        }
    }

    /**
     * Reads "key" from the stored JSON and uses the part after its first underscore as the book
     * id, or the whole key when it has no underscore: key a_123_x gives 123, key 456 gives 456.
     * Blank JSON, an empty key or a parse error all give null.
     */
    private DownloadTask findDownloadTask(ResourceLog log) {
        String json = log.getResourceJson();
        if (StringUtils3.isBlank(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            String key = object.optString("key");
            if (!TextUtils.isEmpty(key)) {
                String[] parts = key.split("_");
                String bookId = parts.length > 1 ? parts[1] : parts[0];
                return downloadManager.getTask(bookId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onClick(View view) {
        if (view == leftButton) {
            activity.onBackPressed();
        } else if (view == rightButton) {
            showPopupMenu();
        } else if (view.getId() == R.id.toolbar) {
            scrollToTop();
        }
    }

    /**
     * Does nothing when the first row is already visible. When the last visible position is above
     * 10 it first jumps to position 10, so the smooth scroll posted 20 ms later covers about ten
     * rows; for example, rows 40 to 48 jump to 10, then scroll to 0.
     */
    private void scrollToTop() {
        int first = listView.getFirstVisiblePosition();
        int last = listView.getLastVisiblePosition();
        if (first != 0) {
            if (last > 10) {
                listView.setSelection(10);
            }
            listView.postDelayed(new ScrollToTopTask2(this), 20);
        }
    }

    private void showPopupMenu() {
        List<String> data = new ArrayList<String>();
        // Labels come from R.array.record_popupwindow; RecordMenuItemListener matches them by text
        // against single string resources.
        data.addAll(Arrays.asList(getResources().getStringArray(R.array.record_popupwindow)));
        PopupMenu popup = new PopupMenu();
        popup.setItems(getActivity(), data);
        popup.showAt(rightButton, Gravity.RIGHT | Gravity.TOP);
        popup.setOnItemClickListener(new RecordMenuItemListener(this, popup));
    }

    private void openAppInfo(Resource resource) {
        // Only content that parses to an AppInfo opens SubjectRedirectActivity and records the
        // visit; any other content does nothing.
        Object object = ResourceConverter.parseContent(resource);
        if (object instanceof AppInfo) {
            AppInfo info = (AppInfo) object;
            Intent intent = new Intent(activity, SubjectRedirectActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("appInfo", info);
            intent.putExtra("args", bundle);
            intent.putExtra("animType", -1);
            activity.startActivity(intent);
            ResourceRecorder.getInstance().recordResource(activity, resource);
        }
    }

    final void openReadOrder() {
        Intent intent = new Intent(activity, WebAppViewerActivity.class);
        intent.putExtra("useClientTool", 1);
        intent.putExtra("url", ApiUrls.rankListUrl());
        activity.startActivity(intent);
    }

    final void openReport() {
        Intent intent = new Intent(activity, WebAppViewerActivity.class);
        intent.putExtra("useClientTool", 1);
        intent.putExtra("title", getString(R.string.record_readbook_report));
        intent.putExtra("url", ApiUrls.readReportUrl());
        activity.startActivity(intent);
    }

    final void confirmClearAll() {
        CustomerDialog dialog = new CustomerDialog(getActivity());
        // Not cancelable, so only the two buttons close it; confirming calls deleteRecord with
        // null.
        dialog.setMessage(getString(R.string.bookCollections_Clearallherecords));
        dialog.setPositiveButton(getString(R.string.validate_listview_Sure), new ClearAllConfirmListener(this));
        dialog.setNegativeButton(getString(R.string.validate_listview_Cancel), new ClearAllCancelListener(this));
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * The data is cast to a collection of ResourceLog, as set by LoadRecordsListener; the list is
     * cleared and refilled in place, and the empty tip follows its size.
     */
    private void onRecordsLoaded(Result result) {
        records.clear();
        records.addAll((Collection<ResourceLog>) result.getData());
        recordAdapter.notifyDataSetChanged();

        if (records.isEmpty()) {
            tipView.setText(getString(R.string.bookCollections_noherecords));
            tipView.setVisibility(View.VISIBLE);
        } else {
            tipView.setVisibility(View.GONE);
        }
    }

    /**
     * A single delete removes only the first in-memory record with the same key and cataid and
     * does not reload. A clear-all (null log) reloads from the database, because that delete
     * passes top sign 0 to the DAO instead of emptying the list locally.
     */
    private void onDeleteDone(Result result, ResourceLog log) {
        listView.closeOpenedItems();
        if (log != null) {
            Iterator<ResourceLog> iterator = records.iterator();
            while (iterator.hasNext()) {
                ResourceLog item = iterator.next();
                if (StringUtils3.isEqual(item.getKey(), log.getKey())
                        && StringUtils3.isEqual(item.getCataid(), log.getCataid())) {
                    iterator.remove();
                    break;
                }
            }
            recordAdapter.notifyDataSetChanged();
        } else {
            // State 1 reloads without the loading view.
            loadRecords(1);
        }
    }

    /**
     * Created when the fragment is constructed, before onAttach registers it with the hub.
     */
    private CallbackHub.Listener loginListener = new LoginStateListener2(this);

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the hub listener stops login notifications from reaching this destroyed
        // fragment.
        CallbackHub.getInstance().setListener(null);
    }

    /**
     * A new callbacks object per load; for a delete it carries the log so handleResult can pass it
     * to onDeleteDone.
     */
    private class RecordLoaderCallbacks implements LoaderManager.LoaderCallbacks<Result> {

        private ResourceLog log;

        public RecordLoaderCallbacks() {
        }

        //only for DELETE_LOADER_ID
        public RecordLoaderCallbacks(ResourceLog log) {
            this.log = log;
        }

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            DataLoader loader = null;
            switch (id) {
                case RECORDS_LOADER_ID:
                    loader = new DataLoader(activity, args);
                    // Every records load shares the single loadingListener field, while each
                    // delete gets a new DeleteRecordListener bound to this object's log.
                    loader.setOnLoadingListener(loadingListener);
                    break;
                case DELETE_LOADER_ID:
                    loader = new DataLoader(getActivity(), args);
                    loader.setOnLoadingListener(new DeleteRecordListener(log));
                    break;
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<Result> loader, Result result) {
            handleResult(loader, result);
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {
        }

        public void handleResult(Loader<Result> loader, Result result) {
            // The finished loader is destroyed before dispatch, so a later initLoader with the
            // same id starts fresh, and the loading view is hidden for both kinds of loader.
            getLoaderManager().destroyLoader(loader.getId());
            loadingView.setVisibility(View.GONE);
            switch (loader.getId()) {
                case RECORDS_LOADER_ID:
                    onRecordsLoaded(result);
                    break;
                case DELETE_LOADER_ID:
                    onDeleteDone(result, log);
                    break;
            }
        }
    }

    /**
     * Background body of the delete loader. With a log it deletes the current user's row matching
     * that cataid and key. With null it calls deleteByUserAndTop with top sign 0. It always sets
     * status 1 and attaches no data.
     */
    private class DeleteRecordListener implements DataLoader.OnLoadingListener {

        private ResourceLog log;

        DeleteRecordListener(ResourceLog log) {
            this.log = log;
        }

        @Override
        public void onLoadingInBackground(DataLoader loader, Result result) {
            UserInfo userInfo = SessionManager.getInstance(loader.getContext()).getCurrentUser();
            if (log != null) {
                ResourceLogDao.getInstance(loader.getContext())
                        .deleteByKey(userInfo.getId(), log.getCataid(), log.getKey());
            } else {
                ResourceLogDao.getInstance(activity).deleteByUserAndTop(userInfo.getId(), 0);
            }
            result.setStatus(1);
        }
    }

    /**
     * Assigned at construction; onCreateLoader hands this one instance to every records loader.
     */
    private DataLoader.OnLoadingListener loadingListener = new LoadRecordsListener(this);
}
