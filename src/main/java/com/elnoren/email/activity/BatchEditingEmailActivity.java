/*
 * Shows one mail folder as a checkable list and applies a batch star, mark-read or delete to the
 * checked emails. The launching intent supplies the folder, page index, scroll position and
 * whether more pages exist. For star and unread views every matching local email is listed at
 * once; for other folders the caller's page is read from the local database and pull-to-refresh or
 * load-more fetches further UIDs from the server in background runnables. Those runnables report
 * through ActivityHandler, which merges results into `emails` and rebinds the adapter while
 * keeping the current selection. Batch actions report through OperationHandler, which updates the
 * local database, queues failed operations, broadcasts the affected UIDs and finishes. The `idle`
 * and `operation` fields keep refresh and load-more from overlapping and tell later steps which of
 * the two is running.
 */
package com.elnoren.email.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.elnoren.email.R;
import com.elnoren.email.adapter.BatchEmailAdapter;
import com.elnoren.email.bean.Email;
import com.elnoren.email.bean.FailedQueueInfo;
import com.elnoren.email.constants.Constants;
import com.elnoren.email.dao.EmailDao;
import com.elnoren.email.dao.FailedQueueDao;
import com.elnoren.email.enums.FailedOptionType;
import com.elnoren.email.pulltorefrsh.library.PullToRefreshSwipeMenuListView;
import com.elnoren.email.pulltorefrsh.library.swipemenu.listener.OnLoadListener;
import com.elnoren.email.service.MailHelper;
import com.elnoren.email.service.MailParser;
import com.elnoren.email.utils.BackgroundExecutor;
import com.elnoren.email.utils.BaseAsyncTask;
import com.elnoren.email.utils.DialogUtils;
import com.elnoren.email.utils.ListUtils;
import com.elnoren.email.utils.LogUtil;
import com.elnoren.email.utils.MarkDialog;
import com.elnoren.email.utils.ResourceHelper;
import com.elnoren.email.utils.StringUtils2;
import com.elnoren.email.utils.ToastUtil;
import com.elnoren.email.view.DeleteConfirmDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/***
 * 批量操作的界面activity
 */
public class BatchEditingEmailActivity extends BaseActivity3 implements View.OnClickListener, OnLoadListener {

    /**
     * Pull-to-refresh list. Its footer view is removed whenever no further page is expected and
     * added back on refresh.
     */
    private PullToRefreshSwipeMenuListView listView;
    /**
     * Enabled only while at least one email is checked; see updateButtonStates.
     */
    private TextView markButton, deleteButton;
    /**
     * The label text doubles as the select-all state: onSelectAllClicked compares it to decide
     * whether to select or deselect.
     */
    private TextView selectAllButton;
    /**
     * Mark popup. This activity is passed as its click listener, so its star and read buttons
     * arrive in onClick.
     */
    private MarkDialog actionDialog;
    /**
     * Created in initListener after readIntentExtras, so it receives the already substituted
     * folder name.
     */
    BatchEmailAdapter adapter;

    /**
     * 这个类型是确定那种邮箱类型，移动需要。
     */
    String emailType;
    /**
     * Folder name exactly as launched, before the star/unread-to-inbox substitution;
     * loadInitialData branches on this value.
     */
    private String originalEmailType;
    /**
     * UIDs for the folder. Load-more and refresh read them from the end backwards, treating the
     * last entries as the newest.
     */
    long[] messageUids;
    /***
     * the messages that loaded
     */
    List<Email> emails = new ArrayList<Email>();

    /**
     * Page just read from the local database by LoadNextPageTask. It is cleared on every such
     * read, and sendLoadedEmails posts this same list object.
     */
    private List<Email> loadedEmails = new ArrayList<Email>();

    /**
     * Set false when the next local page came back empty, and set true again after a save or an
     * empty parse result.
     */
    private boolean loadAllowed = true;
    /**
     * Starts from the intent extra and is later recomputed as whether the last UID batch filled a
     * whole page. It decides whether the footer is shown.
     */
    private boolean hasNextPage = true;
    /**
     * 当前页数
     */
    private int pageIndex;

    /**
     * Scroll position passed by the caller and restored after the first bind.
     */
    private int firstVisiblePosition;
    /**
     * Number of whole pages in `emails`, found by integer division in onLoadMore.
     */
    int pageCount;

    /**
     * Last batch delivered by MSG_EMAILS_LOADED; fetchEnvelopes scans it for header-only emails.
     */
    List<Email> refreshEmails = new ArrayList<Email>();
    /**
     * True while no refresh or load-more is running. onRefresh and onLoadMore clear it;
     * completion, error and empty-result paths in ActivityHandler set it back.
     */
    private boolean idle = true;
    /**
     * fetchEmails branches on this value, and the empty MSG_MAIL_PARSERS path uses it to decide
     * whether to show the no-more-email toast.
     */
    private OPERATION operation = OPERATION.REFRESH;
    /**
     * Extra key under which broadcastAction stores the action name.
     */
    public static final String REFRESH_TYPE_EXTRA = "refreshTypeBatchCall";
    /**
     * Receives batch-action completions; created in initData before any work is started.
     */
    OperationHandler operationHandler;
    ActivityHandler activityHandler;
    private static final String TAG = "BatchEditingEmailActivity.class";
    /**
     * 读取messageUids的key
     */
    public static final String KEY_MESSAGE_UID_LIST = "messageUidList";
    //调用网络操作
    MailHelper mailService;
    EmailDao emailDao;
    public static final String KEY_HAVE_NEXT_PAGE = "have_next_page";
    /**
     * 邮件是第一页的索引
     */
    public static final String KEY_EMAIL_PAGE_INDEX = "email_page_index";
    public static final String KEY_LIST_FIRST_VISIBLE_POSITION = "list_first_visible_item_position";


