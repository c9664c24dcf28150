/*
 * Shows one group topic with its paged replies, and lets the logged-in user reply, praise, pin,
 * delete, collect, score, share and move it. onCreateView reads the argument bundle and, based on
 * the "from" type, starts a chain of loaders: reply position then group then body, group then
 * body, or body alone, while the search path binds a body passed in the arguments. Binding the
 * body builds the header view and the adapter over the shared replies list, and reply pages are
 * then merged into that list by RepliesCallback. Every network action runs under a loader id
 * constant, and its callback destroys that id so the next request can reuse it. Results from the
 * editor, login, friend, folder and topic-edit screens come back through onActivityResult, which
 * changes topic, topicBody and replies in place before refreshing the adapter.
 */
package com.elnoren.mobile.group.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.common.content.AsyncLoader;
import com.android.common.utils.CommonUtils;
import com.android.common.utils.LogUtils;
import com.android.common.utils.NetworkUtils;
import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.BaseFragment;
import com.elnoren.mobile.chat.holder.ChatLiveEvent;
import com.elnoren.mobile.chat.holder.RedPacketOpenEvent;
import com.elnoren.mobile.chat.ui.OpenRedPacketActivity;
import com.elnoren.mobile.chat.util.SmileUtils;
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.contacts.dao.PersonDao;
import com.elnoren.mobile.contacts.ui.ValidateFriendActivity;
import com.elnoren.mobile.forward.ForwardAttachments;
import com.elnoren.mobile.forward.ForwardOptionsView;
import com.elnoren.mobile.forward.SourceData;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.CountFormatter;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.GroupAuth;
import com.elnoren.mobile.group.GroupManager2;
import com.elnoren.mobile.group.GroupTopicNotifier;
import com.elnoren.mobile.group.LastReply;
import com.elnoren.mobile.group.MoveTopicToFolderActivity;
import com.elnoren.mobile.group.NetWorkChangeReceiver;
import com.elnoren.mobile.group.NotifyFrom;
import com.elnoren.mobile.group.OperationAuth;
import com.elnoren.mobile.group.PraiseReplyResult;
import com.elnoren.mobile.group.PraiseUser;
import com.elnoren.mobile.group.ReplyPosition;
import com.elnoren.mobile.group.ScoreDialogController;
import com.elnoren.mobile.group.Topic;
import com.elnoren.mobile.group.TopicBody;
import com.elnoren.mobile.group.TopicEventListener;
import com.elnoren.mobile.group.TopicFolder;
import com.elnoren.mobile.group.TopicImage;
import com.elnoren.mobile.group.TopicInfo;
import com.elnoren.mobile.group.TopicPraiseTask;
import com.elnoren.mobile.group.TopicReply;
import com.elnoren.mobile.group.TopicReplyCache;
import com.elnoren.mobile.group.TopicReplyOrder;
import com.elnoren.mobile.group.UserAuth;
import com.elnoren.mobile.group.bean.RewardListUserBean;
import com.elnoren.mobile.group.bean.RewardUserInfo;
import com.elnoren.mobile.group.bean.ScoreItem;
import com.elnoren.mobile.group.branch.GroupManager;
import com.elnoren.mobile.group.branch.TopicManager;
import com.elnoren.mobile.group.dao.TopicReplyCacheDao;
import com.elnoren.mobile.group.support.HeaderListAdapter;
import com.elnoren.mobile.group.widget.TopicListView;
import com.elnoren.mobile.live.LiveParams;
import com.elnoren.mobile.live.LiveStatusManager;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.login.ui.LoginInfoActivity;
import com.elnoren.mobile.main.Model.CurrentUserAuth;
import com.elnoren.mobile.main.ui.CurrentUserAuthManager;
import com.elnoren.mobile.note.model.NoteTopic;
import com.elnoren.mobile.notify.NoticeReplyTopResult;
import com.elnoren.mobile.resource.ResTopic;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceManager;
import com.elnoren.mobile.resource.cache.ResourceDao;
import com.elnoren.mobile.resource.flower.FlowerHelper;
import com.elnoren.mobile.resource.flower.UserFlower;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.ProxyConfig;
import com.gartetor.common.JsonParser;
import com.gartetor.loader.DataListLoader;
import com.gartetor.loader.DepDataLoader;
import com.gartetor.task.TaskCallback;
import com.gartetor.to.TData;
import com.gartetor.to.TDataList;
import com.gartetor.to.TList;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements ReplyUpdateListener so the reply adapter can call onReplyEdited, which toggles a
 * reply's pinned state through the server.
 */
public class TopicBodyFragment extends BaseFragment implements TopicReplyAdapter.ReplyUpdateListener {

    /**
     * Loader ids for LoaderManager. Each callback's onCreateLoader builds a loader only when it is
     * asked for its own id and returns null for any other id, so an id must be paired with the
     * callback that checks it.
     */
    private static final int LOADER_TOPIC_BODY = 1;
    private static final int LOADER_REPLIES = 2;
    private static final int LOADER_ADD_REPLY = 3;
    private static final int LOADER_PRAISE_TOPIC = 4;
    private static final int LOADER_DELETE_TOPIC = 5;
    private static final int LOADER_DELETE_REPLY = 6;
    private static final int LOADER_COLLECT = 7;
    private static final int LOADER_CANCEL_TOP = 8;
    private static final int LOADER_REPORT = 9;
    private static final int LOADER_TOPIC_GROUP = 10;
    private static final int LOADER_USER_AUTH = 11;
    private static final int LOADER_REPLY_POSITION = 12;
    private static final int LOADER_REPLY_ACTION = 13;
    private static final int LOADER_REWARD = 14;
    private static final int LOADER_TOP_REPLIES = 15;
    private static final int LOADER_JOIN_GROUP = 15;
    private static final int MAX_IMAGE_WIDTH = 1080;
    /**
     * Request code for OpenRedPacketActivity, which openRedPacket starts from this fragment.
     */
    private static final int REQUEST_RED_PACKET = 2;
    /**
     * Number of replies asked for per page; computePageOffset also rounds a target position down
     * to a multiple of this value to choose the first page.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Values of the "from" argument. onCreateView uses them to decide whether group and topic are
     * rebuilt from plain ids and which loading chain starts; FROM_SEARCH also hides the toolbar
     * and the search header.
     */
    public static final int FROM_SEARCH = 14;
    public static final int FROM_DEFAULT = 0;
    public static final int FROM_TYPE_1 = 1;
    public static final int FROM_TYPE_2 = 2;
    public static final int FROM_TYPE_3 = 3;
    public static final int FROM_TYPE_4 = 4;
    public static final int FROM_TYPE_5 = 5;
    public static final int FROM_TYPE_6 = 6;
    public static final int FROM_TYPE_7 = 7;
    public static final int FROM_TYPE_8 = 8;
    public static final int FROM_TYPE_9 = 9;
    /**
     * Reply sort order sent with every reply page request; toggleReplyOrder flips between the two
     * values.
     */
    public static final int ORDER_ASC = 0;
    public static final int ORDER_DESC = 1;

    /**
     * Request codes matched in onActivityResult. The editor, move-folder and topic-edit screens
     * are started through the host activity, so their results reach this fragment only if the
     * activity passes them on.
     */
    private static final int REQUEST_LOGIN = 65281;
    private static final int REQUEST_REPLY_EDIT = 65285;
    private static final int REQUEST_VALIDATE_FRIEND = 65446;
    private static final int REQUEST_MOVE_FOLDER = 65447;
    private static final int REQUEST_TOPIC_DELETE = 65448;

    Activity activity;
    private LoaderManager loaderManager;
    private Bundle arguments;
    Group group;
    Topic topic;
    /**
     * Server copy of the topic body. It is null until TopicBodyCallback succeeds, unless the
     * search path supplies it, and many actions (praise, pin, delete, reply counts) read it
     * without a null check, so they must only be reachable after binding.
     */
    TopicBody topicBody;
    Handler handler;
    UserInfo userInfo;
    private String searchContent;
    View toolbarView;
    private Button leftButton;
    private TextView titleView;
    Button collectButton;
    /**
     * Set when pinning or unpinning succeeds; the host reads it through isTopicTopChanged to know
     * the topic list needs refreshing.
     */
    private boolean topicTopChanged;
    /**
     * Reply being edited or having its pin toggled. When it is non-null, an editor result is
     * applied as an edit of this object rather than added as a new reply; each path clears it once
     * the result is handled.
     */
    private TopicReply editReply;
    private TopicReplyCacheDao replyCacheDao;
    private RelativeLayout loadAllLayout;
    ImageView toTopButton;
    private ImageView selectImageButton;
    private TextView imageCountView;
    private TextView replyEditText;
    private Button praiseButton;
    private TextView praiseCountView;
    private Button shareButton;
    private boolean showFrom;
    /**
     * When true, the first reply page to arrive opens the reply editor once and clears the flag.
     */
    private boolean replyMode;
    private TopicInfo topicInfo;
    private TopicFolder folder;
    /**
     * Total reply count reported by the reply-position lookup; only computePageOffset reads it,
     * and only in descending order.
     */
    int totalReplyCount;
    private boolean topicDeletedFromBody;
    private LiveStatusManager liveManager;
    private View searchBarView;
    TopicListView topicListView;
    ReplyListFooter footerView;
    private TopicReplyAdapter replyAdapter;
    View loadingView;
    View loadingView2;
    private View reloadView;
    TopicView topicBodyHeader;
    /**
     * Page count reported by the last reply page. pageIndex greater than this value means every
     * page has been loaded.
     */
    private int pageCount;
    /**
     * Position of the target reply in the full thread as returned by the position lookup.
     * loadMoreReplies uses it once to jump to the page holding that reply, and RepliesCallback
     * resets it to 0 afterwards.
     */
    private int recordPosition;
    /**
     * Id of the reply to highlight and scroll to; only read from the arguments for FROM_TYPE_3 and
     * cleared by resetList.
     */
    private int targetReplyId;
    private InputMethodManager inputMethodManager;
    /**
     * Reply that the next new reply answers. Null means the reply is aimed at the topic body,
     * which is the only case that raises the topic's reply count.
     */
    private TopicReply parentReply;
    /**
     * True between PraiseTopicCallback.onPreExecute and the end of onPostExecute; praiseTopic does
     * nothing while it is set, so a second tap cannot send a second request.
     */
    boolean praiseInProgress;
    private int replyOrder;
    /**
     * Changes from its argument value only in resetList, which sets it to FROM_DEFAULT so later
     * pages no longer treat the list as a jump to one reply.
     */
    int fromType;
    private int titleMode;
    private boolean topicDeletedFromSearch;
    /**
     * Holds the current reply order; every reply page request reads the order from here, not from
     * replyOrder.
     */
    TopicReplyOrder replyOrderObj;
    private LayoutInflater inflater;
    /**
     * Pixel width sent with the body request for image sizing: screen width minus 24dp. It is also
     * handed to the topic editor as "maxW".
     */
    private int maxWidth;
    /**
     * Pixel width sent with reply requests and to the reply editor: screen width minus 70dp.
     */
    private int imageWidth;
    private boolean topicUpdated;
    Button rightButton2;
    private View bottomBar;
    /**
     * 新增回复后需要滚动到的位置，-1 表示不滚动
     */
    int scrollPosition;
    private Button smileyButton;
    HeaderListAdapter listAdapter;
    private TextView rightTextView3;
    private View containerView;
    private NetWorkChangeReceiver networkReceiver;
    /**
     * Makes the scroll to the target reply happen on the first successful page only, even though
     * more pages load later.
     */
    private boolean scrolledToTarget;
    /**
     * Both flags block a second pin or unpin request while one is running; the matching callback
     * clears its flag first thing.
     */
    private boolean settingTop;
    private boolean cancelingTop;
    private FlowerHelper flowerHelper;
    /**
     * List shown by replyAdapter. bindTopicBody hands this exact list to the adapter, so later
     * code must change its contents rather than assign a new list, or the adapter would keep
     * showing the old one.
     */
    private List<TopicReply> replies = new ArrayList<>();
    /**
     * Next reply page to request, starting at 1. RepliesCallback moves it on by one per page and
     * sets it to pageCount + 1 once the last page has arrived.
     */
    int pageIndex = 1;
    public int pendingIndex = 0;
    /**
     * Folders the topic can be moved into; replaced after a move when the returned list has a
     * different size, and exposed to the host through getFolderList.
     */
    private ArrayList<TopicFolder> folders = new ArrayList<>();
    private boolean folderFlag = false;
    private boolean folderListChanged = false;
    /**
     * Topics reported back by the move-folder screen; the host reads them through
     * getUpdatedTopics.
     */
    private ArrayList<Topic> updatedTopics = new ArrayList<>();
    /**
     * Reward users and total count. The header receives this same object, so applyRewardList
     * refills it in place rather than replacing it.
     */
    private RewardUserInfo rewardInfo = new RewardUserInfo();
    /**
     * Pinned replies. They are appended to replies on every page load and removed from replies
     * again before reloadReplies fetches them anew.
     */
    private List<TopicReply> topTopicReplies = new ArrayList<>();
    private LiveListener liveListener = new LiveListener();
    /**
     * Set when the current user's role is 1; it is passed to the header and to the adapter's
     * setDeleteLocked.
     */
    private boolean isSuperMan = false;
    /**
     * True while a pull-to-refresh is in progress. It keeps the loading overlay hidden and makes
     * bindTopicBody update the existing header rather than build a new one; the load callbacks
     * clear it and stop the refresh animation.
     */
    boolean waitingRefresh = false;
    /**
     * Track which half of a refresh has finished; TopicBodyCallback stops the refresh only when
     * both are set and then clears both.
     */
    private boolean refreshedBody = false;
    private boolean refreshedReplies = false;
    /**
     * Result intents the host can read. bodyIntent receives "isDelete" and "replyId" when the
     * position lookup answers -1 for the target reply.
     */
    private Intent replyIntent = new Intent();
    private Intent bodyIntent = new Intent();
    /**
     * Lets the FROM_TYPE_9 jump past the headers happen only on the first page.
     */
    private boolean firstScroll = true;
    boolean scrollingToTop = false;
    /**
     * Listener objects made once, so the same instances can be registered and later unregistered
     * (groupChangeObserver in onAttach and onDetach).
     */
    TopicReplyAdapter.ReplyActionCallback replyAdapterListener = new ReplyActionListener(this);
    TopicEventListener groupChangeObserver = new TopicPraiseListener(this);
    ResourceManager.DeleteCallback uncollectListener = new ResourceActionCallback(this);
    ResourceManager.SaveCallback collectListener = new FavoriteCallback(this);

