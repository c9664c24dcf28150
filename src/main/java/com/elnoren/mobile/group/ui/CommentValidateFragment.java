/*
 * Shows a paged list of validation messages in one of two modes read from the fragment arguments.
 * The default mode lists message types 2,3,4 and has a header badge for unread follow notices; the
 * new-follow mode lists type 5 and also fetches follow relations for the senders. List loads,
 * status changes, deletes and clear-all go through the LoaderManager under fixed ids (0, 1, 2, 3),
 * and each request destroys its id first so the new URL is used. commentList, cateList, flowers
 * and followList are handed to CommentAdapter by reference, so callbacks change them in place and
 * then call notifyDataSetChanged.
 */
package com.elnoren.mobile.group.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.fanya.common.api.FanyaApi;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.chat.manager.LiveInfoStore;
import com.elnoren.mobile.contacts.ui.ValidateFriendActivity;
import com.elnoren.mobile.group.JoinGroupEvent;
import com.elnoren.mobile.group.ResponseResult;
import com.elnoren.mobile.group.bean.AttactionBase;
import com.elnoren.mobile.group.bean.AttactionItem;
import com.elnoren.mobile.group.bean.CateBean;
import com.elnoren.mobile.group.bean.CommentValudateBean;
import com.elnoren.mobile.group.bean.ValudateBean;
import com.elnoren.mobile.group.branch.GroupManager;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.login.ui.LoginInfoActivity;
import com.elnoren.mobile.resource.flower.FlowerManager;
import com.elnoren.mobile.resource.flower.UserFlower;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.mobile.app.BaseFragment;
import com.gartetor.common.JsonParser;
import com.gartetor.loader.DepDataLoader;
import com.gartetor.to.TData;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.PullToRefreshListView;
import com.google.gson.JsonSyntaxException;
import com.hyphenate.chat.EMClient;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentValidateFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Extra key not read anywhere in this class; the mode is read under EXTRA_FROM.
     */
    public static final String EXTRA_FROM_VALUATE = "from_valuate";
    /** 默认模式. */
    public static final int FROM_DEFAULT = 0;
    /** 新增关注模式. */
    public static final int FROM_NEW_FOLLOW = 1;

    /**
     * Argument key holding FROM_DEFAULT or FROM_NEW_FOLLOW, read in initData and written by
     * startValidateMsgActivity.
     */
    public static final String EXTRA_FROM = "from";
    /**
     * Request codes that onActivityResult uses to tell returning screens apart; they fit in 16
     * bits, which support-library fragments require for startActivityForResult.
     */
    public static final int REQUEST_LOGIN_INFO = 0xFF11;
    public static final int REQUEST_VALIDATE_FRIEND = 0xFF12;
    public static final int REQUEST_VALIDATE_MSG = 0xFF13;

    /**
     * Action codes read by openFriendValidate; ACTION_ACCEPT is also compared against the status
     * passed to updateValidateStatus.
     */
    private static final int ACTION_NONE = 0;
    private static final int ACTION_ACCEPT = 1;
    private static final int ACTION_REJECT = 2;
    private static final int ACTION_IGNORE = 3;
    private static final int ACTION_BLOCK = 4;

    private View titleBar;
    private View leftButton;
    private View loadingView;
    private View loadingView2;
    private View reloadView;
    private View headerDivider;
    private Button clearAllButton;
    Activity activity;
    private FlowerManager flowerManager;
    TopicListFooter2 footerView;
    private LoaderManager loaderManager;
    private TextView emptyTextView;
    private TextView titleView;

    private PullToRefreshListView listView;
    CommentAdapter adapter;

    /**
     * Passed to CommentAdapter, which holds this same list object.
     */
    ArrayList<UserFlower> flowers = new ArrayList<>();
    /**
     * Backing list of the adapter. It is cleared when page 1 arrives, appended for later pages,
     * and edited in place by the callbacks and onActivityResult.
     */
    private ArrayList<CommentValudateBean> commentList = new ArrayList<CommentValudateBean>();
    /**
     * Category data from each list response, also shared with the adapter and cleared together
     * with commentList on page 1.
     */
    private ArrayList<CateBean> cateList = new ArrayList<CateBean>();
    /**
     * currentPage is overwritten with the page the server reports, and pageCount with its page
     * total; the footer offers loading more only while pageCount > currentPage.
     */
    int currentPage = 1;
    int pageCount = 1;
    /**
     * Follow relations for senders in new-follow mode. It is filled by FollowListTask and emptied
     * whenever page 1 is requested.
     */
    private List<AttactionItem> followList = new ArrayList<AttactionItem>();
    /**
     * Set once from the arguments in initData and used to pick the title, the type filter, the
     * header and whether the clear-all button is shown.
     */
    private int fromMode = FROM_DEFAULT;// 默认为0为原来的模式
    /**
     * 未读的关注数量
     */
    int unreadCount = 0;
    boolean loading = false;
    Handler handler = new Handler();
    private TextView unreadCountView;
    private UserInfo userInfo;

    /**
     * Builds the fragment with the caller's bundle as its arguments; initData reads EXTRA_FROM and
     * "unReadAttachCount" from it.
     */
    public static CommentValidateFragment newInstance(Bundle args) {
        CommentValidateFragment fragment = new CommentValidateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        loaderManager = getLoaderManager();
        SessionManager sessionManager = SessionManager.getInstance(this.activity);
        userInfo = sessionManager.getCurrentUser();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_commentvalidate, null);
        initViews(layout);
        initData();
        setListeners();
        return layout;
    }

    /**
     * The title bar is found first because the left, right and title views are looked up inside
     * it. The footer starts with loading more turned off until the first page arrives.
     */
    private void initViews(View layout) {
        titleBar = layout.findViewById(com.gartetor.core.R.id.titleBar);
        leftButton = titleBar.findViewById(com.gartetor.core.R.id.btnLeft);
        clearAllButton = (Button) titleBar.findViewById(com.gartetor.core.R.id.btnRight);
        titleView = (TextView) titleBar.findViewById(io.vov.vitamio.R.id.tvTitle);
        listView = (PullToRefreshListView) layout.findViewById(R.id.listview);
        loadingView = layout.findViewById(R.id.viewLoading);// 进来之后的加载动画
        loadingView2 = layout.findViewById(R.id.viewLoading2);
        reloadView = layout.findViewById(R.id.viewReload);
        footerView = new TopicListFooter2(getActivity());
        footerView.setLoadMoreState(false, false);
        emptyTextView = (TextView) layout.findViewById(com.gartetor.bookstore.R.id.tvShowNoting);
    }

    // 打开关注提醒界面
    final void startValidateMsgActivity() {
        Intent i = new Intent(getActivity(), CommentValidateMsgActivity.class);
        Bundle args = new Bundle();
        args.putInt(EXTRA_FROM, FROM_NEW_FOLLOW);
        args.putInt("unReadAttachCount", unreadCount);// 获得未读数量
        i.putExtra("args", args);
        startActivityForResult(i, REQUEST_VALIDATE_MSG);
    }

    /**
     * Reads the mode and, for new-follow mode, the unread count from the arguments. It then sets
     * the titles, builds the adapter over the shared lists, adds the header and footer, registers
     * on EventBus and starts loading page 1.
     */
    private void initData() {
        // 是否是从收到关注带来的界面
        Bundle bundle = getArguments();
        if (bundle != null) {
            fromMode = bundle.getInt(EXTRA_FROM, FROM_DEFAULT);
            if (fromMode == FROM_NEW_FOLLOW) {
                unreadCount = bundle.getInt("unReadAttachCount");
            }
        }
        if (fromMode == FROM_NEW_FOLLOW) {
            titleView.setText("新增关注");
            emptyTextView.setText("当前还没有关注信息哦");
        } else {
            titleView.setText(activity.getString(R.string.menu_book_room_validateinfo));
            emptyTextView.setText(getString(R.string.validate_listview_shownothing));
        }
        // The button is made visible, styled, then hidden, and shown again only in default mode,
        // so in the end it is visible only when fromMode is FROM_DEFAULT.
        clearAllButton.setVisibility(View.VISIBLE);
        clearAllButton.setBackgroundColor(Color.TRANSPARENT);// 清空按钮背景色改变
        clearAllButton.setText(activity.getString(R.string.validate_cleanall));
        clearAllButton.setTextColor(Color.parseColor("#0099FF"));// 清空按钮颜色
        clearAllButton.setOnClickListener(this);
        clearAllButton.setVisibility(View.GONE);
        if (fromMode == FROM_DEFAULT) {
            clearAllButton.setVisibility(View.VISIBLE);
        }

        flowerManager = FlowerManager.getInstance();
        adapter = new CommentAdapter(commentList, cateList, flowers, getActivity(), followList);
        adapter.setMode(fromMode);// 是否从新增关注界面显示
        // The header has to be added before setAdapter, because the adapter is set on the line
        // that follows it.
        listView.setRefreshing();

        initHeaderView();

        footerView.setPublishHint(activity.getResources().getString(com.elnoren.email.R.string.list_end));
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);

        // Registered here in onCreateView and unregistered in onDestroy.
        EventBus.getDefault().register(this);

        loadValidateList();
    }

    /**
     * The header is inflated in both modes so that unreadCountView and headerDivider are never
     * null, since showUnreadCount and updateEmptyView use them; it is only attached to the list in
     * default mode.
     */
    private void initHeaderView() {
        View header = LayoutInflater.from(activity).inflate(R.layout.view_valudate_attachhead, null);
        unreadCountView = (TextView) header.findViewById(R.id.tvReadCount);
        headerDivider = header.findViewById(R.id.headerBottomDevider);
        unreadCountView.setVisibility(View.GONE);
        header.setOnClickListener(new RetryClickListener2(this));

        if (fromMode == FROM_DEFAULT) {
            listView.addHeaderView(header);
        }
    }

    /**
     * Each listener gets a reference to this fragment. The adapter callback can only be set here,
     * after initData has created the adapter.
     */
    private void setListeners() {
        leftButton.setOnClickListener(this);
        reloadView.setOnClickListener(this);
        listView.setOnRefreshListener(new PullRefreshListener(this));
        footerView.setTopicListFooterListener(new LoadMoreListener(this));
        listView.setOnScrollListener(new ListScrollListener(this));
        adapter.setListener(new CommentActionCallback(this));
        listView.setOnItemClickListener(new ItemClickListener2(this));
    }

    /**
     * 打开群聊界面
     */
    void openGroupChat(CommentValudateBean user) {
        // Does nothing if the chat SDK's group manager returns no group for this gid; the group id
        // is passed as a string.
        if (EMClient.getInstance().groupManager().getGroup("" + user.getGid()) == null) {
            return;
        }
        // 跳转到群聊界面
        LiveInfoStore.openChatWithGroup(activity, "" + user.getGid(), true, null);
    }

    /**
     * Runs OpenStudentCourseTask on a new thread, off the main thread.
     */
    void deleteInBackground(CommentValudateBean validateMsg) {
        new Thread(new OpenStudentCourseTask(this, validateMsg)).start();
    }

    /**
     * Runs OpenTeacherCourseTask on a new thread, off the main thread.
     */
    void markReadInBackground(CommentValudateBean validateMsg) {
        new Thread(new OpenTeacherCourseTask(this, validateMsg)).start();
    }

    void openFriendValidate(CommentValudateBean validateMsg, int action) {
        if (SessionManager.getInstance(getActivity()).isLoggedIn()) {
        }
        // Accept and block open ValidateFriendActivity with validate=false, while reject and
        // ignore pass true; ACTION_NONE and any other value open nothing.
        switch (action) {
            case ACTION_ACCEPT:
            case ACTION_BLOCK:
                openValidateFriend(validateMsg.getSender() + "", false);
                break;
            case ACTION_REJECT:
            case ACTION_IGNORE:
                openValidateFriend(validateMsg.getSender() + "", true);
                break;
        }
    }

    private void openValidateFriend(String puid, boolean validate) {
        ValidateFriendActivity.startWithPid(activity, REQUEST_VALIDATE_FRIEND, puid, validate);
    }

    /**
     * Uses loader id 2 and shows the second loading view until DeleteCallback hides it.
     */
    private void requestDelete(CommentValudateBean validateMsg) {
        loaderManager.destroyLoader(2);
        loadingView2.setVisibility(View.VISIBLE);
        String url = ApiUrls.delUserValidateMsgUrl(activity, "" + validateMsg.getId());
        Bundle args = new Bundle();
        args.putString("url", url);
        loaderManager.initLoader(2, args, new DeleteCallback(validateMsg));
    }

    /**
     * 加载验证消息列表
     */
    public void loadValidateList() {
        // initLoader hands back an existing loader for the same id and ignores the new args, so
        // the old loader is destroyed first to make the new URL take effect.
        loaderManager.destroyLoader(0);// 先销毁
        // currentPage is checked before the request, so the spinner and the clearing of followList
        // happen only for a first-page load. The server's reply later decides which page the data
        // is filed as.
        if (currentPage == 1) {
            loadingView.setVisibility(View.VISIBLE);
            followList.clear();// 这里会刷新数据,然后清空关注集合
        }
        reloadView.setVisibility(View.GONE);
        String url = "";
        if (fromMode == FROM_DEFAULT) {
            // Asks for 20 items per page; the last argument is the type filter for each mode.
            url = ApiUrls.userValidateMsgsUrl(getActivity(), currentPage, 20, "2,3,4");
        } else if (fromMode == FROM_NEW_FOLLOW) {
            url = ApiUrls.userValidateMsgsUrl(getActivity(), currentPage, 20, "5");
        }
        Bundle args = new Bundle();
        args.putString("url", url);
        loaderManager.initLoader(0, args, new ValidateListCallback());
    }

    /**
     * The status is sent to the server as a string. The callback keeps both the message and the
     * status so it can update the item after the reply.
     */
    final void updateValidateStatus(CommentValudateBean validateMsg, int status) {
        loaderManager.destroyLoader(1);// 先销毁
        loadingView2.setVisibility(View.VISIBLE);
        String url = ApiUrls.updateValidateMsgStatusUrl(getActivity(), "" + validateMsg.getId(), "" + status);
        Bundle args = new Bundle();
        args.putString("url", url);
        loaderManager.initLoader(1, args, new StatusCallback(validateMsg, status));
    }

    /**
     * Returns without a request when no one is logged in or when no sender ids qualify. Otherwise
     * it asks FlowerManager for flower data of the distinct senders, using the shared loader
     * manager.
     */
    private void submitReadStatus(List<CommentValudateBean> data) {
        SessionManager sessionManager = SessionManager.getInstance(activity);
        UserInfo userInfo = sessionManager.getCurrentUser();
        if (userInfo == null) {
            return;
        }
        String puidsList = collectSenderIds(data);
        if (StringUtils3.isEmpty(puidsList)) {
            return;
        }

        flowerManager.loadUserFlowers(activity, loaderManager, userInfo.getId(), "", puidsList,
                new UserFlowerLoadCallback(this));
    }

    /**
     * Gathers the sender of each item whose cataid is 1 or 4 or whose msgtype is 0 to 3, drops
     * duplicates with a linear scan, and joins them with commas. For example, qualifying senders
     * 7, 9, 7 give "7,9", and an empty or null list gives "".
     */
    private String collectSenderIds(List<CommentValudateBean> validateMsg) {
        String puidsList = "";
        // 去除重复puid
        if (validateMsg != null && !validateMsg.isEmpty()) {
            int size = validateMsg.size();
            List<Integer> puids = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                int msgtype = validateMsg.get(i).getMsgtype();
                int sender = 0;
                if (validateMsg.get(i).getCataid() == 1) {
                    sender = validateMsg.get(i).getSender();
                }
                if (validateMsg.get(i).getCataid() == 4) {
                    sender = validateMsg.get(i).getSender();
                }
                if (msgtype == 0 || msgtype == 2 || msgtype == 3 || validateMsg.get(i).getCataid() == 1
                        || validateMsg.get(i).getCataid() == 4 || msgtype == 1) {
                    if (msgtype == 0 || msgtype == 2) {
                        sender = validateMsg.get(i).getSender();
                    } else if (msgtype == 3 || msgtype == 1) {
                        sender = validateMsg.get(i).getSender();
                    }
                    int pos = 0;
                    boolean isExist = false;
                    for (pos = 0; pos < puids.size(); pos++) {
                        if (sender == puids.get(pos)) {
                            isExist = true;
                            break;
                        }
                    }
                    if (!isExist) {
                        puids.add(sender);
                    }
                }
            }
            for (int i = 0; i < puids.size(); i++) {
                puidsList = puidsList + puids.get(i) + ",";
            }
            // 去除末尾的逗号
            if (!StringUtils3.isEmpty(puidsList)) {
                // Trims the single trailing comma left by the join loop, so "7,9," becomes "7,9".
                puidsList = puidsList.substring(0, puidsList.length() - 1);
            }
        }
        return puidsList;// 返回已去除重复的puid
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == com.gartetor.core.R.id.btnLeft) {
            activity.finish();
        } else if (viewId == R.id.viewReload) {
            loadValidateList();
        } else if (viewId == com.gartetor.core.R.id.btnRight) {
            // Asks for confirmation first; the positive button is handled by
            // DialogConfirmListener.
            CustomerDialog cd = new CustomerDialog(activity);
            cd.setMessage(activity.getString(R.string.validate_cleanall_content));
            cd.setPositiveButton(activity.getString(R.string.btn_ok), new DialogConfirmListener(this))
                    .setNegativeButton(activity.getString(R.string.btn_no), null);
            cd.show();
        }
    }

    // 清空所有动态
    final void requestClearAll() {
        loaderManager.destroyLoader(3);
        loadingView2.setVisibility(View.VISIBLE);
        String url = ApiUrls.delUserValidateMsgOpUrl(activity);
        Bundle args = new Bundle();
        args.putString("url", url);
        loaderManager.initLoader(3, args, new ClearAllCallback());
    }

    @Subscribe
    public void updateValidateMsg(JoinGroupEvent event) {
        String validMsgId = event.getMsgId();
        int status = event.getStatus();
        for (CommentValudateBean validateMsg : commentList) {
            if (("" + validateMsg.getId()).equals(validMsgId)) {
                validateMsg.setStatus(status);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 未读的的清楚(未读 --> 已读) status的值为0代表未读，1代表已读
     */
    private void markItemsRead(int status) {
        int size = unreadCount > commentList.size() ? commentList.size() : unreadCount;
        for (int i = 0; i < size; i++) {
            CommentValudateBean item = commentList.get(i);
            item.setIsread(status);

        }
    }

    /**
     * The badge is hidden at zero and capped for display: 12000 shows as "9999+", and 42 shows as
     * "42".
     */
    private void showUnreadCount(int unreadCount) {
        if (unreadCountView != null) {
            if (unreadCount == 0) {
                unreadCountView.setVisibility(View.GONE);
            } else {
                unreadCountView.setVisibility(View.VISIBLE);
                String count = "";
                if (unreadCount > 9999) {
                    count = "9999+";
                } else {
                    count = unreadCount + "";
                }
                unreadCountView.setText(count);
            }
        }
    }

    /**
     * Returns false, so handleResult never takes its isListEnd branch; when pages run out on a
     * non-empty list the footer gets setLoadMoreState(false, true).
     */
    public boolean isListEnd() {
        return false;
    }

    /**
     * Starts FollowListTask only when the items include cataid 5 senders; the query also carries
     * the cached current user's id.
     */
    private void fetchFollowStatus(List<CommentValudateBean> listBeans) {
        String puidsList = collectFollowUids(listBeans);
        if (!StringUtils3.isBlank(puidsList)) {
            String checkFollowUrl = ApiUrls.friendFollowStatusByPuidsUrl(puidsList, userInfo.getId());
            new FollowListTask().execute(checkFollowUrl);
        }
    }

    /**
     * 添加关注状态 1（对方关注了我）；2（我关注了对方）；3（互相关注）；4（你们不是朋友）
     */
    private List attachFollowState(List<AttactionItem> data) {
        if (data != null && !data.isEmpty()) {
            for (AttactionItem item : data) {
                updateFollowState(item);
            }
        }
        return data;
    }

    /**
     * Maps the two flags to a state: both true gives 3, follower only gives 1, followed by me only
     * gives 2, and neither gives 4.
     */
    private void updateFollowState(AttactionItem item) {
        boolean isMyFollower = item.isMyFollower();
        boolean isMyAttent = item.isFollowedByMe();
        if (isMyFollower && isMyAttent) {
            item.setState(3);
        } else if (isMyFollower && !isMyAttent) {
            item.setState(1);
        } else if (isMyAttent && !isMyFollower) {
            item.setState(2);
        } else {
            item.setState(4);
        }
    }

    /**
     * Collects the distinct senders of cataid 5 items in the order they first appear, with no
     * trailing comma. For example, senders 12, 15, 12 give "12,15", and one sender 12 gives "12".
     */
    private String collectFollowUids(List<CommentValudateBean> data) {
        String puidsList = "";
        if (data != null && !data.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            List<Integer> senderIds = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                CommentValudateBean bean = data.get(i);
                if (bean.getCataid() == 5) {
                    int sender = bean.getSender();
                    if (!senderIds.contains(sender)) {
                        senderIds.add(sender);
                    }
                }
            }
            if (senderIds.size() > 1) {
                for (int i = 0; i < senderIds.size() - 1; i++) {
                    builder.append(senderIds.get(i) + ",");
                }
                builder.append(senderIds.get(senderIds.size() - 1));
            } else if (senderIds.size() == 1) {
                builder.append(senderIds.get(0));
            }
            puidsList = builder.toString();
        }
        return puidsList;
    }

    /**
     * Shows the empty text and hides the header divider when no items are left; it also disables
     * clear-all then, which stays disabled because only initData sets its listener again.
     */
    private void updateEmptyView() {
        if (commentList.size() == 0) {
            disableClearAll();
            emptyTextView.setVisibility(View.VISIBLE);
            headerDivider.setVisibility(View.GONE);
        } else {
            emptyTextView.setVisibility(View.GONE);
            headerDivider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Greys the text and removes the click listener instead of hiding the button.
     */
    private void disableClearAll() {
        clearAllButton.setTextColor(activity.getResources().getColor(R.color.open_course_gray));
        clearAllButton.setOnClickListener(null);
    }

    /**
     * Matches by id rather than by object and removes only the first match; the break stops the
     * loop right after changing the list.
     */
    private void removeMsg(CommentValudateBean validateMsg) {
        for (int i = 0; i < commentList.size(); i++) {
            if (commentList.get(i).getId() == validateMsg.getId()) {
                commentList.remove(i);
                break;
            }
        }
    }

    /**
     * Looks up the list entry by id, because the object passed in may be a different instance from
     * the one held in commentList.
     */
    void markMsgRead(CommentValudateBean validateMsg) {
        for (CommentValudateBean commentValudateBean : commentList) {
            if (commentValudateBean.getId() == validateMsg.getId()) {
                commentValudateBean.setIsread(1);// 将已读设置为1，未读设置为0
                break;
            }
        }
    }

    /**
     * A msgtype 3 message is not attached, so LoginInfoActivity then gets only the puid. The
     * activity, not the fragment, starts the screen for REQUEST_LOGIN_INFO.
     */
    void openLoginInfo(int puid, CommentValudateBean validateMsg) {
        Intent intent = new Intent(activity, LoginInfoActivity.class);
        intent.putExtra("puid", puid + "");
        if (validateMsg != null && validateMsg.getMsgtype() != 3) {
            intent.putExtra("validMsg", validateMsg);
        }
        activity.startActivityForResult(intent, REQUEST_LOGIN_INFO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_LOGIN_INFO) {// 来自登录页
            if (resultCode == Activity.RESULT_OK && data != null) {
                final Bundle args = data.getBundleExtra("args");
                if (args != null) {
                    CommentValudateBean validateMsg = (CommentValudateBean) args.getParcelable("changeMsg");
                    boolean isMsgChange = args.getBoolean("isMsgChange", false);
                    // 关注状态
                    boolean isMyAttent = args.getBoolean("isMyAttent", false);
                    if (validateMsg != null) {
                        // When the status changed, the first entry matching both id and cataid
                        // gets the new status and the method returns at once, so the follow update
                        // and notifyDataSetChanged below are not run in that case.
                        if (isMsgChange) {
                            for (CommentValudateBean item : commentList) {
                                if (validateMsg.getId() == item.getId()
                                        && validateMsg.getCataid() == item.getCataid()) {
                                    item.setStatus(validateMsg.getStatus());
                                    return;
                                }
                            }
                        }
                        // Otherwise the sender's follow item gets the returned follow flag, and
                        // its state is worked out again with the same mapping that FollowListTask
                        // uses.
                        AttactionItem f = findFollowItem(validateMsg.getSender() + "");
                        if (f != null) {
                            f.setFollowedByMe(isMyAttent);
                            updateFollowState(f);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        } else if (requestCode == REQUEST_VALIDATE_FRIEND) {
            if (resultCode == Activity.RESULT_OK) {
                // The adapter marks its pending item as read once the friend validation screen
                // returns OK.
                adapter.markPendingRead();
                adapter.notifyDataSetChanged();
            }
        } else if (requestCode == REQUEST_VALIDATE_MSG) {// 来自新增关注界面
            // 从新增关注界面返回也要将标志设置为已读
            if (fromMode == FROM_DEFAULT) {
                showUnreadCount(0);// 改为0
                unreadCount = 0;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Compares string puids, so callers turn the int sender into a string first; returns null when
     * followList has no match.
     */
    private AttactionItem findFollowItem(String puid) {
        for (AttactionItem attactionItem : followList) {
            if (attactionItem.getPuid().equals(puid))
                return attactionItem;
        }
        return null;
    }

    private class ValidateListCallback implements LoaderManager.LoaderCallbacks<TData<Object>> {

        @Override
        public Loader<TData<Object>> onCreateLoader(int id, Bundle args) {
            Loader<TData<Object>> loader = null;
            // Only id 0 gets a loader; any other id gives null.
            if (id == 0) {
                loader = new DepDataLoader<Object>(activity, args, Object.class, false);
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<TData<Object>> loader, TData<Object> data) {
            handleResult(loader, data);
        }

        @Override
        public void onLoaderReset(Loader<TData<Object>> loader) {

        }

        /**
         * Loader 0 is destroyed first so the next loadValidateList starts fresh. For a page-1
         * reply the lists are cleared before the items are added, and in default mode the badge is
         * refreshed from newFollowMsgCount.
         */
        public void handleResult(Loader<TData<Object>> loader, TData<Object> data) {
            loaderManager.destroyLoader(0);
            loadingView.setVisibility(View.GONE);
            reloadView.setVisibility(View.GONE);
            footerView.resetFooter();
            // A result of 1 means success; anything else shows the error and the reload view.
            if (data.getResult() == 1) {
                String json = data.getJson();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String value = jsonObject.getString("data");
                    ValudateBean valudateBean = JsonParser.getInstance().fromJson(value, ValudateBean.class);
                    if (valudateBean != null) {
                        currentPage = valudateBean.getPage();
                        pageCount = valudateBean.getPageCount();
                        if (currentPage == 1) {
                            commentList.clear();// 清空本地数据
                            cateList.clear();
                            if (fromMode == FROM_DEFAULT) {
                                showUnreadCount(valudateBean.getNewFollowMsgCount());
                                unreadCount = valudateBean.getNewFollowMsgCount();
                            }
                        }
                        commentList.addAll(valudateBean.getList());
                        // In new-follow mode with unread notices, the first unreadCount items are
                        // set to isread 0 so they stand out.
                        if (fromMode == FROM_NEW_FOLLOW && unreadCount != 0) {
                            markItemsRead(0);// 设为未读
                        }
                        cateList.addAll(valudateBean.getCataList());// 添加类别数据
                        // The whole accumulated list is passed here, but for follow relations only
                        // the new page is sent, since followList is appended to rather than
                        // rebuilt.
                        submitReadStatus(commentList);
                        if (fromMode == FROM_NEW_FOLLOW) {
                            fetchFollowStatus(valudateBean.getList());
                        }
                        updateEmptyView();
                    }
                    // For example, page 2 of 5 turns load-more on, an empty list turns the footer
                    // off, and the last page of a non-empty list reaches the final branch.
                    if (pageCount > currentPage) {
                        footerView.setLoadMoreState(true, false);
                    } else if (commentList == null || commentList.size() == 0) {
                        footerView.setLoadMoreState(false, false);
                    } else if (isListEnd()) {
                        footerView.setLoadMoreState(false, false);
                    } else {
                        footerView.setLoadMoreState(false, true);
                    }
                    if (listView.isRefreshing()) {
                        listView.onRefreshComplete();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtils.showText(activity, data.getErrorMsg());
                reloadView.setVisibility(View.VISIBLE);
            }
        }
    }

    private class DeleteCallback implements LoaderManager.LoaderCallbacks<TData<ResponseResult>> {
        CommentValudateBean validateMsg;

        DeleteCallback(CommentValudateBean validateMsg) {
            this.validateMsg = validateMsg;
        }

        @Override
        public Loader<TData<ResponseResult>> onCreateLoader(int id, Bundle args) {
            if (id == 2) {
                return new DepDataLoader<ResponseResult>(activity, args, ResponseResult.class, false);
            }
            return null;
        }

        @Override
        public void onLoadFinished(Loader<TData<ResponseResult>> loader, TData<ResponseResult> data) {
            handleResult(loader, data);
        }

        @Override
        public void onLoaderReset(Loader<TData<ResponseResult>> loader) {
        }

        /**
         * On success the message is removed and a toast shows the server message; on failure the
         * server's error, or a default text, is shown. The adapter is redrawn in both cases.
         */
        public void handleResult(Loader<TData<ResponseResult>> loader, TData<ResponseResult> data) {
            loadingView2.setVisibility(View.GONE);
            loaderManager.destroyLoader(2);
            if (data.getResult() == 1) {
                commentList.remove(validateMsg);
                updateEmptyView();
                ToastUtils.showText(activity, data.getMsg());
                if (isListEnd()) {
                    footerView.setLoadMoreState(false, false);
                }
            } else {
                String message = data.getErrorMsg();
                if (StringUtils3.isEmpty(message)) {
                    message = "删除失败";
                }
                ToastUtils.showText(activity, message);
            }
            adapter.notifyDataSetChanged();
        }

    }

    private class StatusCallback implements LoaderManager.LoaderCallbacks<TData<ResponseResult>> {

        CommentValudateBean validateMsg;
        int status;

        StatusCallback(CommentValudateBean validateMsg, int status) {
            this.validateMsg = validateMsg;
            this.status = status;
        }

        @Override
        public Loader<TData<ResponseResult>> onCreateLoader(int id, Bundle args) {
            if (id == 1) {
                return new DepDataLoader<ResponseResult>(activity, args, ResponseResult.class, false);
            }
            return null;
        }

        @Override
        public void onLoadFinished(Loader<TData<ResponseResult>> loader, TData<ResponseResult> data) {
            handleResult(loader, data);
        }

        @Override
        public void onLoaderReset(Loader<TData<ResponseResult>> loader) {
        }

        /**
         * A result of 1 marks the item read and, for ACTION_ACCEPT, sets status 1 and syncs the
         * group list. A result of 3 sets status 3 and removes the item when its cataid is 4. Any
         * other result only shows an error.
         */
        public void handleResult(Loader<TData<ResponseResult>> loader, TData<ResponseResult> data) {
            loadingView2.setVisibility(View.GONE);
            loaderManager.destroyLoader(1);
            int result = data.getResult();
            if (result == 1) {
                validateMsg.setIsread(1);
                markMsgRead(validateMsg);
                ToastUtils.showText(activity, data.getMsg());
                if (status == ACTION_ACCEPT) {
                    validateMsg.setStatus(1);
                    // Accepting adds the user to a group, so the local group list is loaded again
                    // in sync mode.
                    GroupManager.getInstance(activity).load(getActivity(), GroupManager.LoadMode.SYNC);
                } else if (status == -1) {
                    validateMsg.setStatus(-1);
                }
            } else if (result == 3) {
                validateMsg.setStatus(3);
                if (validateMsg.getCataid() == 4) {
                    removeMsg(validateMsg);
                }
            } else {
                String message = data.getErrorMsg();
                if (StringUtils3.isEmpty(message)) {
                    message = "加载失败";
                }
                ToastUtils.showText(activity, message);
            }
            adapter.notifyDataSetChanged();
        }

    }

    private class ClearAllCallback implements LoaderManager.LoaderCallbacks<TData<ResponseResult>> {

        @Override
        public Loader<TData<ResponseResult>> onCreateLoader(int id, Bundle args) {
            Loader<TData<ResponseResult>> loader = null;
            if (id == 3) {
                loader = new DepDataLoader<ResponseResult>(activity, args, ResponseResult.class, false);
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<TData<ResponseResult>> loader, TData<ResponseResult> data) {
            handleResult(loader, data);
        }

        @Override
        public void onLoaderReset(Loader<TData<ResponseResult>> loader) {
        }

        /**
         * On success the list is emptied in place, clear-all is disabled and load-more is turned
         * off. updateEmptyView is not called here, so the empty text is not shown yet.
         */
        public void handleResult(Loader<TData<ResponseResult>> loader, TData<ResponseResult> data) {
            loadingView2.setVisibility(View.GONE);
            loaderManager.destroyLoader(3);
            if (data.getResult() == 1) {
                commentList.clear();
                disableClearAll();
                String message = data.getMsg();
                ToastUtils.showText(activity, message);
                footerView.setLoadMoreState(false, false);
            } else {
                String message = data.getErrorMsg();
                if (StringUtils3.isEmpty(message)) {
                    message = "清除失败";
                }
                ToastUtils.showText(activity, message);
            }
            adapter.notifyDataSetChanged();
        }
    }

    private class FollowListTask extends AsyncTask<String, Void, AttactionBase> {

        @Override
        protected AttactionBase doInBackground(String... params) {
            return requestFollowList(params);
        }

        @Override
        protected void onPostExecute(AttactionBase attactionBase) {
            onFollowListResult(attactionBase);
        }

        /**
         * Starts from a failure result with an empty list, so every early return and the
         * JsonSyntaxException path give the caller a non-null object holding an error message.
         */
        protected AttactionBase requestFollowList(String... uri) {
            AttactionBase attactionBase = new AttactionBase();
            attactionBase.setResult(0);
            attactionBase.setErrorMsg("访问网络出错！！");
            attactionBase.setData(new ArrayList<AttactionItem>());
            try {
                if (uri.length == 1) {
                    String requestUrl = uri[0];
                    if (requestUrl.isEmpty()) {
                        attactionBase.setErrorMsg("url为空");
                        return attactionBase;
                    }
                    String result = HttpUtils2.httpGet(requestUrl);
                    if (StringUtils3.isEmpty(result)) {
                        attactionBase.setErrorMsg("服务端返回结果为空!!");
                        return attactionBase;
                    }
                    AttactionBase parsed = JsonParser.getInstance().fromJson(result, AttactionBase.class);
                    if (parsed != null) {
                        List<AttactionItem> data = parsed.getData();
                        // An empty or missing data list is replaced with an empty one, so
                        // onFollowListResult can call addAll without a null check.
                        if (data == null || data.isEmpty()) {
                            parsed.setData(new ArrayList<AttactionItem>());
                            return parsed;
                        }
                        List result1 = attachFollowState(data);
                        parsed.setData(result1);
                        return parsed;
                    }

                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }

            return attactionBase;
        }

        /**
         * Appends to followList instead of replacing it, which is why loadValidateList empties it
         * before page 1.
         */
        protected void onFollowListResult(AttactionBase result) {
            super.onPostExecute(result);
            if (isFinishing()) {
                return;
            }
            if (result.getResult() == 1) {
                List<AttactionItem> followList = result.getData();
                CommentValidateFragment.this.followList.addAll(followList);
                adapter.notifyDataSetChanged();
            } else {
                ToastUtils.showText(getActivity(), result.getErrorMsg());
            }
        }
    }

    /**
     * Created once for each fragment instance, holding a reference to this fragment; it is
     * package-visible.
     */
    FanyaApi.OnResponseListener callback = new JsonResponseListener(this);

}