    /**
     * Order matters here. The handlers must exist before any loading posts to them, views must be
     * found before the intent is read, and the intent must be read before initListener builds the
     * adapter and starts loading.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        operationHandler = new OperationHandler(this);
        activityHandler = new ActivityHandler(this);
        initView();
        readIntentExtras();
        initListener();
    }

    /**
     * Each extra defaults to the field's current value, so a missing page extra keeps hasNextPage
     * true and pageIndex and the scroll position at 0.
     */
    private void readIntentExtras() {
        Intent intent = this.getIntent();
        this.emailType = intent.getStringExtra("fromEmailType");
        originalEmailType = intent.getStringExtra("fromEmailType");
        //分页是否有下一页
        this.hasNextPage = intent.getBooleanExtra(KEY_HAVE_NEXT_PAGE, this.hasNextPage);
        //当前的邮件是第一页的
        this.pageIndex = intent.getIntExtra(KEY_EMAIL_PAGE_INDEX, this.pageIndex);
        this.firstVisiblePosition = intent.getIntExtra(KEY_LIST_FIRST_VISIBLE_POSITION, this.firstVisiblePosition);
        //星标或未读文件夹时改用收件箱
        if (emailType.equals(SpKeys.getValue("sp_star_folder_name")) || emailType.equals(SpKeys.getValue("sp_no_read_folder_name"))) {
            emailType = SpKeys.getValue("sp_inbox_folder_name");
        }
    }


    @Override
    protected int initSwipeLayout() {
        return R.layout.activity_batch_edit_email;
    }

    /**
     * The progress dialog created here is dismissed by OperationHandler whenever a batch result
     * arrives.
     */
    @Override
    protected void initView() {
        progressDialog = new ProgressDialog(BatchEditingEmailActivity.this);
        progressDialog.setMessage(ResourceHelper.getString2(this, R.string.xlistview_header_hint_loading));
        initBackClick();
        setBarPicVisible(false);
        setActionBarTitle(ResourceHelper.getString2(this, R.string.batch_editing));

        markButton = (TextView) findViewById(R.id.tv_mark);
        deleteButton = (TextView) findViewById(R.id.tv_delete);
        selectAllButton = (TextView) findViewById(R.id.tv_allSelect);
        selectAllButton.setOnClickListener(new ActionClickListener(this));
        listView = (PullToRefreshSwipeMenuListView) findViewById(R.id.box_data_lv);

        // Both pull gestures start enabled; loadInitialData turns them off for star and unread
        // views.
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        markButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        mailService = MailHelper.getInstance(this);
        emailDao = new EmailDao(BatchEditingEmailActivity.this);
    }

    /**
     * Toggles based on the visible label. For example, a label reading "select page all" checks
     * every row and switches the label to cancel; any other label unchecks all rows. The button
     * states are refreshed afterwards.
     */
    final void onSelectAllClicked() {
        if (selectAllButton.getText().toString()
                .equals(ResourceHelper.getString2(BatchEditingEmailActivity.this, R.string.select_page_all))) {
            adapter.selectAll();
            selectAllButton.setText(ResourceHelper.getString2(BatchEditingEmailActivity.this, R.string.cancel_selected_all));
        } else {
            //取消全选
            adapter.deselectAll();
            selectAllButton.setText(ResourceHelper.getString2(BatchEditingEmailActivity.this, R.string.select_page_all));
        }
        updateButtonStates();
    }

    /**
     * Greys out mark and delete when nothing is checked and enables them otherwise. Nothing
     * happens before the adapter exists.
     */
    final void updateButtonStates() {
        if (adapter != null) {
            if (!ListUtils.isEmpty(adapter.getCheckedEmails())) {
                markButton.setEnabled(true);
                deleteButton.setEnabled(true);
                markButton.setTextColor(ResourceHelper.getColor2(BatchEditingEmailActivity.this, R.color.white));
                markButton.setBackgroundColor(ResourceHelper.getColor2(
                        BatchEditingEmailActivity.this, R.drawable.mark_bgcolor));
                deleteButton.setTextColor(ResourceHelper.getColor2(BatchEditingEmailActivity.this, R.color.white));
                deleteButton.setBackgroundColor(ResourceHelper.getColor2(BatchEditingEmailActivity.this,
                        R.drawable.mark_delete_bgcolor));
            } else {
                markButton.setEnabled(false);
                deleteButton.setEnabled(false);
                markButton.setTextColor(ResourceHelper.getColor2(
                        BatchEditingEmailActivity.this, R.drawable.mark_text_color));
                markButton.setBackgroundColor(ResourceHelper.getColor2(
                        BatchEditingEmailActivity.this, R.color.mainBG));
                deleteButton.setTextColor(ResourceHelper.getColor2(
                        BatchEditingEmailActivity.this, R.drawable.mark_text_color));
                deleteButton.setBackgroundColor(ResourceHelper.getColor2(BatchEditingEmailActivity.this, R.color.mainBG));
            }
        }
    }