    /**
     * Standard fragment factory; the bundle is read back in onAttach, so every extra onCreateView
     * needs must be in args.
     */
    public static TopicBodyFragment newInstance(Bundle args) {
        TopicBodyFragment fragment = new TopicBodyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Caches the activity, loader manager, handler, argument bundle and current user before
     * onCreateView, which depends on all of them. The topic observer registered here is removed in
     * onDetach.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        loaderManager = getLoaderManager();
        handler = new Handler();
        arguments = getArguments();
        // May be null; onCreateView then treats the user as logged out and finishes the activity.
        userInfo = SessionManager.getInstance(this.activity).getCurrentUser();
        inputMethodManager = (InputMethodManager) this.activity
                .getApplicationContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
        inflater = LayoutInflater.from(activity);
        GroupTopicNotifier.getInstance().registerObserver(groupChangeObserver);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        // Created with liveListener so a live status change rebinds the header and refreshes the
        // list.
        liveManager = new LiveStatusManager(this.activity, liveListener);
    }

    /**
     * Leaves EventBus here and joins again in onResume, so openRedPacket and openLive only receive
     * events while the fragment is resumed.
     */
    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        liveManager.register();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        // Without a container there is nothing to attach to, so no view is built and no loading
        // starts.
        if (container == null) {
            return null;
        }
        // Both a session and a cached user are required, because almost every request URL is built
        // from userInfo.getId().
        if (!SessionManager.getInstance(getActivity()).isLoggedIn()
                || userInfo == null) { // 用户未登录
            Toast.makeText(getActivity(), "您还没有登录", Toast.LENGTH_SHORT).show();
            getActivity().finish();
            return null;
        }
        if (arguments == null) {
            Toast.makeText(activity, "获取话题正文失败", Toast.LENGTH_SHORT).show();
            activity.onBackPressed();
            return null;
        }
        // Default path: the caller passes full Group, Topic and folder objects; the from-types
        // below may overwrite group and topic.
        group = arguments.getParcelable("groupInfo");
        topic = arguments.getParcelable("topic");
        folder = arguments.getParcelable("folder");
        replyOrder = arguments.getInt("replyOrder", ORDER_ASC);
        fromType = arguments.getInt("from", FROM_DEFAULT);
        folders = arguments.getParcelableArrayList("folderlist");
        if (folders == null)
            folders = new ArrayList<>();

        // Title styling mode used by applyTitleStyle; defaults to 0 when the extra is missing.
        titleMode = arguments.getInt(FromConstants.EXTRA_FROM);
        showFrom = arguments.getBoolean("showFrom", false);
        if (fromType == FROM_TYPE_3)
            targetReplyId = arguments.getInt("replyId");

        // For these types the caller passes only ids and names, so a bare Group and Topic are
        // built here with empty authorization objects. The real group comes from
        // GroupInfoCallback, and copyBodyToTopic later replaces the topic fields and its UserAuth
        // with server data.
        if (fromType == FROM_TYPE_2 || fromType == FROM_TYPE_3
                || fromType == FROM_TYPE_4 || fromType == FROM_TYPE_5
                || fromType == FROM_TYPE_6 || fromType == FROM_TYPE_7 || fromType == FROM_TYPE_8 || fromType == FROM_TYPE_9) {
            String groupId = arguments.getString("groupId");
            String groupName = arguments.getString("groupName");
            String groupBBSId = arguments.getString("groupBBSId");
            int topicId = arguments.getInt("topicId");
            group = new Group();
            group.setId(groupId);
            group.setBbsid(groupBBSId);
            group.setName(groupName);
            topic = new Topic();
            topic.setId(topicId);
            topic.setGroup(group);
            UserAuth userAuth = new UserAuth();
            userAuth.setGroupAuth(new GroupAuth());
            userAuth.setOperationAuth(new OperationAuth());
            topic.setUserAuth(userAuth);
            replyMode = arguments.getBoolean("replyMode");
        }

        // Can only be null on the default path, when no "topic" parcelable was passed and no
        // placeholder was built.
        if (topic == null) {
            Toast.makeText(activity, "获取话题正文失败", Toast.LENGTH_SHORT).show();
            activity.onBackPressed();
            return null;
        }

        // isAdded guards getActivity, which the role lookup needs; role 1 turns on isSuperMan.
        if (isAdded()) {
            CurrentUserAuth currentAuth = CurrentUserAuthManager.getInstance(getActivity()).getCurrentAuth();
            if (currentAuth != null && currentAuth.getRole() == 1) {
                isSuperMan = true;
            }
        }

        // Type 0 and the chosen order are stored on this object; later code reads the order from
        // here.
        replyOrderObj = new TopicReplyOrder();
        replyOrderObj.setId(topic.getId());
        replyOrderObj.setType(0);
        replyOrderObj.setOrders(replyOrder);
        replyCacheDao = new TopicReplyCacheDao(activity);
        View contentView = inflater.inflate(
                R.layout.fragment_topic_body, container, false);
        initViews(contentView);
        applyTitleStyle();

        // Starts the loading chain. These types fetch the group, then the body. FROM_SEARCH binds
        // the body passed in the arguments without a network fetch. FROM_TYPE_3 first asks where
        // the target reply sits, then fetches the group and the body. Any other value loads the
        // body alone. FROM_TYPE_1 is in this list but not in the rebuild list above, so it keeps
        // the passed group and topic and still reloads the group.
        if (fromType == FROM_TYPE_2 || fromType == FROM_TYPE_4
                || fromType == FROM_TYPE_1 || fromType == FROM_TYPE_5
                || fromType == FROM_TYPE_7 || fromType == FROM_TYPE_8 || fromType == FROM_TYPE_6 || fromType == FROM_TYPE_9) {
            loadGroup();
        } else if (fromType == FROM_SEARCH) {
            topicBody = arguments.getParcelable("topicBody");
            searchContent = arguments.getString("searchContent");
            bindTopicBody();
            // Restores any saved reply draft into the input hint now that group and topic are
            // known.
            updateReplyHint();
        } else if (fromType == FROM_TYPE_3) {
            loadSingleReply();
        } else {
            loadTopicBody();
            updateReplyHint();
        }
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Looks up the views and wires their clicks to new ClickHandler instances, which all dispatch
     * on the view id. It reads topic for the praise count, so topic must be set before it runs.
     */
    private void initViews(View contentView) {
        toTopButton = (ImageView) contentView.findViewById(R.id.to_top);
        toTopButton.setOnClickListener(new ClickHandler());
        toolbarView = contentView.findViewById(R.id.viewToolbar);
        bottomBar = contentView.findViewById(com.gartetor.core.R.id.bottomBar);
        // Search results open without a toolbar and, below, without the search header.
        if (fromType == FROM_SEARCH)
            toolbarView.setVisibility(View.GONE);
        else
            toolbarView.setVisibility(View.VISIBLE);

        containerView = contentView.findViewById(com.elnoren.reader.R.id.rlContainer);
        toolbarView.setOnClickListener(new ClickHandler());
        leftButton = (Button) contentView.findViewById(com.gartetor.core.R.id.btnLeft);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(new ClickHandler());
        titleView = (TextView) contentView.findViewById(io.vov.vitamio.R.id.tvTitle);
        titleView.setTextSize(18);
        // The title from the passed group is shown at once; GroupInfoCallback and bindTopicBody
        // set it again after loading.
        if (group != null)
            setTitle(group.getName());
        collectButton = (Button) contentView.findViewById(com.gartetor.core.R.id.btnRight);
        // Stays hidden until updateCollectButton runs after the body loads, because its state
        // depends on the body id.
        collectButton.setVisibility(View.GONE);

        rightButton2 = (Button) contentView.findViewById(com.gartetor.core.R.id.btnRight2);
        rightTextView3 = (TextView) contentView.findViewById(R.id.btnRight3);
        rightTextView3.setVisibility(View.GONE);
        rightButton2.setCompoundDrawablesWithIntrinsicBounds(getResources()
                .getDrawable(R.drawable.group_shared), null, null, null);
        rightButton2.setOnClickListener(new ClickHandler());
        rightButton2.setVisibility(View.GONE);
        loadAllLayout = (RelativeLayout) contentView.findViewById(R.id.rlLoadAll);
        loadAllLayout.setOnClickListener(new ClickHandler());

        topicListView = (TopicListView) contentView.findViewById(R.id.lvTopic);
        topicListView.initRefresh();
        topicListView.setOnRefreshListener(new RefreshListener2(this));
        searchBarView = inflater.inflate(R.layout.search_bar_normal, null);
        // Only non-search views get the search bar as a list header, and tapping it opens the
        // in-topic search.
        if (fromType != FROM_SEARCH) {
            topicListView.addHeaderView(searchBarView);
            searchBarView.setOnClickListener(new OpenBodySearchClickListener(this));
        }
        footerView = new ReplyListFooter(activity);
        // The footer starts with empty text; RepliesCallback sets "load more" or "no more" text
        // once a page arrives.
        footerView.setLoadMoreText("");
        footerView.setTopicReplyListFooterListener(new RefreshCallback(this));
        topicListView.setOnScrollListener(new TopicScrollListener(this));
        topicListView.addFooterView(footerView);

        loadingView = contentView.findViewById(R.id.viewLoading);
        loadingView.setVisibility(View.GONE);
        loadingView2 = contentView.findViewById(R.id.viewLoading2);
        loadingView2.setVisibility(View.GONE);

        reloadView = contentView.findViewById(R.id.viewReload);
        reloadView.setVisibility(View.GONE);
        reloadView.setOnClickListener(new ClickHandler());

        replyEditText = (TextView) contentView.findViewById(R.id.etReplyText);
        replyEditText.setHint(getString(R.string.topiclist_code_Comments));
        replyEditText.setOnClickListener(new ClickHandler());
        praiseButton = (Button) contentView.findViewById(R.id.btnPraise);
        praiseButton.setOnClickListener(new ClickHandler());

        praiseCountView = (TextView) contentView.findViewById(R.id.tv_praise_count);
        // Shows the count carried by the passed topic until the body's own count arrives.
        showPraiseCount(topic.getPraise_count());

        shareButton = (Button) contentView.findViewById(com.gartetor.bookstore.R.id.btnShare);
        shareButton.setVisibility(View.VISIBLE);
        shareButton.setOnClickListener(new ClickHandler());
        selectImageButton = (ImageView) contentView
                .findViewById(R.id.btnSelectImage);
        selectImageButton.setOnClickListener(new ClickHandler());

        imageCountView = (TextView) contentView.findViewById(R.id.tvImageCount);

        smileyButton = (Button) bottomBar.findViewById(R.id.btn_smilies);
        smileyButton.setVisibility(View.GONE);
        smileyButton.setOnClickListener(new ClickHandler());
    }

    /**
     * Shows the formatted count only when it is positive; a count of 0, or below 0 after a bad
     * decrement, hides the view.
     */
    private void showPraiseCount(int praiseCount) {
        if (praiseCount > 0) {
            praiseCountView.setText(CountFormatter.formatCount(praiseCount));
            praiseCountView.setVisibility(View.VISIBLE);
        } else {
            praiseCountView.setVisibility(View.GONE);
        }
    }

    private boolean isFromType8() {
        return fromType == FROM_TYPE_8;
    }

    /**
     * Applies only to title modes TYPE_21, TYPE_22 and TYPE_23, and only when the group has a
     * non-blank name. TYPE_23 keeps the default text color, while the other two use grey
     * 0xff999999.
     */
    private void applyTitleStyle() {
        if (titleMode == FromConstants.TYPE_21
                || titleMode == FromConstants.TYPE_23
                || titleMode == FromConstants.TYPE_22) {
            if (group != null && !StringUtils3.isBlank(group.getName())) {
                if (titleMode != FromConstants.TYPE_23)
                    titleView.setTextColor(0xff999999);
                setTitle(group.getName());
                titleView.setCompoundDrawablePadding(DisplayUtils.dpToPx(activity, 2));
            }
        }
    }

    /**
     * Chooses one of three title styles. FROM_TYPE_8 always shows "话题" and ignores the title. A
     * group with a non-zero dept id shows the plain name and nothing happens on tap. Otherwise the
     * name gets the "[小组] " prefix: for "Reading" the text becomes "[小组] Reading", start is 5, the
     * prefix (characters 0 to 5) is drawn at 13sp and the name (5 to 12) in #0099ff, and tapping
     * the title opens the group through GroupInfoClickListener2.
     */
    public void setTitle(String title) {
        if (title == null)
            title = "";
        if (isFromType8()) {
            titleView.setText("话题");
        } else if (group != null && group.getDeptId() != 0) {
            titleView.setTextSize(17);
            titleView.setText(title);
            titleView.setOnClickListener(null);
        } else {
            titleView.setTextSize(17);
            title = "[小组] " + title;
            SpannableString ss = new SpannableString(title);
            int start = "[小组] ".length();
            int end = title.length();
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#0099ff")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new AbsoluteSizeSpan(DisplayUtils.spToPx(activity, 13)), 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleView.setText(ss);
            titleView.setOnClickListener(new GroupInfoClickListener2(this));
        }
    }

    /**
     * Fetches the user's permissions for this group and topic; on success UserAuthCallback stores
     * them on the topic and continues with loadGroup.
     */
    final void loadUserAuth() {
        // initLoader reuses a loader that already exists for the same id and ignores the new
        // bundle, so destroying it first makes the request run again with fresh arguments. The
        // other load methods follow the same pattern.
        loaderManager.destroyLoader(LOADER_USER_AUTH);
        reloadView.setVisibility(View.GONE);
        reloadView.setOnClickListener(null);
        loadingView.setVisibility(View.VISIBLE);

        Bundle args = new Bundle();
        args.putString(
                "url",
                ApiUrls.userAuthUrl(userInfo.getId(), group.getId(),
                        topic.getId()));
        loaderManager.initLoader(LOADER_USER_AUTH, args,
                new UserAuthCallback());
    }

