/*
 * Shows a paged, swipeable list of notices and runs the per-notice actions offered through
 * NoticeAdapter: view, delete, recall, pin and unpin. Arguments read in onAttach choose the mode
 * (course, keyword search, tag or plain list), and buildUrl turns that mode plus the lastGetId
 * cursor into the request URL. loadPage starts loader 88, whose NoticeListLoaderCallbacks append
 * results into the shared items list. Pin, unpin and recall each use their own loader id and inner
 * callbacks, while delete goes through MsgTask with DeleteNoticeTask. NoticeOperationEvent posts
 * on EventBus keep this list in step with changes made elsewhere, and they only arrive between
 * onStart and onStop.
 */
package com.elnoren.mobile.notify.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elnoren.core.util.WindowTracker;
import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.chat.manager.MessageSpeciesManager;
import com.elnoren.mobile.common.BaseListFragment;
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.main.Model.TabEvent;
import com.elnoren.mobile.notify.MsgTask;
import com.elnoren.mobile.notify.NoticeInfo;
import com.elnoren.mobile.notify.event.NoticeOperationEvent;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.loader.DepDataLoader;
import com.gartetor.to.TData;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.SwipeListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NoticeListFragment extends BaseListFragment<NoticeInfo> implements View.OnClickListener, NoticeAdapter.NoticeActionListener {

    /**
     * Loader ids for pin, unpin and recall. Each action destroys its id before initLoader, so
     * every request builds a fresh loader; loadPage uses 88 for the list itself.
     */
    private static final int topLoaderId = 16;
    private static final int cancelTopLoaderId = 17;
    private static final int revokeLoaderId = 15;
    /**
     * The same value appears as the literal 18 in SearchClickListener, and onActivityResult
     * reloads on it whatever the result code.
     */
    private static final int requestSearch = 18;
    /**
     * Codes passed with the detail and create screens and matched in onActivityResult to choose
     * between replacing one item and reloading.
     */
    public static final int requestViewNotice = 65299;
    public static final int requestCreateNotice = 65301;

    /**
     * Class list from the arguments. In course mode, null hides the send button and selects tag
     * "2" in buildUrl, while non-null selects tag "1".
     */
    private ArrayList<Clazz> clazzList;
    /**
     * Defaults to true. A false value only keeps the send button from being shown; it never hides
     * the button explicitly.
     */
    private boolean showRightBtn = true;
    /**
     * Search keyword from the "kw" argument or setKeyword. A non-empty value hides the title bar
     * and selects a search URL in buildUrl.
     */
    private String keyword5;
    private MessageSpeciesManager messageManager;
    /**
     * Gets an "" default when arguments exist and stays null when there are none; every check uses
     * TextUtils.isEmpty, so both mean no course.
     */
    private String courseId;
    private String courseName;
    /**
     * Optional tag from the arguments. buildUrl uses it as a filter in the message-show search,
     * and openCreateNotice uses it as the switch to forward the host's "extraArgs".
     */
    private String tag;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Created here because markRead uses it to lower the unread count of type 3.
        messageManager = new MessageSpeciesManager(activity);

        Bundle bundle = getArguments();
        if (bundle != null) {
            keyword5 = bundle.getString("kw");
            courseId = bundle.getString("courseId", "");
            courseName = bundle.getString("courseName");
            clazzList = (ArrayList<Clazz>) bundle
                    .getSerializable("clazzList");

            tag = bundle.getString("tag");
            showRightBtn = bundle.getBoolean("showRightBtn", true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so the Subscribe methods below only run while the
        // fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        titleBar.tvTitle.setText(getResources()
                .getString(R.string.message_notice));
        titleBar.btnRight.setBackgroundResource(com.gartetor.scholarship.R.drawable.blue_btn_border_5);
        titleBar.btnRight.setText(hostActivity
                .getString(R.string.pcenter_contents_sendNotice));
        titleBar.btnRight.setOnClickListener(this);
        titleBar.btnLeft.setOnClickListener(this);

        // Course mode without a class list hides the send button and sets the empty tip. Otherwise
        // the button is shown only when showRightBtn allows.
        if (!TextUtils.isEmpty(courseId) && clazzList == null) {
            titleBar.btnRight.setVisibility(View.GONE);
            noDataView.setTipText("暂无通知");
        } else {
            if (showRightBtn) {
                titleBar.btnRight.setVisibility(View.VISIBLE);
            }
        }

        // With a keyword, the title bar is hidden and no search bar is added, which is why
        // searchBar is null-checked below.
        if (!TextUtils.isEmpty(keyword5)) {
            titleBar.setVisibility(View.GONE);
        } else {
            addSearchBar();
        }

        listView.setSwipeMode(SwipeListView.MODE_SWIPE);
        listView.setOnItemClickListener(new NoticeItemClickListener(this));

        if (searchBar != null) {
            searchBar.setOnClickListener(new SearchClickListener(this));
        }
    }

    /**
     * Picks one of five URLs from the mode. Every branch passes the lastGetId cursor, but
     * pageIndex and pageSize reach only the two keyword searches. Example: courseId "42", no
     * keyword and a null clazzList give the tag URL with "2" and "courseId42".
     */
    @Override
    protected String buildUrl(int pageIndex, int pageSize) {
        String url = "";

        if (!TextUtils.isEmpty(courseId)) {
            if (!TextUtils.isEmpty(keyword5)) {
                url = ApiUrls.myNoticesV2FullUrl(hostActivity, null, 10, keyword5,
                        "courseId" + courseId, 30, null, pageIndex, pageSize,
                        lastGetId);
            } else if (clazzList == null) {
                url = ApiUrls.myNoticesV2TagUrl(hostActivity, "2",
                        "courseId" + courseId, lastGetId);
            } else {
                url = ApiUrls.myNoticesV2TagUrl(hostActivity, "1", "courseId"
                        + courseId, lastGetId);
            }
        } else {
            // Unlike the course branch, this tests only for null, so an empty keyword still
            // selects the message-show search URL.
            if (keyword5 != null) {
                String userId5 = "";
                url = ApiUrls.myNoticesV2MsgShowUrl(hostActivity, userId5, 10,
                        keyword5, tag, 30, null, pageIndex, pageSize, lastGetId);
            } else {
                url = ApiUrls.myNoticesV2Url(hostActivity, lastGetId);
            }
        }
        return url;
    }

    @Override
    protected Class<NoticeInfo> itemClass() {
        return NoticeInfo.class;
    }

    /**
     * The adapter shares the items list and reports swipe actions back to this fragment through
     * NoticeActionListener.
     */
    @Override
    protected BaseAdapter createAdapter() {
        NoticeAdapter adapter = new NoticeAdapter(hostActivity, items);
        adapter.setActionListener(this);
        return adapter;
    }

    @Override
    public void onClick(View v) {
        if (v == titleBar.btnRight) {
            openCreateNotice();
        } else if (v == titleBar.btnLeft) {
            hostActivity.onBackPressed();
        }
    }

    /**
     * All three routes start CreateNoticeActivity with requestCreateNotice, the code
     * onActivityResult reloads on. Course mode nests the class list, course id (under "courseid"),
     * course name and mFrom 1 in an "args" bundle. Tag mode copies the host intent's "extraArgs"
     * as top-level extras. Otherwise only the TYPE_19 source marker is sent.
     */
    public void openCreateNotice() {
        if (!TextUtils.isEmpty(courseId)) {
            Intent intent = new Intent(hostActivity, CreateNoticeActivity.class);
            Bundle args = new Bundle();
            args.putSerializable("clazzList", clazzList);
            args.putString("courseid", courseId);
            args.putString("courseName", courseName);
            args.putInt("mFrom", 1);
            intent.putExtra("args", args);
            hostActivity.startActivityForResult(intent, requestCreateNotice);
        } else {
            if (!StringUtils3.isEmpty(tag)) {
                Intent intent = new Intent(hostActivity,
                        CreateNoticeActivity.class);
                Bundle args = hostActivity.getIntent().getBundleExtra("extraArgs");
                if (args != null) {
                    intent.putExtras(args);
                }
                hostActivity.startActivityForResult(intent, requestCreateNotice);
            } else {
                Intent intent = new Intent(hostActivity,
                        CreateNoticeActivity.class);
                intent.putExtra(FromConstants.EXTRA_FROM, FromConstants.TYPE_19);
                hostActivity.startActivityForResult(intent, requestCreateNotice);
            }
        }
    }

    /**
     * Type 1 removes the notice, type 2 marks it read and type 3 moves it to the end; other types
     * are ignored. Removal relies on NoticeInfo equality, so an instance not found in items
     * changes nothing. Example: items [A, B, C] with a type-3 event for A give [B, C, A].
     */
    @Subscribe
    public void onNoticeOper(NoticeOperationEvent operation) {
        if (operation.getType() == 1) {
            if (items != null) {
                items.remove(operation.getNotice());
                adapter.notifyDataSetChanged();
            }
        } else if (operation.getType() == 2) {
            markRead(operation.getNotice());
        } else if (operation.getType() == 3) {
            if (items != null) {
                NoticeInfo notice = operation.getNotice();
                // The notice is re-added only when it was present, so an unknown notice is never
                // inserted.
                if (items.remove(notice)) {
                    items.add(notice);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Only tab index 4 reacts, and only while this fragment is the visible one, by calling the
     * host's onBackPressed.
     */
    @Subscribe
    public void onGoToTop(TabEvent tabEvent) {
        if (tabEvent.getTabIndex() == 4) {
            if (getUserVisibleHint()) {
                hostActivity.onBackPressed();
            }
        }
    }

    /**
     * Asks for confirmation first. The positive button leads through RevokeDialogListener to
     * revokeNotice, and the dialog is registered with WindowTracker.
     */
    @Override
    public void onRecall(final NoticeInfo notice) {
        CustomerDialog builder = new CustomerDialog(getActivity());
        builder.setMessage("撤回此通知，将不再显示在收件人的通知列表中。确定撤回？");
        builder.setPositiveButton("撤回", new RevokeDialogListener(this, notice));
        builder.setNegativeButton("取消", null);
        builder.show();
        WindowTracker.getInstance().onDialogShown(builder);
    }

    /**
     * Closes any swiped row, then stops with a toast when offline or logged out. Otherwise it
     * shows the spinner and starts the pin request on topLoaderId. Destroying the old loader first
     * makes initLoader create a new one with this notice's URL instead of returning the existing
     * one.
     */
    @Override
    public void onStick(final NoticeInfo noticeInfo) {
        listView.closeOpenedItems();

        if (!HttpUtils2.isNetworkConnected(hostActivity)) {
            ToastUtils.showNoNetwork(hostActivity);
            return;
        }

        if (SessionManager.getInstance(hostActivity).getCurrentUser() == null) {
            ToastUtils.showText(hostActivity, "未登录");
            return;
        }

        try {
            loaderManager.destroyLoader(topLoaderId);
            reloadView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            String url = ApiUrls.setNoticeTopUrl(hostActivity,
                    noticeInfo.getId());
            Bundle args = new Bundle();
            args.putString("url", url);
            TopLoaderCallbacks loaderCallbacks = new TopLoaderCallbacks(noticeInfo);
            loaderManager.initLoader(topLoaderId, args, loaderCallbacks);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same guards and fresh-loader sequence as onStick, on cancelTopLoaderId. A success reloads
     * the whole list rather than moving the item.
     */
    @Override
    public void onCancelStick(final NoticeInfo noticeInfo) {
        listView.closeOpenedItems();

        if (!HttpUtils2.isNetworkConnected(hostActivity)) {
            ToastUtils.showNoNetwork(hostActivity);
            return;
        }

        if (SessionManager.getInstance(hostActivity).getCurrentUser() == null) {
            ToastUtils.showText(hostActivity, "未登录");
            return;
        }

        try {
            loaderManager.destroyLoader(cancelTopLoaderId);
            reloadView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            String url = ApiUrls.cancelNoticeTopUrl(hostActivity,
                    noticeInfo.getId());
            Bundle args = new Bundle();
            args.putString("url", url);
            CancelTopLoaderCallbacks loaderCallbacks = new CancelTopLoaderCallbacks(noticeInfo);
            loaderManager.initLoader(cancelTopLoaderId, args, loaderCallbacks);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached from the recall dialog; uses the same guards and fresh-loader sequence as onStick,
     * on revokeLoaderId.
     */
    final void revokeNotice(final NoticeInfo notice) {
        listView.closeOpenedItems();

        if (!HttpUtils2.isNetworkConnected(hostActivity)) {
            ToastUtils.showNoNetwork(hostActivity);
            return;
        }

        if (SessionManager.getInstance(hostActivity).getCurrentUser() == null) {
            ToastUtils.showText(hostActivity, "未登录");
            return;
        }

        try {
            loaderManager.destroyLoader(revokeLoaderId);
            reloadView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            String url = ApiUrls.recallNoticeUrl(hostActivity, notice.getId());
            Bundle args = new Bundle();
            args.putString("url", url);
            RevokeLoaderCallbacks loaderCallbacks = new RevokeLoaderCallbacks(notice);
            loaderManager.initLoader(revokeLoaderId, args, loaderCallbacks);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only confirms here; the request starts in deleteNotice once the positive button fires
     * DeleteDialogListener.
     */
    @Override
    public void onDelete(final NoticeInfo notice) {
        CustomerDialog customDlg = new CustomerDialog(hostActivity);
        customDlg.setMessage("您确定要删除该通知？");
        customDlg.setNegativeButton("取消", null);
        customDlg.setPositiveButton("确定", new DeleteDialogListener(this, notice));
        customDlg.show();
    }

    /**
     * Updates the first item whose id matches, setting it read and copying the read count from the
     * event's notice. The list is redrawn and the type-3 unread counter lowered only when
     * send_sign is 0; for other values the item changes without a redraw.
     */
    public void markRead(NoticeInfo notice) {
        for (NoticeInfo noticeInfo : items) {
            if (noticeInfo.getId() == notice.getId()) {
                noticeInfo.setIsread(1);
                noticeInfo.setCount_read(notice.getCount_read());
                break;
            }
        }
        if (notice.getSend_sign() == 0) {
            adapter.notifyDataSetChanged();
            messageManager.decrementUnreadByType(3);
        }
    }

    /**
     * Sends the delete URL through a MsgTask. DeleteNoticeTask shows progress and updates items
     * when the reply arrives.
     */
    public void deleteNotice(NoticeInfo notice) {
        listView.closeOpenedItems();
        MsgTask task = new MsgTask();
        String url = ApiUrls.deleteNoticeUrl(hostActivity, notice.getId());
        DeleteNoticeTask l = new DeleteNoticeTask(this, notice);
        task.setListener(l);
        task.execute(url);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail screen returns the possibly changed notice under "notice". It replaces the
        // item with the same id at the same index, so the list order is kept.
        if (requestCode == requestViewNotice) {
            if (resultCode == Activity.RESULT_OK) {
                NoticeInfo notice = data.getParcelableExtra("notice");
                if (notice != null) {
                    int id = notice.getId();
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).getId() == id) {
                            items.remove(i);
                            items.add(i, notice);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        } else if (requestCode == requestCreateNotice) {
            if (resultCode == Activity.RESULT_OK) {
                resetItems();
            }
        } else if (requestCode == requestSearch) {
            resetItems();
        }
    }

    /**
     * Server cursor for the next page, taken from each response. It is 0 for a first request and,
     * after a response, 0 means no more data.
     */
    int lastGetId;

    @Override
    protected void resetItems() {
        // Cleared before the base reset so any request after it starts from the first page rather
        // than the old cursor.
        lastGetId = 0;
        super.resetItems();
    }

    /**
     * The page number comes from the item count at 20 per page, plus one when the last page was
     * partial. Example: 0 items give 1, 40 give 3, and 25 give 2 + 1 = 3.
     */
    @Override
    protected void loadPage() {
        // The full-screen spinner appears only for an empty list; later pages load without it.
        if (adapter.getCount() == 0) {
            reloadView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
        }
        // Loader 88 is destroyed so initLoader runs a new request with the new URL;
        // NoticeListLoaderCallbacks destroys it again when the result arrives.
        loaderManager.destroyLoader(88);
        int pageIndex = items.size() / 20 + 1;
        if (items.size() % 20 > 0) {
            pageIndex++;
        }
        String apiUrl = buildUrl(pageIndex, 20);
        Bundle args = new Bundle();
        args.putString("url", apiUrl);
        args.putString("apiUrl", apiUrl);
        NoticeListLoaderCallbacks loaderCallbacks = new NoticeListLoaderCallbacks(this);
        loaderManager.initLoader(88, args, loaderCallbacks);
    }

    /**
     * Flags every server-pinned notice with top 1 before appending them. handleResult calls this
     * before appending the page's regular notices.
     */
    void addTopNotices(List<NoticeInfo> topNotices) {
        if (topNotices != null) {
            for (int i = 0; i < topNotices.size(); i++) {
                topNotices.get(i).setTop(1);
            }
            appendItems(topNotices);
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Kept in step with the base keyword so buildUrl picks the search URLs.
     */
    @Override
    public void setKeyword(String kw) {
        keyword5 = kw;
        super.setKeyword(kw);
    }

    /**
     * Handles the recall reply for one captured notice; onCreateLoader builds a loader only for
     * revokeLoaderId.
     */
    private final class RevokeLoaderCallbacks implements LoaderManager.LoaderCallbacks<TData<NoticeInfo>> {
        private NoticeInfo notice;

        public RevokeLoaderCallbacks(NoticeInfo info) {
            this.notice = info;
        }

        @Override
        public Loader<TData<NoticeInfo>> onCreateLoader(int id, Bundle args) {
            if (id == revokeLoaderId) {
                return new DepDataLoader<NoticeInfo>(hostActivity, args, NoticeInfo.class, false);
            } else {
                return null;
            }
        }

        @Override
        public void onLoadFinished(Loader<TData<NoticeInfo>> loader, TData<NoticeInfo> data) {
            handleRevokeResult(loader, data);
        }

        @Override
        public void onLoaderReset(Loader<TData<NoticeInfo>> arg0) {

        }

        /**
         * On success, marks the captured notice as recalled with status 1, takes a non-empty logo
         * from the reply and posts a type-3 event. That event moves the notice to the list end in
         * every registered list, this one included. The server's message is toasted even when
         * items is null.
         */
        public void handleRevokeResult(Loader<TData<NoticeInfo>> loader, TData<NoticeInfo> data) {
            loaderManager.destroyLoader(revokeLoaderId);
            loadingView.setVisibility(View.GONE);

            if (data.getResult() == 1) {
                if (items != null) {
                    NoticeInfo tNotice = data.getData();
                    int status = 1;//设置撤回
                    notice.setStatus(status);
                    if (tNotice != null && !TextUtils.isEmpty(tNotice.getLogo())) {
                        notice.setLogo(tNotice.getLogo());
                    }
                    adapter.notifyDataSetChanged();

                    EventBus.getDefault().post(new NoticeOperationEvent(notice, 3));
                }
                ToastUtils.showText(hostActivity, data.getMsg());

            } else {
                ToastUtils.showText(hostActivity, data.getErrorMsg());
            }
        }
    }

    /**
     * Unpin reply handler. Success calls resetItems, so the list is rebuilt in server order
     * instead of the item being moved locally.
     */
    private final class CancelTopLoaderCallbacks implements LoaderManager.LoaderCallbacks<TData<NoticeInfo>> {
        private NoticeInfo notice;

        public CancelTopLoaderCallbacks(NoticeInfo info) {
            this.notice = info;
        }

        @Override
        public Loader<TData<NoticeInfo>> onCreateLoader(int id, Bundle args) {
            if (id == cancelTopLoaderId) {
                return new DepDataLoader<NoticeInfo>(hostActivity, args, NoticeInfo.class, false);
            } else {
                return null;
            }
        }

        @Override
        public void onLoadFinished(Loader<TData<NoticeInfo>> loader, TData<NoticeInfo> data) {
            handleCancelTopResult(loader, data);
        }

        @Override
        public void onLoaderReset(Loader<TData<NoticeInfo>> arg0) {
        }

        public void handleCancelTopResult(Loader<TData<NoticeInfo>> loader, TData<NoticeInfo> data) {
            loaderManager.destroyLoader(cancelTopLoaderId);
            loadingView.setVisibility(View.GONE);
            if (data.getResult() == 1) {
                resetItems();
            } else {
                ToastUtils.showText(hostActivity, data.getErrorMsg());
            }
        }
    }

    private final class TopLoaderCallbacks implements LoaderManager.LoaderCallbacks<TData<NoticeInfo>> {
        private NoticeInfo notice;

        public TopLoaderCallbacks(NoticeInfo info) {
            this.notice = info;
        }

        @Override
        public Loader<TData<NoticeInfo>> onCreateLoader(int id, Bundle args) {
            if (id == topLoaderId) {
                return new DepDataLoader<NoticeInfo>(hostActivity, args, NoticeInfo.class, false);
            } else {
                return null;
            }
        }

        @Override
        public void onLoadFinished(Loader<TData<NoticeInfo>> loader, TData<NoticeInfo> data) {
            handleTopResult(loader, data);
        }

        @Override
        public void onLoaderReset(Loader<TData<NoticeInfo>> arg0) {

        }

        /**
         * Success flags the captured notice as pinned and moves it to index 0 in place; failure
         * toasts the server error.
         */
        public void handleTopResult(Loader<TData<NoticeInfo>> loader, TData<NoticeInfo> data) {
            loaderManager.destroyLoader(topLoaderId);
            loadingView.setVisibility(View.GONE);
            if (data.getResult() == 1) {
                if (items != null) {
                    notice.setTop(1);
                    items.remove(notice);
                    items.add(0, notice);
                    adapter.notifyDataSetChanged();
                }
            } else {
                ToastUtils.showText(hostActivity, data.getErrorMsg());
            }
        }
    }

    /** Reached by the list's loader callbacks of this package. */
    @Override
    protected void onDataReady() {
        super.onDataReady();
    }
}