    /**
     * The adapter is built before loadInitialData runs, so bindEmails inside the load sees a
     * non-null adapter.
     */
    @Override
    protected void initListener() {
        adapter = new BatchEmailAdapter(BatchEditingEmailActivity.this, emailType);
        listView.setAdapter(adapter);
        loadInitialData();
        listView.setOnItemClickListener(new ItemClickListener(this));
    }

    /**
     * Delete confirmation dialog; its buttons are handled by DialogClickListener.
     */
    private void showPopup() {
        optionsDialog = (DeleteConfirmDialog) DialogUtils.showDeleteDialog(BatchEditingEmailActivity.this, new DialogClickListener(this));
    }

    DeleteConfirmDialog optionsDialog;

    /**
     * Star and unread views have no paging: the footer is removed, both pulls are disabled and
     * every matching inbox email is read synchronously. Other folders read the caller's page in
     * RefreshListTask behind a loading dialog. Any exception is only logged, leaving the list
     * empty.
     */
    private void loadInitialData() {
        try {
            if (originalEmailType.equals(SpKeys.getValue("sp_star_folder_name"))) {
                listView.setPullLoadEnable(false);
                listView.setPullRefreshEnable(false);
                this.hasNextPage = false;
                listView.removeFooterView(listView.getmFooterView());
                // Replaces the `emails` reference with the list returned by the DAO rather than
                // filling the existing list.
                emails = emailDao.queryStarred(SpKeys.getValue("sp_inbox_folder_name"));
                if (adapter != null) {
                    // Passing the adapter's current selection keeps checked rows checked after
                    // rebinding.
                    bindEmails(adapter.getSelectedItems());
                    listView.setSelection(this.firstVisiblePosition);
                }
            } else if (originalEmailType.equals(SpKeys.getValue("sp_no_read_folder_name"))) {
                listView.setPullLoadEnable(false);
                listView.setPullRefreshEnable(false);
                this.hasNextPage = false;
                listView.removeFooterView(listView.getmFooterView());
                emails = emailDao.queryUnread(SpKeys.getValue("sp_inbox_folder_name"));
                if (adapter != null) {
                    bindEmails(adapter.getSelectedItems());
                    listView.setSelection(this.firstVisiblePosition);
                }
            } else {
                // Without a next page the footer would invite a load-more that cannot succeed.
                if (!this.hasNextPage) {
                    listView.removeFooterView(listView.getmFooterView());
                }
                this.showLoadingDialog(R.string.xlistview_header_hint_loading);
                new RefreshListTask(this).execute(new Void[0]);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, Log.getStackTraceString(e) + "no data");
        }
    }

    /**
     * Does nothing when `emails` is null or empty, so an empty load keeps the previous rows and
     * label. Otherwise it swaps in the rows, rechecks those matching selectedItems and sets the
     * label. For example, 20 rows with all 20 checked shows the cancel text, while 19 checked
     * shows select-all.
     */
    private void bindEmails(List<Email> selectedItems) {
        if (emails != null && emails.size() > 0) {
            if (adapter != null) {
                adapter.replaceItemsQuietly(emails);
                adapter.selectMatching(selectedItems);
                if (emails.size() == adapter.getCheckedEmails().size()) {
                    selectAllButton.setText(ResourceHelper.getString2(BatchEditingEmailActivity.this, R.string.cancel_selected_all));
                } else {
                    selectAllButton.setText(ResourceHelper.getString2(BatchEditingEmailActivity.this, R.string.select_page_all));
                }
            }
        }
    }

    //just refresh the operated email on the current page
    private void refreshEmail(String email) {
        // Finds the row by message id, rereads it from the database and replaces it in both
        // `emails` and the adapter.
        if (!ListUtils.isEmpty(emails)) {
            int pos = -1;
            for (int i = 0; i < emails.size(); i++) {
                if (emails.get(i).getMessageId().equals(email)) {
                    pos = i;
                    break;
                }
            }
            // An unmatched id leaves pos at -1, which fails this test for any non-negative first
            // visible position. Rows above the first visible row are skipped as well.
            if (pos - listView.getFirstVisiblePosition() >= 0) {
                if (adapter != null) {
                    try {
                        Email mail = emailDao.queryByMessageId(email);
                        emails.set(pos, mail);
                        adapter.updateItem(pos, mail);
                    } catch (Exception e) {
                        LogUtil.e(TAG, Log.getStackTraceString(e));
                    }
                }
            }
        }
    }

    /**
     * Collects the emails in the last batch that hold only headers and loads their details in the
     * background. No task starts when there are none.
     */
    private void fetchEnvelopes() {
        List<Email> envelopeEmails = new ArrayList<Email>();
        if (refreshEmails != null && refreshEmails.size() != 0) {
            for (Email email : refreshEmails) {
                if (email.isEnvelope()) {
                    envelopeEmails.add(email);
                }
            }
        }
        if (envelopeEmails.size() != 0) {
            BackgroundExecutor.execute(new LoadMailDetailRunnable(this, envelopeEmails));
        }
    }