    /**
     * Fetches the full group record. On success GroupInfoCallback replaces the group and continues
     * with loadTopicBody; on failure it shows the reload view.
     */
    final void loadGroup() {
        loaderManager.destroyLoader(LOADER_TOPIC_GROUP);
        reloadView.setVisibility(View.GONE);
        reloadView.setOnClickListener(null);
        loadingView.setVisibility(View.VISIBLE);
        Bundle args = new Bundle();
        args.putString(
                "url",
                ApiUrls.getCircleDetailUrl(group.getId(), group.getBbsid(),
                        userInfo.getId(), 0x100));
        loaderManager
                .initLoader(LOADER_TOPIC_GROUP, args, new GroupInfoCallback());
    }

    /**
     * Requests the body with images sized to maxWidth. On a 1080px screen at density 3, 24dp is
     * 72px, so maxWidth is 1008.
     */
    final void loadTopicBody() {
        loaderManager.destroyLoader(LOADER_TOPIC_BODY);
        maxWidth = DisplayUtils.screenWidth(activity)
                - DisplayUtils.dpToPx(activity, 24);
        String url = ApiUrls.topicUrl(topic.getId(), userInfo.getId(), maxWidth);

        Bundle args = new Bundle();
        args.putString("url", url);
        reloadView.setVisibility(View.GONE);
        reloadView.setOnClickListener(null);
        // During a pull-to-refresh the list's own refresh indicator is already showing, so the
        // full-screen loading view stays hidden.
        if (!waitingRefresh) {
            loadingView.setVisibility(View.VISIBLE);
        }

        loaderManager.initLoader(LOADER_TOPIC_BODY, args, new TopicBodyCallback());
    }

    /**
     * 加载打赏人列表
     */
    public void loadRewardList() {
        loaderManager.destroyLoader(LOADER_REWARD);
        // Sends the topic id as a string along with the fixed arguments shown.
        String url = ApiUrls.rewardUserList2Url(userInfo.getId(), "8", "" + topic.getId(), 1, 3);
        new RewardListTask().execute(new String[]{url});
    }

    /**
     * Requests the next page of replies. RepliesCallback is given the page number at request time,
     * so it knows which page it is handling even if pageIndex changes before the result.
     */
    final void loadMoreReplies() {
        loaderManager.destroyLoader(LOADER_REPLIES);
        // Turns a target position into a page jump. Ascending with recordPosition 45 and pageIndex
        // 1: offset = (44 / 20) * 20 = 40, so pageIndex becomes 40 / 20 + 1 = 3, and page 3
        // (records 41 to 60) holds record 45. With no target the offset is 0 and pageIndex is
        // unchanged.
        int offset = computePageOffset();
        pageIndex = (offset > 0 ? offset / PAGE_SIZE : 0) + pageIndex;
        imageWidth = DisplayUtils.screenWidth(activity)
                - DisplayUtils.dpToPx(activity, 70);

        String url = ApiUrls.replysUrl(topic.getId(),
                userInfo.getId(), pageIndex, PAGE_SIZE, replyOrderObj.getOrders(),
                imageWidth, searchContent);
        Bundle args = new Bundle();
        args.putString("url", url);
        loaderManager.initLoader(LOADER_REPLIES, args, new RepliesCallback(
                pageIndex));
    }

    /**
     * Reloads pinned replies after a pin change. The old pinned objects are removed from replies
     * so they are not shown twice, and TopRepliesCallback then stores the new pinned list and
     * starts loadMoreReplies.
     */
    public void reloadReplies() {
        loaderManager.destroyLoader(LOADER_TOP_REPLIES);

        imageWidth = DisplayUtils.screenWidth(activity)
                - DisplayUtils.dpToPx(activity, 70);
        String url = ApiUrls.topicReplysUrl(topic.getId(),
                userInfo.getId(), imageWidth, 1);

        Bundle args = new Bundle();
        args.putString("url", url);
        for (TopicReply topReply : topTopicReplies) {
            replies.remove(topReply);
        }
        topTopicReplies.clear();
        loaderManager.initLoader(LOADER_TOP_REPLIES, args,
                new TopRepliesCallback());
    }

    /**
     * Sends add-praise when the body is not yet praised and cancel-praise when it is.
     * PraiseTopicCallback flips the local state only after the server confirms.
     */
    private void praiseTopic() {
        if (!praiseInProgress) {
            String url;
            if (topicBody.getIsPraise() == 0) {
                url = ApiUrls.addPraiseUrl(topicBody.getId(), userInfo.getId());
            } else {
                url = ApiUrls.cancelPraiseUrl(topicBody.getId(), userInfo.getId());
            }
            TopicPraiseTask praiseTask = new TopicPraiseTask(getActivity());
            praiseTask.setListener(new PraiseTopicCallback());
            praiseTask.doPraise(new String[]{url});
        }
    }

    /**
     * Records which reply is being answered, then opens the editor in text mode with replyBody
     * false; onActivityResult uses parentReply to attach the result under that reply.
     */
    void replyToReply(TopicReply reply) {
        this.parentReply = reply;
        openReplyEditor(0, false);
    }

    /**
     * Counts are sizes of the loaded lists, not server totals; for example 3 praise users and no
     * loaded replies pass (3, 0). topicBodyHeader must already exist.
     */
    final void refreshCounts() {
        int replyCount = replies != null && !replies.isEmpty() ? replies.size() : 0;
        int likeCount = topicBody != null && topicBody.getPraise_users() != null
                && !topicBody.getPraise_users().isEmpty() ? topicBody
                .getPraise_users().size() : 0;
        topicBodyHeader.setPraiseAreaVisibility(likeCount, replyCount);
    }

    // 登记回复附件中的直播
    private void prepareReplyAttachments(List<TopicReply> replies) {
        if (replies != null) {
            for (TopicReply reply : replies) {
                liveManager.addLiveIdsFromAttachments(reply.getAttachment());
            }
        }
    }

    /**
     * Does the same for the topic's own attachments, before bindTopicBody hands liveManager to the
     * header.
     */
    private void prepareTopicAttachments(Topic topic) {
        if (topic != null) {
            liveManager.addLiveIdsFromAttachments(topic.getAttachment());
        }
    }

    /**
     * Builds or refreshes the header and creates a fresh adapter over a new replies list. It needs
     * topicBody and group to be non-null. On a refresh the existing header is updated in place;
     * otherwise a new TopicView is built, wired to TopicBodyActions and given the current order.
     */
    final void bindTopicBody() {
        topic.setTitle(topicBody.getTitle());
        topic.setTopicBody(topicBody);
        setTitle(group.getName());

        if (waitingRefresh) {
            if (topicBodyHeader != null)
                topicBodyHeader.setTopic(topic, searchContent, group, showFrom, rewardInfo, folder, liveManager, fromType);
        } else {
            topicBodyHeader = new TopicView(activity);
            topicBodyHeader.setIsSuperMan(isSuperMan);
            topicBodyHeader.setReplyOrder(replyOrderObj.getOrders());
            topicBodyHeader.setTopicBodyListener(new TopicBodyActions());
            topicBodyHeader.setTopic(topic, searchContent, group, showFrom, rewardInfo, folder, liveManager, fromType);
            topicBodyHeader.updateFriendsButton();
            refreshCounts();
            if (fromType == FROM_SEARCH) {
                topicBodyHeader.reset();
            }
        }
        // Sets the praise button icon to match the loaded isPraise state.
        updatePraiseIcon();

        // Any replies loaded before this bind are dropped, so after a refresh the list starts
        // empty and is filled again by the page loads.
        replies = new ArrayList<TopicReply>();

        // The adapter always gets a non-null OperationAuth; without server permissions an empty
        // one is used.
        OperationAuth group_auth = null;
        if (topic.getUserAuth() != null) {
            group_auth = topic.getUserAuth().getOperationAuth();
        }

        if (group_auth == null) {
            group_auth = new OperationAuth();
        }

        replyAdapter = new TopicReplyAdapter(activity, replies, group_auth, liveManager);
        replyAdapter.setDeleteLocked(isSuperMan);
        replyAdapter.setSearchKeyword(searchContent);
        replyAdapter.setHighlightId(targetReplyId);
        replyAdapter.setTopic(topic);
        replyAdapter.setReplyListener(this);
        listAdapter = new HeaderListAdapter(replyAdapter);

        // 未加入小组时显示小组信息头
        if (hasSource() && !isFromType8() && isNotJoined() && group.getDeptId() == 0) {
            View groupInfoView = createNotJoinHeader();
            listAdapter.addHeader(groupInfoView);
        }

        listAdapter.addHeader(topicBodyHeader);

        topicListView.setAdapter(listAdapter);
        replyAdapter.setActionCallback(replyAdapterListener);

        // Both tasks are posted so they run after the new adapter has been attached and laid out.
        handler.post(new ScrollToTopTask(this));
        handler.post(new HideLoadingTask(this));

        // Waits for a layout pass of the toolbar, since its height is only known after layout.
        toolbarView.getViewTreeObserver().addOnGlobalLayoutListener(
                new TitleBarHeightListener(this));
    }

    /**
     * Opens a score dialog for a reply, passing 2 where the topic dialog passes 1. With no score
     * item it opens the simple dialog with -1.0; with a score range it opens the multi-star dialog
     * with min and max; with a score but no range it opens the simple dialog with the user's
     * current score.
     */
    void showScoreDialog(TopicReply reply, int dataType) {
        ScoreDialogController scoreDialogController = new ScoreDialogController();
        scoreDialogController.setListener(new ReplyScoreCallback(this, reply));
        ScoreItem scoreItem = reply.getScore();
        if (scoreItem != null) {
            double myScore = scoreItem.getMy_score();
            ScoreItem.ScoreRange scoreRange = scoreItem.getScoreRange();
            if (scoreRange != null) {
                scoreDialogController.showRatingDialog(activity, titleView, reply.getId() + "", userInfo.getPuid(), 2,
                        myScore, scoreRange.getMaxscore(), scoreRange.getMinscore());// 打开多星评分对话框
            } else {
                scoreDialogController.showSimpleRatingDialog(activity, titleView, reply.getId() + "", userInfo.getPuid(), 2, myScore);// 简单评分对话框
            }
        } else {
            scoreDialogController.showSimpleRatingDialog(activity, titleView, reply.getId() + "", userInfo.getPuid(), 2, -1.0);// 简单评分对话框
        }
    }

    /**
     * Any join status other than 1 counts as not joined.
     */
    private boolean isNotJoined() {
        return group.getStatus_join() != 1;
    }

    /**
     * Builds the group card shown to users who have not joined: logo, name, member and topic
     * counts, and a join action.
     */
    private View createNotJoinHeader() {
        View notJoinHeader = LayoutInflater.from(activity).inflate(
                R.layout.layout_topicbody_notjoin_head, null);
        GroupAvatar logoView = (GroupAvatar) notJoinHeader
                .findViewById(R.id.gaHeader);

        logoView.setStyle(4);
        TextView nameView = (TextView) notJoinHeader
                .findViewById(R.id.tvGroupName);
        TextView joinView = (TextView) notJoinHeader
                .findViewById(R.id.tvJoinGroup);
        TextView memberView = (TextView) notJoinHeader
                .findViewById(R.id.tvGroupMemeberCount);
        TextView topicView = (TextView) notJoinHeader
                .findViewById(R.id.tvGroupTopicCount);

        if (group.getStatus_join() == 1) {
            joinView.setVisibility(View.GONE);
            notJoinHeader.setOnClickListener(new GroupInfoClickListener(this));
        }
        // Uses the group logo when there is one, otherwise the group's photo list.
        if (group.getLogo_img() != null) {
            logoView.setImage(group.getLogo_img().getLitimg());
        } else {
            logoView.setImage(group.getPhotoList());
        }

        logoView.setBackgroundColor(Color.parseColor("#f5f5f5"));
        logoView.setOnClickListener(new GroupBannerClickListener(this));
        nameView.setText(group.getName());
        nameView.setOnClickListener(new GroupHeaderClickListener2(this));
        // Large groups hide the member count: 100001 members hides the line, while 100000 shows
        // "成员:100000".
        if (group.getMem_count() > 100000) {
            memberView.setVisibility(View.GONE);
        } else {
            memberView.setText("成员:" + group.getMem_count());
            memberView.setVisibility(View.VISIBLE);
        }
        topicView.setText("话题:" + group.getTopic_Count());
        joinView.setOnClickListener(new ActionButtonListener(this));
        return notJoinHeader;
    }

    /**
     * Hands the join request to JoinGroupController under LOADER_JOIN_GROUP; it does nothing when
     * the user has already joined.
     */
    final void showJoinDialog() {
        if (group.getStatus_join() != 1) {
            JoinGroupController controller = JoinGroupController.create(
                    activity, group, loaderManager, LOADER_JOIN_GROUP);
            controller.setListener(new TopicJoinCallback(this));
            controller.requestJoin(containerView, new ApplyJoinCallback(this));
        }
    }

    /**
     * True for every from-type except FROM_DEFAULT, including FROM_SEARCH.
     */
    public boolean hasSource() {
        return fromType != FROM_DEFAULT;
    }

    /**
     * Does nothing before the body has loaded, because the icon depends on topicBody's praise
     * state.
     */
    private void updatePraiseIcon() {
        if (topicBody != null) {
            if (topicBody.getIsPraise() == 0) {
                praiseButton.setCompoundDrawablesWithIntrinsicBounds(
                        getResources().getDrawable(R.drawable.group_unpraise),
                        null, null, null);
            } else {
                praiseButton.setCompoundDrawablesWithIntrinsicBounds(
                        getResources().getDrawable(R.drawable.group_praised),
                        null, null, null);
            }
        }
    }

    /**
     * Used for FROM_TYPE_3: asks the server where targetReplyId sits. ReplyPositionCallback stores
     * that position and the total count, then starts loadGroup.
     */
    final void loadSingleReply() {
        loaderManager.destroyLoader(LOADER_REPLY_POSITION);
        reloadView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        String url = ApiUrls.curDataRecordUrl(userInfo.getId(), targetReplyId);
        Bundle args = new Bundle();
        args.putString("url", url);
        loaderManager.initLoader(LOADER_REPLY_POSITION, args,
                new ReplyPositionCallback());
    }

