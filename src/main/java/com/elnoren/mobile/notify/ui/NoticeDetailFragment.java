/*
 * Shows one notice with its reply thread in a pull-to-refresh list, and lets the user praise,
 * share, reply, edit, delete and set or cancel a reply's top flag. The notice comes either from
 * the arguments or from a loader request. bindNotice then builds a NoticeBodyView header and a
 * fresh reply adapter over the shared replies list, which loadReplies and ReplyListCallback fill
 * page by page. Each server call runs through LoaderManager under its own loader id, and that
 * loader is destroyed before init so the new arguments take effect. The reply editor is a separate
 * activity; its result comes back through onActivityResult, which patches replies, replyTotal and
 * the footer state in place instead of reloading.
 */
package com.elnoren.mobile.notify.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.common.utils.CommonUtils;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.BaseFragment;
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.contacts.ui.ValidateFriendActivity;
import com.elnoren.mobile.fanya.LookStatusChecker;
import com.elnoren.mobile.forward.ForwardAttachments;
import com.elnoren.mobile.forward.SourceData;
import com.elnoren.mobile.group.OperationAuth;
import com.elnoren.mobile.group.PraiseReplyResult;
import com.elnoren.mobile.group.PraiseUser;
import com.elnoren.mobile.group.ReplyPosition;
import com.elnoren.mobile.group.TopicImage;
import com.elnoren.mobile.group.TopicPraiseTask;
import com.elnoren.mobile.group.TopicReply;
import com.elnoren.mobile.group.TopicReplyOrder;
import com.elnoren.mobile.group.dao.ReplyDraftDao;
import com.elnoren.mobile.group.support.HeaderListAdapter;
import com.elnoren.mobile.group.ui.ReplyListFooter;
import com.elnoren.mobile.group.widget.TopicLayout;
import com.elnoren.mobile.group.widget.TopicListView;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.login.ui.LoginInfoActivity;
import com.elnoren.mobile.notify.NoticeInfo;
import com.elnoren.mobile.notify.NoticeReplyTopResult;
import com.elnoren.mobile.notify.bean.NoticeReadResult;
import com.elnoren.mobile.notify.event.NoticeOperationEvent;
import com.elnoren.mobile.notify.widget.NoticeBodyView;
import com.elnoren.mobile.resource.flower.FlowerHelper;
import com.elnoren.mobile.resource.flower.UserFlower;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.common.JsonParser;
import com.gartetor.loader.DataListLoader;
import com.gartetor.loader.DepDataLoader;
import com.gartetor.loader.MsgLoader;
import com.gartetor.task.JsonObjectTask;
import com.gartetor.task.TaskCallback;
import com.gartetor.to.TData;
import com.gartetor.to.TDataList;
import com.gartetor.to.TMsg;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the click listener for the toolbar buttons, the load-all row and the back-to-top view,
 * and as the adapter's ReplyActionListener for the top-flag action. Many other views and list
 * events are routed through small helper listeners that call back into its package-private
 * methods.
 */