    //广播刷新action传递的message id
    private void broadcastAction(String action) {
        Intent intent = new Intent("action_batch_refrsh_list");
        intent.putExtra(REFRESH_TYPE_EXTRA, action);
        ArrayList<String> alArrayList = new ArrayList<String>();
        if (!ListUtils.isEmpty(adapter.getCheckedEmails())) {
            for (Email email : adapter.getCheckedEmails()) {
                if (email != null) {
                    alArrayList.add(email.getMsgUID());
                }
            }
        }
        intent.putStringArrayListExtra(KEY_MESSAGE_UID_LIST, alArrayList);
        sendBroadcast(intent);
    }

    @Override
    public void onRefresh() {
        // While a load is running, only the pull indicators are stopped so the gesture does not
        // hang; no second load starts.
        if (!idle) {
            listView.stopRefresh();
            listView.stopLoadMore();
        } else {
            //在刷新的时候没有抵达最后一页，显示progress
            if (hasNextPage) {
                // Removing before adding keeps exactly one footer, whether or not it was present.
                listView.removeFooterView(listView.getmFooterView());
                listView.addFooterView(listView.getmFooterView());
            }
            operation = OPERATION.REFRESH;
            idle = false;
            // Runs the network reload with operation set to REFRESH, so fetchEmails takes the
            // newer-UID path.
            reloadEmails();
        }
    }

    /**
     * Runs LoadDataRunnable on the background executor.
     */
    private void reloadEmails() {
        BackgroundExecutor.execute(new LoadDataRunnable(this));
    }

    @Override
    public void onLoadMore() {
        //只能够在有数据以及空闲状态才可以加载更多
        if (emails != null && emails.size() != 0 && idle) {
            operation = OPERATION.LOADMORE;
            idle = false;
            // For example, 45 emails with a page size of 20 gives pageCount 2.
            pageCount = emails.size() / Constants.PAGE_SIZE;
            // Load-more tries the local database first and goes to the server only if that page is
            // empty.
            new LoadNextPageTask(this).execute(new Void[0]);
        }
    }

    /**
     * Load-more takes the next UID slice. Refresh first asks for UIDs newer than the cached
     * maximum; if there are none, it takes the latest page not yet cached. If that is also empty,
     * it posts a load error without text.
     */
    final void fetchEmails() {
        //判断是否是加载更多操作
        if (this.operation == OPERATION.LOADMORE) {
            loadMoreMessages();
        } else {
            long[] msgUids = filterNewerUids(this.messageUids);
            if (msgUids == null || msgUids.length <= 0) {
                msgUids = selectLatestUids(this.messageUids);
                if (msgUids != null && msgUids.length > 0) {
                    loadEmailsByUids(msgUids);
                } else {
                    sendLoadFailed();
                }
            } else {
                loadEmailsByUids(msgUids);
            }
        }
    }

    private void loadMoreMessages() {
        // Counts the UIDs not yet covered: total UIDs minus the rows shown, with the rows just
        // loaded locally counted back in. For example, 100 UIDs, 40 rows and 0 loaded gives 60.
        int quotient = (messageUids.length - emails.size() + loadedEmails.size());
        List<Long> msgNewUidLists = new ArrayList<Long>();
        // Continuing the example with a page size of 20, start is 40, so indices 59 down to 40 are
        // taken, newest first. A count of 0 or below takes nothing.
        int start = quotient - Constants.PAGE_SIZE > 0 ? quotient - Constants.PAGE_SIZE : 0;

        for (int i = quotient - 1; i >= start; i--) {
            msgNewUidLists.add(messageUids[i]);
        }
        long[] uids = new long[msgNewUidLists.size()];
        int index = 0;
        for (Long longs : msgNewUidLists) {
            uids[index++] = longs;
        }
        //判断是否够一页
        this.hasNextPage = (uids.length > 0 && (uids.length % Constants.PAGE_SIZE) == 0);
        loadEmailsByUids(uids);
    }

    /**
     * Returns the UIDs above the largest UID cached for the folder, or an empty array when no rows
     * are shown or no UIDs exist.
     */
    private long[] filterNewerUids(long[] messageUids) {
        List<Long> newerList = new ArrayList<Long>();
        if (emails.size() != 0) {
            // Despite its name, this variable holds the maximum cached UID parsed as a number.
            long latestTimestamp = Long.parseLong(emailDao.getMaxUid(emailType));
            if (messageUids != null && messageUids.length != 0) {
                //本地数据库邮件有的时候
                for (long uid : messageUids) {
                    if (uid > latestTimestamp) {
                        newerList.add(uid);
                    }
                }
            }
        }
        long[] newerUids = new long[newerList.size()];
        int i = 0;
        for (Long uid : newerList) {
            newerUids[i++] = uid;
        }
        return newerUids;
    }