    /**
     * Turns paging back on and lets the header's order control work again.
     */
    final void enableLoadMore() {
        footerView.setLoadMoreEnable(true);
        footerView.showLoading();
        topicBodyHeader.setReplyOrderEnable(true);
    }

    /**
     * Returns a record offset rounded down to a multiple of PAGE_SIZE. Ascending: record 20 gives
     * (19 / 20) * 20 = 0, so page 1; record 21 gives 20, so page 2. Descending with 100 replies
     * and record 45: 100 − 45 + 1 = 56, rounded down to 40, which jumps two pages to the third
     * page (records 60 to 41). When the record is the newest (record equal to the total) the
     * offset is 0.
     */
    private int computePageOffset() {
        int offset = 0;
        if (replyOrderObj.getOrders() == ORDER_ASC) {
            if (recordPosition - 1 > 0) {
                offset = ((recordPosition - 1) / PAGE_SIZE) * PAGE_SIZE;
            }
        } else {
            if (recordPosition + 1 <= totalReplyCount) {
                int replyOffset = totalReplyCount - recordPosition + 1;
                offset = (replyOffset / PAGE_SIZE) * PAGE_SIZE;
            }
        }
        return offset;
    }

    /**
     * Topic version of the score dialog, using type 1. It picks the dialog the same way as
     * showScoreDialog: no score item gives the simple dialog with -1.0, a range gives the
     * multi-star dialog, and otherwise the simple dialog gets the current score.
     */
    private void showTopicScoreDialog() {
        ScoreDialogController scoreDialogController = new ScoreDialogController();
        scoreDialogController.setListener(new ScoreCallback(this));
        ScoreItem scoreItem = topic.getScore();
        if (scoreItem == null) { // 简单评分对话框
            scoreDialogController.showSimpleRatingDialog(activity, titleView, topic.getId() + "", userInfo.getPuid(), 1, -1.0);
        } else {
            ScoreItem.ScoreRange scoreRange = scoreItem.getScoreRange();
            double myScore = topic.getScore().getMy_score();
            if (scoreRange != null) { // 打开多星评分对话框
                scoreDialogController.showRatingDialog(activity, titleView, topic.getId() + "", userInfo.getPuid(), 1,
                        myScore, scoreRange.getMaxscore(), scoreRange.getMinscore());
            } else {
                scoreDialogController.showSimpleRatingDialog(activity, titleView, topic.getId() + "", userInfo.getPuid(), 1, myScore);// 简单评分对话框
            }
        }
    }