public class NoticeDetailFragment extends BaseFragment
        implements View.OnClickListener, NoticeTopicReplyAdapter.ReplyActionListener {
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult. The editor
     * and login screens are started with getActivity().startActivityForResult, so their results
     * arrive at the host activity first.
     */
    private static final int REQUEST_LOGIN_INFO = 65281;
    private static final int REQUEST_CODE_65282 = 65282;
    private static final int REQUEST_CODE_65283 = 65283;
    private static final int REQUEST_VALIDATE_FRIEND = 65446;
    private static final int REQUEST_REPLY_EDITOR = 65285;
    private static final int REQUEST_REFRESH_NOTICE = 65286;

    /**
     * One loader id per kind of request. Because of this, the destroyLoader/initLoader pair of one
     * request never cancels or reuses the loader of another request that is still running.
     */
    private static final int LOADER_NOTICE = 1;
    private static final int LOADER_REPLY_LIST = 2;
    private static final int LOADER_ID_3 = 3;
    private static final int LOADER_ID_4 = 4;
    private static final int LOADER_ID_5 = 5;
    private static final int LOADER_REPLY_DELETE = 6;
    private static final int LOADER_ID_7 = 7;
    private static final int LOADER_ID_8 = 8;
    private static final int LOADER_ID_9 = 9;
    private static final int LOADER_REPLY_POSITION = 12;
    private static final int LOADER_REPLY_PRAISE = 13;
    private static final int LOADER_REPLY_TOP = 14;
    private static final int LOADER_NOTICE_STATUS = 15;

    /**
     * Used both as the page size sent to the server and as the unit that getPageOffset rounds down
     * to, so these two must stay equal.
     */
    private static final int PAGE_SIZE = 20;

    Activity activity;
    private Handler handler;
    private ReplyDraftDao noticeDao;
    private LoaderManager loaderManager;
    private InputMethodManager inputMethodManager;
    UserInfo userInfo;
    NoticeInfo notice;
    private String typeName;

    private int noticeId;
    private String clazzId;
    private String title;

    private com.elnoren.mobile.live.LiveStatusManager liveManager;
    protected com.elnoren.mobile.chat.manager.LiveStatusManager chatManager;

    private NoticeBodyView noticeBodyWidget;
    HeaderListAdapter replyAdapter;
    private NoticeTopicReplyAdapter replyAdapterSource;

    int fromType;
    private int fromType2;
    /**
     * Id of the reply to jump to. It is read from the activity intent only for
     * FromConstants.TYPE_29 and cleared to 0 by resetReplies.
     */
    private int targetReplyId;
    /**
     * Set once the jump to targetReplyId has been scheduled, so later pages never scroll the list
     * again.
     */
    private boolean scrolledToTarget;
    /**
     * Request parameters for the reply list. Its orders value, 1 or 0, is flipped by
     * toggleReplyOrder and sent with each page request.
     */
    TopicReplyOrder replyOrder;
    /**
     * Server-reported position of the target reply, or 0 when there is none. getPageOffset turns
     * it into the count of replies skipped before the first loaded page.
     */
    private int replyRecord;
    /**
     * True from the praise task's onPreExecute until its onPostExecute. While it is set,
     * togglePraise sends no second request.
     */
    private boolean praising;
    private String replyDraft;
    private View bottomBar;
    public Button shareButton;
    private Button praiseButton;
    View loadingView;
    private View reloadView;

    /**
     * True while an existing reply is being edited. prepareReplyTo uses it to drop the edit state
     * before replying to someone else.
     */
    private boolean replyModeActive;
    /**
     * Reply being answered, or null for a new top-level reply. onActivityResult uses it to decide
     * where a returned reply is inserted.
     */
    private TopicReply replyTarget;
    private List<TopicReply> replies;
    /**
     * Total reply count reported with the first non-empty page. It is kept in step locally on add
     * and delete, and is compared against replies.size() + getPageOffset() to decide whether more
     * pages exist.
     */
    private int replyTotal;
    private int editReplyIndex;
    /**
     * Reply whose edit or top-flag change is in flight. Its being non-null makes an editor result
     * overwrite this reply instead of adding a new one.
     */
    private TopicReply editReply;
    private FlowerHelper flowerManager;

    private View lineView;
    public TextView replyInputView;
    private ImageView selectImageButton;
    private int imageWidth;
    private int contentWidth;
    private TextView imageCountView;
    private TextView praiseCountView;
    private Button smileyButton;

    TopicListView topicListView;
    private TopicLayout topicLayout;
    ReplyListFooter footerView;
    ImageView toTopView;

    private ViewGroup loadAllView;

    public TextView toolbarTitleView;
    private TextView titleTextView;
    private Button leftButton;
    private Button rightButton;
    private View rootView;
    private Bundle arguments;

    public void onPageInvalidated() {
    }

    public void onRefreshStateChanged(boolean refreshing) {
    }

    /**
     * A single thread, so read-status requests run one after another. It is shut down in
     * onDestroy, and loadReadStatus checks isShutdown so that nothing is submitted after that.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * When true, the next loadReplies asks for page 1, and its callback clears the list before
     * adding the results. The callback then resets the flag.
     */
    boolean reloadRequested = false;

    /**
     * Attaches the arguments bundle before the fragment is used, because onAttach and onCreateView
     * read everything from it.
     */
    public static NoticeDetailFragment newInstance(Bundle args) {
        NoticeDetailFragment fragment = new NoticeDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Collects the collaborators and the argument values that the view code needs before
     * onCreateView runs. Because of this, typeName is already set when bindViews uses it for the
     * title and hint.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        this.chatManager = com.elnoren.mobile.chat.manager.LiveStatusManager.getInstance(activity);
        this.loaderManager = getLoaderManager();
        this.handler = new Handler();
        this.arguments = getArguments();
        this.userInfo = SessionManager.getInstance(activity).getCurrentUser();
        this.inputMethodManager =
                (InputMethodManager) activity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        noticeDao = ReplyDraftDao.getInstance(activity, SessionManager.getInstance(activity).getCurrentUid());
        // Bundle.getInt returns 0 for a missing key, so a fragment started without these extras
        // falls to the default branch below.
        fromType = arguments.getInt(FromConstants.EXTRA_FROM);
        fromType2 = arguments.getInt(FromConstants.EXTRA_FROM2);
        clazzId = arguments.getString("clazzId");

        // Picks the label shown in the toolbar, in the reply hint and in error toasts. Two
        // specific from-types get fixed labels, and every other value gets the notice resource
        // string.
        if (fromType == FromConstants.TYPE_24) {
            typeName = "作业通知";
        } else if (fromType == FromConstants.TYPE_25) {
            typeName = "写话题";
        } else {
            typeName = activity.getString(R.string.pcenter_contents_Notice);
        }
        // liveListener is a field initializer, so it already exists here even though it is
        // declared at the end of the class. The manager calls it back to redraw the list when a
        // live status changes.
        liveManager = new com.elnoren.mobile.live.LiveStatusManager(activity, liveListener);
        replies = new ArrayList<>();
    }

    /**
     * With no container there is nothing to inflate into, so no view is created and no fields are
     * bound. The notice id comes from the parceled notice when one is passed; otherwise it comes
     * from the int argument.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container == null) {
            return null;
        }
        notice = arguments.getParcelable("notice");
        if (notice != null) {
            noticeId = notice.getId();
        } else {
            noticeId = arguments.getInt("noticeId");
        }
        title = arguments.getString("title");
        // Built before bindViews, which may switch the order to 0 for FromConstants.TYPE_29. This
        // default asks for orders 1 on the first page.
        replyOrder = new TopicReplyOrder();
        replyOrder.setId(noticeId);
        replyOrder.setType(0);
        replyOrder.setOrders(1);
        View view = inflater.inflate(R.layout.fragment_note_body, container, false);
        bindViews(view);
        return view;
    }

    /**
     * Looks up the views and wires their listeners. The list gets its footer, scroll and refresh
     * listeners here, so it must run before bindNotice sets the adapter. The loading and reload
     * overlays both start hidden.
     */
    public void bindViews(View view) {
        this.rootView = view;
        toTopView = (ImageView) view.findViewById(R.id.to_top);
        toTopView.setOnClickListener(this);
        topicLayout = (TopicLayout) view.findViewById(R.id.myLayout);
        titleTextView = (TextView) view.findViewById(R.id.tvTitle);
        leftButton = (Button) view.findViewById(R.id.btnLeft);
        rightButton = (Button) view.findViewById(R.id.btnRight);
        toolbarTitleView = (TextView) view.findViewById(R.id.tvTitle);
        toolbarTitleView.setText(typeName);
        bottomBar = view.findViewById(R.id.bottomBar);
        replyInputView = (TextView) view.findViewById(R.id.etReplyText);
        replyInputView.setHint(getString(R.string.something_xuexitong_reply) + typeName);
        lineView = view.findViewById(R.id.line);
        imageCountView = (TextView) view.findViewById(R.id.tvImageCount);
        shareButton = (Button) view.findViewById(R.id.btnShare);
        praiseButton = (Button) view.findViewById(R.id.btnPraise);
        // Each view gets its own ClickHandler instance. The handler compares the clicked view by
        // identity or id, so any instance can route any of them.
        replyInputView.setOnClickListener(new ClickHandler());
        praiseButton.setOnClickListener(new ClickHandler());
        shareButton.setOnClickListener(new ClickHandler());
        shareButton.setVisibility(View.VISIBLE);
        // The share button is hidden for this one from-type; every other source shows it.
        if (fromType == FromConstants.TYPE_24) {
            shareButton.setVisibility(View.GONE);
        }
        // Only this source opens at a specific reply. The reply id comes from the host activity's
        // intent rather than from the fragment arguments, and the list order is switched to 0.
        if (fromType == FromConstants.TYPE_29) {
            Intent intent = activity.getIntent();
            targetReplyId = intent.getIntExtra("replyId", 0);
            replyOrder.setOrders(0);
        }
        topicListView = (TopicListView) view.findViewById(R.id.lvTopic);
        footerView = new ReplyListFooter(activity);
        footerView.setTopicReplyListFooterListener(new NoticeMenuListener(this));
        topicListView.setOnScrollListener(new NoticeListScrollListener(this));
        topicListView.addFooterView(footerView);
        topicListView.setupRefreshHeader();
        topicListView.setOnRefreshListener(new NoticeListRefreshListener(this));
        loadingView = view.findViewById(R.id.viewLoading);
        loadingView.setVisibility(View.GONE);
        reloadView = view.findViewById(R.id.viewReload);
        reloadView.setVisibility(View.GONE);
        loadAllView = (ViewGroup) view.findViewById(R.id.rlLoadAll);
        loadAllView.setOnClickListener(new ClickHandler());
        reloadView.setOnClickListener(new ClickHandler());
        selectImageButton = (ImageView) view.findViewById(R.id.btnSelectImage);
        selectImageButton.setOnClickListener(new ClickHandler());
        praiseCountView = (TextView) view.findViewById(R.id.tv_praise_count);
        smileyButton = (Button) bottomBar.findViewById(R.id.btn_smilies);
        smileyButton.setVisibility(View.GONE);
        smileyButton.setOnClickListener(new ClickHandler());
    }

    /**
     * A notice passed in the arguments is shown at once without a network call; otherwise it is
     * fetched and bindNotice runs when the fetch succeeds. An explicit title argument wins over
     * typeName, although bindNotice may still rewrite the title when none was given.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (notice != null) {
            bindNotice();
        } else {
            loadNotice();
        }
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(this);
        rightButton.setVisibility(View.GONE);
        rightButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.group_shared), null,
                null, null);
        rightButton.setOnClickListener(this);
        if (!StringUtils3.isBlank(title)) {
            titleTextView.setText(title);
        } else {
            titleTextView.setText(typeName);
        }
    }

    /**
     * Asks the server where targetReplyId sits in the thread. notice must already be set, because
     * its id is read directly here, unlike loadNotice, which uses noticeId.
     */
    final void loadReplyPosition() {
        loaderManager.destroyLoader(LOADER_REPLY_POSITION);
        reloadView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        String url = ApiUrls.noticeCurDataRecordUrl(userInfo.getPuid(), notice.getId() + "", targetReplyId);
        Bundle loaderArgs = new Bundle();
        loaderArgs.putString("url", url);
        loaderManager.initLoader(LOADER_REPLY_POSITION, loaderArgs, new ReplyPositionCallback());
    }

    /**
     * Enables paging from the resolved position and puts the footer in its loading state. The
     * footer's listener then drives the page request, which now starts at getPageOffset().
     */
    final void showReplyPosition() {
        footerView.setLoadMoreEnable(true);
        footerView.showLoading();
        noticeBodyWidget.setReplyOrderEnable(true);
    }

    /**
     * Drops the jump-to-reply state so that paging starts from the top. With replyRecord and the
     * list both at 0, the next loadReplies computes page (0 + 0) / 20 + 1 = 1. It also hides both
     * load-all controls.
     */
    final void resetReplies() {
        replyRecord = 0;
        targetReplyId = 0;
        replies.clear();
        replyAdapter.notifyDataSetChanged();
        footerView.setLoadMoreEnable(true);
        noticeBodyWidget.setReplyOrderEnable(true);
        loadAllView.setVisibility(View.GONE);
        noticeBodyWidget.setLoadAllVisibility(View.GONE);
    }

    /**
     * Number of replies skipped before the page that holds the target reply, rounded down to a
     * whole page. For example, replyRecord 45 gives ((45 - 1) / 20) * 20 = 40, and replyRecord 20
     * gives (19 / 20) * 20 = 0. A record of 0 or 1 returns 0.
     */
    private int getPageOffset() {
        if (replyRecord - 1 <= 0) {
            return 0;
        }
        return ((replyRecord - 1) / PAGE_SIZE) * PAGE_SIZE;

    }

    /**
     * Pairs with onPause: the chat manager is paused and the live manager is unregistered while
     * this screen is in front, and both are reversed when it leaves. The draft is re-read on every
     * resume, so a draft saved by the editor shows up when the user returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        chatManager.pause();
        restoreDraft();
        liveManager.unregister();
        if (inputMethodManager.isActive()) {
            lineView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        chatManager.resume();
        liveManager.register();
    }

    /**
     * shutdownNow interrupts a running read-status task and marks the executor as shut down, which
     * loadReadStatus checks before it submits another task.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        chatManager.clearEntries();
        liveManager.release();
        executor.shutdownNow();
    }

    /**
     * Handles only the views registered with this fragment as listener. The load-all row is wired
     * to ClickHandler in bindViews, so the resetReplies branch here only runs if it is given this
     * listener too.
     */
    @Override
    public void onClick(View v) {
        if (v == leftButton) {
            onPageInvalidated();
            getActivity().onBackPressed();
        } else if (v == rightButton) {
            shareNotice();
        } else if (v == loadAllView) {
            resetReplies();
        } else if (v == toTopView && topicListView != null) {
            topicListView.setSelection(0);
            toTopView.setVisibility(View.GONE);
        }
    }

    /**
     * Forwards the whole notice object with source type 8 to the shared forward screen.
     */
    private void shareNotice() {
        SourceData data = new SourceData();
        data.setSourceType(8);
        data.setNoticeInfo(notice);
        ForwardAttachments.launchForward(activity, data);
    }

    /**
     * Fetches the notice, with images sized to the screen width minus 24 dp. For example, on a
     * 1080 px screen at density 3, the width is 1080 - 72 = 1008. A failure leaves the previous
     * notice bound.
     */
    final void loadNotice() {
        loaderManager.destroyLoader(LOADER_NOTICE);
        contentWidth = (DisplayUtils.getScreenWidth(activity) - DisplayUtils.dpToPx(activity, 24.0F));
        String url = ApiUrls.getNoticeUrl(getActivity(), noticeId, contentWidth);
        Bundle loaderArgs = new Bundle();
        loaderArgs.putString("url", url);
        reloadView.setVisibility(View.GONE);
        // During a pull refresh the full-screen loading view stays hidden, so only the list's
        // refresh header shows progress.
        if (!refreshPending) {
            loadingView.setVisibility(View.VISIBLE);
        }
        loaderManager.initLoader(LOADER_NOTICE, loaderArgs, new NoticeLoadCallback());
    }

    /**
     * Receives the notice request. onCreateLoader answers only LOADER_NOTICE, and returns null for
     * any other id.
     */
    private class NoticeLoadCallback implements LoaderManager.LoaderCallbacks<TMsg<NoticeInfo>> {
        @Override
        public Loader<TMsg<NoticeInfo>> onCreateLoader(final int id, final Bundle args) {
            return id == LOADER_NOTICE ? new MsgLoader<NoticeInfo>(activity, args, NoticeInfo.class, false) : null;
        }

        @Override
        public void onLoadFinished(final Loader<TMsg<NoticeInfo>> loader, final TMsg<NoticeInfo> response) {
            onNoticeLoaded(loader, response);
        }

        /**
         * Result 1 with a non-null message rebinds the whole screen. Result -20 offers the reload
         * view; any other failure hides the bottom bar so that no reply can be started without a
         * notice. An empty server message becomes typeName plus a fixed failure suffix.
         */
        public void onNoticeLoaded(final Loader<TMsg<NoticeInfo>> loader, final TMsg<NoticeInfo> response) {
            loaderManager.destroyLoader(LOADER_NOTICE);
            loadingView.setVisibility(View.GONE);
            if (response.getResult() == 1) {
                NoticeInfo loadedNotice = response.getMsg();
                if (loadedNotice != null) {
                    notice = loadedNotice;
                    bindNotice();
                }
            } else {
                if (response.getResult() == -20) {
                    reloadView.setVisibility(View.VISIBLE);
                } else {
                    bottomBar.setVisibility(View.GONE);
                }
                String errorMsg = response.getErrorMsg();
                errorMsg = StringUtils3.isEmpty(errorMsg) ? typeName + "内容加载失败了" : errorMsg;
                ToastUtils.showText(activity, errorMsg);
            }
            // A pull refresh reloads both the notice and the replies. This flag pair ends the
            // refresh only when both callbacks have reported, in either order, and then resets
            // itself for the next refresh.
            if (refreshPending) {
                noticeLoaded = true;
                if (noticeLoaded && repliesLoaded) {
                    refreshPending = false;
                    noticeLoaded = false;
                    repliesLoaded = false;
                    topicListView.onRefreshComplete();
                }
            }
        }

        @Override
        public void onLoaderReset(final Loader<TMsg<NoticeInfo>> loader) {
        }
    }

    /**
     * Registers the live ids found in each new reply's attachments, so that live status changes
     * redraw the list. Nested replies are not scanned.
     */
    private void loadAttachments(List<TopicReply> tempReplies) {
        if (tempReplies != null) {
            for (TopicReply reply : tempReplies) {
                liveManager.addLiveIdsFromAttachments(reply.getAttachment());
            }
        }
    }

    /**
     * Returns the index, in the given list, of the top-level reply that either is the target or
     * holds it in its nested replies. It returns -1 when the target is in neither.
     */
    private int findReplyIndex(List<TopicReply> tempReplies) {
        for (int i = 0; i < tempReplies.size(); i++) {
            TopicReply rp = tempReplies.get(i);
            if (rp.getId() == targetReplyId) {
                return i;
            }
            List<TopicReply> second = rp.getSecond_data();
            for (int k = 0; second != null && k < second.size(); k++) {
                TopicReply topicReply = second.get(k);
                if (topicReply.getId() == targetReplyId) {
                    return i;
                }
            }

        }
        return -1;
    }

    /**
     * Sends the cancel request when the reply's top flag is 1, and the set request for any other
     * value. editReply remembers the reply so that the callback can flip its flag locally.
     * isFastClick drops quick repeated taps.
     */
    @Override
    public void onTopChanged(TopicReply reply) {
        if (!CommonUtils.isFastClick()) {
            loaderManager.destroyLoader(LOADER_REPLY_TOP);
            loadingView.setVisibility(View.VISIBLE);
            Bundle args = new Bundle();
            if (reply.getTop() == 1) {
                args.putString("url",
                        ApiUrls.replyCancelTopUrl(ApiUrls.currentUserId(activity), reply.getId(), ApiUrls.currentUserPuid(activity)));
            } else {
                args.putString("url",
                        ApiUrls.replySetTopNoticeUrl(ApiUrls.currentUserId(activity), reply.getId(), ApiUrls.currentUserPuid(activity)));
            }
            editReply = reply;
            loaderManager.initLoader(LOADER_REPLY_TOP, args, new ReplyTopCallback(reply));
        }
    }

    /**
     * Updates the list after the top-flag request. The callback works on editReply rather than on
     * targetReply.
     */
    private final class ReplyTopCallback
            implements LoaderManager.LoaderCallbacks<TData<NoticeReplyTopResult>> {
        TopicReply targetReply;

        ReplyTopCallback(final TopicReply targetReply) {
            this.targetReply = targetReply;
        }

        @Override
        public Loader<TData<NoticeReplyTopResult>> onCreateLoader(final int id, final Bundle args) {
            return id == LOADER_REPLY_TOP ? new DepDataLoader<>(activity, args, NoticeReplyTopResult.class, false) : null;
        }

        @Override
        public void onLoadFinished(final Loader<TData<NoticeReplyTopResult>> loader,
                                   final TData<NoticeReplyTopResult> response) {
            onReplyTopLoaded(loader, response);
        }

        /**
         * On success, 1 - top turns 1 into 0 and 0 into 1, and sortReplies moves the reply to its
         * new place. If editReply was cleared meanwhile, reloadRequested makes the next page load
         * start again from page 1. editReply is cleared in every case.
         */
        public void onReplyTopLoaded(final Loader<TData<NoticeReplyTopResult>> loader, final TData<NoticeReplyTopResult> response) {
            loaderManager.destroyLoader(LOADER_REPLY_TOP);
            if (response.getResult() == 1) {
                if (editReply == null) {
                    reloadRequested = true;
                } else {
                    editReply.setTop(1 - editReply.getTop());
                    sortReplies();
                    replyAdapter.notifyDataSetChanged();
                }
            } else {
                ToastUtils.showText(activity, response.getErrorMsg());
            }
            loadingView.setVisibility(View.GONE);
            editReply = null;
        }

        @Override
        public void onLoaderReset(final Loader<TData<NoticeReplyTopResult>> loader) {
        }

    }

    /**
     * Renders a notice that is already loaded. It replaces the header view and the adapter each
     * time it runs, so replies are refetched from scratch after every notice reload.
     */
    private void bindNotice() {
        if (notice != null) {
            // For this source type, and only for notices not sent by the current user (send_sign
            // 0), the notice id is reported to LookStatusChecker.
            if (notice.getSourceType() == 14 && notice.getSend_sign() == 0) {
                new LookStatusChecker(getActivity()).checkLookStatusById(
                        userInfo.getPuid(),
                        notice.getId());
            }

            // load notice read status
            if (notice.getIsread() == 0) {
                loadReadStatus();
            } else {
                EventBus.getDefault().post(new NoticeOperationEvent(notice, 2));
            }

            // Without an explicit title, a notice sent by the user under the default type label
            // gets a fixed prefix; every other case shows typeName.
            if (StringUtils3.isBlank(title)) {
                if (notice.getSend_sign() == 1 && TextUtils.equals(typeName, activity.getString(R.string.pcenter_contents_Notice)))
                    titleTextView.setText("发" + typeName);
                else
                    titleTextView.setText(typeName);
            }

            // Removes the previous body header before a new one is made. Otherwise a reload would
            // leave the old body in the old adapter, which is replaced below anyway.
            if (this.noticeBodyWidget != null && replyAdapter != null) {
                replyAdapter.removeHeader(this.noticeBodyWidget);
            }

            this.noticeBodyWidget = new NoticeBodyView(activity);
            noticeBodyWidget.setFrom(fromType);
            noticeBodyWidget.setFrom2(fromType2);
            noticeBodyWidget.setClazzId(clazzId);
            noticeBodyWidget.setNoticeBodyListener(new NoticeMenuCallback(this));
            noticeBodyWidget.setData(notice);
            noticeBodyWidget.setReplyOrder(replyOrder.getOrders());

            if (notice.getIsPraise() == 0) {
                praiseButton.setCompoundDrawablesWithIntrinsicBounds(
                        getResources().getDrawable(R.drawable.group_unpraise), null, null, null);
            } else {
                praiseButton.setCompoundDrawablesWithIntrinsicBounds(
                        getResources().getDrawable(R.drawable.group_praised), null, null, null);
            }

            bottomBar.setVisibility(View.VISIBLE);
            // A new list object replaces the old one, so the adapter and every later method work
            // on the same fresh list. Earlier pages are dropped.
            replies = new ArrayList<>();
            OperationAuth operationAuth = new OperationAuth();
            // Only the sender of the notice may delete replies; other users get the default
            // OperationAuth.
            if (notice.getSend_sign() == 1) { // 自己发的
                operationAuth.setDelete(1); // 可删除回复
            }
            replyAdapterSource = new NoticeTopicReplyAdapter(activity, replies, operationAuth, liveManager);
            replyAdapterSource.setNoticeInfo(notice);
            replyAdapterSource.setActionCallback(this);
            // The body view is the adapter's header. As a result, adapter positions include it and
            // are not the same as indexes into replies.
            replyAdapter = new HeaderListAdapter(replyAdapterSource);
            replyAdapter.addHeader(noticeBodyWidget);
            topicListView.setAdapter(replyAdapter);
            replyAdapterSource.setOnReplyItemListener(new TopicReplyListener(this));
            handler.post(new RefreshRunnable2(this));
            if (notice.getIsread() == 0 && notice.getSend_sign() == 0) {

            }
            // setPraiseCount shows the count beside the praise button, capped at 999+ and hidden
            // at 0.
            setPraiseCount(notice.getPraise_count());
        }
    }

    /**
     * Stops with a toast when there is no network or no logged-in user. Only then does it send the
     * status request, which is built from noticeId.
     */
    final void loadNoticeStatus() {
        if (!HttpUtils2.isNetworkConnected(activity)) {
            ToastUtils.showNoNetwork(activity);
            return;
        } else if (SessionManager.getInstance(activity).getCurrentUser() == null) {
            ToastUtils.showText(activity, "未登录");
            return;
        }

        try {
            loaderManager.destroyLoader(LOADER_NOTICE_STATUS);
            reloadView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            String url = ApiUrls.recallNoticeUrl(activity, noticeId);
            Bundle loaderArgs = new Bundle();
            loaderArgs.putString("url", url);
            loaderManager.initLoader(LOADER_NOTICE_STATUS, loaderArgs, new NoticeStatusCallback());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final class NoticeStatusCallback implements LoaderManager.LoaderCallbacks<TData<NoticeInfo>> {
        @Override
        public Loader<TData<NoticeInfo>> onCreateLoader(final int id, final Bundle args) {
            return id == LOADER_NOTICE_STATUS ? new DepDataLoader<>(activity, args, NoticeInfo.class, false)
                    : null;
        }

        @Override
        public void onLoadFinished(final Loader<TData<NoticeInfo>> loader, final TData<NoticeInfo> response) {
            onNoticeStatusLoaded(loader, response);
        }

        /**
         * On success the notice is marked status 1, takes the server's logo when one is given, and
         * is returned to the caller as RESULT_OK before the activity finishes. On failure only a
         * toast is shown.
         */
        public void onNoticeStatusLoaded(final Loader<TData<NoticeInfo>> loader, final TData<NoticeInfo> response) {
            loaderManager.destroyLoader(LOADER_NOTICE_STATUS);
            loadingView.setVisibility(View.GONE);
            if (response.getResult() == 1) {
                NoticeInfo noticeInfo = response.getData();
                notice.setStatus(1);
                if (noticeInfo != null && !TextUtils.isEmpty(noticeInfo.getLogo())) {
                    notice.setLogo(noticeInfo.getLogo());
                }
                Intent intent = new Intent();
                intent.putExtra("notice", notice);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                ToastUtils.showText(activity, response.getMsg());
            } else {
                ToastUtils.showText(activity, response.getErrorMsg());
            }
        }

        @Override
        public void onLoaderReset(final Loader<TData<NoticeInfo>> loader) {
        }
    }

    /**
     * Requests the next page after the replies already held. The page number counts the replies
     * skipped by getPageOffset, so paging continues correctly when the list starts in the middle.
     */
    final void loadReplies() {
        loaderManager.destroyLoader(LOADER_REPLY_LIST);
        // For example, with 20 replies loaded after an offset of 40, the page is (20 + 40) / 20 +
        // 1 = 4. An empty list with no offset gives page 1. The image width, which is the screen
        // width minus 70 dp, is sent so that reply images come back at list size.
        int page = (replies.size() + getPageOffset()) / PAGE_SIZE + 1;
        if (reloadRequested) {
            page = 1;
        }
        imageWidth = (DisplayUtils.getScreenWidth(activity) - DisplayUtils.dpToPx(activity, 70.0F));
        String url = ApiUrls.noticeRepliesUrl(
                noticeId, userInfo.getId(),
                userInfo.getPuid(), page, PAGE_SIZE,
                replyOrder.getOrders(), imageWidth);
        Bundle loaderArgs = new Bundle();
        loaderArgs.putString("url", url);
        loaderManager.initLoader(LOADER_REPLY_LIST, loaderArgs,
                new ReplyListCallback(page));
    }

    /**
     * Creates the flower helper on first use, then asks it for flowers for the creators of the
     * current top-level replies. The callback can then refresh the list.
     */
    private void updateFlowers() {
        if (flowerManager == null) {
            flowerManager = new FlowerHelper(activity, loaderManager);
            flowerManager.setCallback(new FlowerRefreshCallback(this));
        }
        List<String> replierIds = collectReplierIds();
        flowerManager.loadFlowers(replierIds);
    }

    /**
     * One entry per top-level reply, as a string. Repeated creators give repeated ids, and nested
     * replies are not included.
     */
    private List<String> collectReplierIds() {
        List<String> replierIds = new ArrayList<String>();
        if (replies != null) {
            for (TopicReply rp : replies) {
                replierIds.add(rp.getCreater_id() + "");
            }
        }
        return replierIds;
    }

    /**
     * Returns null until updateFlowers has created the helper.
     */
    UserFlower getUserFlower(int uid) {
        return flowerManager == null ? null : flowerManager.getFlower("" + uid);
    }

    void openValidateFriend(String uid, boolean flag) {
        ValidateFriendActivity.startWithId(activity, REQUEST_VALIDATE_FRIEND, uid, flag);
    }

    /**
     * Merges one page of replies into the list and updates the footer and the body header. The
     * page number is kept so that the load-all control can be shown when the list does not start
     * at page 1.
     */
    class ReplyListCallback implements LoaderManager.LoaderCallbacks<TDataList<TopicReply>> {
        final NoticeDetailFragment outer = NoticeDetailFragment.this;
        int page;

        public ReplyListCallback(int page) {
            this.page = page;
        }

        @Override
        public Loader<TDataList<TopicReply>> onCreateLoader(int id, Bundle args) {
            return id == LOADER_REPLY_LIST ? new DataListLoader<>(activity, args, TopicReply.class, false) : null;
        }

        @Override
        public void onLoadFinished(Loader<TDataList<TopicReply>> loader, TDataList<TopicReply> response) {
            onReplyListLoaded(loader, response);
        }

        /**
         * A failed page only shows a toast; the list and footer flags stay as they were, apart
         * from the footer reset.
         */
        public void onReplyListLoaded(final Loader<TDataList<TopicReply>> loader,
                                      final TDataList<TopicReply> response) {
            loaderManager.destroyLoader(LOADER_REPLY_LIST);
            footerView.resetFooter();
            if (response.getResult() == 1) {
                // For the jump-to-reply source, any page after the first means earlier replies
                // were skipped, so the body's load-all control is shown.
                if (fromType == FromConstants.TYPE_29) {
                    if (page == 1) {
                        noticeBodyWidget.setLoadAllVisibility(View.GONE);
                    } else {
                        noticeBodyWidget.setLoadAllVisibility(View.VISIBLE);
                    }
                }
                List<TopicReply> tempReplies = response.getData().getList();
                if (tempReplies != null) {
                    // reloadRequested replaces the whole list with this page. replyTotal is taken
                    // from the server only while the list is empty, so later pages cannot
                    // overwrite the locally adjusted count.
                    if (reloadRequested) {
                        reloadRequested = false;
                        replies.clear();
                    }
                    if (replies.isEmpty()) {
                        replyTotal = response.getData().getAllCount();
                    }
                    // Drops incoming replies already in the list, such as a reply added locally
                    // that also appears on the next page. For each held reply, at most one match
                    // is removed from the incoming page.
                    for (int i = 0; i < replies.size(); i++) {
                        TopicReply rp = replies.get(i);
                        for (int k = 0; k < tempReplies.size(); k++) {
                            TopicReply temp = tempReplies.get(k);
                            if (rp.getId() == temp.getId()) {
                                tempReplies.remove(k);
                                break;
                            }
                        }
                    }
                    loadAttachments(tempReplies);
                    replies.addAll(tempReplies);
                    replyAdapter.notifyDataSetChanged();
                    updateFlowers();
                    // Scrolls once to the target reply, after a 200 ms delay so the adapter change
                    // has been laid out. The index found in replies is checked against the adapter
                    // count, which includes the header.
                    if (fromType == FromConstants.TYPE_29 && targetReplyId != 0) {
                        if (replies.size() > 0 && !scrolledToTarget) {
                            scrolledToTarget = true;
                            int index = findReplyIndex(replies);
                            if (index >= 0 && index < topicListView.getAdapter().getCount()) {
                                handler.postDelayed(new ScrollToPositionTask(this, index), 200);
                            }
                        } else if (replies.isEmpty()) {
                        }
                    }
                }
                // Once every reply is held, both load-all controls are hidden.
                if (replies.size() >= replyTotal) {
                    loadAllView.setVisibility(View.GONE);
                    noticeBodyWidget.setLoadAllVisibility(View.GONE);
                }
                // Paging ends when the held replies plus the skipped ones reach the total. For
                // example, with replyTotal 45, an offset of 40 and 5 replies loaded, 45 >= 45
                // disables load-more. An empty thread also hides the order switch, and hides the
                // praise panel when nobody has praised.
                if (replies.size() + getPageOffset() >= replyTotal) {
                    footerView.setLoadMoreEnable(false);
                    if (replies.size() == 0) {
                        noticeBodyWidget.setReplyOrderVisiable(View.GONE);
                        footerView.setNoMoreText("");
                        if (notice.getPraise_users() == null || notice.getPraise_users().isEmpty()) {
                            noticeBodyWidget.setPraisePanelVisiable(View.GONE);
                        }
                    } else {
                        noticeBodyWidget.setPraisePanelVisiable(View.VISIBLE);
                        noticeBodyWidget.setReplyOrderVisiable(View.VISIBLE);
                        footerView.setNoMoreText(getString(R.string.topiclist_code_thatall));
                    }
                } else {
                    footerView.setLoadMoreEnable(true);
                }
            } else {
                String errorMsg = response.getMsg();
                errorMsg = StringUtils3.isEmpty(errorMsg) ? "评论加载失败" : errorMsg;
                ToastUtils.showText(activity, errorMsg);
            }
            if (refreshPending) {
                repliesLoaded = true;
                if (noticeLoaded && repliesLoaded) {
                    refreshPending = false;
                    noticeLoaded = false;
                    repliesLoaded = false;
                    topicListView.onRefreshComplete();
                }
            }
        }

        @Override
        public void onLoaderReset(final Loader<TDataList<TopicReply>> loader) {
        }
    }

    /**
     * Sends the delete request for a top-level or a nested reply. The callback keeps the target so
     * it can find and remove it locally.
     */
    public void deleteReply(TopicReply targetReply) {
        try {
            loaderManager.destroyLoader(LOADER_REPLY_DELETE);
            loadingView.setVisibility(View.VISIBLE);
            String url = ApiUrls.replyDeleteUrl(notice.getId(), targetReply.getId(), ApiUrls.currentUserPuid(activity));
            Bundle loaderArgs = new Bundle();
            loaderArgs.putString("url", url);
            loaderManager.initLoader(LOADER_REPLY_DELETE, loaderArgs,
                    new ReplyDeleteCallback(targetReply));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class ReplyDeleteCallback implements LoaderManager.LoaderCallbacks<TData<String>> {
        private TopicReply deleteTarget;

        public ReplyDeleteCallback(TopicReply deleteTarget) {
            this.deleteTarget = deleteTarget;
        }

        @Override
        public Loader<TData<String>> onCreateLoader(int id, Bundle args) {
            return id == LOADER_REPLY_DELETE ? new DepDataLoader<>(activity, args, String.class, false) : null;
        }

        @Override
        public void onLoadFinished(Loader<TData<String>> loader, TData<String> response) {
            onDeleteResult(loader, response);
        }

        /**
         * Searches the top-level replies first. Removing a top-level reply lowers replyTotal and
         * rechecks the paging state; removing a nested one changes neither. Only the first match
         * is removed. If no reply matches, nothing but the toast changes.
         */
        public void onDeleteResult(final Loader<TData<String>> loader, final TData<String> response) {
            loaderManager.destroyLoader(LOADER_REPLY_DELETE);
            loadingView.setVisibility(View.GONE);
            if (response.getResult() == 1) {
                ToastUtils.showText(activity, response.getMsg());
                for (int i = 0; i < replies.size(); i++) {
                    TopicReply reply = replies.get(i);
                    if (reply.getId() == deleteTarget.getId()) {
                        replies.remove(i);
                        replyTotal--;
                        if (replies.size() + getPageOffset() >= replyTotal) {
                            footerView.setLoadMoreEnable(false);
                            if (replies.size() == 0) {
                                noticeBodyWidget.setReplyOrderVisiable(View.GONE);
                                footerView.setNoMoreText("");
                                if (notice.getPraise_users() == null || notice.getPraise_users().isEmpty()) {
                                    noticeBodyWidget.setPraisePanelVisiable(View.GONE);
                                }
                            } else {
                                noticeBodyWidget.setReplyOrderVisiable(View.VISIBLE);
                                footerView.setNoMoreText(getString(R.string.topiclist_code_thatall));
                            }
                        } else {
                            footerView.setLoadMoreEnable(true);
                        }
                        replyAdapter.notifyDataSetChanged();
                        return;
                    } else {
                        // Checks this reply's nested list before moving on to the next top-level
                        // reply.
                        for (int j = 0; reply.getSecond_data() != null && j < reply.getSecond_data().size(); j++) {
                            if (reply.getSecond_data().get(j).getId() == deleteTarget.getId()) {
                                reply.getSecond_data().remove(j);
                                replyAdapter.notifyDataSetChanged();
                                return;
                            }
                        }
                    }
                }
            } else {
                String errorMsg = response.getErrorMsg();
                errorMsg = StringUtils3.isEmpty(errorMsg) ? "抱歉，回复删除失败了~~(>_<)~~，请稍后再试" : errorMsg;
                ToastUtils.showText(activity, errorMsg);
            }
        }

        @Override
        public void onLoaderReset(Loader<TData<String>> loader) {

        }
    }

    /**
     * Flips the order between 1 and 0. When every reply is already held, the list is re-sorted
     * locally with no request. Otherwise everything is cleared so that paging restarts in the new
     * order.
     */
    final synchronized void toggleReplyOrder() {
        noticeBodyWidget.setReplyOrderEnable(false);
        replyOrder.setOrders(replyOrder.getOrders() != 0 ? 0 : 1);
        noticeBodyWidget.setReplyOrder(replyOrder.getOrders());
        // For example, with replyTotal 12 and 12 replies held at offset 0, 12 >= 12 holds, so only
        // a local sort runs.
        if (replies != null && !replies.isEmpty() && (replies.size() + getPageOffset()) >= replyTotal) {
            sortReplies();
            replyAdapter.notifyDataSetChanged();
            noticeBodyWidget.setReplyOrderEnable(true);
        } else {
            // With the list, total and record all at 0, the next page request is for page 1. The
            // footer is left in its loading state to start that request.
            replies.clear();
            replyTotal = 0;
            replyRecord = 0;
            replyAdapter.notifyDataSetChanged();
            footerView.setLoadMoreEnable(true);
            footerView.showLoading();
            noticeBodyWidget.setReplyOrderEnable(true);
        }
    }

    /**
     * Orders replies with TopicReplyComparator, which reads this fragment's state; the list is
     * sorted in place.
     */
    private void sortReplies() {
        if (replies != null) {
            TopicReplyComparator comparator = new TopicReplyComparator(this);
            Collections.sort(replies, comparator);
        }
    }

    /**
     * Starts a reply to the given reply. It drops any edit in progress, so that the editor opens
     * for a new reply, and clears the draft text.
     */
    void prepareReplyTo(TopicReply target) {
        replyTarget = target;
        replyInputView.setHint(getString(R.string.topiclist_code_Reply) + target.getCreater_name());
        if (replyModeActive) {
            setReplyMode(false);
            replyDraft = null;
            editReply = null;
            editReplyIndex = -1;
        } else {
            lineView.setVisibility(View.GONE);
        }
        replyDraft = null;
        openReplyEditor();
    }

    /**
     * Sends -1 to cancel an existing praise, and 1 to add one. The praising flag blocks another
     * request until the current one finishes.
     */
    final void togglePraise() {
        if (!praising && notice != null) {
            String url = ApiUrls.addOrCancelNoticePraiseUrl(activity, 0, noticeId + "",
                    notice.getIsPraise() == 1 ? -1 : 1);
            TopicPraiseTask praiseTask = new TopicPraiseTask(getActivity());
            praiseTask.setListener(new PraiseTask());
            praiseTask.doPraise(url);
        }
    }

    /**
     * Applies the notice praise result locally instead of refetching the notice.
     */
    private class PraiseTask implements TaskCallback {
        @Override
        public void onPreExecute() {
            praising = true;
        }

        @Override
        public void onUpdateProgress(final Object progress) {

        }

        @Override
        public void onPostExecute(final Object data) {
            // Does nothing once the fragment is detached. On success it flips isPraise and moves
            // the count by one, adding the current user at the front of the praise users or
            // removing their first entry.
            if (isAdded()) {
                TData tempData = (TData) data;
                if (tempData.getResult() == 1) {
                    if (notice.getIsPraise() == 0) {
                        notice.setIsPraise(1);
                        notice.setPraise_count(notice.getPraise_count() + 1);
                        PraiseUser user = new PraiseUser();
                        // Praise users hold an int uid, while the session user id is a string. It
                        // is parsed here and compared as a string when the user is removed.
                        user.setUid(Integer.parseInt(userInfo.getId()));
                        user.setUname(userInfo.getRealName());
                        List<PraiseUser> praiseUsers = notice.getPraise_users();
                        if (praiseUsers == null) {
                            praiseUsers = new ArrayList<PraiseUser>();
                            notice.setPraise_users(praiseUsers);
                        }
                        praiseUsers.add(0, user);
                    } else {
                        notice.setIsPraise(0);
                        notice.setPraise_count(notice.getPraise_count() - 1);
                        List<PraiseUser> praiseUsers = notice.getPraise_users();
                        if (praiseUsers != null) {
                            for (int i = 0; i < praiseUsers.size(); i++) {
                                if (("" + praiseUsers.get(i).getUid()).equals(userInfo.getId())) {
                                    praiseUsers.remove(i);
                                    break;
                                }
                            }
                        }
                    }

                    // After the local change, the button icon, the body's praise list, state and
                    // count, and the count badge are all redrawn from the notice.
                    if (notice.getIsPraise() == 0) {
                        praiseButton.setCompoundDrawablesWithIntrinsicBounds(
                                activity.getResources().getDrawable(R.drawable.group_unpraise), null, null, null);
                    } else {
                        praiseButton.setCompoundDrawablesWithIntrinsicBounds(
                                activity.getResources().getDrawable(R.drawable.group_praised), null, null, null);
                    }

                    noticeBodyWidget.setPraiseUsers(notice);
                    if ((notice.getPraise_users() == null || notice.getPraise_users().isEmpty()) &&
                    (replies==null || replies.isEmpty())) {
                        noticeBodyWidget.setPraisePanelVisiable(View.VISIBLE);
                    }
                    noticeBodyWidget.setPraiseState(notice.getIsPraise());
                    noticeBodyWidget.setPraiseCount(notice.getPraise_count());
                    setPraiseCount(notice.getPraise_count());
                } else {
                    // An empty server message becomes a fallback that depends on whether the
                    // failed action was a praise or a cancel.
                    String errorMsg = tempData.getErrorMsg();
                    if (StringUtils3.isEmpty(errorMsg)) {
                        if (notice.getIsPraise() == 0) {
                            errorMsg = "点赞失败了";
                        } else {
                            errorMsg = "取消点赞失败了";
                        }
                    }
                    ToastUtils.showText(activity, errorMsg);
                }
                praising = false;
            }
        }
    }

    /**
     * Marks the notice read through a JsonObjectTask on the single-thread executor. ReadCountTask
     * passes the returned count back to updateReadCount.
     */
    private void loadReadStatus() {
        String url = ApiUrls.readNoticeUrl(getActivity(), notice.getId());
        ReadCountTask task = new ReadCountTask(this);
        JsonObjectTask actualTask = new JsonObjectTask<>(activity, url, NoticeReadResult.class, task);
        if (!executor.isShutdown()) {
            actualTask.executeOnExecutor(executor, new String[0]);
        }
    }

    /**
     * Stores the new read count, rebinds the body view with it, and posts the same event that
     * bindNotice posts for notices already read.
     */
    void updateReadCount(final int count) {
        notice.setCount_read(count);
        noticeBodyWidget.setData(notice);
        EventBus.getDefault().post(new NoticeOperationEvent(notice, 2));
    }

    /**
     * Results arrive here only if the host activity passes them on, because the requests are
     * started from the activity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == REQUEST_LOGIN_INFO) {
            if (replyAdapterSource != null) {
                replyAdapterSource.setUnusedFlag(false);
            }
        } else if (requestCode == REQUEST_REPLY_EDITOR) {
            if (resultCode == Activity.RESULT_OK) {
                TopicReply newReply = intent.getParcelableExtra("reply");
                if (newReply != null) {
                    // A new reply goes under the top-level reply that is, or contains,
                    // replyTarget; with no target it is added at the top level and the list is
                    // re-sorted. Only top-level additions raise replyTotal and the notice's reply
                    // count.
                    if (editReply == null) {
                        if (replyTarget != null) {
                            for (TopicReply r : replies) {
                                TopicReply rp = r;
                                List<TopicReply> second = r.getSecond_data();
                                if (r.getId() != replyTarget.getId() && second != null) {
                                    for (TopicReply s : second) {
                                        if (s.getId() == replyTarget.getId()) {
                                            rp = s;
                                            break;
                                        }
                                    }
                                }
                                if (rp.getId() == replyTarget.getId()) {
                                    if (!rp.equals(r)) {  // replyTarget is the second reply.
                                        TopicReply replyTo = new TopicReply();
                                        replyTo.setReplyToUid(replyTarget.getCreater_id());
                                        replyTo.setReplyToName(replyTarget.getCreater_name());
                                        newReply.setReplyTo(replyTo);
                                    }
                                    if (r.getSecond_data() == null) {
                                        r.setSecond_data(new ArrayList<TopicReply>());
                                    }
                                    r.getSecond_data().add(newReply);
                                    break;
                                }
                            }
                        } else {
                            // sortReplies places the new reply according to the comparator, not
                            // simply at the end.
                            replies.add(newReply);
                            sortReplies();
                        }
                        if (replyTarget == null) {
                            replyTotal++;
                            notice.setReply_count(notice.getReply_count() + 1);
                        }
                        replyAdapter.notifyDataSetChanged();
                        replyTarget = null;
                        replyInputView.setHint(getString(R.string.something_xuexitong_reply) + typeName);
                        // Same paging check as after a page load. Here an empty list shows the
                        // no-comments text instead of a blank footer.
                        if (replies.size() + getPageOffset() >= replyTotal) {
                            footerView.setLoadMoreEnable(false);
                            if (replies.size() == 0) {
                                footerView.setNoMoreText(getString(R.string.something_xuexitong_NoCommentsFound));
                                noticeBodyWidget.setReplyOrderVisiable(View.GONE);
                                if (notice.getPraise_users() == null || notice.getPraise_users().isEmpty()) {
                                    noticeBodyWidget.setPraisePanelVisiable(View.GONE);
                                }
                            } else {
                                footerView.setNoMoreText(getString(R.string.topiclist_code_thatall));
                                noticeBodyWidget.setPraisePanelVisiable(View.VISIBLE);
                                noticeBodyWidget.setReplyOrderVisiable(View.VISIBLE);
                            }
                        } else {
                            footerView.setLoadMoreEnable(true);
                        }
                    } else {
                        // An edit overwrites the held reply's content, images, update text and
                        // at-list. Attachments are replaced only when the edited reply has some,
                        // so an empty result keeps the old ones.
                        editReply.setContent(newReply.getContent());
                        editReply.setImg_data(newReply.getImg_data());
                        editReply.setUpdateText(newReply.getUpdateText());
                        editReply.setAtTo(newReply.getAtTo());
                        if (newReply.getAttachment() != null && newReply.getAttachment().size() > 0) {
                            editReply.setAttachment(newReply.getAttachment());
                        }
                        replyAdapter.notifyDataSetChanged();
                        replyInputView.setHint(getString(R.string.something_xuexitong_reply) + typeName);
                        editReply = null;
                        replyTarget = null;
                    }
                    // Creators may have changed, so flowers are requested again after both adds
                    // and edits.
                    updateFlowers();
                }
            } else {
                // A cancelled editor clears both the edit and the reply target, so the next open
                // is a plain top-level reply.
                replyInputView.setHint(getString(R.string.something_xuexitong_reply) + typeName);
                editReply = null;
                replyTarget = null;
            }
        } else if (requestCode == REQUEST_VALIDATE_FRIEND && resultCode == Activity.RESULT_OK) {
            replyAdapter.notifyDataSetChanged();
        } else if (requestCode == REQUEST_REFRESH_NOTICE && resultCode == Activity.RESULT_OK) {
            loadNotice();
        }
    }

    /**
     * Opens the editor in text mode, passing the current reply target and edit reply.
     */
    private void openReplyEditor() {
        startReplyEditor(0);
    }

    /**
     * Edits a reply of the list under its parent reply.
     */
    final void editReplyUnder(TopicReply reply, TopicReply parentReply) {
        // indexOf gives -1 for a nested reply, because only top-level replies are in the list.
        replyTarget = parentReply;
        startEditReply(reply, replies.indexOf(reply));
    }

    /**
     * The editor opens in image mode (1) when the reply has images, in attachment mode (2) when it
     * has attachments, and in text mode (0) otherwise. The bottom bar's image and smiley buttons
     * use 1 and 3.
     */
    private void startEditReply(TopicReply reply, int index) {
        setReplyMode(true);
        editReply = reply;
        editReplyIndex = index;
        List<TopicImage> img_data = reply.getImg_data();
        if (img_data != null && img_data.size() > 0) {
            startReplyEditor(1);
        } else if (reply.getAttachment() != null && !reply.getAttachment().isEmpty()) {
            startReplyEditor(2);
        } else {
            startReplyEditor(0);
        }
    }

    /**
     * Everything the editor needs travels in one bundle under "args". A null replyTarget or
     * editReply tells the editor it is writing a new top-level reply.
     */
    private void startReplyEditor(int inputType) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("parentReply", replyTarget);
        bundle.putParcelable("editReply", editReply);
        bundle.putParcelable("noticeInfo", notice);
        bundle.putInt("resultImageWidth", imageWidth);
        bundle.putInt("inputType", inputType);
        bundle.putString("typeStr", typeName);
        bundle.putInt("canChooseOriginalImg", 1);

        Intent intent = new Intent(activity, NoticeReplyEditorActivity.class);
        intent.putExtra("animType", -1);
        intent.putExtra("args", bundle);
        // The request is started from the activity, which passes the result back.
        getActivity().startActivityForResult(intent, REQUEST_REPLY_EDITOR);
    }

    /**
     * Sends 1 to praise a reply that is not praised and -1 to cancel. isFastClick drops quick
     * repeats, and destroying the loader first drops any earlier pending praise result.
     */
    void togglePraiseReply(TopicReply reply) {
        if (!CommonUtils.isFastClick()) {
            loaderManager.destroyLoader(LOADER_REPLY_PRAISE);
            String url = ApiUrls.addOrCancelNoticePraiseUrl(activity, 1, reply.getId() + "",
                    reply.getIsPraise() == 0 ? 1 : -1);
            Bundle args = new Bundle();
            args.putString("url", url);
            loaderManager.initLoader(LOADER_REPLY_PRAISE, args, new PraiseReplyCallback(reply));
        }
    }

    private final class PraiseReplyCallback
            implements LoaderManager.LoaderCallbacks<TData<PraiseReplyResult>> {
        TopicReply reply;

        PraiseReplyCallback(final TopicReply reply) {
            this.reply = reply;
        }

        @Override
        public Loader<TData<PraiseReplyResult>> onCreateLoader(final int id, final Bundle args) {
            return id == LOADER_REPLY_PRAISE ? new DepDataLoader<>(activity, args, PraiseReplyResult.class, false)
                    : null;
        }

        @Override
        public void onLoadFinished(final Loader<TData<PraiseReplyResult>> loader,
                                   final TData<PraiseReplyResult> data) {
            onPraiseResult(loader, data);
        }

        /**
         * On success it flips the reply's isPraise and moves its count by one locally. A failure
         * changes nothing and shows no message.
         */
        public void onPraiseResult(final Loader<TData<PraiseReplyResult>> loader,
                                   final TData<PraiseReplyResult> response) {
            loaderManager.destroyLoader(LOADER_REPLY_PRAISE);
            if (response.getResult() == 1) {
                if (reply.getIsPraise() == 0) {
                    reply.setIsPraise(1);
                    reply.setPraiseCount(reply.getPraiseCount() + 1);
                    replyAdapter.notifyDataSetChanged();
                } else {
                    reply.setIsPraise(0);
                    reply.setPraiseCount(reply.getPraiseCount() - 1);
                    replyAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onLoaderReset(final Loader<TData<PraiseReplyResult>> loader) {
        }
    }

    /**
     * Opens the profile screen for the given uid. Its result is matched by REQUEST_LOGIN_INFO in
     * onActivityResult.
     */
    protected void openLoginInfo(String uid) {
        Intent login = new Intent(activity, LoginInfoActivity.class);
        login.putExtra("uid", uid);
        getActivity().startActivityForResult(login, REQUEST_LOGIN_INFO);
    }

    /**
     * Handles the answer of loadReplyPosition.
     */
    final class ReplyPositionCallback implements LoaderManager.LoaderCallbacks<TData<ReplyPosition>> {
        final NoticeDetailFragment outer = NoticeDetailFragment.this;

        @Override
        public Loader<TData<ReplyPosition>> onCreateLoader(int id, Bundle args) {
            return id == LOADER_REPLY_POSITION
                    ? new DepDataLoader<>(activity, args, ReplyPosition.class, false) : null;
        }

        @Override
        public void onLoadFinished(Loader<TData<ReplyPosition>> loader, TData<ReplyPosition> response) {
            onPositionLoaded(loader, response);
        }

        /**
         * Result 1 stores the record and starts paging from it. Result -1 puts isDelete and the
         * reply id into resultIntent, which the host reads through getResultIntent. Any other
         * result shows the reload view with a listener of its own.
         */
        public void onPositionLoaded(Loader<TData<ReplyPosition>> loader, TData<ReplyPosition> data) {
            loaderManager.destroyLoader(LOADER_REPLY_POSITION);
            loadingView.setVisibility(View.GONE);
            if (data.getResult() == 1) {
                replyRecord = data.getData().getRecord();
                showReplyPosition();
            } else if (data.getResult() == -1) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isDelete", true);
                bundle.putInt("replyId", targetReplyId);
                resultIntent.putExtras(bundle);
                String errorMsg = data.getErrorMsg();
                errorMsg = StringUtils3.isEmpty(errorMsg) ? "加载失败" : errorMsg;
                ToastUtils.showText(activity, errorMsg);
            } else {
                reloadView.setVisibility(View.VISIBLE);
                reloadView.setOnClickListener(new ActionClickListener(this));
                String errorMsg = data.getErrorMsg();
                errorMsg = StringUtils3.isEmpty(errorMsg) ? "加载失败" : errorMsg;
                ToastUtils.showText(activity, errorMsg);
            }

        }

        @Override
        public void onLoaderReset(Loader<TData<ReplyPosition>> loader) {

        }
    }

    /**
     * Routes clicks for the bottom bar, the reload view and the load-all row. It matches the back
     * button and reload view by id and the others by identity. A click on the reply field hides
     * the divider line before the editor opens.
     */
    private final class ClickHandler implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int eId = v.getId();
            if (eId == R.id.btnLeft) {
                activity.onBackPressed();
            } else if (eId == R.id.viewReload) {
                reloadView.setVisibility(View.GONE);
                loadNotice();
            } else if (v == praiseButton) {
                togglePraise();
            } else if (v == shareButton) {
                shareNotice();
            } else if (v == replyInputView) {
                lineView.setVisibility(View.GONE);
                openReplyEditor();
            } else if (v == selectImageButton) {
                startReplyEditor(1);
            } else if (v == smileyButton) {
                startReplyEditor(3);
            }
        }
    }

    /**
     * Only the flag changes; the views are not touched.
     */
    private void setReplyMode(boolean active) {
        replyModeActive = active;
    }

    /**
     * Shows any saved draft as the input's hint, not as its text, under the key "notice_" plus the
     * id; for noticeId 57 the key is "notice_57". Without a draft, the default hint is restored
     * and the image badge is hidden.
     */
    private void restoreDraft() {
        String noticeKey = "notice_" + noticeId;
        Map<String, String> draftData = noticeDao.getReplies(noticeKey);
        if (draftData != null) {
            String content = draftData.get("replyContent");
            if (StringUtils3.isBlank(content)) {
                replyInputView.setHint(getString(R.string.something_xuexitong_reply) + typeName);
            } else {
                replyInputView.setHint(content);
            }

            // The images entry is a JSON list of paths. Empty paths are not counted, and a parse
            // failure leaves the count at 0, so the badge is hidden.
            String imagsStr = draftData.get("images");
            int count = 0;
            if (!StringUtils3.isEmpty(imagsStr)) {
                try {
                    List<String> images = (List<String>) JsonParser.getInstance().fromJson(imagsStr,
                            new StringListTypeToken(this).getType());
                    if (images != null && !images.isEmpty()) {
                        for (String path : images) {
                            if (StringUtils3.isEmpty(path)) {
                                continue;
                            }
                            count++;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (count > 0) {
                imageCountView.setText("" + count);
                imageCountView.setVisibility(View.VISIBLE);
            } else {
                imageCountView.setVisibility(View.GONE);
                imageCountView.setText("");
            }
        } else {
            replyInputView.setHint(getString(R.string.something_xuexitong_reply) + typeName);
            imageCountView.setVisibility(View.GONE);
            imageCountView.setText("");
        }
    }

    /**
     * For example, 1000 shows "999+" and 5 shows "5"; 0 or a negative count hides the badge.
     */
    private void setPraiseCount(int count) {
        if (count > 0) {
            if (count > 999) {
                praiseCountView.setText("999+");
            } else {
                praiseCountView.setText("" + count);
            }
            praiseCountView.setVisibility(View.VISIBLE);
        } else {
            praiseCountView.setVisibility(View.GONE);
        }
    }

    /**
     * True only for the from-type that also enables the jump-to-reply flow.
     */
    public boolean isGroupSource() {
        return fromType == FromConstants.TYPE_29;
    }

    /**
     * Returns the one intent that ReplyPositionCallback fills when the target reply is reported
     * deleted; it is empty otherwise.
     */
    public Intent getResultIntent() {
        return resultIntent;
    }

    /**
     * Created with the fragment, so getResultIntent never returns null.
     */
    private Intent resultIntent = new Intent();
    private LiveRefreshListener liveListener = new LiveRefreshListener();
    /**
     * True while a pull refresh waits for both the notice and the reply list. noticeLoaded and
     * repliesLoaded record which of the two has answered.
     */
    boolean refreshPending = false;
    private boolean noticeLoaded = false;
    private boolean repliesLoaded = false;

    /**
     * Redraws every row whenever a live status changes, because any reply may show live
     * attachments.
     */
    class LiveRefreshListener implements com.elnoren.mobile.live.LiveStatusManager.OnStatusChangedListener {

        @Override
        public void onStatusChanged() {
            replyAdapter.notifyDataSetChanged();
        }
    }
}