    /**
     * Takes up to one page of UIDs from the end of the array, newest first, then drops those
     * already cached. For example, 7 UIDs with a page size of 20 takes all 7 and sets hasNextPage
     * false.
     */
    private long[] selectLatestUids(long[] messageUids) {
        List<Long> newerList = new ArrayList<Long>();
        if (messageUids != null && messageUids.length != 0) {
            int end = messageUids.length - 1;
            //最后一页邮件头的
            for (int i = end; (i < messageUids.length) && (i >= 0) && newerList.size() < Constants.PAGE_SIZE; i--) {
                newerList.add(messageUids[i]);
            }
        }
        long[] newerUids = new long[newerList.size()];
        int i = 0;
        for (Long uid : newerList) {
            newerUids[i++] = uid;
        }
        if (newerUids.length > 0) {
            // Computed before cached UIDs are filtered out, so cached entries still count toward a
            // full page.
            this.hasNextPage = ((newerUids.length % Constants.PAGE_SIZE) == 0);
            //过滤数据库已存在对应的邮件头
            newerUids = filterCachedUids(newerList);
        } else {
            this.hasNextPage = false;
        }
        return newerUids;
    }

    /**
     * Removes cached UIDs from the given list in place through its iterator, keeping the remaining
     * order, and copies the survivors into an array.
     */
    private long[] filterCachedUids(List<Long> newerList) {
        if (!ListUtils.isEmpty(newerList)) {
            Iterator<Long> iterator = newerList.iterator();
            while (iterator.hasNext()) {
                Long messageUid = iterator.next();
                if (emailDao.exists(String.valueOf(messageUid), emailType)) {
                    iterator.remove();
                }
            }
        }

        long[] newerUids = new long[newerList.size()];
        for (int j = 0; j < newerList.size(); j++) {
            newerUids[j] = newerList.get(j);
        }
        return newerUids;
    }

    /**
     * Fetching and parsing the given UIDs happens in FetchNewMailRunnable on the background
     * executor.
     */
    private void loadEmailsByUids(long[] uids) {
        BackgroundExecutor.submit(new FetchNewMailRunnable(this, uids));
    }

    /**
     * Lists the folder's UIDs on the server and hides any with a pending failed-queue operation. A
     * delete hides the UID, and so does a move whose target differs from this folder. Exceptions
     * from the server listing propagate to the caller.
     */
    final long[] getFilteredUids() throws Exception {
        List<Long> retrievedUids = this.mailService.listUids(this.emailType);
        List<FailedQueueInfo> failedQueueInfos = new FailedQueueDao(this).queryAll();
        if (!ListUtils.isEmpty(failedQueueInfos) && !ListUtils.isEmpty(retrievedUids)) {
            for (FailedQueueInfo failedQueueInfo : failedQueueInfos) {
                // Iterating from the end keeps removal by index correct. The break removes at most
                // one matching UID per queue row.
                for (int index = retrievedUids.size() - 1; index >= 0; index--) {
                    if (String.valueOf(retrievedUids.get(index).longValue()).equalsIgnoreCase(failedQueueInfo.getMsgUid())) {
                        if (failedQueueInfo.getOptType() == FailedOptionType.DELETE.getType()) {
                            retrievedUids.remove(index);
                            break;
                        } else if (failedQueueInfo.getOptType() == FailedOptionType.MOVE.getType() && !failedQueueInfo.getOptParam2().equalsIgnoreCase(this.emailType)) {
                            retrievedUids.remove(index);
                            break;
                        }
                    }
                }
            }
        }
        long[] returnValue = new long[retrievedUids.size()];
        for (int index2 = 0; index2 < retrievedUids.size(); index2++) {
            returnValue[index2] = retrievedUids.get(index2).longValue();
        }
        return returnValue;
    }

    /**
     * Rebinds with the currently checked emails so the selection survives new rows, ends the pull
     * indicators, marks the screen idle and then loads details for header-only emails.
     */
    private void refreshAll() {
        try {
            bindEmails(adapter.getCheckedEmails());
            listView.stopRefresh();
            listView.stopLoadMore();
            idle = true;
            fetchEnvelopes();
        } catch (Exception e) {
            LogUtil.e(TAG, "refreshAllMsg err== " + Log.getStackTraceString(e));
        }
    }

    /**
     * Despite the name, this writes every UID in messageUids, not the checked ones. For example,
     * [5, 9] becomes '5','9', with the trailing comma cut at the last index. The non-empty guard
     * ensures that comma exists.
     */
    final void saveSelectedUids() throws Exception {
        if (messageUids != null && messageUids.length > 0) {
            StringBuilder sBuilder = new StringBuilder();
            for (long message : messageUids) {
                sBuilder.append("'" + message + "'").append(",");
            }

            String emailUids = sBuilder.toString().substring(0,
                    sBuilder.toString().lastIndexOf(","));

            emailDao.syncUids(emailUids, emailType);
        }
    }

    /**
     * Posts a load error carrying text for the handler to show.
     */
    void sendErrorMessage(String error) {
        Message message = activityHandler.obtainMessage(Constants.MSG_LOAD_ERROR);
        message.obj = error;
        message.sendToTarget();
    }

    /**
     * Posts a load error with no text, so no toast is shown.
     */
    private void sendLoadFailed() {
        Message message = activityHandler.obtainMessage(Constants.MSG_LOAD_ERROR);
        message.sendToTarget();
    }