    /**
     * Opens the move screen with the folder list, the topic, the group and the current folder. The
     * result lands in the REQUEST_MOVE_FOLDER branch of onActivityResult, if the host activity
     * forwards it.
     */
    private void moveTopicToFolder(Topic topic) {
        Intent intent = new Intent(getActivity(), MoveTopicToFolderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("folder", folders);
        bundle.putParcelable("topic", topic);
        bundle.putParcelable("group", this.group);
        bundle.putParcelable("mfolder", folder);
        intent.putExtras(bundle);
        getActivity().startActivityForResult(intent, REQUEST_MOVE_FOLDER);
    }

    public ArrayList<Topic> getUpdatedTopics() {
        return updatedTopics;
    }

    public boolean isFolderListChanged() {
        return folderListChanged;
    }

    public ArrayList<TopicFolder> getFolderList() {
        return folders;
    }

    /**
     * Opens the topic editor with request code 65298; the matching branch in onActivityResult
     * replaces topic and topicBody with the edited copy.
     */
    private void startCreateTopic() {
        Intent intent = new Intent(activity, CreateTopicActivity.class);

        Bundle args = new Bundle();
        args.putParcelable("groupInfo", group);
        args.putParcelable("topic", topic);
        if (folder != null)
            args.putParcelable("folder", folder);
        args.putInt("maxW", maxWidth);
        intent.putExtra("args", args);
        activity.startActivityForResult(intent, 65298);
    }

    /**
     * 显示全部评论
     */
    private void resetList() {
        fromType = FROM_DEFAULT;
        pageIndex = 1;
        recordPosition = 0;
        targetReplyId = 0;
        replies.clear();
        listAdapter.notifyDataSetChanged();
        footerView.setLoadMoreEnable(true);
        footerView.showLoading();
        topicBodyHeader.setReplyOrderEnable(true);
        loadAllLayout.setVisibility(View.GONE);
        topicBodyHeader.setLoadAllVisibility(View.GONE);
    }

    /**
     * 转发到
     */
    private void shareTopic() {
        SourceData data = new SourceData();
        data.setSourceType(1);
        data.setTopic(topic);
        ForwardAttachments.launchForward(activity, data);
    }

    /**
     * Returns the index in replies of the top-level reply whose own id, or one of whose
     * second-level replies' ids, matches targetReplyId, or -1. The index does not count list
     * headers.
     */
    private int findReplyPosition(List<TopicReply> replies) {
        for (int i = 0; i < replies.size(); i++) {
            TopicReply reply = replies.get(i);
            if (reply.getId() == targetReplyId) {
                return i;
            }
            List<TopicReply> subs = reply.getSecond_data();
            for (int j = 0; subs != null && j < subs.size(); j++) {
                if (subs.get(j).getId() == targetReplyId) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 滑动到顶部
     */
    private void scrollToTop() {
        if (topicListView == null)
            return;
        int firstVisible = topicListView.getFirstVisiblePosition();
        int lastVisible = topicListView.getLastVisiblePosition();
        if (firstVisible == 0)
            return;
        if (listAdapter.getCount() == 0)
            return;
        scrollingToTop = true;
        // When the user is far down, resetting the adapter and jumping to item 6 first keeps the
        // scroll that ScrollToTopTask starts 20ms later short.
        if (lastVisible > 6) {
            topicListView.setAdapter(listAdapter);
            topicListView.setSelection(6);
        }
        topicListView.postDelayed(new ScrollToTopTask(this), 20);
        if (toTopButton.getVisibility() == View.VISIBLE)
            toTopButton.setVisibility(View.GONE);
    }

    /**
     * @param inputType 0 文字 1 图片 2 附件 3 表情
     * @param replyBody true 回复正文(话题), false 回复评论
     */
    private void openReplyEditor(int inputType, boolean replyBody) {
        Bundle args = new Bundle();
        args.putBoolean("replyBody", replyBody);
        args.putParcelable("topic", topic);
        args.putParcelable("parentReply", parentReply);
        args.putParcelable("editReply", editReply);
        args.putParcelable("group", group);
        args.putInt("resultImageWidth", imageWidth);
        args.putInt("inputType", inputType);

        args.putInt("canChooseOriginalImg", 1);
        Intent intent = new Intent(activity, TopicReplyEditorActivity.class);
        intent.putExtra("animType", -1);
        intent.putExtra("args", args);
        getActivity().startActivityForResult(intent, REQUEST_REPLY_EDIT);
    }

    public Topic getTopic() {
        return topic;
    }

    /**
     * The group id must parse as an int. A parse or other failure while building the request is
     * caught and printed, and then no delete loader starts.
     */
    final void deleteTopic() {
        try {
            loaderManager.destroyLoader(LOADER_DELETE_TOPIC);
            loadingView2.setVisibility(View.VISIBLE);
            String url = ApiUrls.deleteTopicUrl(userInfo.getId(), Integer.parseInt(group.getId()), topicBody.getId());
            Bundle args = new Bundle();
            args.putString("url", url);
            loaderManager.initLoader(LOADER_DELETE_TOPIC, args, new DeleteTopicCallback());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isTopicDeletedFromSearch() {
        return topicDeletedFromSearch;
    }

    public boolean isTopicUpdated() {
        return topicUpdated;
    }

    public boolean isTopicTopChanged() {
        return topicTopChanged;
    }

    public boolean isTopicDeletedFromBody() {
        return topicDeletedFromBody;
    }

    /**
     * DeleteReplyCallback keeps the reply so it can remove it, or its nested copy, from the list
     * once the server confirms.
     */
    public void deleteReply(TopicReply reply) {
        try {
            loaderManager.destroyLoader(LOADER_DELETE_REPLY);
            loadingView2.setVisibility(View.VISIBLE);
            String url = ApiUrls.deleteReplyUrl(topicBody.getId(), reply.getId(),
                    userInfo.getId());
            Bundle args = new Bundle();
            args.putString("url", url);
            loaderManager.initLoader(LOADER_DELETE_REPLY, args,
                    new DeleteReplyCallback(reply));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the profile screen for a user id; when REQUEST_LOGIN comes back, the adapter's unused
     * flag is cleared.
     */
    protected void openLogin(String uid) {
        LoginInfoActivity.startInfoActivityForResult(activity, uid, REQUEST_LOGIN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOGIN) {
            if (replyAdapter != null) {
                replyAdapter.setUnusedFlag(false);
            }
        } else if (requestCode == 65298) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                topic = data.getParcelableExtra("topic");
                topicBody = topic.getTopicBody();
                topicBodyHeader.setTopic(topic, searchContent, group, showFrom, rewardInfo, folder, liveManager, fromType);
                refreshCounts();
                topicUpdated = true;
                TopicManager.getInstance().notifyTopicUpdated(topic);
            }
        } else if (requestCode == REQUEST_REPLY_EDIT) {
            if (resultCode == Activity.RESULT_OK) {
                TopicReply reply = data.getParcelableExtra("reply");
                if (reply == null)
                    return;

                List<TopicReply> replies = new ArrayList<>();
                replies.add(reply);
                prepareReplyAttachments(replies);

                try {
                    LastReply lastReply = new LastReply();
                    // Parsing the user id can throw; the catch only skips the last-reply summary,
                    // and the reply is still inserted below.
                    lastReply.setUid(Integer.parseInt(userInfo.getId()));
                    lastReply.setName(userInfo.getRealName());
                    lastReply.setNick(userInfo.getNickName());
                    lastReply.setReplyId(reply.getId());
                    lastReply.setTime(System.currentTimeMillis());
                    if (!StringUtils3.isBlank(reply.getContent())) {
                        lastReply.setContent(reply.getContent());
                    } else if (reply.getImg_data() != null && !reply.getImg_data().isEmpty()) {
                        lastReply.setContent("[图片]");
                    } else if (reply.getAttachment() != null && !reply.getAttachment().isEmpty()) {
                        List<Attachment> attachments = reply.getAttachment();
                        lastReply.setContent("[" + attachments.get(attachments.size() - 1).getTypeLabel() + "]");
                    }
                    topic.setLastReply(lastReply);
                    topicUpdated = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (editReply == null) { // 添加回复
                    scrollPosition = -1;
                    if (parentReply != null) { // 回复评论
                        // Finds where to attach a nested reply. For each top-level reply whose id
                        // does not match, its children are walked until one matches. If none does,
                        // parentObj is left on the last child and the id check below fails. When
                        // the match is a child, a reply-to marker naming that child's author is
                        // added. A parent that is not in the loaded list means the new reply is
                        // not inserted at all.
                        outer:
                        for (TopicReply aReply : this.replies) {
                            TopicReply parentObj = aReply;
                            List<TopicReply> subReplies = parentObj
                                    .getSecond_data();
                            if (parentObj.getId() != parentReply.getId()
                                    && subReplies != null) {
                                for (TopicReply subReply : subReplies) {
                                    parentObj = subReply;
                                    if (parentObj.getId() == parentReply.getId()) {
                                        break;
                                    }
                                }
                            }
                            if (parentObj.getId() == parentReply.getId()) {
                                if (!parentObj.equals(aReply)) {
                                    TopicReply replyTo = new TopicReply();
                                    replyTo.setReplyToUid(parentReply
                                            .getCreater_id());
                                    replyTo.setReplyToName(parentReply
                                            .getCreater_name());
                                    reply.setReplyTo(replyTo);
                                }
                                if (aReply.getSecond_data() == null)
                                    aReply.setSecond_data(new ArrayList<>());
                                aReply.getSecond_data().add(reply);
                                break outer;
                            }
                        }
                    } else { // 回复正文
                        // In ascending order a new top-level reply is shown only once every page
                        // has loaded (pageIndex > pageCount); otherwise it arrives with a later
                        // page, and scrollPosition stays -1. In descending order it goes to the
                        // front with scrollPosition 1.
                        if (replyOrderObj.getOrders() == ORDER_ASC) {
                            if (pageIndex > pageCount) {
                                // 已加载到最后一页时追加新评论
                                this.replies.add(reply);
                                scrollPosition = this.replies.size() - 1;
                            }
                        } else {
                            this.replies.add(0, reply);
                            scrollPosition = 1;
                        }
                    }
                    // Only replies to the topic body raise the reply count; nested replies leave
                    // it unchanged.
                    if (parentReply == null) {
                        topicBody.setReply_count(topicBody.getReply_count() + 1);
                        topic.setReply_count(topicBody.getReply_count());
                        topicBodyHeader.setReplyCount(topicBody.getReply_count());
                    }
                    listAdapter.notifyDataSetChanged();
                    // The delayed restore is posted only when a scroll target was set and the
                    // header content fits the screen.
                    boolean noScroll = isContentFitsScreen();
                    if (scrollPosition != -1 && noScroll) {
                        handler.postDelayed(new RestoreScrollTask(this), 100);
                    }
                    // Clears the reply target so the next editor session starts as a reply to the
                    // body.
                    parentReply = null;
                    if (this.replies.size() <= 1) {
                        footerView.setNoMoreText("");
                    }
                    refreshCounts();
                } else { // 回复编辑
                    // Copies the edited fields into the existing object so the adapter shows the
                    // change without reinserting it. Attachments are replaced only when the result
                    // has some, so an edit that returns none keeps the old ones.
                    editReply.setContent(reply.getContent());
                    editReply.setImg_data(reply.getImg_data());
                    editReply.setUpdateText(reply.getUpdateText());
                    editReply.setAtTo(reply.getAtTo());
                    if (reply.getAttachment() != null && reply.getAttachment().size() > 0) {
                        editReply.setAttachment(reply.getAttachment());
                    }
                    listAdapter.notifyDataSetChanged();
                    editReply = null;
                    parentReply = null;
                }
                // Reloads flower data because a new reply may add a creator id.
                loadUserFlowers();
            } else {
                editReply = null;
                parentReply = null;
            }
            // Runs for every editor result, including a cancel.
            TopicManager.getInstance().notifyTopicUpdated(topic);
        } else if (requestCode == REQUEST_VALIDATE_FRIEND && resultCode == Activity.RESULT_OK) {
            listAdapter.notifyDataSetChanged();
            topicBodyHeader.updateFriendsButton();
        } else if (requestCode == REQUEST_MOVE_FOLDER && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    int isNeedFush = bundle.getInt("isNeedFush");
                    Topic topic = bundle.getParcelable("needFulsh");
                    List<TopicFolder> folderList = bundle.getParcelableArrayList("folderList");
                    if (folderList != null && folderList.size() != folders.size()) {
                        folders.clear();
                        folders.addAll(folderList);
                        folderListChanged = true;
                    }

                    if (topic != null) {
                        updatedTopics.add(topic);
                    }
                }
            }
        } else if (requestCode == REQUEST_TOPIC_DELETE && resultCode == Activity.RESULT_OK && data != null) {
            Bundle args = data.getBundleExtra("args");
            if (args != null) {
                boolean delete = args.getBoolean("isDeleteTopicOnSearch");
                boolean updated = args.getBoolean("isUpdate");
                Topic tempTopic = args.getParcelable("topic");
                if (delete) {
                    topicDeletedFromSearch = delete;
                    activity.onBackPressed();
                }
                if (tempTopic != null && updated) {
                    topic = tempTopic;
                    topicBody = tempTopic.getTopicBody();
                    topicBodyHeader.setTopic(topic, searchContent, group, showFrom, rewardInfo, folder, liveManager, fromType);
                }
            }
        }
    }

    /**
     * Flips the order, then resets paging to page 1 and empties the list. The header's order
     * control is disabled during the switch and enabled again at the end; the next page request
     * uses the new order.
     */
    private synchronized void toggleReplyOrder() {
        topicBodyHeader.setReplyOrderEnable(false);
        replyOrderObj.setOrders(replyOrderObj.getOrders() != ORDER_ASC ? ORDER_ASC : ORDER_DESC);
        topicBodyHeader.setReplyOrder(replyOrderObj.getOrders());

        if (replyOrderObj.getOrders() == ORDER_ASC) {
            totalReplyCount = 0;
            recordPosition = 0;
        } else {
            totalReplyCount = 0;
            recordPosition = 0;
        }
        pageIndex = 1;
        replies.clear();
        listAdapter.notifyDataSetChanged();
        footerView.setLoadMoreEnable(true);
        footerView.showLoading();
        topicBodyHeader.setReplyOrderEnable(true);
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    /**
     * Pins the topic. settingTop rejects a second tap with a toast until SetTopCallback clears it.
     * The request runs under loader id 2, the id SetTopCallback checks.
     */
    private void setTopic() {
        if (settingTop) {
            ToastUtils.show(activity, "正在置顶中...");
            return;
        }
        settingTop = true;
        loaderManager.destroyLoader(2);
        Bundle args = new Bundle();
        args.putString("url", ApiUrls.topicTopSetUrl(topicBody.getId(), userInfo.getId()));
        loaderManager.initLoader(2, args, new SetTopCallback());
    }

    /**
     * Unpins the topic, guarded by cancelingTop in the same way as setTopic.
     */
    private void cancelTopic() {
        if (cancelingTop) {
            ToastUtils.show(activity, "正在取消置顶中...");
            return;
        }
        cancelingTop = true;
        loaderManager.destroyLoader(LOADER_CANCEL_TOP);
        Bundle args = new Bundle();
        args.putString("url", ApiUrls.topicTopCancelUrl(topicBody.getId(),
                userInfo.getId()));
        loaderManager.initLoader(LOADER_CANCEL_TOP, args,
                new CancelTopCallback());
    }

    /**
     * @param reply       被编辑的回复
     * @param parentReply 被编辑回复所回复的对象
     */
    void setReplyTarget(TopicReply reply, TopicReply parentReply) {
        this.editReply = reply;
        this.parentReply = parentReply;

        List<TopicImage> images = reply.getImg_data();
        if (images != null && images.size() > 0) {
            openReplyEditor(0, false);
        } else if (reply.getAttachment() != null && !reply.getAttachment().isEmpty()) {
            openReplyEditor(2, false);
        } else {
            openReplyEditor(0, false);
        }
    }

    /**
     * Unregisters the observer added in onAttach, so a detached fragment is no longer called.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        GroupTopicNotifier.getInstance().unregisterObserver(groupChangeObserver);
    }

    /**
     * Copies the server body into the Topic object that other screens receive, including the id
     * and the UserAuth, which replace the placeholder values set in onCreateView.
     */
    private void copyBodyToTopic(TopicBody body, Topic topic) {
        topic.setTopicBody(body);
        topic.setChoice(body.getChoice());
        topic.setContent(body.getText_content());
        topic.setContent_imgs(body.getImg_data());
        topic.setCreaterId(body.getCreaterId());
        topic.setCreaterName(body.getCreaterName());
        topic.setCreate_time(body.getCreate_time());
        topic.setId(body.getId());
        topic.setIsPraise(body.getIsPraise());
        topic.setPhoto(body.getPhoto());
        topic.setPraise_count(body.getPraise_count());
        topic.setReply_count(body.getReply_count());
        topic.setTitle(body.getTitle());
        topic.setTop(body.getTop());
        topic.setCreaterFacility(body.getCreaterFacility());
        topic.setIsRepost(body.getIsRepost());
        topic.setType(body.getType());
        topic.setAttachment(body.getAttachment());
        topic.setReadPersonCount(body.getReadPersonCount());
        topic.setShareUrl(body.getShareUrl());
        topic.setUserAuth(body.getUserAuth());
        topic.setScore(body.getScore());
    }

    /**
     * Opens the report screen with the current user, the type string and the source id.
     */
    void reportTopic(String type, int sourceId) {
        Intent intent = new Intent(activity, GroupReportActivity.class);
        Bundle args = new Bundle();
        args.putString("uid", userInfo.getId());
        args.putString("puid", userInfo.getPuid());
        args.putString("type", type);
        args.putInt("sourceId", sourceId);
        intent.putExtra("args", args);
        startActivity(intent);
    }

    /**
     * @param context
     * @param groupId   圈子ID
     * @param tempId    圈子BBSID
     * @param groupName 圈子名称
     * @param topicId   话题ID
     */
    public static final void startTopicBody(Context context, String groupId,
                                            String tempId,
                                            String groupName, int topicId) {
        context.startActivity(buildTopicIntent(context, groupId, tempId, groupName,
                topicId));
    }

    /**
     * Builds an intent with from 2 (FROM_TYPE_2): the fragment then builds a placeholder group and
     * topic from these ids and loads the group before the body.
     */
    public static final Intent buildTopicIntent(Context context,
                                                String groupId,
                                                String tempId, String groupName,
                                                int topicId) {
        Bundle args = new Bundle();
        args.putString("groupId", groupId);
        args.putString("groupBBSId", tempId);
        args.putString("groupName", groupName);
        args.putInt("topicId", topicId);
        args.putInt("from", 2);
        Intent intent = new Intent(context, TopicBodyActivity.class);
        intent.putExtra("args", args);
        return intent;
    }

    /**
     * Same as buildTopicIntent, but the caller chooses the from value, which decides the loading
     * chain.
     */
    public static final Intent buildTopicIntentWithFrom(Context context,
                                                        String groupId,
                                                        String tempId, String groupName,
                                                        int topicId, int from) {
        Bundle args = new Bundle();
        args.putString("groupId", groupId);
        args.putString("groupBBSId", tempId);
        args.putString("groupName", groupName);
        args.putInt("topicId", topicId);
        args.putInt("from", from);
        Intent intent = new Intent(context, TopicBodyActivity.class);
        intent.putExtra("args", args);
        return intent;
    }

    /**
     * Sends no group name or BBS id, so the placeholder group has null values there until the
     * group record loads. reply=true opens the editor after the first reply page.
     */
    public static final void startTopicBodyById(Context context, String groupId,
                                                int topicId, boolean reply) {
        Bundle args = new Bundle();
        args.putString("groupId", groupId);
        args.putInt("topicId", topicId);
        args.putInt("from", 2);
        args.putBoolean("replyMode", reply);
        Intent intent = new Intent(context, TopicBodyActivity.class);
        intent.putExtra("args", args);
        context.startActivity(intent);
    }

    /**
     * Fast clicks are ignored. The add or cancel URL is chosen from the reply's current praise
     * state, and PraiseReplyCallback flips that state and adjusts the count by one only when the
     * server answers 1.
     */
    final void praiseReply(TopicReply reply) {
        if (CommonUtils.isFastClick())
            return;
        loaderManager.destroyLoader(LOADER_REPLY_ACTION);
        String url;
        if (reply.getIsPraise() == 0) {
            url = ApiUrls.addReplyPraiseUrl(userInfo.getId(), reply.getId());
        } else {
            url = ApiUrls
                    .cancelReplyPraiseUrl(userInfo.getId(), reply.getId());
        }

        Bundle args = new Bundle();
        args.putString("url", url);
        loaderManager.initLoader(LOADER_REPLY_ACTION, args,
                new PraiseReplyCallback(reply));
    }

    /**
     * Restores a saved draft into the input hint. Drafts are keyed by user and group, so the
     * parent reply is restored only when the draft belongs to this topic, and a group id of "0" is
     * skipped.
     */
    private void updateReplyHint() {
        if (group == null || group.getId() == null) {
            return;
        }
        if (group.getId().equals("0")) {
            return;
        }
        TopicReplyCache cache = replyCacheDao.getCache(userInfo.getId(),
                group.getId());
        if (cache == null) {
            replyEditText.setHint(getString(R.string.topiclist_code_Comments));
            imageCountView.setVisibility(View.GONE);
            imageCountView.setText("");
        } else {
            if (cache.getTopicId() == topic.getId()) {
                if (cache.getParentId() > 0) {
                    parentReply = new TopicReply();
                    parentReply.setId(cache.getParentId());
                    parentReply.setCreater_name(cache.getParentName());
                }
            }
            String text = cache.getContent();
            // The hint shows the draft text with smileys, or, when the draft is empty, either the
            // default comment prompt or the reply prompt followed by the parent author's name.
            if (parentReply == null) {
                if (!StringUtils3.isEmpty(text)) {
                    Spannable value = SmileUtils.getSmiledText(
                            getActivity(), text);
                    replyEditText.setHint(value);
                } else {
                    replyEditText.setHint(getString(R.string.topiclist_code_Comments));
                }
            } else {
                if (!StringUtils3.isEmpty(text)) {
                    Spannable value = SmileUtils.getSmiledText(
                            getActivity(), text);
                    replyEditText.setHint(value);
                } else {
                    replyEditText
                            .setHint(getString(R.string.topiclist_code_Reply)
                                    + parentReply.getCreater_name());
                }
            }

            // 统计草稿中的图片数
            String imgsText = cache.getImages();
            int count = 0;
            if (!StringUtils3.isEmpty(imgsText)) {
                try {
                    List<String> pathList = (List<String>) JsonParser
                            .getInstance()
                            .fromJson(imgsText,
                                    new StringListTypeToken3(this).getType());
                    if (pathList != null && !pathList.isEmpty()) {
                        for (String path : pathList) {
                            if (!StringUtils3.isEmpty(path)) {
                                count++;
                            }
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
        }
    }

    /**
     * Creates the helper on first use, then loads flower data for the creators of the loaded
     * top-level replies.
     */
    private void loadUserFlowers() {
        if (flowerHelper == null) {
            flowerHelper = new FlowerHelper(activity, loaderManager);
            flowerHelper.setListener(new FlowerLoadedListener(this));
        }
        flowerHelper.loadFlowers(collectCreatorIds());
    }

    /**
     * Returns one id per top-level reply, duplicates included; nested replies are not counted.
     */
    private List<String> collectCreatorIds() {
        List<String> ids = new ArrayList<>();
        if (replies != null) {
            for (TopicReply reply : replies) {
                ids.add("" + reply.getCreater_id());
            }
        }
        return ids;
    }

    /**
     * Returns null until the first loadUserFlowers call has created the helper.
     */
    UserFlower getUserFlower(int uid) {
        return flowerHelper == null ? null : flowerHelper.getFlower("" + uid);
    }

    final void openValidateFriend(String uid, boolean rebuild) {
        ValidateFriendActivity.startWithId(activity, REQUEST_VALIDATE_FRIEND, uid, rebuild);
    }

    /**
     * Refreshes the draft hint, because the editor may have changed the draft while this fragment
     * was paused, and rejoins EventBus. The reward list is reloaded only when ProxyConfig.enabled
     * is set.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateReplyHint();
        EventBus.getDefault().register(this);
        if (ProxyConfig.enabled) {
            loadRewardList();
        }
        liveManager.unregister();
    }

    /**
     * Listens for connectivity change broadcasts and passes reconnects to
     * NetworkReconnectCallback; onDestroy unregisters the receiver only when it was created.
     */
    private void registerNetworkReceiver() {
        networkReceiver = new NetWorkChangeReceiver();
        networkReceiver
                .setListener(new NetworkReconnectCallback(this));
        IntentFilter filter = new IntentFilter(
                "android.net.conn.CONNECTIVITY_CHANGE");
        activity.registerReceiver(networkReceiver,
                filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        liveManager.release();
        if (networkReceiver != null)
            activity.unregisterReceiver(networkReceiver);
    }

    @Subscribe
    public void openLive(ChatLiveEvent chatLiveEvent) {
    }

    public void openLiveByName(String liveName) {
        openLiveFromPuid(liveName, false);
    }

    /**
     * Parses the JSON parameter into LiveParams and shows its puid as the title.
     */
    public void openLiveFromPuid(String param, boolean rebuild) {
        LiveParams liveParams = JsonParser.getInstance().fromJson(param, LiveParams.class);
        setTitle("" + liveParams.getPuid());
    }

    public void checkContact(int id) {
        if (TextUtils.isEmpty(id + "") || PersonDao.getInstance(activity).getByPuid(id + "") == null) {
        }
    }

    @Override
    public boolean canGoBack() {
        return true;
    }

    /**
     * EventBus delivers the event to every registered subscriber, so the activity check makes only
     * the fragment in the activity that raised it open the red packet.
     */
    @Subscribe
    public void openRedPacket(RedPacketOpenEvent redPacketOpenEvent) {
        if (redPacketOpenEvent.getActivity() == activity) {
            Intent intent = new Intent(activity, OpenRedPacketActivity.class);
            intent.putExtra("redPacketId", redPacketOpenEvent.getRedPacketId());
            startActivityForResult(intent, REQUEST_RED_PACKET);
        }
    }

    /**
     * 切换回复置顶状态
     */
    @Override
    public void onReplyEdited(TopicReply reply) {
        if (CommonUtils.isFastClick())
            return;
        loaderManager.destroyLoader(LOADER_REPLY_ACTION);
        loadingView.setVisibility(View.VISIBLE);
        Bundle args = new Bundle();
        if (reply.getTop() == 1) {
            args.putString("url",
                    ApiUrls.replySetTopUrl(ApiUrls.currentUserId(activity),
                            reply.getId(), 0));
        } else {
            args.putString("url",
                    ApiUrls.replySetTopUrl(ApiUrls.currentUserId(activity),
                            reply.getId(), 1));
        }

        editReply = reply;
        loaderManager.initLoader(LOADER_REPLY_ACTION, args,
                new ReplyTopCallback(reply));
    }

    /**
     * Compares the two header heights against the screen height minus the bottom bar: with a
     * 1920px screen, a 150px bar and heights 800 and 700, 1500 < 1770, so it returns true.
     */
    public boolean isContentFitsScreen() {
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int screenHeight = wm.getDefaultDisplay().getHeight();
        int bottomBarHeight = bottomBar.getHeight();
        int[] contentHeights = topicBodyHeader.getContentHeightOnScreen();
        return contentHeights[0] + contentHeights[1] < screenHeight - bottomBarHeight;
    }

    /**
     * Finds the pinned-list entry with the same id, since the reply passed in may be a different
     * object with that id.
     */
    private TopicReply findInList(TopicReply editReply2) {
        for (int i = 0; i < topTopicReplies.size(); i++) {
            TopicReply result = topTopicReplies.get(i);
            if (result.getId() == editReply2.getId()) {
                return result;
            }
        }
        return null;
    }

    /**
     * Sorts the merged pinned and page replies in place with ReplyOrderComparator; a null list is
     * left alone.
     */
    private void sortReplies() {
        if (replies != null) {
            ReplyOrderComparator order = new ReplyOrderComparator(this);
            Collections.sort(replies, order);
        }
    }

    public Intent getReplyIntent() {
        return replyIntent;
    }

    public boolean isFromType7() {
        return fromType == FROM_TYPE_7;
    }

    public boolean isFromType3() {
        return fromType == FROM_TYPE_3;
    }

    public Intent getBodyIntent() {
        return bodyIntent;
    }

    /**
     * 更新收藏按钮
     */
    final void updateCollectButton() {
        if (topicBody == null) {
            return;
        }
        Resource resource = ResourceDao.getInstance(getActivity())
                .findResource(userInfo.getId(), "100000020", topicBody.getId() + "");
        if (resource != null) {
            collectButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            collectButton.setText("已收藏");
            collectButton.setTextColor(0xff999999);
            collectButton.setBackgroundResource(R.drawable.gray_btn_border_width_100);
            collectButton.setOnClickListener(new ResourceClickListener2(this, resource));
        } else {
            collectButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            collectButton.setText("收藏");
            collectButton.setTextColor(0xff0098fe);
            collectButton.setBackgroundResource(R.drawable.blue_btn_border_width_100);
            collectButton.setOnClickListener(new ResourceOpenClickListener(this));
        }
        collectButton.setVisibility(View.VISIBLE);
        collectButton.setEnabled(true);
    }

    /**
     * Packs the body into a ResTopic saved as JSON, keyed by the body id. A body with 7 images
     * keeps the first 5 small-image paths. A blank title falls back to the shortened text content,
     * and then to "未命名话题".
     */
    Resource buildResource(Group group, TopicBody body) {
        ResTopic topic = new ResTopic();
        topic.setCircleId(group.getId());
        topic.setBbsid(group.getBbsid());
        topic.setCircleName(group.getName());
        topic.setId(body.getId() + "");
        List<TopicImage> imgs = body.getImg_data();
        List<String> imgPaths = new ArrayList<>();
        if (imgs != null) {
            for (TopicImage img : imgs) {
                imgPaths.add(img.getLitimg());
            }
        }
        if (imgPaths.isEmpty() || imgPaths.size() <= 5) {
            topic.setImgs(imgPaths);
        } else {
            topic.setImgs(imgPaths.subList(0, 5));
        }
        String title = body.getTitle();
        if (StringUtils3.isEmpty(title)) {
            title = ForwardOptionsView.limitLength(body.getText_content());
        }
        topic.setTitle(StringUtils3.isEmpty(title) ? "未命名话题" : title);
        topic.setShareUrl(body.getShareUrl());
        topic.setCreaterId(body.getCreaterId() + "");
        topic.setCreaterName(body.getCreaterName());
        Resource resource = new Resource();
        resource.setKey(body.getId() + "");
        resource.setCataid("100000020");
        resource.setContent(JsonParser.getInstance().toJson(topic));
        return resource;
    }

    /**
     * 回复置顶
     */
    private final class ReplyTopCallback implements
            LoaderManager.LoaderCallbacks<TData<NoticeReplyTopResult>> {

        TopicReply reply;

        ReplyTopCallback(TopicReply reply) {
            this.reply = reply;
        }

        @Override
        public Loader<TData<NoticeReplyTopResult>> onCreateLoader(int id,
                                                                  Bundle args) {
            if (id == LOADER_REPLY_ACTION)
                return new DepDataLoader<NoticeReplyTopResult>(activity, args,
                        NoticeReplyTopResult.class, false);
            return null;
        }

        @Override
        public void onLoadFinished(
                Loader<TData<NoticeReplyTopResult>> loader,
                TData<NoticeReplyTopResult> result) {
            handleTopReplyResult(loader, result);
        }

        public void handleTopReplyResult(
                Loader<TData<NoticeReplyTopResult>> loader,
                TData<NoticeReplyTopResult> result) {
            loaderManager.destroyLoader(LOADER_REPLY_ACTION);
            if (result.getResult() == 1) { // 置顶已经完成
                if (editReply == null) {
                    reloadReplies();
                } else {
                    editReply.setTop(1 - editReply.getTop());
                    if (editReply.getTop() == 0) {
                        TopicReply topReply = findInList(editReply);
                        if (topReply != null)
                            topTopicReplies.remove(topReply);
                    } else
                        topTopicReplies.add(0, editReply);
                    prepareReplyAttachments(topTopicReplies);
                    sortReplies();
                    listAdapter.notifyDataSetChanged();
                }
            } else {
                ToastUtils.show(activity, result.getErrorMsg());
            }
            loadingView.setVisibility(View.GONE);
            // Cleared on success and on failure, so the next editor result is not mistaken for an
            // edit.
            editReply = null;
        }

        @Override
        public void onLoaderReset(Loader<TData<NoticeReplyTopResult>> loader) {
        }
    }

    /**
     * Rebinds the header with the current topic and refreshes the adapter; it needs both to exist
     * when a live status change arrives.
     */
    class LiveListener implements LiveStatusManager.OnStatusChangedListener {

        @Override
        public void onStatusChanged() {
            topicBodyHeader.setTopic(topic, searchContent, group, showFrom, rewardInfo, folder, liveManager, fromType);
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * On success flips the reply's praise state, going by the state before the request: an
     * unpraised reply with 4 praises becomes praised with 5, and a praised one drops by one.
     */
    private final class PraiseReplyCallback implements
            LoaderManager.LoaderCallbacks<TData<PraiseReplyResult>> {

        TopicReply reply;

        PraiseReplyCallback(TopicReply reply) {
            this.reply = reply;
        }

        @Override
        public Loader<TData<PraiseReplyResult>> onCreateLoader(int id,
                                                               Bundle args) {
            if (id == LOADER_REPLY_ACTION)
                return new DepDataLoader<PraiseReplyResult>(activity, args,
                        PraiseReplyResult.class, false);
            return null;
        }

        @Override
        public void onLoadFinished(
                Loader<TData<PraiseReplyResult>> loader,
                TData<PraiseReplyResult> result) {
            handlePraiseReplyResult(loader, result);
        }

        public void handlePraiseReplyResult(
                Loader<TData<PraiseReplyResult>> loader,
                TData<PraiseReplyResult> result) {
            loaderManager.destroyLoader(LOADER_REPLY_ACTION);
            if (result.getResult() == 1) { // 点赞已经完成
                if (reply.getIsPraise() == 0) {
                    reply.setIsPraise(1);
                    reply.setPraiseCount(reply.getPraiseCount() + 1);
                    listAdapter.notifyDataSetChanged();
                } else {
                    reply.setIsPraise(0);
                    reply.setPraiseCount(reply.getPraiseCount() - 1);
                    listAdapter.notifyDataSetChanged();
                }
            }
            loadingView2.setVisibility(View.GONE);
        }

        @Override
        public void onLoaderReset(Loader<TData<PraiseReplyResult>> loader) {
        }
    }

    /**
     * The guard flag is cleared before the result is checked, so a failed unpin can be tried
     * again. Success sets top to 0 on both body and topic, shows the server message or a default
     * one, and tells TopicManager through notifyTopicChoiceChanged.
     */
    private class CancelTopCallback implements LoaderManager.LoaderCallbacks<TData<String>> {

        @Override
        public Loader<TData<String>> onCreateLoader(int id, Bundle args) {
            if (id == LOADER_CANCEL_TOP)
                return new DepDataLoader<String>(activity, args, String.class,
                        false);
            return null;
        }

        @Override
        public void onLoadFinished(Loader<TData<String>> loader,
                                   TData<String> result) {
            handleCancelTopResult(loader, result);
        }

        public void handleCancelTopResult(Loader<TData<String>> loader,
                                          TData<String> result) {
            loaderManager.destroyLoader(LOADER_CANCEL_TOP);
            cancelingTop = false;
            if (result.getResult() == 1) {
                topicBody.setTop(0);
                topic.setTop(topicBody.getTop());
                String message = result.getMsg();
                if (StringUtils3.isEmpty(message)) {
                    message = "取消置顶成功";
                }
                ToastUtils.show(activity, message);
                topicTopChanged = true;
                TopicManager.getInstance().notifyTopicChoiceChanged(topic);
            } else {
                String message = result.getErrorMsg();
                if (StringUtils3.isEmpty(message)) {
                    message = "取消置顶失败";
                }
                ToastUtils.show(activity, message);
            }
        }

        @Override
        public void onLoaderReset(Loader<TData<String>> loader) {
        }
    }

    /**
     * Pin version of CancelTopCallback: it clears settingTop, sets top to 1, and tells
     * TopicManager through notifyTopicTopChanged.
     */
    private class SetTopCallback implements LoaderManager.LoaderCallbacks<TData<String>> {

        @Override
        public Loader<TData<String>> onCreateLoader(int id, Bundle args) {
            if (id == 2)
                return new DepDataLoader<String>(activity, args, String.class,
                        false);
            return null;
        }

        @Override
        public void onLoadFinished(Loader<TData<String>> loader,
                                   TData<String> result) {
            handleSetTopResult(loader, result);
        }

        public void handleSetTopResult(Loader<TData<String>> loader,
                                       TData<String> result) {
            loaderManager.destroyLoader(2);
            settingTop = false;
            if (result.getResult() == 1) {
                topicBody.setTop(1);
                topic.setTop(topicBody.getTop());
                String message = result.getMsg();
                if (StringUtils3.isEmpty(message)) {
                    message = "置顶成功";
                }
                ToastUtils.show(activity, message);
                topicTopChanged = true;
                TopicManager.getInstance().notifyTopicTopChanged(topic);
            } else {
                String message = result.getErrorMsg();
                if (StringUtils3.isEmpty(message)) {
                    message = "置顶失败";
                }
                ToastUtils.show(activity, message);
            }
        }

        @Override
        public void onLoaderReset(Loader<TData<String>> loader) {
        }
    }

    /**
     * On success searches top-level replies first. Removing a top-level reply lowers the topic's
     * reply count, refreshes the header and may turn on the order control; removing a nested reply
     * only changes its parent's list. The search stops at the first match.
     */
    private class DeleteReplyCallback implements LoaderManager.LoaderCallbacks<TData<String>> {
        private TopicReply reply;

        public DeleteReplyCallback(TopicReply reply) {
            this.reply = reply;
        }

        @Override
        public Loader<TData<String>> onCreateLoader(int id, Bundle args) {
            if (id == LOADER_DELETE_REPLY) {
                return new DepDataLoader<String>(activity, args, String.class,
                        false);
            }
            return null;
        }

        @Override
        public void onLoadFinished(Loader<TData<String>> loader,
                                   TData<String> result) {
            handleDeleteReplyResult(loader, result);
        }

        public void handleDeleteReplyResult(Loader<TData<String>> loader,
                                            TData<String> result) {
            loaderManager.destroyLoader(LOADER_DELETE_REPLY);
            loadingView2.setVisibility(View.GONE);

            if (result.getResult() == 1) {
                GroupManager2.getInstance().refresh();
                ToastUtils.show(activity, result.getMsg());
                outer:
                for (int i = 0; i < replies.size(); i++) {
                    TopicReply tempReply = replies.get(i);
                    if (tempReply.getId() == reply.getId()) {
                        replies.remove(i);
                        topicBody.setReply_count(topicBody.getReply_count() - 1);
                        topic.setReply_count(topicBody.getReply_count());
                        topicBodyHeader.setReplyCount(topicBody.getReply_count());
                        if (replies.size() <= 1) {
                            footerView.setNoMoreText("");
                        }
                        listAdapter.notifyDataSetChanged();
                        if (replies != null && !replies.isEmpty()) {
                            if (replies.size() != 1) {
                                topicBodyHeader.setReplyOrderEnable(true);
                            }
                        }
                        refreshCounts();
                        break outer;
                    } else {
                        for (int j = 0; tempReply.getSecond_data() != null
                                && j < tempReply.getSecond_data().size(); j++) {
                            TopicReply subReply = tempReply.getSecond_data().get(j);
                            if (subReply.getId() == reply.getId()) {
                                tempReply.getSecond_data().remove(j);
                                listAdapter.notifyDataSetChanged();
                                break outer;
                            }
                        }
                    }
                }
            } else {
                String message = result.getErrorMsg();
                if (StringUtils3.isEmpty(message)) {
                    message = "抱歉，回复删除失败~~(>_<)~~，请稍后再试";
                }
                ToastUtils.show(activity, message);
            }
        }

        @Override
        public void onLoaderReset(Loader<TData<String>> loader) {
        }
    }

    /**
     * On success tells TopicManager and GroupManager2, sets topicDeletedFromSearch, lowers the
     * group's topic count, posts a NoteTopic event and leaves the screen. FROM_SEARCH also sets
     * topicDeletedFromBody before leaving.
     */
    private class DeleteTopicCallback implements LoaderManager.LoaderCallbacks<TData<String>> {

        @Override
        public Loader<TData<String>> onCreateLoader(int id, Bundle args) {
            if (id == LOADER_DELETE_TOPIC) {
                return new DepDataLoader<String>(activity, args, String.class,
                        false);
            }
            return null;
        }

        @Override
        public void onLoadFinished(Loader<TData<String>> loader,
                                   TData<String> result) {
            handleDeleteTopicResult(loader, result);
        }

        public void handleDeleteTopicResult(Loader<TData<String>> loader,
                                            TData<String> result) {
            loaderManager.destroyLoader(LOADER_DELETE_TOPIC);
            loadingView2.setVisibility(View.GONE);

            if (result.getResult() == 1) {
                TopicManager.getInstance().notifyTopicAdded(topic);
                GroupManager2.getInstance().refresh();
                topicDeletedFromSearch = true;
                ToastUtils.show(activity, result.getMsg());
                group.setTopic_Count(group.getTopic_Count() - 1);
                EventBus.getDefault().post(new NoteTopic(topic));

                if (fromType == FROM_SEARCH) {
                    topicDeletedFromBody = true;
                    activity.onBackPressed();
                } else {
                    activity.onBackPressed();
                }
            } else {
                String message = result.getErrorMsg();
                if (StringUtils3.isEmpty(message)) {
                    message = "抱歉，话题删除失败~~(>_<)~~，请稍后再试";
                }
                ToastUtils.show(activity, message);
            }
        }

        @Override
        public void onLoaderReset(Loader<TData<String>> loader) {
        }
    }

    /**
     * One handler for all bottom and toolbar views. The toolbar and the to-top button both scroll
     * up, the share and right buttons both forward the topic, and the text field, image button and
     * smiley button open the editor in modes 0, 1 and 3.
     */
    private final class ClickHandler implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.viewToolbar || id == R.id.to_top) {
                scrollToTop();
            } else if (id == com.gartetor.core.R.id.btnLeft) {
                activity.onBackPressed();
            } else if (id == R.id.viewReload) {
                reloadView.setVisibility(View.GONE);
                loadTopicBody();
            } else if (id == R.id.btnPraise) {
                praiseTopic();
            } else if (id == R.id.rlLoadAll) {
                resetList();
            } else if (id == com.gartetor.bookstore.R.id.btnShare) {
                shareTopic();
            } else if (id == R.id.etReplyText) {
                openReplyEditor(0, false);
            } else if (id == R.id.btnSelectImage) {
                openReplyEditor(1, false);
            } else if (id == com.gartetor.core.R.id.btnRight2) {
                shareTopic();
            } else if (id == R.id.btn_smilies) {
                openReplyEditor(3, false);
            }
        }
    }

    /**
     * Blocks repeat praise taps from the moment the request starts: it sets praiseInProgress,
     * tells observers, and makes the button unclickable until the result is handled.
     */
    private class PraiseTopicCallback implements TaskCallback {

        @Override
        public void onPreExecute() {
            praiseInProgress = true;
            GroupTopicNotifier.getInstance().notifyPraising(praiseInProgress,
                    NotifyFrom.TOPICBODY, topic);
            praiseButton.setClickable(false);
        }

        @Override
        public void onUpdateProgress(Object progress) {
        }

        @Override
        public void onPostExecute(Object result) {
            if (isFinishing())
                return;
            praiseButton.setClickable(true);
            TData tData = (TData) result;
            // On success flips the praise state based on its value before the request, adjusts the
            // count by one, and adds the current user at the front of the praise list or removes
            // the first entry whose uid matches the user id.
            if (tData.getResult() == 1) {
                GroupManager2.getInstance().refresh();
                if (topicBody.getIsPraise() == 0) {
                    topicBody.setIsPraise(1);
                    topic.setIsPraise(topicBody.getIsPraise());
                    topicBody.setPraise_count(topicBody.getPraise_count() + 1);
                    topic.setPraise_count(topicBody.getPraise_count());
                    PraiseUser mine = new PraiseUser();
                    mine.setUid(Integer.parseInt(userInfo.getId()));
                    mine.setUname(userInfo.getRealName());
                    List<PraiseUser> praiseUsers = topicBody.getPraise_users();
                    if (praiseUsers == null) {
                        praiseUsers = new ArrayList<PraiseUser>();
                        topicBody.setPraise_users(praiseUsers);
                    }
                    praiseUsers.add(0, mine);
                    EventBus.getDefault().post(new TopicHolder(topic));
                    GroupManager.getInstance(activity).addPraisedTopic(topicBody.getId());
                } else {
                    topicBody.setIsPraise(0);
                    topic.setIsPraise(topicBody.getIsPraise());
                    topicBody.setPraise_count(topicBody.getPraise_count() - 1);
                    topic.setPraise_count(topicBody.getPraise_count());
                    List<PraiseUser> praiseUsers = topicBody.getPraise_users();
                    if (praiseUsers != null) {
                        for (int i = 0; i < praiseUsers.size(); i++) {
                            PraiseUser tempUser = praiseUsers.get(i);
                            if ((tempUser.getUid() + "").equals(userInfo.getId())) {
                                praiseUsers.remove(i);
                                break;
                            }
                        }
                    }
                    GroupManager.getInstance(activity).removePraisedTopic(topicBody.getId());
                }
                GroupTopicNotifier.getInstance().notifyTopicChanged(topic,
                        NotifyFrom.TOPICBODY);
                topicBodyHeader.setPraiseState(topicBody.getIsPraise());
                topicBodyHeader.setPraiseUsers(topic);
                refreshCounts();
                // Stops before touching resources, because getResources needs the fragment to be
                // attached.
                if (!isAdded()) {
                    return;
                }
                updatePraiseIcon();
                topicBodyHeader.setPraiseCount(topic.getPraise_count());
                showPraiseCount(topicBody.getPraise_count());
                TopicManager.getInstance().onTopicPraised(topicBody.getId(), topicBody.getIsPraise());
            } else {
                String message = tData.getErrorMsg();
                // An empty server message is replaced by one chosen from the praise state before
                // the request: unpraised gives the add-praise failure text, and praised gives the
                // cancel failure text.
                if (StringUtils3.isEmpty(message)) { // 消息为空，根据点赞状态确定
                    if (topicBody.getIsPraise() == 0) {
                        message = "点赞失败了";
                    } else {
                        message = "取消点赞失败了";
                    }
                }

                ToastUtils.show(activity, message);
            }
            praiseInProgress = false;
            GroupTopicNotifier.getInstance().notifyPraising(praiseInProgress,
                    NotifyFrom.TOPICBODY, topic);
        }
    }

    /**
     * Starts the next page load before the pinned replies are stored; the page result arrives in a
     * later callback, so topTopicReplies is already filled when RepliesCallback merges it. The
     * page load starts even when the pinned request fails.
     */
    private class TopRepliesCallback implements LoaderManager.LoaderCallbacks<TDataList<TopicReply>> {

        @Override
        public Loader<TDataList<TopicReply>> onCreateLoader(int id, Bundle args) {
            if (id == LOADER_TOP_REPLIES)
                return new DataListLoader<TopicReply>(activity, args,
                        TopicReply.class, false);
            return null;
        }

        @Override
        public void onLoadFinished(Loader<TDataList<TopicReply>> loader,
                                   TDataList<TopicReply> result) {
            handleTopRepliesResult(loader, result);
        }

        public void handleTopRepliesResult(Loader<TDataList<TopicReply>> loader,
                                           TDataList<TopicReply> result) {
            loaderManager.destroyLoader(LOADER_TOP_REPLIES);
            footerView.resetFooter();
            loadMoreReplies();
            if (result.getResult() == 1) {
                List<TopicReply> list = result.getData().getList();
                if (list != null) {
                    topTopicReplies.clear();
                    topTopicReplies.addAll(list);
                }
            } else {
                String message = result.getMsg();
                if (StringUtils3.isEmpty(message)) {
                    message = "置顶评论加载失败";
                }
                ToastUtils.show(activity, message);
            }
        }

        @Override
        public void onLoaderReset(Loader<TDataList<TopicReply>> loader) {
        }
    }

    /**
     * Merges one page of replies into the shared list and updates paging, the footer and the
     * one-time scrolls. pageNo is the page that was requested.
     */
    class RepliesCallback implements LoaderManager.LoaderCallbacks<TDataList<TopicReply>> {

        final TopicBodyFragment host = TopicBodyFragment.this;

        int pageNo;

        public RepliesCallback(int pageNo) {
            this.pageNo = pageNo;
        }

        @Override
        public Loader<TDataList<TopicReply>> onCreateLoader(int id, Bundle args) {
            if (id == LOADER_REPLIES)
                return new DataListLoader<TopicReply>(activity, args,
                        TopicReply.class, false);
            return null;
        }

        @Override
        public void onLoadFinished(Loader<TDataList<TopicReply>> loader,
                                   TDataList<TopicReply> result) {
            handleRepliesResult(loader, result);
        }

        public void handleRepliesResult(Loader<TDataList<TopicReply>> loader,
                                        TDataList<TopicReply> result) {
            loaderManager.destroyLoader(LOADER_REPLIES);
            footerView.resetFooter();

            if (result.getResult() == 1) {
                pageCount = result.getData().getPageCount();
                // For a jump to one reply, "load all" is offered only when the first page shown is
                // not page 1.
                if (fromType == FROM_TYPE_3) {
                    if (pageNo == 1) {
                        topicBodyHeader.setLoadAllVisibility(View.GONE);
                    } else {
                        topicBodyHeader.setLoadAllVisibility(View.VISIBLE);
                    }
                }
                List<TopicReply> list = result.getData().getList();
                if (list == null) { // 列表为空
                    list = new ArrayList<TopicReply>();
                }
                // 去掉已存在的回复
                for (int i = 0; i < replies.size(); i++) {
                    TopicReply existReply = replies.get(i);
                    for (int j = 0; j < list.size(); j++) {
                        TopicReply reply = list.get(j);
                        if (existReply.getId() == reply.getId()) {
                            list.remove(j);
                            break;
                        }
                    }
                }
                prepareReplyAttachments(list);
                // Pinned replies are appended again on each page, and sortReplies then reorders
                // the whole list.
                replies.addAll(topTopicReplies);
                replies.addAll(list);
                sortReplies();
                if (fromType == FROM_SEARCH && replies.isEmpty()) {
                    ToastUtils.show(getActivity(),
                            getString(R.string.topicbody_notopicsearch_text));
                }
                listAdapter.notifyDataSetChanged();
                loadUserFlowers();
                // Scrolls to the target reply once. The index comes from findReplyPosition and is
                // passed to ScrollToReplyTask after 200ms; -1 shows a "not found" toast.
                if (fromType == FROM_TYPE_3 && targetReplyId != 0 && replies.size() > 0 &&
                        !scrolledToTarget) {
                    scrolledToTarget = true;
                    int target = findReplyPosition(replies);
                    if (target >= 0) {
                        if (target < topicListView.getAdapter().getCount()) {
                            handler.postDelayed(new ScrollToReplyTask(this,
                                    target), 200);
                        }
                    } else {
                        ToastUtils.show(activity, "没有找到该评论");
                    }
                }
                // The target position is used only for the first page request, so it is cleared
                // here.
                if (recordPosition <= 0) {
                    loadAllLayout.setVisibility(View.GONE);
                    topicBodyHeader.setLoadAllVisibility(View.GONE);
                }
                recordPosition = 0;
                // For example, with pageCount 3, receiving page 3 sets pageIndex to 4 and turns
                // paging off. The footer shows the end text, or none when at most one reply is
                // loaded.
                if (pageIndex >= pageCount) { // 评论加载完毕
                    pageIndex = pageCount + 1;
                    footerView.setLoadMoreEnable(false);
                    if (replies.size() <= 1) {
                        footerView.setNoMoreText("");
                    } else {
                        footerView.setNoMoreText(getString(R.string.topiclist_code_thatall));
                    }
                } else {
                    pageIndex++;
                    // An empty page, for example one whose replies were all duplicates, leaves the
                    // footer loading rather than showing "load more".
                    if (list.isEmpty()) {
                        footerView.showLoading();
                    } else {
                        footerView.setLoadMoreEnable(true);
                        footerView.setLoadMoreText("加载更多评论");
                    }
                }
                if (replyMode) {
                    openReplyEditor(0, false);
                    replyMode = false;
                }
                // For FROM_TYPE_9 the first page jumps past both the list's own headers and the
                // adapter's headers, so the replies start at the top.
                if (fromType == FROM_TYPE_9 && firstScroll) {
                    firstScroll = false;
                    int scrollTo = topicListView.getHeaderViewsCount() + listAdapter.getHeaderCount();
                    if (topicListView.getCount() > scrollTo) {
                        topicListView.setSelection(scrollTo);
                    }
                }
                refreshCounts();
            } else {
                String message = result.getMsg();
                if (StringUtils3.isEmpty(message)) {
                    message = "评论加载失败";
                }
                ToastUtils.show(activity, message);
            }
            // The order control is enabled only when more than one reply is loaded.
            if (replies != null && !replies.isEmpty()) {
                if (replies.size() != 1) {
                    topicBodyHeader.setReplyOrderEnable(true);
                }
            }
            // A refresh is stopped as soon as a reply page arrives, whether it succeeded or not.
            if (waitingRefresh) {
                waitingRefresh = false;
                topicListView.stopRefresh();
            }
        }

        @Override
        public void onLoaderReset(Loader<TDataList<TopicReply>> loader) {
        }
    }

    /**
     * Connects the header's callbacks to fragment actions. onDismiss opens the creator's profile,
     * onFavorite forwards the topic, onLike resets the list, onRefresh toggles the order and
     * onCollect opens the score dialog.
     */
    final class TopicBodyActions implements TopicView.TopicActionListener {

        final TopicBodyFragment host = TopicBodyFragment.this;


        private TopicBodyActions() {
        }

        @Override
        public void onActionStart() {
        }

        @Override
        public void onDelete() {
            // Asks for confirmation before deleting; the positive button's listener goes on to the
            // delete.
            CustomerDialog dialog = new CustomerDialog(activity);
            dialog.setMessage("删除话题后将无法恢复！\n确认删除？");
            dialog.setNegativeButton(
                    getString(R.string.topiclist_code_Cancel),
                    new DismissDialogListener6(this, dialog));
            dialog.setPositiveButton(
                    getString(R.string.topiclist_code_Delete),
                    new ConfirmLeaveListener(this));
            dialog.show();
        }

        @Override
        public void onDismiss() {
            openLogin("" + topicBody.getCreaterId());
        }

        @Override
        public void onTop() {
            setTopic();
        }

        @Override
        public void onUnpin() {
            cancelTopic();
        }

        @Override
        public void onPraise() {
            praiseTopic();
        }

        @Override
        public void onEdit() {
            startCreateTopic();
        }

        @Override
        public void onShare() {
        }

        @Override
        public void onContentClick(boolean editOrReply) {
            // True opens the topic editor; false clears the reply target and opens the reply
            // editor aimed at the body.
            if (editOrReply) {
                startCreateTopic();
            } else {
                parentReply = null;
                openReplyEditor(0, true);
            }
        }

        @Override
        public void onRefresh() {
            toggleReplyOrder();
        }

        @Override
        public void onReport() {
            reportTopic("topic", topicBody.getId());
        }

        @Override
        public void onFavorite() {
            shareTopic();
        }

        @Override
        public void onLike() {
            resetList();
        }

        @Override
        public void onMove() {
            moveTopicToFolder(topic);
        }

        @Override
        public void onFriends() {
            openValidateFriend("" + topic.getCreaterId(), false);
        }

        @Override
        public void onCollect() {
            showTopicScoreDialog();
        }
    }

    /**
     * Result 1 stores the target position and total count and continues with loadGroup. Result -1
     * puts "isDelete" and the reply id into bodyIntent for the host and shows a toast. Any other
     * result offers a reload.
     */
    final class ReplyPositionCallback implements
            LoaderManager.LoaderCallbacks<TData<ReplyPosition>> {

        final TopicBodyFragment host = TopicBodyFragment.this;


        private ReplyPositionCallback() {
        }

        @Override
        public Loader<TData<ReplyPosition>> onCreateLoader(int id, Bundle args) {
            if (id == LOADER_REPLY_POSITION)
                return new DepDataLoader<ReplyPosition>(activity, args,
                        ReplyPosition.class, false);
            return null;
        }

        @Override
        public void onLoadFinished(Loader<TData<ReplyPosition>> loader,
                                   TData<ReplyPosition> result) {
            handleReplyPositionResult(loader, result);
        }

        public void handleReplyPositionResult(
                Loader<TData<ReplyPosition>> loader,
                TData<ReplyPosition> result) {
            loaderManager.destroyLoader(LOADER_REPLY_POSITION);
            loadingView.setVisibility(View.GONE);

            if (result.getResult() == 1) {
                recordPosition = result.getData().getRecord();
                totalReplyCount = result.getData().getAllCount();
                loadGroup();
            } else if (result.getResult() == -1) {
                Bundle args = new Bundle();
                args.putBoolean("isDelete", true);
                args.putInt("replyId", targetReplyId);
                bodyIntent.putExtras(args);
                String message = result.getErrorMsg();
                if (StringUtils3.isEmpty(message)) {
                    message = "加载失败";
                }
                ToastUtils.show(activity, message);
            } else {
                reloadView.setVisibility(View.VISIBLE);
                reloadView.setOnClickListener(new ReloadClickListener3(this));

                String message = result.getErrorMsg();
                if (StringUtils3.isEmpty(message)) {
                    message = "加载失败";
                }
                ToastUtils.show(activity, message);
            }
        }

        @Override
        public void onLoaderReset(Loader<TData<ReplyPosition>> arg0) {
        }
    }

    /**
     * On success the body is stored, the collect button updated and the fields copied into topic
     * before bindTopicBody runs, because binding reads topic. The reward list is loaded when
     * ProxyConfig.enabled is set, and a TopicHolder event is posted. On failure the reload view
     * appears.
     */
    class TopicBodyCallback implements LoaderManager.LoaderCallbacks<TData<TopicBody>> {

        final TopicBodyFragment host = TopicBodyFragment.this;


        private TopicBodyCallback() {
        }

        @Override
        public Loader<TData<TopicBody>> onCreateLoader(int id, Bundle args) {
            if (id == LOADER_TOPIC_BODY)
                return new DepDataLoader<TopicBody>(activity, args,
                        TopicBody.class, false);
            return null;
        }

        @Override
        public void onLoadFinished(Loader<TData<TopicBody>> loader,
                                   TData<TopicBody> result) {
            handleTopicBodyResult(loader, result);
        }

        public void handleTopicBodyResult(Loader<TData<TopicBody>> loader,
                                          TData<TopicBody> result) {
            loaderManager.destroyLoader(LOADER_TOPIC_BODY);
            if (result.getResult() == 1) {
                topicBody = result.getData();
                updateCollectButton();
                copyBodyToTopic(topicBody, topic);
                updateReplyHint();
                prepareTopicAttachments(topic);
                bindTopicBody();
                topic.setReadPersonCount(topicBody.getReadPersonCount());
                if (topicBodyHeader != null)
                    topicBodyHeader.setPraiseCount(topic.getPraise_count());
                showPraiseCount(topic.getPraise_count());
                if (ProxyConfig.enabled) {
                    loadRewardList();
                }
                EventBus.getDefault().post(new TopicHolder(topic));
            } else {
                loadingView.setVisibility(View.GONE);
                reloadView.setVisibility(View.VISIBLE);
                reloadView
                        .setOnClickListener(new ReloadTopicClickListener(this));
                String message = result.getErrorMsg();
                if (StringUtils3.isEmpty(message)) {
                    message = "话题正文加载失败了";
                }
                ToastUtils.show(activity, message);
            }
            // During a refresh, the body result marks its half done; the refresh stops only when
            // both halves are marked, and then both flags are cleared.
            if (waitingRefresh) {
                refreshedBody = true;
                if (refreshedBody && refreshedReplies) {
                    waitingRefresh = false;
                    refreshedBody = false;
                    refreshedReplies = false;
                    topicListView.stopRefresh();
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<TData<TopicBody>> loader) {
        }
    }

    /**
     * Fetches the reward list on a background thread. It refuses to start when the fragment is
     * finishing, another run is active or there is no network.
     */
    private class RewardListTask extends AsyncLoader {

        @Override
        protected Object doInBackground(Object... args) {
            return parseRewardList((String[]) args);
        }

        @Override
        protected void onPostExecute(Object result) {
            applyRewardList((TDataList<RewardListUserBean>) result);
        }

        /**
         * Parses the JSON by hand: "result", then "data" with "allCount", "pageCount" and a "list"
         * of users. An empty response gives result 0 with a message. Any exception is logged and
         * null is returned, which applyRewardList reports as a load failure.
         */
        protected TDataList<RewardListUserBean> parseRewardList(
                String... args) {
            try {
                String json = HttpUtils2.getString(args[0]);
                TDataList<RewardListUserBean> resulData = new TDataList<RewardListUserBean>();
                if (StringUtils3.isEmpty(json)) {
                    resulData.setResult(0);
                    resulData.setErrorMsg("数据加载失败了");
                } else {
                    JSONObject dataObj = new JSONObject(json);
                    int result = dataObj.optInt("result");
                    resulData.setResult(result);
                    if (result == 1) {
                        TList<RewardListUserBean> data = new TList<RewardListUserBean>();
                        List<RewardListUserBean> list = new ArrayList<RewardListUserBean>();
                        JSONObject jsonObject = dataObj.optJSONObject("data");
                        data.setAllCount(jsonObject.optInt("allCount"));
                        data.setPageCount(jsonObject.optInt("pageCount"));
                        JSONArray listObj = jsonObject.getJSONArray("list");
                        RewardListUserBean user;
                        JSONObject obj;
                        for (int i = 0; i < listObj.length(); i++) {
                            user = new RewardListUserBean();
                            obj = listObj.getJSONObject(i);
                            user.setUid(obj.optInt("uid"));
                            user.setName(obj.optString("name"));
                            user.setFid(obj.optString("fid"));
                            user.setPhoto(obj.optString("photo"));
                            user.setPuid(obj.optString("puid"));
                            user.setSchoolName(obj.optString("schoolName"));
                            user.setSex(obj.optInt("sex"));
                            user.setFee(obj.optString("fee"));
                            list.add(user);
                        }
                        data.setList(list);
                        resulData.setData(data);
                    } else {
                        String msg = dataObj.optString("errorMsg");
                        resulData.setErrorMsg(msg);
                    }
                }
                return resulData;
            } catch (Exception e) {
                LogUtils.e(e.toString(), e);
            }
            return null;
        }

        @Override
        protected boolean onPreExecute() {
            if (isFinishing()) {
                LogUtils.d("isFinishing()");
                return false;
            }

            if (isRunning()) {
                LogUtils.d("isRunning");
                return false;
            }

            if (!NetworkUtils.isNetworkAvailable(activity)) {
                LogUtils.d("无网络");
                return false;
            }

            return true;
        }

        /**
         * Refills the same rewardInfo object the header holds, instead of replacing it, and sets
         * the total from allCount. The header is updated only when it already exists.
         */
        protected void applyRewardList(TDataList<RewardListUserBean> result) {
            if (isFinishing())
                return;

            if (result == null) {
                ToastUtils.show(activity, "数据加载失败了");
            } else if (result.getResult() == 1) {
                List<RewardListUserBean> users = result.getData().getList();
                if (users != null) {
                    rewardInfo.getRewardLists().clear();
                    rewardInfo.getRewardLists().addAll(users);
                }
                rewardInfo.setRewardCount(result.getData().getAllCount());
                if (topicBodyHeader != null) {
                    topicBodyHeader.setRewardText(rewardInfo);
                    refreshCounts();
                }
            } else {
                ToastUtils.show(activity, result.getErrorMsg());
            }
        }
    }

    /**
     * Replaces the placeholder group with the server record, links it to the topic, resets the
     * title and continues with loadTopicBody. A failure offers a reload through
     * RetryClickListener4.
     */
    class GroupInfoCallback implements LoaderManager.LoaderCallbacks<TData<Group>> {

        final TopicBodyFragment host = TopicBodyFragment.this;


        private GroupInfoCallback() {
        }

        @Override
        public Loader<TData<Group>> onCreateLoader(int id, Bundle args) {
            if (id == LOADER_TOPIC_GROUP)
                return new DepDataLoader<Group>(activity, args, Group.class, false);
            return null;
        }

        @Override
        public void onLoadFinished(Loader<TData<Group>> loader, TData<Group> result) {
            handleGroupResult(loader, result);
        }

        public void handleGroupResult(Loader<TData<Group>> loader, TData<Group> result) {
            loaderManager.destroyLoader(LOADER_TOPIC_GROUP);
            if (result.getResult() == 1) {
                group = result.getData();
                topic.setGroup(group);
                setTitle(group.getName());
                loadTopicBody();
            } else {
                loadingView.setVisibility(View.GONE);
                reloadView.setVisibility(View.VISIBLE);
                reloadView.setOnClickListener(new RetryClickListener4(this));
                String message = result.getErrorMsg();
                if (StringUtils3.isEmpty(message)) {
                    message = "小组信息获取失败";
                }
                ToastUtils.show(activity, message);
            }
        }

        @Override
        public void onLoaderReset(Loader<TData<Group>> loader) {
        }
    }

    /**
     * Stores the server permissions on the topic and continues with loadGroup. A failure shows the
     * reload view with ShowMenuClickListener attached.
     */
    class UserAuthCallback implements LoaderManager.LoaderCallbacks<TData<UserAuth>> {

        final TopicBodyFragment host = TopicBodyFragment.this;


        private UserAuthCallback() {
        }

        @Override
        public Loader<TData<UserAuth>> onCreateLoader(int id, Bundle args) {
            if (id == LOADER_USER_AUTH)
                return new DepDataLoader<UserAuth>(activity, args, UserAuth.class, false);
            return null;
        }

        @Override
        public void onLoadFinished(Loader<TData<UserAuth>> loader, TData<UserAuth> result) {
            handleUserAuthResult(loader, result);
        }

        public void handleUserAuthResult(Loader<TData<UserAuth>> loader, TData<UserAuth> result) {
            loaderManager.destroyLoader(LOADER_USER_AUTH);
            if (result.getResult() == 1) {
                topic.setUserAuth(result.getData());
                loadGroup();
            } else {
                loadingView.setVisibility(View.GONE);
                reloadView.setVisibility(View.VISIBLE);
                reloadView.setOnClickListener(new ShowMenuClickListener(this));
                String message = result.getErrorMsg();
                if (StringUtils3.isEmpty(message)) {
                    message = "权限获取失败";
                }
                ToastUtils.show(activity, message);
            }
        }

        @Override
        public void onLoaderReset(Loader<TData<UserAuth>> loader) {
        }
    }
}
