/*
 * Shows one mail folder as a pull-to-refresh list with swipe menus, filled from the local EmailDao
 * store and kept in step with the server through MailHelper. A refresh restarts a loader whose
 * background pass lists server UIDs, drops those with pending delete or move entries in the failed
 * queue, picks which UIDs still need fetching and hands them to a fetch task. MainHandler then
 * runs the rest of the chain on the UI thread: MSG_LIST_LOADED saves parsers, MSG_SAVE_DONE
 * reloads a page from the store, and MSG_RELOAD_DONE or MSG_PENDING_LOADED redraw and start body
 * fetches for envelope-only rows. Swipe actions queue background tasks whose outcomes reach
 * FailedActionHandler, which edits the row at selectedPosition, and broadcasts from other screens
 * patch rows by UID or message id. The flags canLoad, hasMore and operation are shared by the UI
 * thread, the loader and the tasks, and keep loads from overlapping.
 */
package com.elnoren.email.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.email.R;
import com.elnoren.email.account.AccountHolder;
import com.elnoren.email.activity.ChooseFolderActivity;
import com.elnoren.email.activity.EmailPullHomeActivity;
import com.elnoren.email.adapter.EmailListAdapter;
import com.elnoren.email.bean.Email;
import com.elnoren.email.bean.FailedQueueInfo;
import com.elnoren.email.constant.AppConstants;
import com.elnoren.email.dao.EmailDao;
import com.elnoren.email.dao.FailedQueueDao;
import com.elnoren.email.enums.FailedOptionType;
import com.elnoren.email.enums.SwipeMenuType;
import com.elnoren.email.pulltorefrsh.library.PullToRefreshSwipeMenuListView;
import com.elnoren.email.pulltorefrsh.library.refresh.listener.OnLoadListener;
import com.elnoren.email.pulltorefrsh.library.swipe.menu.SwipeItem;
import com.elnoren.email.pulltorefrsh.library.swipe.menu.SwipeMenuItem;
import com.elnoren.email.service.MailHelper;
import com.elnoren.email.service.MailParser;
import com.elnoren.email.utils.BackgroundExecutor;
import com.elnoren.email.utils.BaseAsyncTask;
import com.elnoren.email.utils.DialogUtils;
import com.elnoren.email.utils.ListUtils;
import com.elnoren.email.utils.LogUtil;
import com.elnoren.email.utils.PrefsHelper;
import com.elnoren.email.utils.ResourceHelper;
import com.elnoren.email.utils.StringUtils2;
import com.elnoren.email.utils.ToastUtil;
import com.elnoren.email.view.DeleteConfirmDialog;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EmailPullFragment extends BaseEmailFragment implements
        LoaderManager.LoaderCallbacks, OnLoadListener {

    private static final String TAG = "EmailPullFragment.class";
    public static final String ARG_TYPE = "type";
    /**
     * Id of the one loader this fragment uses; onLoadFinished destroys it, so every restartLoader2
     * call starts a fresh background pass.
     */
    private static final int LOADER_ID = 0x1111;
    /**
     * Preferences file "spConfigInfo"; its folder-name keys decide which folders are treated as
     * inbox, sent, draft, starred or unread.
     */
    PrefsHelper spConfig;
    PullToRefreshSwipeMenuListView listView;
    ImageView toTopView;
    private TextView emptyTipView;
    protected ProgressDialog progressDialog;
    protected EmailListAdapter adapter;
    FailedActionHandler failedHandler;
    MainHandler mainHandler;
    /**
     * When true, updateItemByMessageId ignores draft-refresh broadcasts.
     */
    boolean busy;
    String folderName;
    /**
     * Rows shown by the adapter. loadFolderData replaces the object; everything else edits it in
     * place, and selectedPosition and the swipe menus index into it.
     */
    List<Email> emailList = new ArrayList<>();
    /**
     * False while a refresh or load-more is running. onPullRefresh and onLoadMore return early and
     * MailDetailTask does nothing while it is false; MSG_LOAD_END, an empty MSG_LIST_LOADED and
     * refreshAllMessages set it back to true.
     */
    private boolean canLoad = true;
    /**
     * Set true after a completed reload and false when a load-more finds no further rows in the
     * store.
     */
    private boolean canLoadMore = true;
    /**
     * True only while loadMoreIfNeeded has started a load-more itself; it suppresses the "no more
     * email" toast and is reset when that toast would have shown.
     */
    private boolean autoLoading;
    /**
     * True when the last page of UIDs came back exactly full (a multiple of PAGE_SIZE), so an
     * older page may exist; it controls the footer view and loadMoreIfNeeded.
     */
    private boolean hasMore = true;
    /**
     * Page index for store queries: LoadMoreTask sets it from the row count and ReloadPageTask
     * pre-increments it before reading.
     */
    private int page;
    /**
     * Latest batch of rows delivered by MSG_PENDING_LOADED or ReloadPageTask; MailDetailTask
     * fetches bodies for the envelope-only entries in it.
     */
    private List<Email> pendingEmails = new ArrayList<>();
    /**
     * Next page read from the store by LoadMoreTask. sendPageMessage passes this same object to
     * MainHandler, which stores it as pendingEmails, so clearing one clears the other.
     */
    private List<Email> pageEmails = new ArrayList<>();
    MailHelper mailService;
    EmailDao mailStore;
    /**
     * Server UIDs of the folder left after failed-queue filtering, in the order listUids returned
     * them; replaced on each loader pass and read from the end when a page is taken.
     */
    private long[] msgUids;
    /**
     * Checked before each body fetch in MailDetailTask; setting it stops the loop before the next
     * mail.
     */
    private boolean stopParsing;
    /**
     * Index of the row a swipe action or folder choice targets. FailedActionHandler edits this
     * index when the result arrives, checking it only against the list's upper bound.
     */
    private int selectedPosition;
    /**
     * Chooses the loader's path in loadPageData: REFRESH looks for new or unstored UIDs, LOADMORE
     * takes the next older slice.
     */
    private OPERATION operation = OPERATION.REFRESH;
    /**
     * Set in onAttach only when the host is an EmailPullHomeActivity; with any other host it stays
     * null.
     */
    private Activity activity;

    DeleteConfirmDialog bottomDialog;

    public enum OPERATION {
        REFRESH, LOADMORE;
    }

    /**
     * Applies a batch change sent by another screen; both the type extra and the UID list must be
     * present, and types other than the three listed are ignored.
     */
    void handleBatchIntent(Intent i) {
        String stringExtra = i.getStringExtra("refreshTypeBatchCall");
        ArrayList<String> uids = i.getStringArrayListExtra("messageUidList");
        if (!StringUtils2.isEmpty(stringExtra) && !ListUtils.isEmpty(uids)) {
            if (stringExtra.equals("action_batch_marked")) {
                applyBatchAction("action_batch_marked", uids);
            } else if (stringExtra.equals("action_batch_deleted")) {
                applyBatchAction("action_batch_deleted", uids);
            } else if (stringExtra.equals("action_batch_read")) {
                applyBatchAction("action_batch_read", uids);
            }
        }
    }

    /**
     * Lists the folder's UIDs on the server, then removes each one that has a failed-queue entry
     * of type DELETE, or of type MOVE whose target folder (optParam2) is not this folder. Example:
     * UIDs [5, 7, 9] with a DELETE entry for "7" give [5, 9]. Each entry removes at most one UID.
     */
    private long[] filterPendingUids() throws Exception {
        List<Long> uids = mailService.listUids(this.folderName);
        List<FailedQueueInfo> all = new FailedQueueDao(this.getActivity()).getAll();

        if (!ListUtils.isEmpty(all) && !ListUtils.isEmpty(uids)) {
            for (FailedQueueInfo failedQueueInfo : all) {
                // Scanning from the end means remove(i) never shifts an index that is still to be
                // checked; the loop breaks after the first match.
                int i = uids.size() - 1;
                while (true) {
                    if (i < 0) {
                        break;
                    }
                    // UIDs are compared as decimal strings, ignoring case.
                    if (String.valueOf(uids.get(i).longValue()).equalsIgnoreCase(
                            failedQueueInfo.getMsgUid())) {
                        if (failedQueueInfo.getOptType() == FailedOptionType.DELETE.getType()) {
                            uids.remove(i);
                            break;
                        } else if (failedQueueInfo.getOptType() == FailedOptionType.MOVE.getType() &&
                                !failedQueueInfo.getOptParam2().equalsIgnoreCase(this.folderName)) {
                            uids.remove(i);
                            break;
                        }
                    }
                    i--;
                }
            }
        }
        // The filtered Long list is unboxed into the array that becomes msgUids.
        long[] uidArray = new long[uids.size()];
        for (int i = 0; i < uids.size(); i++) {
            uidArray[i] = uids.get(i).longValue();
        }
        return uidArray;
    }

    /**
     * Builds a quoted, comma-separated UID list and passes it to deleteUids for this folder.
     * Example: msgUids {3, 8} builds "'3','8'," and the substring up to the last comma yields
     * "'3','8'". Nothing is sent when msgUids is empty.
     */
    private void saveMsgUids() throws Exception {
        if (this.msgUids != null && this.msgUids.length > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (long j : this.msgUids) {
                stringBuilder.append("'").append(j).append("'").append(",");
            }
            mailStore.deleteUids(stringBuilder.toString().substring(0, stringBuilder.toString().lastIndexOf(",")), folderName);
        }
    }

    /**
     * Runs on the loader thread after msgUids is set. For REFRESH it first tries UIDs newer than
     * the store's newest, then the newest page minus stored UIDs, and sends MSG_LOAD_END when
     * neither yields anything, so the UI stops waiting.
     */
    private void loadPageData() {
        if (this.operation == OPERATION.LOADMORE) {
            loadNextBatch();
            return;
        }
        long[] diffAgainstStore = diffAgainstStore(this.msgUids);
        if (diffAgainstStore == null || diffAgainstStore.length <= 0) {
            long[] takePageUids = takePageUids(this.msgUids);
            if (takePageUids == null || takePageUids.length <= 0) {
                sendEmptyMessage();
                return;
            } else {
                postLoadUids(takePageUids);
                return;
            }
        }
        postLoadUids(diffAgainstStore);
    }

    /**
     * restartLoader is used rather than initLoader so a new loadInBackground runs even when a
     * loader with this id still exists.
     */
    final void restartLoader2() {
        getLoaderManager().restartLoader(LOADER_ID, null, this);
    }

    /**
     * For each UID, walks the rows matching it case-insensitively. "marked" stars every match,
     * "read" marks every match seen and writes seen = 1 to the store, and "deleted" removes the
     * first match and moves on to the next UID. Afterwards the adapter is redrawn; a read batch
     * refreshes AccountHolder and a delete batch may top the list up.
     */
    private void applyBatchAction(String refreshType, ArrayList<String> uids) {
        if (!ListUtils.isEmpty(this.emailList) && !ListUtils.isEmpty(uids)) {
            for (int i = 0; i < uids.size(); i++) {
                int j = 0;
                while (true) {
                    if (j >= this.emailList.size()) {
                        break;
                    } else if (this.emailList.get(j).getMsgUID().equalsIgnoreCase(uids.get(i))) {
                        if (refreshType.equals("action_batch_marked")) {
                            this.emailList.get(j).setStar(true);
                        } else if (refreshType.equals("action_batch_deleted")) {
                            this.emailList.remove(j);
                            break;
                        } else if (refreshType.equals("action_batch_read")) {
                            this.emailList.get(j).setSeen(true);
                            this.mailStore.updateSeen(this.emailList.get(j), 1);
                        }
                    }
                    j++;
                }
            }
            this.adapter.setEmails(this.emailList);
            this.adapter.notifyDataSetChanged();
            if (refreshType.equals("action_batch_read")) {
                AccountHolder.getInstance().refresh();
            } else if (refreshType.equals("action_batch_deleted")) {
                loadMoreIfNeeded();
            }
        }
    }

    /**
     * Applies one change to every row whose UID matches. Rows with an empty UID are skipped, so a
     * blank UID never matches. "action_update_single_email" starts a background fetch of that
     * row's content rather than changing it here.
     */
    private void applySingleAction(String refreshType, String uid) {
        if (!ListUtils.isEmpty(this.emailList)) {
            for (int i = 0; i < this.emailList.size(); i++) {
                Email email = this.emailList.get(i);
                if (!TextUtils.isEmpty(email.getMsgUID()) && email.getMsgUID().equalsIgnoreCase(uid)) {
                    if (refreshType.equals("action_refrsh_marked")) {
                        this.emailList.get(i).setStar(true);
                    } else if (refreshType.equals("action_refrsh_unmarked")) {
                        this.emailList.get(i).setStar(false);
                    } else if (refreshType.equals("action_refrsh_deleted")) {
                        this.emailList.remove(i);
                        // Stepping back after a removal makes the row that moved into index i get
                        // checked on the next pass.
                        i--;
                    } else if (refreshType.equals("action_refrsh_read")) {
                        this.emailList.get(i).setSeen(true);
                        AccountHolder.getInstance().refresh();
                    } else if (refreshType.equals("action_reply_refresh_list")) {
                        this.emailList.get(i).setReplysign(true);
                    } else if (refreshType.equals("action_update_single_email")) {
                        updateItemAt(i, uid);
                    }
                }
            }
            this.adapter.setEmails(this.emailList);
            this.adapter.notifyDataSetChanged();
            // A deletion can leave the list short of a page, so loadMoreIfNeeded may start a
            // load-more.
            if (refreshType.equals("action_refrsh_deleted")) {
                loadMoreIfNeeded();
            }
        }
    }

    /**
     * Fetches the mail by id on a background thread, then copies its content and attachment fields
     * into the row at position on the UI thread. The position is captured when the work is
     * scheduled, so it still refers to that index after the list changes.
     */
    private void updateItemAt(final int position, final String mailId) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // 耗时操作
                try {
                    final Email emailDetail = mailService.getEmailByMailId(folderName, mailId);
                    getHostActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The mail may have been deleted from the list while its content loaded.
                            if (emailDetail == null || position > emailList.size() - 1) {
                                return;
                            }
                            emailList.get(position).setMailContent(emailDetail.getMailContent());
                            emailList.get(position).setAttachmentInfo(emailDetail.getAttachmentInfo());
                            emailList.get(position).setHasAttachment(emailDetail.isHasAttachment());
                            emailList.get(position).setAttachmentList(emailDetail.getAttachmentList());
                            adapter.setEmails(emailList);
                            // Schedules a further background fetch of this row by message id.
                            notifyItemChanged(position, emailList.get(position).getMessageId());
                            // In the sent folder the whole list is redrawn as well.
                            if (folderName.equals(spConfig.getString("sp_sent_folder_name"))) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                } catch (Exception e) {
                    LogUtil.error(TAG, Log.getStackTraceString(e));
                }
            }
        };
        BackgroundExecutor.execute(runnable);
    }

    /**
     * Unlike the adapter method of that name, this runs a FetchEmailByMailIdTask on a background
     * thread with the message id and position.
     */
    private void notifyItemChanged(final int position, final String messageId) {
        // 耗时操作
        BackgroundExecutor.execute(new FetchEmailByMailIdTask(this, messageId, position));
    }

    /**
     * Sets the reply sign on every row with a matching message number, and only when the type is
     * "action_reply_refresh_list"; any other type changes nothing but still redraws.
     */
    void markReplied(String refreshType, int messageNum) {
        if (!ListUtils.isEmpty(this.emailList)) {
            for (int i = 0; i < this.emailList.size(); i++) {
                if (this.emailList.get(i).getMessageNum() == messageNum &&
                        refreshType.equals("action_reply_refresh_list")) {
                    this.emailList.get(i).setReplysign(true);
                }
            }
            this.adapter.setEmails(this.emailList);
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Both the refresh type and a non-empty message UID are required; otherwise the broadcast is
     * ignored.
     */
    void handleRefreshIntent(Intent i) {
        String refreshType = i.getStringExtra("refreshType");
        String messageUid = i.getStringExtra("messageUid");
        if (!StringUtils2.isEmpty(refreshType) && !TextUtils.isEmpty(messageUid)) {
            applySingleAction(refreshType, messageUid);
        }
    }

    /**
     * Sends each broadcast action to its handler; an action of null or any action not listed does
     * nothing.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        public void onReceive(Context paramContext, Intent paramIntent) {
            String str = paramIntent.getAction();
            if (str != null) {
                if (str.equals("action_detail_refrsh_list")) {
                    handleRefreshIntent(paramIntent);
                } else if (str.equals("action_batch_refrsh_list")) {
                    handleBatchIntent(paramIntent);
                } else if (str.equals("action_all_no_read")) {
                    reloadFromServer();
                } else if (str.equals("action_reply_refresh_list")) {
                    String refreshType = paramIntent.getStringExtra("refreshType");
                    // A missing messageNum is read as 0.
                    int messageNum = paramIntent.getIntExtra("messageNum", 0);
                    markReplied(refreshType, messageNum);
                } else if (str.equals("action_refresh_draft_list")) {
                    String returnMesId = paramIntent.getStringExtra("returnMesId");
                    // Drafts are found by message id rather than by UID.
                    updateItemByMessageId(returnMesId);
                }
            }
        }
    };

    /**
     * Registered on the host activity in onActivityCreated and removed in onDestroy; Android
     * throws IllegalArgumentException when a receiver that was never registered is unregistered,
     * so the two calls must stay paired.
     */
    private void registerRefreshReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_detail_refrsh_list");
        intentFilter.addAction("action_batch_refrsh_list");
        intentFilter.addAction("action_all_no_read");
        intentFilter.addAction("action_reply_refresh_list");
        intentFilter.addAction("action_refresh_draft_list");
        this.getHostActivity().registerReceiver(this.refreshReceiver, intentFilter);
    }

    /**
     * Only the receiver object is used to unregister; the filter built here is not passed on.
     */
    private void unregisterRefreshReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_detail_refrsh_list");
        intentFilter.addAction("action_batch_refrsh_list");
        intentFilter.addAction("action_all_no_read");
        intentFilter.addAction("action_reply_refresh_list");
        intentFilter.addAction("action_refresh_draft_list");
        this.getHostActivity().unregisterReceiver(this.refreshReceiver);
    }

    /**
     * Returns the activity kept in onAttach, which is null unless the host is an
     * EmailPullHomeActivity.
     */
    public Activity getHostActivity() {
        return activity;
    }

    public boolean isListEmpty() {
        return ListUtils.isEmpty(emailList);
    }

    /**
     * Last step of a load on the UI thread: redraws, stops both indicators, shows the footer only
     * when hasMore, turns loading back on and starts MailDetailTask to fetch bodies of
     * envelope-only rows. Any exception is turned into MSG_LOAD_END.
     */
    private void refreshAllMessages() {
        try {
            adapter.setEmails(emailList);
            adapter.notifyDataSetChanged();
            listView.stopRefresh();
            listView.stopLoadMore();
            if (hasMore) {
                // The footer is removed before it is added so it is never added twice.
                listView.removeFooterView(listView.getmFooterView());
                listView.addFooterView(listView.getmFooterView());
            } else {
                canLoadMore = true;
                listView.removeFooterView(listView.getmFooterView());
            }
            canLoad = true;
            dismissLoading();
            parseCachedMails();
        } catch (Exception e) {
            LogUtil.error(TAG, "refreshAllMsg err== " + Log.getStackTraceString(e));
            sendErrorMessage(e.getLocalizedMessage());
        }
    }

    /**
     * Takes the next older slice of msgUids, reading toward index 0. tempCount is the number of
     * UIDs not yet shown, counting the store page already read. Example, were PAGE_SIZE 20: 50
     * UIDs, 20 rows shown and no store page give tempCount 30 and indices 29 down to 10, 20 UIDs
     * in all, so hasMore is true; with 40 rows shown, tempCount is 10, indices 9 down to 0, and
     * hasMore is false.
     */
    private void loadNextBatch() {
        int tempCount = this.msgUids.length - this.emailList.size() + this.pageEmails.size();
        List arrayList = new ArrayList();
        for (int i = tempCount - 1;
             i >= (tempCount - AppConstants.PAGE_SIZE > 0 ? tempCount - AppConstants.PAGE_SIZE : 0);
             i--) {
            arrayList.add(Long.valueOf(this.msgUids[i]));
        }
        LogUtil.info(TAG, "maiTAg== " + tempCount);
        long[] pageUids = new long[arrayList.size()];
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            pageUids[i] = ((Long) arrayList.get(i)).longValue();
        }

        // An empty slice, or one that does not fill a whole page, marks the end of the folder.
        this.hasMore = pageUids.length > 0 && pageUids.length % AppConstants.PAGE_SIZE == 0;
        postLoadUids(pageUids);
    }

    /**
     * Finds the first row with this message id and refreshes it, but only when it lies within the
     * visible range. A missing id leaves index -1, which is below any first visible position, so
     * nothing happens.
     */
    private void updateItemByMessageId(final String messageId) {
        if (this.busy || ListUtils.isEmpty(this.emailList)) {
            return;
        }
        int index = -1;
        int i = 0;
        while (true) {
            if (i >= this.emailList.size()) {
                break;
            } else if (messageId != null && messageId.equals(this.emailList.get(i).getMessageId())) {
                index = i;
                break;
            } else {
                i++;
            }
        }
        if (this.adapter != null) {
            try {
                if (index >= this.listView.getFirstVisiblePosition() &&
                        index <= this.listView.getLastVisiblePosition()) {
                    notifyItemChanged(index, messageId);
                }
            } catch (Exception e) {
                LogUtil.error(TAG, Log.getStackTraceString(e));
            }
        }
    }

    /**
     * The folder name travels in the arguments under ARG_TYPE and is read back in onCreate.
     */
    public static EmailPullFragment newInstance(String param1) {
        EmailPullFragment fragment = new EmailPullFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TYPE, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity hostActivity) {
        super.onAttach(hostActivity);
        if (hostActivity instanceof EmailPullHomeActivity) {
            activity = hostActivity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Created only once, even if onCreate runs again on the same instance.
        if (spConfig == null) {
            spConfig = new PrefsHelper(getHostActivity(), "spConfigInfo");
        }

        if (arguments != null) {
            folderName = arguments.getString(ARG_TYPE);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with the host activity and no parent; the container argument is not used.
        View rootView = LayoutInflater.from(getHostActivity()).inflate(R.layout.fragment_email_base, null);
        initViews(rootView);
        setupList();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The receiver needs the host activity, which is only kept from onAttach onward.
        registerRefreshReceiver();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Uses reflection to set the support Fragment's private mChildFragmentManager field to null;
     * if the field is missing or inaccessible, the RuntimeException thrown here ends the app.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy while the host activity is still set, and closes any
        // loading dialog.
        unregisterRefreshReceiver();
        dismissLoading();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Finds the views and creates mailStore and mailService; setupList relies on both, because
     * loadFolderData reads the store straight away.
     */
    private void initViews(View rootView) {
        listView = (PullToRefreshSwipeMenuListView) rootView.findViewById(R.id.box_data_lv);
        emptyTipView = (TextView) rootView.findViewById(R.id.noDataTip_tv);
        listView.setEmptyView(emptyTipView);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        mailStore = new EmailDao(getHostActivity());
        toTopView = (ImageView) rootView.findViewById(R.id.to_top_imageview);
        mailService = MailHelper.getInstance(getHostActivity());
        toTopView.setOnClickListener(new ScrollToTopListener(this));
    }

    /**
     * Creates both handlers before anything is loaded, since the loader and tasks post to them.
     * The inbox menu is set first; draft and sent folders then replace the menu creator and click
     * listener. loadFolderData shows cached rows and starts the first server pass.
     */
    private void setupList() {
        failedHandler = new FailedActionHandler(this);
        mainHandler = new MainHandler(this);
        adapter = new EmailListAdapter(getHostActivity(), emailList, folderName);
        this.listView.removeFooterView(listView.getmFooterView());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this.itemClickListener);

        setupInboxMenu();
        // Draft names are compared exactly, sent names ignoring case.
        if (this.folderName.equals(spConfig.getString("sp_draft_folder_name"))) {
            setupDraftMenu();
        } else if (this.folderName.equalsIgnoreCase(spConfig.getString("sp_sent_folder_name"))) {
            setupSentMenu();
        }
        loadFolderData();
        // The scroll listener is attached only after the first load has been started.
        listView.setOnScrollListener(new EmailListScrollListener(this));
    }

    /**
     * Sent as MSG_LOAD_END, which turns loading back on and stops the indicators; MainHandler does
     * not read the text in obj.
     */
    void sendErrorMessage(String data) {
        Message message = mainHandler.obtainMessage(AppConstants.MSG_LOAD_END);
        message.obj = data;
        message.sendToTarget();
    }

    private void sendEmptyMessage() {
        mainHandler.obtainMessage(AppConstants.MSG_LOAD_END).sendToTarget();
    }

    /**
     * arg1 = 1 tells MSG_PENDING_LOADED to append pageEmails instead of replacing the rows.
     */
    final void sendPageMessage() {
        Message message = mainHandler.obtainMessage(AppConstants.MSG_PENDING_LOADED);
        message.arg1 = 1;
        message.obj = this.pageEmails;
        message.sendToTarget();
    }

    /**
     * Only runs when rows are shown; otherwise null, so loadPageData falls through to
     * takePageUids. The anchor is the store's last UID, and if reading that throws, the first
     * row's UID is used instead.
     */
    private long[] diffAgainstStore(long[] uids) {
        ArrayList arrayList = new ArrayList();
        try {
            if (!ListUtils.isEmpty(emailList)) {
                return collectUidsAfter(mailStore.getLastUid(folderName), uids, arrayList);
            } else {
                return null;
            }
        } catch (Exception e) {
            LogUtil.error(TAG, Log.getStackTraceString(e));
            return collectUidsAfter(emailList.get(0).getMsgUID(), uids, arrayList);
        }
    }

    /**
     * Parses the anchor as a long, so a non-numeric UID throws NumberFormatException. Collects
     * every value in msgUids above it, e.g. anchor "100" with msgUids [98, 101, 103] gives [101,
     * 103]. An empty result is an empty array, and an empty anchor gives null.
     */
    private long[] collectUidsAfter(String uid, long[] uids, List<Long> list) {
        if (!TextUtils.isEmpty(uid)) {
            long parseLong = Long.parseLong(uid);
            if (uids != null && uids.length != 0) {
                for (long j : this.msgUids) {
                    if (j > parseLong) {
                        list.add(Long.valueOf(j));
                    }
                }
            }
            long[] nArr = new long[list.size()];
            int size = list.size();
            for (int i = 0; i < size; i++) {
                nArr[i] = list.get(i).longValue();
            }
            return nArr;
        }
        return null;
    }

    /**
     * Takes up to PAGE_SIZE UIDs from the end of the array, in reverse order. hasMore is set from
     * whether that page is exactly full, before stored UIDs are removed. Example, were PAGE_SIZE
     * 20: 3 UIDs give a page of 3 and hasMore false.
     */
    private long[] takePageUids(long[] uids) {
        List arrayList = new ArrayList();
        if (!(uids == null || uids.length == 0)) {
            int length = uids.length;
            for (int i = length - 1;
                 i < length && i >= 0 && arrayList.size() < AppConstants.PAGE_SIZE; i--) {
                arrayList.add(Long.valueOf(uids[i]));
            }
        }
        long[] pageUids = new long[arrayList.size()];
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            pageUids[i] = ((Long) arrayList.get(i)).longValue();
        }
        if (pageUids.length > 0) {
            this.hasMore = pageUids.length % AppConstants.PAGE_SIZE == 0;
            // hasMore is already set, so the returned array may be empty even though more UIDs
            // exist.
            return removeStoredUids(arrayList);
        }
        this.hasMore = false;
        return pageUids;
    }

    /**
     * Removes through the iterator, so the list passed in is changed too; each UID costs one
     * isStored lookup in the store.
     */
    private long[] removeStoredUids(List<Long> arrayList) {
        if (!ListUtils.isEmpty(arrayList)) {
            Iterator<Long> it = arrayList.iterator();
            while (it.hasNext()) {
                Long uid = it.next();
                if (this.mailStore.isStored(String.valueOf(uid), this.folderName)) {
                    it.remove();
                }
            }
        }
        long[] jArr = new long[arrayList.size()];
        for (int i = 0; i < arrayList.size(); i++) {
            jArr[i] = arrayList.get(i).longValue();
        }
        return jArr;
    }

    /**
     * Fetching happens in a FetchNewMailTask on a background thread.
     */
    private void postLoadUids(long[] jArr) {
        BackgroundExecutor.execute(new FetchNewMailTask(this, jArr));
    }

    /**
     * Saving runs off the UI thread; SaveMailsTask posts MSG_SAVE_DONE when it ends.
     */
    private void saveParsedMails(List<MailParser> list) {
        BackgroundExecutor.execute(new SaveMailsTask(this, list));
    }

    private void reloadPage() {
        BackgroundExecutor.execute(new ReloadPageTask(this));
    }

    /**
     * Starts the body fetch for envelope-only rows in pendingEmails.
     */
    private void parseCachedMails() {
        BackgroundExecutor.execute(new MailDetailTask(this));
    }

    /**
     * The current fetch in MailDetailTask still finishes; the flag is checked before the next one.
     */
    public void setStopParsing(boolean b) {
        stopParsing = b;
    }

    private void setupInboxMenu() {
        ItemSwipeCallback inboxItemSwipeCallback = new ItemSwipeCallback(this);
        listView.setMenuCreator(inboxItemSwipeCallback);
        listView.setOnMenuItemClickListener(new SwipeMenuActionListener(this));
        // The inbox setup also installs the swipe listener.
        listView.setOnSwipeListener(new NoOpScrollStateListener(this));
    }

    private void setupSentMenu() {
        ItemRefreshedCallback sentItemRefreshedCallback = new ItemRefreshedCallback(this);
        listView.setMenuCreator(sentItemRefreshedCallback);
        listView.setOnMenuItemClickListener(new SwipeMenuItemListener(this));
        // The sent folder replaces the swipe listener with its own.
        listView.setOnSwipeListener(new NoOpDragListener(this));
    }

    /**
     * Draft folders replace the menu creator and click listener but keep the swipe listener set by
     * setupInboxMenu.
     */
    private void setupDraftMenu() {
        ItemUpdatedCallback draftItemUpdatedCallback = new ItemUpdatedCallback(this);
        listView.setMenuCreator(draftItemUpdatedCallback);
        listView.setOnMenuItemClickListener(new SwipeFlagListener(this));
    }

    /**
     * While a load is running, a pull only closes the indicators. Otherwise it shows the footer
     * when hasMore, marks the operation REFRESH, blocks further loads and restarts the loader.
     */
    @Override
    public void onPullRefresh() {
        if (!canLoad) {
            listView.stopRefresh();
            listView.stopLoadMore();
            return;
        }

        if (hasMore) {
            this.listView.removeFooterView(listView.getmFooterView());
            this.listView.addFooterView(listView.getmFooterView());
        }
        operation = OPERATION.REFRESH;
        canLoad = false;
        restartLoader2();
    }

    /**
     * Needs at least one row and no load in progress; the LOADMORE operation makes a later loader
     * pass use loadNextBatch.
     */
    @Override
    public void onLoadMore() {
        if (emailList == null || emailList.size() == 0 || !canLoad) return;
        canLoad = false;
        operation = OPERATION.LOADMORE;
        new LoadMoreTask(this).execute(new Void[0]);
    }

    /**
     * The starred and unread folders are views over the inbox rows in the store: both pull
     * directions are turned off, hasMore is cleared and their rows come from the inbox. Other
     * folders load their first stored page. Cached rows are shown at once, and the loader then
     * runs for every folder except the starred one.
     */
    private void loadFolderData() {
        try {
            if (folderName.equals(spConfig.getString("sp_star_folder_name"))) {
                listView.setPullLoadEnable(false);
                listView.setPullRefreshEnable(false);
                this.hasMore = false;
                this.listView.removeFooterView(listView.getmFooterView());
                emailList = mailStore.loadStarred(spConfig.getString("sp_inbox_folder_name"));
            } else if (folderName.equals(spConfig.getString("sp_no_read_folder_name"))) {
                listView.setPullLoadEnable(false);
                listView.setPullRefreshEnable(false);
                this.hasMore = false;
                this.listView.removeFooterView(listView.getmFooterView());
                emailList = mailStore.loadUnread(spConfig.getString("sp_inbox_folder_name"));
            } else {
                this.emailList = mailStore.loadEmails(this.folderName, 0, false);
            }
        } catch (Exception e) {
            // A failed store read leaves the previous emailList in place.
            LogUtil.error(TAG, Log.getStackTraceString(e));
        }
        if (!ListUtils.isEmpty(emailList)) {
            adapter.setEmails(emailList);
            adapter.notifyDataSetChanged();
            if (hasMore) {
                this.listView.removeFooterView(listView.getmFooterView());
                this.listView.addFooterView(listView.getmFooterView());
            } else {
                this.listView.removeFooterView(listView.getmFooterView());
            }
        } else if (!this.folderName.equals(AppConstants.FOLDER_ALL) && !this.folderName.equals(spConfig.getString("sp_inbox_folder_name"))) {
            showOnly(R.string.xlistview_header_hint_loading);
        } else if (this.folderName.equals(spConfig.getString("sp_inbox_folder_name"))) {
            showOnly(R.string.xlistview_header_hint_loading);
        }
        if (!folderName.equals(spConfig.getString("sp_star_folder_name"))) {
            restartLoader2();
        }
    }

    /**
     * Queues a MarkReadTask with BackgroundExecutor.executeSerial; its outcome comes back to the
     * given handler.
     */
    public void deleteEmailAsync(final Email email, String folder, final Handler handler) {
        BackgroundExecutor.executeSerial(new MarkReadTask(this, email, handler, folder));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    /**
     * Queues a MoveEmailTask with the source folder s and target folder s1.
     */
    public void moveEmailAsync(String s, Email email, String s1, Handler handler) {
        BackgroundExecutor.executeSerial(new MoveEmailTask(this, email, handler, s, s1));

    }

    /**
     * Queues a DeleteEmailTask with BackgroundExecutor.executeSerial.
     */
    public void flagEmailAsync(String s, Email email, Handler handler) {
        BackgroundExecutor.executeSerial(new DeleteEmailTask(this, s, email, handler));
    }

    public int getPage() {
        return page;
    }

    /**
     * Returns hasMore, which is true when the last page of UIDs was exactly full.
     */
    public boolean isLastPageFull() {
        return hasMore;
    }

    public int getFirstVisiblePos() {
        return listView.getFirstVisiblePosition();
    }

    /**
     * Grey item 90 dp wide; READ and UNREAD types each get their own title, and any other type
     * gets none.
     */
    public void createMenuItem(SwipeItem item, int type) {
        SwipeMenuItem moveMenuItem = new SwipeMenuItem(getHostActivity().getApplicationContext());
        moveMenuItem.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9, 0xCE)));
        moveMenuItem.setWidth(this.dpToPx(90));
        if (type == SwipeMenuType.READ.getType()) {
            moveMenuItem.setTitle("标为未读");
        } else if (type == SwipeMenuType.UNREAD.getType()) {
            moveMenuItem.setTitle("标为已读");
        }

        moveMenuItem.setTitleSize(18);
        moveMenuItem.setTitleColor(Color.WHITE);
        item.addMenuItem(moveMenuItem);
    }

    /**
     * Blue item 70 dp wide.
     */
    public void createMoveMenuItem(SwipeItem menu) {
        SwipeMenuItem item = new SwipeMenuItem(getHostActivity().getApplicationContext());
        item.setBackground(new ColorDrawable(Color.parseColor("#65a5e5")));
        item.setWidth(this.dpToPx(70));
        item.setTitle("移动");
        item.setTitleSize(18);
        item.setTitleColor(Color.WHITE);
        menu.addMenuItem(item);
    }

    /**
     * Red item 70 dp wide.
     */
    public void createDeleteMenuItem(SwipeItem menu) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(getHostActivity().getApplicationContext());
        deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
        deleteItem.setWidth(this.dpToPx(70));
        deleteItem.setTitleSize(18);
        deleteItem.setTitleColor(Color.WHITE);
        deleteItem.setTitle("删除");
        menu.addMenuItem(deleteItem);
    }

    /**
     * Keeps a reference to the dialog; the listener receives the row position it acts on.
     */
    final void showBottomDialog(final int position) {
        this.bottomDialog = (DeleteConfirmDialog) DialogUtils.showDialog(this.getHostActivity(), new DialogButtonClickListener(this, position));
    }

    /**
     * Created with the fragment and attached to the list in setupList.
     */
    public AdapterView.OnItemClickListener itemClickListener = new EmailItemClickListener(this);

    /**
     * Converts with the device density and truncates, e.g. 70 dp at density 2.0 gives 140 px.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Starred and unread rows belong to the inbox, so the action is sent for the inbox. folderName
     * stays switched to the inbox afterwards, and later loads and comparisons use that name. The
     * outcome is handled by FailedActionHandler at selectedPosition.
     */
    public void markReadAt(final int index) {
        selectedPosition = index;
        if (folderName.equals(spConfig.getString("sp_star_folder_name"))) {
            folderName = spConfig.getString("sp_inbox_folder_name");
        } else if (folderName.equals(spConfig.getString("sp_no_read_folder_name"))) {
            folderName = spConfig.getString("sp_inbox_folder_name");
        }
        deleteEmailAsync(emailList.get(index), folderName, failedHandler);
    }

    /**
     * Same inbox redirect as markReadAt; the task is MarkUnreadTask, queued through
     * moveEmailSeenAsync.
     */
    public void markUnreadAt(final int index) {
        selectedPosition = index;
        if (folderName.equals(spConfig.getString("sp_star_folder_name"))) {
            folderName = spConfig.getString("sp_inbox_folder_name");
        } else if (folderName.equals(spConfig.getString("sp_no_read_folder_name"))) {
            folderName = spConfig.getString("sp_inbox_folder_name");
        }
        moveEmailSeenAsync(emailList.get(index), folderName, failedHandler);
    }

    /**
     * Started by the "action_all_no_read" broadcast; does nothing when no rows are shown,
     * otherwise shows the loading text and queues MarkAllReadTask.
     */
    public void reloadFromServer() {
        if (!ListUtils.isEmpty(emailList)) {
            showOnly(R.string.xlistview_header_hint_loading);
            BackgroundExecutor.executeSerial(new MarkAllReadTask(this));
        }
    }

    /**
     * Request code 0 and the position are matched in onActivityResult, which performs the move.
     */
    public void chooseFolderAt(final int index) {
        this.selectedPosition = index;
        Intent intent = new Intent(getHostActivity(), ChooseFolderActivity.class);
        intent.putExtra("emailType", folderName);
        intent.putExtra("Position", index);
        startActivityForResult(intent, 0);
    }

    /**
     * Same inbox redirect as markReadAt, then queues the task through flagEmailAsync.
     */
    public void deleteAt(final int index) {
        selectedPosition = index;

        if (folderName.equals(spConfig.getString("sp_star_folder_name"))) {
            folderName = spConfig.getString("sp_inbox_folder_name");
        } else if (folderName.equals(spConfig.getString("sp_no_read_folder_name"))) {
            folderName = spConfig.getString("sp_inbox_folder_name");
        }
        flagEmailAsync(folderName, emailList.get(index), failedHandler);
    }

    /**
     * New entries start with a retry count of 0 and the current time as their fail time.
     */
    FailedQueueInfo createFailedInfo(Email email, int type) {
        FailedQueueInfo failedQueueInfo = new FailedQueueInfo();
        failedQueueInfo.setFailTime(System.currentTimeMillis());
        failedQueueInfo.setOptCount(0);
        failedQueueInfo.setMsgId(email.getMessageId());
        failedQueueInfo.setMsgUid(email.getMsgUID());
        failedQueueInfo.setIsHasAttach(email.isHasAttachment() ? 1 : 0);
        failedQueueInfo.setOptType(type);
        return failedQueueInfo;
    }

    public void moveEmailSeenAsync(final Email email, String folder, final Handler handler) {
        BackgroundExecutor.executeSerial(new MarkUnreadTask(this, email, handler, folder));
    }

    /**
     * Result code 1 from the folder chooser carries the target folder in "folderInfo". Only the
     * starred folder is redirected to the inbox here, and the move runs only when selectedPosition
     * still lies inside the list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0 && resultCode == 1) {
            if (this.folderName.equals(spConfig.getString("sp_star_folder_name"))) {
                this.folderName = spConfig.getString("sp_inbox_folder_name");
            }
            if (this.selectedPosition >= 0 && this.selectedPosition <= this.emailList.size() - 1) {
                this.moveEmailAsync(this.folderName, this.emailList.get(this.selectedPosition), data.getStringExtra("folderInfo"), this.failedHandler);
            }
        }
    }

    /**
     * Skipped once the fragment is no longer added, because getActivity would then be null.
     */
    private void sendRefreshBroadcast() {
        if (isAdded()) {
            Intent intent = new Intent("com.elnoren.email.refresh.fragment");
            getActivity().sendBroadcast(intent);
        }
    }

    /**
     * After rows are removed, starts a load-more when fewer than PAGE_SIZE rows remain and hasMore
     * is set. autoLoading keeps the "no more email" toast from showing for this automatic load.
     */
    private void loadMoreIfNeeded() {
        if (!ListUtils.isEmpty(this.emailList) &&
                this.emailList.size() < AppConstants.PAGE_SIZE &&
                this.hasMore) {
            this.autoLoading = true;
            this.onLoadMore();
        }
    }

    /**
     * Each pass creates a new MailListLoader bound to this fragment.
     */
    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        return new MailListLoader(getHostActivity(), this);
    }

    /**
     * loadInBackground always returns null, because results reach the UI through the handlers; the
     * loader is destroyed so the next refresh starts clean.
     */
    @Override
    public void onLoadFinished(Loader loader, Object data) {
        getLoaderManager().destroyLoader(LOADER_ID);
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    /**
     * Receives the outcomes of swipe actions and MSG_MAIL_PARSED from MailDetailTask. A weak
     * reference lets the fragment be collected while messages are still queued. Each *_FAILED case
     * removes the entry from FailedQueueDao and then changes the list as the matching *_DONE case
     * does. Every message ends by closing the loading dialog.
     */
    static class FailedActionHandler extends Handler {

        WeakReference<EmailPullFragment> fragmentRef;

        FailedActionHandler(EmailPullFragment fragment) {
            fragmentRef = new WeakReference<EmailPullFragment>(fragment);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            EmailPullFragment emailFragment = fragmentRef.get();
            if (emailFragment == null) {
                return;
            }

            if (msg.what == AppConstants.MSG_MAIL_PARSED) {
                // A newly parsed mail is redrawn only if its row is visible.
                emailFragment.updateItemByMessageId((String) msg.obj);
            } else if (msg.what == AppConstants.MSG_DELETE_FAILED) {
                FailedQueueInfo fQuInfo = (FailedQueueInfo) msg.obj;
                new FailedQueueDao(emailFragment.getActivity()).remove(fQuInfo, emailFragment.folderName);
                // Only the upper bound is checked, so selectedPosition has to be 0 or more.
                if (emailFragment.selectedPosition <= emailFragment.emailList.size() - 1) {
                    emailFragment.emailList.remove(emailFragment.selectedPosition);
                }
                emailFragment.adapter.notifyDataSetChanged();
                LogUtil.error(TAG, "delete failed");
                emailFragment.loadMoreIfNeeded();
            } else if (msg.what == AppConstants.MSG_DELETE_DONE) {
                if (emailFragment.selectedPosition <= emailFragment.emailList.size() - 1) {
                    emailFragment.emailList.remove(emailFragment.selectedPosition);
                }
                emailFragment.adapter.notifyDataSetChanged();
                emailFragment.loadMoreIfNeeded();
            } else if (msg.what == AppConstants.MSG_MOVE_FAILED) {
                LogUtil.error(TAG, "move failed");
                // Folders other than DEFAULT_FOLDER broadcast a refresh so other fragments pick up
                // the moved mail.
                if (!emailFragment.folderName.equalsIgnoreCase(AppConstants.DEFAULT_FOLDER)) {
                    emailFragment.sendRefreshBroadcast();
                }
                FailedQueueInfo fQuInfo2 = (FailedQueueInfo) msg.obj;
                new FailedQueueDao(emailFragment.getActivity()).remove(fQuInfo2, emailFragment.folderName);
                if (emailFragment.selectedPosition <= emailFragment.emailList.size() - 1) {
                    emailFragment.emailList.remove(emailFragment.selectedPosition);
                }
                emailFragment.adapter.notifyDataSetChanged();
                emailFragment.loadMoreIfNeeded();
            } else if (msg.what == AppConstants.MSG_MOVE_DONE) {
                if (emailFragment.selectedPosition <= emailFragment.emailList.size() - 1) {
                    emailFragment.emailList.remove(emailFragment.selectedPosition);
                }
                emailFragment.adapter.notifyDataSetChanged();
                if (!emailFragment.folderName.equalsIgnoreCase(AppConstants.DEFAULT_FOLDER)) {
                    emailFragment.sendRefreshBroadcast();
                }
                emailFragment.loadMoreIfNeeded();
            } else if (msg.what == AppConstants.MSG_SEEN_FAILED) {
                LogUtil.error(TAG, "have seen failed");
                FailedQueueInfo fQuInfo3 = (FailedQueueInfo) msg.obj;
                new FailedQueueDao(emailFragment.getHostActivity()).remove(fQuInfo3, emailFragment.folderName);
                if (emailFragment.selectedPosition <= emailFragment.emailList.size() - 1) {
                    // Here the row is marked seen without a redraw; the DONE case below also calls
                    // notifyDataSetChanged.
                    emailFragment.emailList.get(emailFragment.selectedPosition).setSeen(true);
                }
                AccountHolder.getInstance().refresh();
            } else if (msg.what == AppConstants.MSG_SEEN_DONE) {
                if (emailFragment.selectedPosition <= emailFragment.emailList.size() - 1) {
                    emailFragment.emailList.get(emailFragment.selectedPosition).setSeen(true);
                }
                emailFragment.adapter.notifyDataSetChanged();
                AccountHolder.getInstance().refresh();
            } else if (msg.what == AppConstants.MSG_UNSEEN_FAILED) {
                LogUtil.error(TAG, "seen failed");
                FailedQueueInfo fQuInfo4 = (FailedQueueInfo) msg.obj;
                new FailedQueueDao(emailFragment.getHostActivity()).remove(fQuInfo4, emailFragment.folderName);
                if (emailFragment.selectedPosition <= emailFragment.emailList.size() - 1) {
                    emailFragment.emailList.get(emailFragment.selectedPosition).setSeen(false);
                }
                AccountHolder.getInstance().refresh();
                emailFragment.adapter.notifyDataSetChanged();
            } else if (msg.what == AppConstants.MSG_UNSEEN_DONE) {
                if (emailFragment.selectedPosition <= emailFragment.emailList.size() - 1) {
                    emailFragment.emailList.get(emailFragment.selectedPosition).setSeen(false);
                }
                AccountHolder.getInstance().refresh();
                emailFragment.adapter.notifyDataSetChanged();
            } else if (msg.what == AppConstants.MSG_BATCH_DONE) {
                // Writes seen = 1 to the store and marks every row seen. When arg1 is 0, obj holds
                // failed-queue entries, and each non-null one is removed.
                for (Email email : emailFragment.emailList) {
                    emailFragment.mailStore.updateSeen(email, 1);
                }

                for (int i = 0; i < emailFragment.emailList.size(); ++i) {
                    emailFragment.emailList.get(i).setSeen(true);
                }
                if (msg.arg1 == 0) {
                    List<FailedQueueInfo> failedQueueInfoList = (List<FailedQueueInfo>) msg.obj;
                    if (!ListUtils.isEmpty(failedQueueInfoList)) {
                        FailedQueueDao failedQueueDao = new FailedQueueDao(emailFragment.getHostActivity());
                        if (!ListUtils.isEmpty(failedQueueInfoList)) {
                            for (FailedQueueInfo failedQueueInfo : failedQueueInfoList) {
                                if (failedQueueInfo != null) {
                                    failedQueueDao.remove(failedQueueInfo, emailFragment.folderName);
                                }
                            }
                        }
                    }
                }

                AccountHolder.getInstance().refresh();
                // The list is cleared after counts are refreshed, so the folder shows as empty
                // until the next load.
                emailFragment.emailList.clear();
                emailFragment.adapter.setEmails(emailFragment.emailList);
                emailFragment.adapter.notifyDataSetChanged();
                emailFragment.loadMoreIfNeeded();
            }

            // Runs for every message type, including MSG_MAIL_PARSED.
            emailFragment.dismissLoading();
        }
    }


    /**
     * Reads the next page from the store in the background. If it finds rows, it posts
     * ReloadListTask to mainHandler after 500 ms. If not, it restarts the loader, and because
     * operation is LOADMORE the loader takes the next older UIDs from the server.
     */
    static class LoadMoreTask extends BaseAsyncTask {

        private WeakReference<EmailPullFragment> fragmentRef;

        @Override
        public void onPostExecute(Object o) {
            onLoadResult((List<Email>) o);
        }

        @Override
        protected Object doInBackground(Object[] args) {
            Void[] params = (Void[]) args;
            return loadMorePage(params);
        }

        private LoadMoreTask(EmailPullFragment fragment) {
            fragmentRef = new WeakReference<EmailPullFragment>(fragment);
        }

        public void onLoadResult(List<Email> data) {
            EmailPullFragment fragment = this.fragmentRef.get();
            // Nothing happens once the host activity is finishing.
            if (!fragment.getHostActivity().isFinishing()) {
                if (fragment.pageEmails.size() > 0) {
                    fragment.canLoadMore = true;
                    fragment.mainHandler.postDelayed(new ReloadListTask(this, fragment), 500L);
                } else {
                    fragment.canLoadMore = false;
                    fragment.restartLoader2();
                }
            }
        }

        protected List<Email> loadMorePage(Void... voids) {
            List<Email> emailList = null;
            EmailPullFragment fragment = fragmentRef.get();
            if (!fragment.getHostActivity().isFinishing()) {
                // Integer division, e.g. 45 rows with a PAGE_SIZE of 20 give page 2.
                fragment.page = fragment.emailList.size() / AppConstants.PAGE_SIZE;
                try {
                    // The number of rows already shown is the offset of the next store page.
                    emailList = fragment.mailStore.loadMore(fragment.folderName, fragment.emailList.size());
                    // Cleared even when the query returns nothing, so onLoadResult sees size 0 and
                    // turns to the server.
                    fragment.pageEmails.clear();

                    if (!ListUtils.isEmpty(emailList)) {
                        fragment.pageEmails.addAll(emailList);
                    }
                    LogUtil.info(TAG, "pageListSize=== " + fragment.pageEmails.size());
                } catch (Exception e) {
                    LogUtil.error(TAG, Log.getStackTraceString(e));
                    // A store error ends the load through MSG_LOAD_END; the empty text is not
                    // shown.
                    fragment.sendErrorMessage("");
                }
            }
            return emailList;
        }
    }

    /**
     * Collects the envelope-only rows of pendingEmails, then fetches and saves each body in turn
     * and posts MSG_MAIL_PARSED with the message id, so FailedActionHandler redraws that row if it
     * is visible. The whole run is skipped while a load is in progress. A failure posts
     * MSG_LOAD_END and moves on to the next mail.
     */
    private static class MailDetailTask implements Runnable {
        private WeakReference<EmailPullFragment> fragmentRef;

        private MailDetailTask(EmailPullFragment fragment) {
            this.fragmentRef = new WeakReference<EmailPullFragment>(fragment);
        }

        @Override
        public void run() {
            EmailPullFragment fragment = fragmentRef.get();
            if (fragment == null) return;
            List<Email> pendingEmailList = new ArrayList<>();
            if (!ListUtils.isEmpty(fragment.pendingEmails)) {
                for (Email email : fragment.pendingEmails) {
                    if (email != null) {
                        if (email.isEnvelope()) {
                            pendingEmailList.add(email);
                        }
                    }
                }
            }

            if (pendingEmailList.size() == 0 || !fragment.canLoad) return;
            for (Email email : pendingEmailList) {
                try {
                    if (fragment.stopParsing) return;
                    // The UID is parsed with Long.valueOf, so a non-numeric UID throws, is caught
                    // below and skips only that mail.
                    MailParser parser = fragment.mailService.fetchMailContent(fragment.folderName, Long.valueOf(email.getMsgUID()));
                    fragment.mailStore.saveMail(parser, fragment.folderName, Long.valueOf(email.getMsgUID()));
                    Message msg = fragment.failedHandler.obtainMessage(AppConstants.MSG_MAIL_PARSED);
                    msg.obj = parser.getMessageID();
                    msg.sendToTarget();

                } catch (Exception e) {
                    LogUtil.error("receive_msg", "parse Email and getMailDetail== " + Log.getStackTraceString(e));
                    fragment.sendErrorMessage(e.getLocalizedMessage());
                }
            }

        }
    }

    /**
     * Pre-increments page and reads that page from the store in the background, then replaces
     * pendingEmails and the shown rows on the UI thread and posts MSG_RELOAD_DONE.
     */
    private static class ReloadPageTask implements Runnable {
        private WeakReference<EmailPullFragment> fragmentRef;

        private ReloadPageTask(EmailPullFragment fragment) {
            this.fragmentRef = new WeakReference<EmailPullFragment>(fragment);
        }

        @Override
        public void run() {
            final EmailPullFragment fragment = fragmentRef.get();
            try {
                final List<Email> loaded = fragment.mailStore.loadEmails(fragment.folderName, ++fragment.page, true);
                fragment.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // clear() empties the previous list object, which after MSG_PENDING_LOADED
                        // is the same object as pageEmails.
                        fragment.pendingEmails.clear();
                        fragment.pendingEmails = loaded;
                        fragment.emailList.clear();
                        if (!ListUtils.isEmpty(fragment.pendingEmails)) {
                            fragment.emailList.addAll(fragment.pendingEmails);
                        }
                        fragment.mainHandler.obtainMessage(AppConstants.MSG_RELOAD_DONE).sendToTarget();
                    }
                });
            } catch (Exception e) {
                LogUtil.error(TAG, Log.getStackTraceString(e));
                fragment.sendErrorMessage(e.getLocalizedMessage());
            }
        }
    }

    /**
     * Saves the parsed mails in the background and posts MSG_SAVE_DONE whether or not the save
     * succeeded, so the reload step still runs.
     */
    private static class SaveMailsTask implements Runnable {

        private WeakReference<EmailPullFragment> fragmentRef;
        private List<MailParser> parsers;

        private SaveMailsTask(EmailPullFragment fragment, List<MailParser> parsers) {
            this.fragmentRef = new WeakReference<EmailPullFragment>(fragment);
            this.parsers = parsers;
        }

        @Override
        public void run() {
            EmailPullFragment fragment = fragmentRef.get();
            try {
                fragment.mailStore.saveMails(this.parsers, fragment.folderName);
            } catch (Exception e) {
                LogUtil.error(TAG, Log.getStackTraceString(e));
            }
            fragment.mainHandler.obtainMessage(AppConstants.MSG_SAVE_DONE).sendToTarget();
        }
    }

    /**
     * Runs the server pass for a refresh or load-more. The fragment is held through a weak
     * reference, and results are posted to the handlers rather than returned.
     */
    private static class MailListLoader extends AsyncTaskLoader {

        private WeakReference<EmailPullFragment> fragmentRef;

        private MailListLoader(Context activity, EmailPullFragment fragment) {
            super(activity);
            fragmentRef = new WeakReference<EmailPullFragment>(fragment);
        }

        @Override
        protected void onStartLoading() {
            super.onStartLoading();
            // There is no cached result to deliver, so each start forces a new background load.
            forceLoad();
        }

        @Override
        protected void onStopLoading() {
            super.onStopLoading();
            // Stopping the loader cancels an unfinished background load.
            cancelLoad();
        }

        @Override
        public Object loadInBackground() {
            EmailPullFragment fragment = fragmentRef.get();
            if (!fragment.getHostActivity().isFinishing()) {
                try {
                    // The order matters: loadPageData reads the msgUids set here, and saveMsgUids
                    // uses the same array.
                    fragment.msgUids = fragment.filterPendingUids();
                    fragment.saveMsgUids();
                    fragment.loadPageData();
                } catch (Exception e) {
                    LogUtil.error(TAG, Log.getStackTraceString(e));
                    fragment.sendErrorMessage(e.getLocalizedMessage());
                }
            }
            return null;
        }
    }

    /**
     * Constructed on the UI thread in setupList, so the no-argument Handler constructor binds it
     * to that thread's looper and every message here runs on the UI thread.
     */
    static class MainHandler extends Handler {
        WeakReference<EmailPullFragment> fragmentRef;

        MainHandler(EmailPullFragment fragment) {
            fragmentRef = new WeakReference<EmailPullFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            EmailPullFragment emailFragment = fragmentRef.get();
            if (emailFragment == null) {
                return;
            }
            // A non-empty parser list starts the save, then reload, then redraw chain. An empty
            // one ends the load; for a load-more with no older page, it also removes the footer
            // and shows the toast unless the load was automatic.
            if (msg.what == AppConstants.MSG_LIST_LOADED) {
                List<MailParser> mailParserList = (List<MailParser>) msg.obj;
                if (!ListUtils.isEmpty(mailParserList)) {
                    emailFragment.saveParsedMails(mailParserList);
                } else {
                    emailFragment.canLoad = true;
                    emailFragment.canLoadMore = true;
                    emailFragment.listView.stopRefresh();
                    emailFragment.listView.stopLoadMore();
                    if (emailFragment.operation == OPERATION.LOADMORE && !emailFragment.hasMore) {
                        emailFragment.listView.removeFooterView(emailFragment.listView.getmFooterView());
                        if (!emailFragment.autoLoading) {
                            ToastUtil.show(emailFragment.getHostActivity(), ResourceHelper.getString2(emailFragment.getHostActivity(), R.string.email_no_more_email));
                        }
                        emailFragment.autoLoading = false;
                        return;
                    }
                }
            } else if (msg.what == AppConstants.MSG_SAVE_DONE) {
                emailFragment.reloadPage();
            } else if (msg.what == AppConstants.MSG_RELOAD_DONE) {
                // The store reload is finished, so the rows are redrawn and body fetching starts.
                emailFragment.canLoadMore = true;
                LogUtil.info(TAG, "getMailData and saveMailData flow is finish.");
                emailFragment.refreshAllMessages();
            } else if (msg.what == AppConstants.MSG_LOAD_END) {
                emailFragment.canLoad = true;
                emailFragment.dismissLoading();
                emailFragment.listView.stopRefresh();
                emailFragment.listView.stopLoadMore();
            } else if (msg.what == AppConstants.MSG_PENDING_LOADED) {
                // arg1 0 replaces the shown rows and 1 appends to them; an empty batch changes
                // nothing but still redraws.
                emailFragment.pendingEmails = (List<Email>) msg.obj;
                if (!ListUtils.isEmpty(emailFragment.pendingEmails)) {
                    if (msg.arg1 == 0) {
                        emailFragment.emailList.clear();
                    }
                    emailFragment.emailList.addAll(emailFragment.pendingEmails);
                }
                emailFragment.refreshAllMessages();
            }
        }
    }
}