    /**
     * Parsing and saving the fetched messages happens in BatchSaveRunnable in the background.
     */
    private void parseMails(List<MailParser> messages) {
        BackgroundExecutor.execute(new BatchSaveRunnable(this, messages));
    }

    /**
     * Sends the local page as if it were freshly loaded. arg1 is 1 so the handler appends it
     * instead of clearing `emails`; the posted object is the shared loadedEmails list itself.
     */
    final void sendLoadedEmails() {
        Message msg = activityHandler.obtainMessage(Constants.MSG_EMAILS_LOADED);
        msg.arg1 = 1;
        msg.obj = loadedEmails;
        msg.sendToTarget();
    }

    /**
     * Repeats the list reload in the background when MSG_RELOAD_LIST arrives.
     */
    private void showRetry() {
        BackgroundExecutor.execute(new ReloadListRunnable(this));
    }

    /**
     * Mark and delete open dialogs. The star and read ids come from views inside the mark dialog,
     * which routes clicks back here.
     */
    @Override
    public void onClick(View v) {
        if (v == markButton) {
            showMarkPopup();
        } else if (v == deleteButton) {
            showPopup();
        } else if (v.getId() == R.id.tv_mark_star) {
            markStarSelected();
        } else if (v.getId() == R.id.tv_mark_read) {
            markReadSelected();
        }
    }

    private void showMarkPopup() {
        actionDialog = (MarkDialog)
                DialogUtils.showMarkDialog(BatchEditingEmailActivity.this, this);
    }

    /**
     * Starts the star operation only when something is checked; otherwise it shows a hint toast.
     * Nothing happens before the adapter exists.
     */
    private void markStarSelected() {
        if (adapter != null) {
            if (!ListUtils.isEmpty(adapter.getCheckedEmails())) {
                showLoadingDialog(R.string.xlistview_header_hint_loading);
                BackgroundExecutor.submit(new MarkStarredRunnable(this));
            } else {
                ToastUtil.show(BatchEditingEmailActivity.this, R.string.batch_no_select_email_hint);
            }
        }
    }

    /**
     * Same guard as markStarSelected, but starts the mark-read operation.
     */
    private void markReadSelected() {
        if (adapter != null) {
            if (!ListUtils.isEmpty(adapter.getCheckedEmails())) {
                showLoadingDialog(R.string.xlistview_header_hint_loading);
                BackgroundExecutor.submit(new MarkReadRunnable2(this));
            } else {
                ToastUtil.show(BatchEditingEmailActivity.this, R.string.batch_no_select_email_hint);
            }
        }
    }

    /**
     * Converts the checked emails' UID strings to longs, keeping the adapter's order.
     */
    final long[] getSelectedUids() {
        List<Email> selectedEmails = adapter.getCheckedEmails();
        long[] uids = new long[selectedEmails.size()];
        for (int i = 0; i < selectedEmails.size(); i++) {
            uids[i] = Long.valueOf(selectedEmails.get(i).getMsgUID());
        }
        return uids;
    }

    /**
     * Builds a retry-queue row stamped with the current time and an attempt count of 0. The
     * attachment flag is stored as 1 or 0.
     */
    final FailedQueueInfo buildFailedInfo(Email email, int type) {
        FailedQueueInfo failedQueueInfo = new FailedQueueInfo();
        failedQueueInfo.setFailTime(System.currentTimeMillis());
        failedQueueInfo.setOptCount(0);
        failedQueueInfo.setMsgId(email.getMessageId());
        failedQueueInfo.setMsgUid(email.getMsgUID());
        failedQueueInfo.setIsHasAttach(email.isHasAttachment() ? 1 : 0);
        failedQueueInfo.setOptType(type);
        return failedQueueInfo;
    }

    /**
     * Runs the delete in the background after the same non-empty selection check as the mark
     * actions.
     */
    final void deleteSelected() {
        if (adapter != null) {
            if (!ListUtils.isEmpty(adapter.getCheckedEmails())) {
                showLoadingDialog(R.string.xlistview_header_hint_loading);
                BackgroundExecutor.submit(new DeleteOrMoveRunnable(this));
            } else {
                ToastUtil.show(BatchEditingEmailActivity.this, R.string.batch_no_select_email_hint);
            }
        }
    }


    /**
     * Created in initView and dismissed at the start of every OperationHandler message.
     */
    protected ProgressDialog progressDialog;

    /**
     * 批量操作执行后的handler
     */
    class OperationHandler extends Handler {
        WeakReference<Activity> activityRef;

        OperationHandler(Activity activity) {
            activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            Activity activity = activityRef.get();
            // Dismissed before the activity check so the dialog never stays up after a result.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (activity != null) {
                //just refresh the operation message
                if (message.what == Constants.MSG_EMAIL_UPDATED) {
                    // For this message the object is the message id of the email that changed.
                    String email = (String) message.obj;
                    refreshEmail(email);
                } else if (message.what == Constants.MSG_BATCH_MARKED) {
                    //标记的执行完handler
                    ToastUtil.showText(BatchEditingEmailActivity.this, ResourceHelper.getString2(activity, R.string.email_operation_success));
                    if (!ListUtils.isEmpty(adapter.getCheckedEmails())) {
                        for (Email email : adapter.getCheckedEmails()) {
                            // The local star flag is set only after the operation reports back,
                            // and it is set for every checked email.
                            emailDao.updateStarred(email.getMailID(), 1);
                        }
                    }
                    // An arg1 of 0 means the object carries rows that failed and must be queued
                    // for retry under this folder.
                    if (message.arg1 == 0) {
                        List<FailedQueueInfo> failedRows = (List<FailedQueueInfo>) message.obj;
                        if (!ListUtils.isEmpty(failedRows)) {
                            FailedQueueDao failedQueueDao = new FailedQueueDao(BatchEditingEmailActivity.this);
                            if (!ListUtils.isEmpty(failedRows)) {
                                for (FailedQueueInfo failedRow : failedRows) {
                                    if (failedRow != null) {
                                        failedQueueDao.insert(failedRow, emailType);
                                    }
                                }
                            }
                        }
                    }
                    // Broadcast before finish while the adapter still holds the checked UIDs.
                    broadcastAction("action_batch_marked");
                    dismissLoadingDialog();
                    finish();
                } else if (message.what == Constants.MSG_BATCH_READ) {
                    //标记已读未读的excutor
                    ToastUtil.showText(BatchEditingEmailActivity.this, ResourceHelper.getString2(activity, R.string.email_operation_success));
                    if (!ListUtils.isEmpty(adapter.getCheckedEmails())) {
                        for (Email email : adapter.getCheckedEmails()) {
                            // Mirrors the star path, setting the read flag to 1 for every checked
                            // email.
                            emailDao.updateRead(email, 1);
                        }
                    }

                    if (message.arg1 == 0) {
                        List<FailedQueueInfo> failedRows = (List<FailedQueueInfo>) message.obj;
                        if (!ListUtils.isEmpty(failedRows)) {
                            FailedQueueDao failedQueueDao = new FailedQueueDao(BatchEditingEmailActivity.this);
                            if (!ListUtils.isEmpty(failedRows)) {
                                for (FailedQueueInfo failedRow : failedRows) {
                                    if (failedRow != null) {
                                        failedQueueDao.insert(failedRow, emailType);
                                    }
                                }
                            }
                        }
                    }
                    dismissLoadingDialog();
                    broadcastAction("action_batch_read");
                    finish();
                } else if (message.what == Constants.MSG_BATCH_DELETED) {
                    //删除的executor
                    ToastUtil.showText(BatchEditingEmailActivity.this, ResourceHelper.getString2(activity, R.string.email_operation_success));
                    if (!ListUtils.isEmpty(adapter.getCheckedEmails())) {
                        for (Email email : adapter.getCheckedEmails()) {
                            // Local rows are removed only after the delete reports success.
                            emailDao.deleteByMailId(email.getMailID());
                        }
                    }
                    broadcastAction("action_batch_deleted");
                    dismissLoadingDialog();
                    finish();
                } else if (message.what == Constants.MSG_BATCH_DELETE_QUEUED) {
                    // The delete was queued rather than completed: the failed rows are stored for
                    // retry, and the local rows are still removed so the list matches the
                    // requested result.
                    List<FailedQueueInfo> failedRows = (List<FailedQueueInfo>) message.obj;
                    FailedQueueDao failedQueueDao = new FailedQueueDao(BatchEditingEmailActivity.this);
                    if (!ListUtils.isEmpty(failedRows)) {
                        for (FailedQueueInfo failedRow : failedRows) {
                            if (failedRow != null) {
                                failedQueueDao.insert(failedRow, emailType);
                            }
                        }
                    }
                    if (!ListUtils.isEmpty(adapter.getCheckedEmails())) {
                        for (Email email : adapter.getCheckedEmails()) {
                            emailDao.deleteByMailId(email.getMailID());
                        }
                    }
                    broadcastAction("action_batch_deleted");
                    dismissLoadingDialog();
                    finish();
                }
            }
        }
    }

    /**
     * Kind of load in progress, set by onRefresh and onLoadMore.
     */
    public enum OPERATION {
        REFRESH, LOADMORE
    }


    /**
     * First step of load-more: reads the next local page at offset `emails.size()`. If the page
     * has rows, RefreshRunnable is posted after 500 ms; if it is empty, the server reload runs
     * instead.
     */
    static class LoadNextPageTask extends BaseAsyncTask {

        private WeakReference<BatchEditingEmailActivity> activityRef;

        private LoadNextPageTask(BatchEditingEmailActivity activity) {
            super();
            this.activityRef = new WeakReference<BatchEditingEmailActivity>(activity);
        }

        protected List<Email> loadEmails(Void... params) {
            BatchEditingEmailActivity activity = activityRef.get();
            List<Email> inboxEmails = null;
            // The database read happens in the background. A failure posts a load error with empty
            // text.
            if (!activity.isFinishing()) {
                try {
                    inboxEmails = activity.emailDao.queryFrom(activity.emailType, activity.emails.size());
                } catch (Exception e) {
                    LogUtil.e(TAG, Log.getStackTraceString(e));
                    activity.sendErrorMessage("");
                }
            }
            return inboxEmails;
        }

        public void onEmailsLoaded(List<Email> emails) {
            BatchEditingEmailActivity activity = this.activityRef.get();
            if (!activity.isFinishing()) {
                // Clearing first makes loadedEmails hold only this page, which loadMoreMessages
                // relies on when counting.
                activity.loadedEmails.clear();
                if (!ListUtils.isEmpty(emails)) {
                    activity.loadedEmails.addAll(emails);
                }
                if (activity.loadedEmails.size() > 0) {
                    activity.loadAllowed = true;
                    activity.activityHandler.postDelayed(new RefreshRunnable(this, activity), 500);
                } else {
                    activity.loadAllowed = false;
                    // operation is still LOADMORE here, so the reload continues as load-more.
                    activity.reloadEmails();
                }
            }
        }

        @Override
        public void onResult(Object emails) {
            onEmailsLoaded((List<Email>) emails);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadEmails((Void[]) params);
        }
    }

    /**
     * Initial load of the caller's page, `pageIndex`, from the local database.
     */
    private static class RefreshListTask extends BaseAsyncTask {
        private WeakReference<BatchEditingEmailActivity> activityRef;

        private RefreshListTask(BatchEditingEmailActivity activity) {
            super();
            this.activityRef = new WeakReference<BatchEditingEmailActivity>(activity);
        }

        protected List<Email> fetchEmailsInBackground(Void... params) {
            BatchEditingEmailActivity activity = activityRef.get();
            List<Email> newEmails = null;
            if (!activity.isFinishing()) {
                try {
                    newEmails = activity.emailDao.queryPages(activity.emailType, activity.pageIndex, true);
                } catch (Exception e) {
                    LogUtil.e(TAG, Log.getStackTraceString(e));
                }
            }
            return newEmails;
        }

        public void onEmailsLoaded(List<Email> newEmails) {
            BatchEditingEmailActivity activity = this.activityRef.get();
            // An empty or null result leaves the list untouched, but the loading dialog is still
            // dismissed below.
            if (!ListUtils.isEmpty(newEmails)) {
                if (!activity.isFinishing()) {
                    activity.emails.clear();
                    activity.emails.addAll(newEmails);
                    if (ListUtils.isEmpty(activity.emails)) {
                        activity.reloadEmails();
                    }
                    if (activity.adapter != null) {
                        activity.bindEmails(activity.adapter.getSelectedItems());
                        activity.listView.setSelection(activity.firstVisiblePosition);
                    }
                }
            }
            activity.dismissLoadingDialog();
        }

        @Override
        public void onResult(Object emails) {
            onEmailsLoaded((List<Email>) emails);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchEmailsInBackground((Void[]) params);
        }
    }

    /**
     * Static with a weak reference, so messages arriving after the activity is gone are dropped.
     */
    static class ActivityHandler extends Handler {
        WeakReference<BatchEditingEmailActivity> activityRef;

        ActivityHandler(BatchEditingEmailActivity activity) {
            activityRef = new WeakReference<BatchEditingEmailActivity>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            BatchEditingEmailActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // The object holds the fetched messages to parse. An empty list means nothing new: the
            // busy state is reset and, for a load-more with no next page, the footer is removed
            // and a no-more-email toast is shown.
            if (message.what == Constants.MSG_MAIL_PARSERS) {
                List<MailParser> objects = (List<MailParser>) message.obj;
                if (objects.size() > 0) {
                    activity.parseMails(objects);
                } else {
                    activity.idle = true;
                    activity.loadAllowed = true;
                    activity.listView.stopRefresh();
                    activity.listView.stopLoadMore();
                    if ((activity.operation == BatchEditingEmailActivity.OPERATION.LOADMORE) && !activity.hasNextPage) {
                        activity.listView.removeFooterView(activity.listView.getmFooterView());
                        ToastUtil.showText(activity,
                                ResourceHelper.getString2(activity, R.string.email_no_more_email));
                    }
                }
            } else if (message.what == Constants.MSG_RELOAD_LIST) {
                // Starts ReloadListRunnable via showRetry.
                activity.showRetry();
            } else if (message.what == Constants.MSG_MAILS_SAVED) {
                // Parsed mails are saved at this point, so the list is rebound through refreshAll.
                activity.dismissLoadingDialog();
                activity.loadAllowed = true;
                activity.refreshAll();
            } else if (message.what == Constants.MSG_LOAD_ERROR) {
                // Clears the busy state so the next pull can start. A toast is shown only when
                // text came with the message.
                activity.idle = true;
                activity.dismissLoadingDialog();
                activity.listView.stopRefresh();
                activity.listView.stopLoadMore();
                String errMsg = (String) message.obj;
                if (!StringUtils2.isEmpty(errMsg)) {
                    ToastUtil.showText(activity, errMsg);
                }
            } else if (message.what == Constants.MSG_EMAILS_LOADED) {
                // An arg1 of 0 replaces the rows, as a refresh does, while 1 appends them, as
                // sendLoadedEmails does. An empty batch changes nothing but still runs refreshAll.
                activity.refreshEmails = (List<Email>) message.obj;
                if (!ListUtils.isEmpty(activity.refreshEmails)) {
                    if (message.arg1 == 0) {
                        activity.emails.clear();
                    }
                    activity.emails.addAll(activity.refreshEmails);
                }
                activity.refreshAll();
            }
        }
    }
}
