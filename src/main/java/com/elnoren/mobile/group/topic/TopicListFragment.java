/*
 * Shows one group's topic board and, when a folder is passed in, the topics inside that folder.
 * Loading runs in stages through the fragment's LoaderManager: loadTopicList fetches the group
 * record under loader 3, onGroupInfoResult calls reloadTopics, the pinned topics arrive under
 * loader 2, and then pages of ordinary topics arrive under loader 1. All results go into the
 * shared lists topTopics, topics and folders, which a single TopicListAdapter renders, so every
 * handler edits those lists in place and then calls notifyDataSetChanged. Separate loader callback
 * classes handle praise, pin, unpin, highlight, dim, topic delete and folder delete, and
 * onActivityResult merges changes made on screens launched from here. Observers and the account
 * service binding are set up in onAttach and released in onDetach; EventBus registers in
 * onActivityCreated and unregisters in onDestroy.
 */
package com.elnoren.mobile.group.topic;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elnoren.core.util.WindowTracker;
import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.fanya.common.api.FanyaApi;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.ElnoRenApplication;
import com.elnoren.mobile.chat.AttChatCourse;
import com.elnoren.mobile.chat.bean.AttChatGroup;
import com.elnoren.mobile.chat.holder.RedPacketOpenEvent;
import com.elnoren.mobile.chat.ui.ChattingActivity;
import com.elnoren.mobile.chat.ui.CreateChatOrAddMemberActivity;
import com.elnoren.mobile.chat.ui.OpenRedPacketActivity;
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.contacts.ContactManager;
import com.elnoren.mobile.contacts.SelPersonInfo;
import com.elnoren.mobile.contacts.ui.ValidateFriendActivity;
import com.elnoren.mobile.forward.ForwardAttachments;
import com.elnoren.mobile.forward.SourceData;
import com.elnoren.mobile.group.AttMission;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.GroupActionCallback;
import com.elnoren.mobile.group.GroupManager2;
import com.elnoren.mobile.group.GroupTopicNotifier;
import com.elnoren.mobile.group.GroupAuth;
import com.elnoren.mobile.group.JoinGroupEvent;
import com.elnoren.mobile.group.LastReply;
import com.elnoren.mobile.group.MoveTopicToFolderActivity;
import com.elnoren.mobile.group.NotifyFrom;
import com.elnoren.mobile.group.OperationAuth;
import com.elnoren.mobile.group.PraiseResult;
import com.elnoren.mobile.group.TTopicDataList;
import com.elnoren.mobile.group.TTopicList;
import com.elnoren.mobile.group.TopTopicList;
import com.elnoren.mobile.group.ToolbarPopup;
import com.elnoren.mobile.group.Topic;
import com.elnoren.mobile.group.TopicEventListener;
import com.elnoren.mobile.group.TopicFolder;
import com.elnoren.mobile.group.TopicImage;
import com.elnoren.mobile.group.TopicPublisher;
import com.elnoren.mobile.group.model.TextHolder;
import com.elnoren.mobile.group.branch.GroupManager;
import com.elnoren.mobile.group.branch.GroupNavigator;
import com.elnoren.mobile.group.branch.GroupSelector;
import com.elnoren.mobile.group.branch.TopicManager;
import com.elnoren.mobile.group.dao.TopicFolderUnreadDao;
import com.elnoren.mobile.group.support.TopicDataLoadListener;
import com.elnoren.mobile.group.ui.AvatarPickerFragment;
import com.elnoren.mobile.group.ui.CreateTopicActivity;
import com.elnoren.mobile.group.ui.GroupInfoActivity;
import com.elnoren.mobile.group.ui.GroupMissionActivity;
import com.elnoren.mobile.group.ui.GroupProfileEditorActivity;
import com.elnoren.mobile.group.ui.JoinGroupController;
import com.elnoren.mobile.group.ui.TopicBodyActivity;
import com.elnoren.mobile.group.ui.TopicCreateFolderActivity;
import com.elnoren.mobile.group.ui.TopicListAdapter;
import com.elnoren.mobile.group.ui.TopicListFooter2;
import com.elnoren.mobile.group.ui.TopicListInFolderActivity;
import com.elnoren.mobile.group.ui.TopicSearchActivity;
import com.elnoren.mobile.history.ResourceRecorder;
import com.elnoren.mobile.live.LiveStatusManager;
import com.elnoren.mobile.login.RealNameGuard;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.login.ui.AccountService;
import com.elnoren.mobile.login.ui.LoginInfoActivity;
import com.elnoren.mobile.main.Model.CurrentUserAuth;
import com.elnoren.mobile.main.ui.CurrentUserAuthManager;
import com.elnoren.mobile.notify.ui.CreateNoticeActivity;
import com.elnoren.mobile.resource.FolderInfo;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.flower.FlowerHelper;
import com.elnoren.mobile.resource.flower.UserFlower;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppCommonViewer;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.common.JsonParser;
import com.gartetor.loader.DepDataLoader;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.scholarship.ui.BookDetailActivity;
import com.gartetor.to.TData;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.PopupMenu;
import com.gartetor.widget.PullToRefreshListView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicListFragment extends AvatarPickerFragment implements ServiceConnection {
    /**
     * Argument key read in onCreateView; when true, isReadOnly reports true, so the top-bar menu
     * button stays hidden even for members.
     */
    public static final String HIDE_RIGHT_KEY = "hideRight";
    /**
     * Request codes for screens launched from here; onActivityResult branches on them, so each
     * code must stay distinct from the others in this class.
     */
    private static final int REQUEST_CREATE_CHAT = 0xFF11;
    private static final int REQUEST_CREATE_TOPIC = 0xFF12;
    private static final int REQUEST_RED_PACKET = 0xFF13;
    private static final int REQUEST_VALIDATE_FRIEND = 0xFFA6;
    public static final int REQUEST_CREATE_NOTICE = 0x9040;
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_6 = 6;
    public static final int CODE_8 = 8;

    /**
     * View references are filled by initViews and are only valid after onCreateView has returned a
     * non-null view.
     */
    private View parentView;
    private View titleBar;
    TextView titleView;
    private Button leftButton;
    private Button rightButton;
    Button rightButton2;
    private View searchBarView;
    private View searchBar;
    private View reloadView;
    View waitView;
    PullToRefreshListView topicListView;
    ImageView toTopView;
    TopicListAdapter adapter;
    TopicListFooter2 footerView;

    private RelativeLayout noListTipLayout;
    private ImageView noDataTipImage;
    private TextView noDataTipText;

    /**
     * Current session user, taken in onAttach; onCreateView finishes the host when it is null, so
     * later code dereferences it freely.
     */
    UserInfo userInfo;
    Activity hostActivity;
    /**
     * The group being shown. It is replaced wholesale by onGroupInfoResult and by group-edit
     * results, so anything that caches it (adapter, groupHeaderHelper) has to be handed the new
     * object each time.
     */
    Group group;
    /**
     * Entry mode from the arguments. 1 is search-result mode (no headers, no folders, no pinned
     * stage), 5 builds the group from resource arguments, 9 joins through a validation message,
     * and 4, 7 and 8 change how the title is drawn.
     */
    private int from;
    /**
     * Starts at -1, but onCreateView overwrites it with arguments.getInt("msgId"), which yields 0
     * when the key is absent.
     */
    int msgId = -1;
    private Bundle arguments;
    private String searchContent;
    private boolean newCreate;
    /**
     * Set once onGroupInfoResult has succeeded; pull-to-refresh uses it to skip refetching the
     * group and go straight to the topic stages.
     */
    boolean groupLoaded;
    /**
     * Unread threshold in milliseconds. Topics created at or after it are flagged unread with
     * setAlreadlyRead(1), and folders updated after it get an unread count of 1.
     */
    private long groupUpdateTime;

    private FlowerHelper flowerHelper;
    private ContactManager contactHelper;
    private LiveStatusManager liveHelper;

    /**
     * Permissions from the most recent topic page. It stays null until the first page arrives, so
     * showTopicPopup returns early and updateTopBar hides the new-topic button until then.
     */
    private OperationAuth operationAuth;
    private boolean hideRight = false;

    /**
     * Captured in onAttach. Every request class below shares it, so loader ids must not clash
     * between request types that can run at the same time.
     */
    private LoaderManager loaderManager;

    public static final int LOADER_JOIN_GROUP = 0xFFAC;
    public static final int LOADER_GROUP_CHAT = 0xFF23;
    public static final int LOADER_INTRO_IMAGE = 0xFF24;
    /**
     * Number of topics asked for per page in loadPageOfTopics.
     */
    private static final int PAGE_SIZE = 1 * 20;
    private static final int START_PAGE = 1;
    /**
     * Loader ids for pin (7), unpin and folder topic count (8), highlight (9) and dim (10).
     * STATE_8 is used by both loadFolderTopics and unpinTopic.
     */
    private static final int STATE_7 = 7;
    private static final int STATE_8 = 8;
    private static final int STATE_9 = 9;
    private static final int STATE_10 = 10;

    public static final int VALUE_0 = 0;
    public static final int VALUE_1 = 1;
    public static final int VALUE_2 = 2;
    public static final int VALUE_3 = 3;
    public static final int VALUE_4 = 4;
    public static final int VALUE_5 = 5;
    public static final int VALUE_6 = 6;
    public static final int VALUE_7 = 7;
    public static final int VALUE_8 = 8;
    public static final int VALUE_9 = 9;
    /**
     * Set to VALUE_1 when the title-bar new-topic button starts topic creation.
     */
    private int clickMode = VALUE_0;
    /**
     * Sent back to the caller in onBackPressed under "createfolder".
     */
    private TopicFolder createdFolder;
    /**
     * Non-null when this fragment lists one folder's topics. It then hides the intro header, uses
     * folderList instead of folders, and keeps read times per folder.
     */
    private TopicFolder currentFolder;
    /**
     * Folders shown at the top of the group list. They are refilled from each topic page only at
     * top level and outside search mode, and the adapter holds this same list object.
     */
    private ArrayList<TopicFolder> folders = new ArrayList<TopicFolder>();
    /**
     * The group's folder list passed in when a folder is open. It is forwarded to topic body and
     * move screens and returned to the caller on back.
     */
    private ArrayList<TopicFolder> folderList = new ArrayList<TopicFolder>();
    /**
     * Topics moved out of this list. They are returned to the caller in onBackPressed so the
     * caller can refresh them.
     */
    private ArrayList<Topic> needFlushTopics = new ArrayList<Topic>();
    public static final int REQUEST_TOPIC_BODY = 0xFEA1;
    public static final int REQUEST_GROUP_INFO = 0xFE02;
    public static final int REQUEST_TOPIC_SEARCH = 0xFE03;
    public static final int REQUEST_BOOK_DETAIL = 0xFE04;

    /**
     * Menu texts. buildMenuItems adds them, and onMenuItemSelected maps a tapped text back to an
     * action by string equality, so labels with equal text resolve to whichever branch is tested
     * first. They are static, so every instance shares the values initStrings last wrote.
     */
    private static String labelGroupChat = "";
    private static String labelSendNotice = "";
    private static String labelGroupStats = "";
    private static String labelGroupSetting = "";
    private static String labelGroupInfo = "";
    private static String labelEmpty = "";
    private static String labelCreateFolder = "";
    private static String labelForward = "";
    private static String labelAddData = "";
    private static String labelGroupMission = "";
    private static String labelChat = "";
    private static String labelGroupSettings = "";
    private static String labelRank = "";
    private static String labelRankDept = "";
    private static String labelForwardDept = "";
    /**
     * Incremented for each topic created from this screen with a positive id.
     */
    private int createdCount = 0;

    private static final int REQUEST_CREATE_FOLDER = 0xFFA7;
    private static final int REQUEST_EDIT_FOLDER = 0xFFA8;
    private static final int REQUEST_MOVE_TOPIC = 0xFFA9;
    private static final int REQUEST_FOLDER_LIST = 0xFFAA;
    private static final int REQUEST_EDIT_GROUP = 0xFFAB;

    /**
     * Full-screen loading indicator. It is shown when the view is built and hidden by the first
     * topic page result or by a pinned-topic failure.
     */
    private View enterLoadingView;

    /**
     * Adapter callbacks. They are created at construction, so they exist before initViews hands
     * them to the adapter.
     */
    private TopicListAdapter.TopicClickListener itemClickListener = new TopicItemCallback(this);
    private TopicListAdapter.TopicOperationListener itemAction = new TopicItemListener(this);
    private TopicListAdapter.TopicFolderListener itemLongClickListener = new FolderActionListener(this);

    /* Refreshes the topic list on MSG_REFRESH */
    public class RefreshHandler extends Handler {
        public static final int MSG_REFRESH = 0;

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_REFRESH) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * One click handler for the title bar, its buttons, the search bar, the reload view, the
     * to-top button and the empty-list actions. Each view gets its own instance, and the branch is
     * chosen by view id.
     */
    private final class ViewClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == com.gartetor.core.R.id.viewTitleBar) {
                scrollToTop();
            } else if (viewId == com.gartetor.core.R.id.btnLeft) {
                onBackPressed();
            } else if (viewId == R.id.searchBar) {
                openSearch();
            } else if (viewId == R.id.viewReload) {
                // Hides the error view first so it cannot be tapped again while the list
                // refreshes.
                reloadView.setVisibility(View.GONE);
                topicListView.refresh();
            } else if (viewId == com.gartetor.core.R.id.btnRight) {
                showMoreMenu();
            } else if (viewId == com.gartetor.core.R.id.btnRight2) {
                // The second right button means "new topic" for members and "join" for others,
                // which matches the styling updateTopBar applies. Posting also needs the real-name
                // check to pass.
                if (group.getStatus_join() == 1) {
                    if (RealNameGuard.ensureRealName(getContext(), false)) {
                        clickMode = VALUE_1;
                        createTopic();
                    }
                } else {
                    onJoinClicked();
                }
            } else if (viewId == R.id.to_top) {
                scrollToTop();
            } else if (viewId == R.id.tvCreate_bar) {
                // Unlike createTopic, this path does not pass the current folder, so the new topic
                // is not tied to an open folder.
                if (group.getStatus_join() == 1) {
                    if (RealNameGuard.ensureRealName(getContext(), false)) {
                        Intent intent = new Intent(hostActivity, CreateTopicActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("groupInfo", group);
                        intent.putExtra("args", bundle);
                        hostActivity.startActivityForResult(intent, REQUEST_CREATE_TOPIC);
                    }
                }
            } else if (viewId == R.id.tvAddGroup) {
                onJoinClicked();
            }
        }
    }

    /**
     * Standard fragment factory. All configuration travels in the arguments bundle that
     * onCreateView reads.
     */
    public static TopicListFragment newInstance(Bundle args) {
        TopicListFragment fragment = new TopicListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets up what the fragment needs for its whole attachment: the host activity, the loader
     * manager, the session user, group and topic observers, the AccountService binding (stored by
     * onServiceConnected), contacts and live-status helpers, and the TopicManager status listener.
     * onDetach undoes the registrations and the binding, so additions here need a matching removal
     * there.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.hostActivity = activity;
        this.loaderManager = getLoaderManager();
        userInfo = SessionManager.getInstance(hostActivity).getCurrentUser();
        GroupManager2.getInstance().registerObserver(groupObserver);
        GroupTopicNotifier.getInstance().registerObserver(notifyObserver);
        Intent intent = new Intent(getActivity(), AccountService.class);
        hostActivity.bindService(intent, this, Context.BIND_AUTO_CREATE);
        contactHelper = ContactManager.getInstance(hostActivity);
        liveHelper = new LiveStatusManager(hostActivity, liveCallback);

        TopicManager.getInstance().addStatusListener(cacheListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        liveHelper.register(); // stops listening for live status (unregister() starts it)
    }

    /**
     * Checks the session and arguments before building any view. Returning null after finishing or
     * leaving the host means initViews never runs, so no loading starts for an invalid entry.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        boolean loggedIn = SessionManager.getInstance(getActivity()).isLoggedIn();
        if (!loggedIn || userInfo == null) {
            Toast.makeText(getActivity(), "您还没有登录", Toast.LENGTH_SHORT).show();
            getActivity().finish();
            return null;
        }
        arguments = getArguments();
        if (arguments == null) {
            getActivity().finish();
            return null;
        }
        // Role 1 marks the user as admin, which showTopicPopup treats as delete permission on any
        // topic.
        if (isAdded()) {
            CurrentUserAuth authModel = CurrentUserAuthManager.getInstance(getActivity()).getCurrentAuth();
            if (authModel != null && authModel.getRole() == 1) {
                isAdmin = true;
            }
        }
        // Callers may pass the group under either "group" or "groupInfo"; "group" wins when both
        // are present.
        group = arguments.getParcelable("group");
        if (group == null) {
            group = arguments.getParcelable("groupInfo");
        }
        hideRight = arguments.getBoolean(HIDE_RIGHT_KEY, false);
        newCreate = arguments.getBoolean("newCreate");
        searchContent = arguments.getString("searchContent");
        currentFolder = arguments.getParcelable("folder");
        // The folder list is only taken when a folder is passed, because folderList is used only
        // inside a folder.
        if (currentFolder != null) {
            ArrayList<TopicFolder> parcelableArrayList = arguments.getParcelableArrayList("folderlist");
            if (parcelableArrayList != null) {
                folderList.clear();
                folderList.addAll(parcelableArrayList);
            }
        }
        from = arguments.getInt("from", 0);
        msgId = arguments.getInt("msgId");

        // Resource entry: the group is rebuilt from an id, resource type and entry string, and
        // loadTopicList later uses the resource URL variant. A missing entry becomes an empty
        // string so setSinfo never receives null.
        if (from == 5) {
            group = new Group();
            String id = arguments.getString("");
            group.setId(id);
            int stype = arguments.getInt("resourceType", 0);
            group.setStype(stype);
            String resourceEntry = arguments.getString("resourceEntry");
            if (resourceEntry == null) {
                resourceEntry = "";
            }
            group.setSinfo(resourceEntry);
        }
        if (group == null) {
            Toast.makeText(hostActivity, "未获取到参数", Toast.LENGTH_SHORT).show();
            hostActivity.onBackPressed();
            return null;
        }
        // A default GroupAuth keeps buildMenuItems and showIntroImage from dereferencing null when
        // the server omitted permissions.
        if (group.getGroupAuth() == null) {
            group.setGroupAuth(new GroupAuth());
        }
        View contentView = inflater.inflate(R.layout.fragment_topic_list, container, false);

        // The search bar is inflated on its own so initViews can add it as a list header. It stays
        // hidden until updateEmptyView or a search result finds topics.
        searchBarView = inflater.inflate(com.elnoren.mobile.wenhuatongchuan.R.layout.search_bar_normal_parent, null);
        searchBar = searchBarView.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.searchBar);
        searchBar.setOnClickListener(new ViewClickListener());
        searchBar.setVisibility(View.GONE);

        // initViews ends by calling loadTopicList, so the first network request is issued from
        // here.
        initViews(contentView);
        initStrings();
        return contentView;
    }

    /**
     * Reads localized menu labels into the static fields. Labels not assigned here keep their
     * previous values.
     */
    private void initStrings() {
        Resources res = this.getActivity().getResources();
        labelGroupChat = res.getString(R.string.pcenter_notes_group_topic_groupchat);
        labelSendNotice = res.getString(R.string.pcenter_notes_group_topic_sendNotice);
        labelGroupSetting = res.getString(R.string.pcenter_notes_group_topic_groupsetting);
        labelGroupInfo = res.getString(R.string.pcenter_notes_group_topic_groupinfo);
        labelEmpty = "";
        labelCreateFolder = res.getString(R.string.pcenter_notes_group_topic_createFolder);
        labelForward = res.getString(R.string.pcenter_notes_group_topic_forward);
    }

    /**
     * Marks the given topic as read in the pinned topic list.
     *
     * @param topic the topic that was read
     */
    void markReadInTopTopics(Topic topic) {
        // Marking read means setAlreadlyRead(0); the result handlers set 1 for unread. Only the
        // first entry with a matching id is changed.
        for (Topic t : topTopics) {
            if (topic.getId() == t.getId()) {
                t.setAlreadlyRead(0);
                break;
            }
        }
    }

    /**
     * Marks the given topic as read in the topic list.
     *
     * @param topic the topic that was read
     */
    void markReadInTopics(Topic topic) {
        // Same id match as above, applied to the ordinary topic list, which can hold a second
        // instance of a pinned topic.
        for (Topic t : topics) {
            if (t.getId() == topic.getId()) {
                t.setAlreadlyRead(0);
                break;
            }
        }
    }

    /**
     * Asks for page START_PAGE of a single folder with a page size of 1, only to learn the
     * folder's total topic count. The result returns under STATE_8 to onTopicListResult, which
     * passes it to onFolderLoaded and then to the delete dialog. The item width is the screen
     * width minus dp2px(36), divided by 3; for example 1080 px minus 108 px gives 972 / 3 = 324.
     */
    void loadFolderTopics(TopicFolder folder) {
        int width = DisplayUtils.getScreenWidth(hostActivity);
        int itemWidth = (width - DisplayUtils.dp2px(hostActivity, 36)) / 3;
        getLoaderManager().destroyLoader(STATE_8);
        Bundle bundle = new Bundle();
        bundle.putString("apiUrl", ApiUrls.topicListUrl(Integer.parseInt(group.getId()), userInfo.getId(), searchContent, itemWidth, 0,
                START_PAGE, 1, "" + folder.getId()));
        getLoaderManager().initLoader(STATE_8, bundle, new ListLoaderCallbacks(folder));
    }

    /**
     * Confirms deleting a folder. A count of 0 falls back to the folder's own cached count, and a
     * null folder shows nothing, which the failure path of onTopicListResult relies on. Confirming
     * hands the folder to FolderDeleteListener.
     */
    private void showFolderDialog(TopicFolder folder, int topicCount) {
        if (folder != null) {
            int count = topicCount == 0 ? folder.getCount() : topicCount;
            CustomerDialog dialog = new CustomerDialog(getActivity());
            dialog.setTitle(com.gartetor.bookstore.R.string.prompt);
            if (count == 0) {
                dialog.setMessage("");
            } else {
                dialog.setMessage("" + count + "");
            }
            dialog.setPositiveButton("", new FolderDeleteListener(this, folder)).setNegativeButton("", null);
            dialog.show();
            WindowTracker.getInstance().trackDialog(dialog);
        }
    }

    /**
     * Registering with EventBus here is what lets onRefreshData and openRedPacket receive events;
     * onDestroy unregisters.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MobclickAgent.onEvent(hostActivity, "getIntoBBSSection");
        EventBus.getDefault().register(this);
    }

    /**
     * Finds and wires every view, builds the adapter over the shared lists, picks search or group
     * layout, and ends by fixing the unread threshold and starting loadTopicList. The threshold
     * has to be set before any result compares create times against it.
     */
    private void initViews(View contentView) {
        toTopView = (ImageView) contentView.findViewById(R.id.to_top);
        toTopView.setOnClickListener(new ViewClickListener());

        parentView = contentView.findViewById(R.id.parentView);
        titleBar = contentView.findViewById(com.gartetor.core.R.id.viewTitleBar);
        titleBar.setOnClickListener(new ViewClickListener());

        leftButton = (Button) contentView.findViewById(com.gartetor.core.R.id.btnLeft);
        leftButton.setOnClickListener(new ViewClickListener());

        titleView = (TextView) contentView.findViewById(io.vov.vitamio.R.id.tvTitle);
        titleView.setTextSize(18);

        rightButton = (Button) contentView.findViewById(com.gartetor.core.R.id.btnRight);
        rightButton.setCompoundDrawablesWithIntrinsicBounds(com.gartetor.bookstore.R.drawable.home_menu_left, 0, 0, 0);
        rightButton.setOnClickListener(new ViewClickListener());
        if (currentFolder == null) {
            rightButton.setOnClickListener(new ViewClickListener());
        }
        rightButton.setVisibility(View.GONE);

        rightButton2 = (Button) contentView.findViewById(com.gartetor.core.R.id.btnRight2);
        rightButton2.setOnClickListener(new ViewClickListener());
        rightButton2.setVisibility(View.GONE);

        topicListView = (PullToRefreshListView) contentView.findViewById(R.id.lvTopic);
        footerView = new TopicListFooter2(hostActivity);
        // Load-more starts disabled; onTopicListResult enables it once it knows the page count.
        footerView.setLoadMoreState(false, false);
        topicListView.addFooterView(footerView);
        topicListView.initialize();
        // Header holding the group intro image. showIntroImage fills it, and it is added to the
        // list only at top level.
        headView = LayoutInflater.from(hostActivity).inflate(R.layout.head_topiclist_img, null);
        introContainer = (LinearLayout) headView.findViewById(com.gartetor.core.R.id.llContainer);
        groupHeadImage = (ImageView) headView.findViewById(R.id.ivGroupHead);

        topicListView.setOnRefreshListener(new PullRefreshListener());
        topicListView.setOnScrollListener(new TopicListScrollListener(this));

        footerView.setTopicListFooterListener(new LoadMoreCallback(this));

        reloadView = contentView.findViewById(R.id.viewReload);
        reloadView.setVisibility(View.GONE);
        reloadView.setOnClickListener(new ViewClickListener());

        // The adapter keeps references to these list objects. Code elsewhere therefore only clears
        // and refills topTopics, topics and folders and never assigns new lists to them.
        adapter = new TopicListAdapter(hostActivity, topTopics, topics, folders, contactHelper, liveHelper);
        adapter.setGroup(group);
        adapter.setTopicClickListener(itemClickListener);
        adapter.setOperationListener(itemAction);
        adapter.setFolderListener(itemLongClickListener);
        topicListView.setAdapter(adapter);

        noListTipLayout = (RelativeLayout) contentView.findViewById(R.id.rl_no_list_tip);
        noDataTipImage = (ImageView) contentView.findViewById(R.id.iv_no_data_tip);
        noDataTipText = (TextView) contentView.findViewById(R.id.tv_no_data_tip);

        waitView = contentView.findViewById(io.vov.vitamio.R.id.pbWait);
        waitView.setVisibility(View.GONE);
        enterLoadingView = contentView.findViewById(R.id.enterLoadding);
        enterLoadingView.setVisibility(View.VISIBLE);

        // Search mode: the title bar is hidden and no header views are added, so results start
        // directly at the top of the list.
        if (from == 1) {
            titleView.setText(searchContent);
            titleBar.setVisibility(View.GONE);
            noDataTipImage.setVisibility(View.GONE);
            noDataTipText.setText(getString(R.string.note_nosearchresult));
        } else {
            if (group != null && !StringUtils3.isEmpty(group.getName())) {
                if (currentFolder == null) {
                    setTitleText(group.getName());
                } else {
                    titleView.setText(currentFolder.getName());
                }
            }
            showEmptyTip();
            // Headers render in the order they are added: the search bar, then the intro image.
            topicListView.addHeaderView(searchBarView);
            if (currentFolder == null) {
                topicListView.addHeaderView(headView);
            }
        }
        // groupHeaderHelper becomes the completion listener of the DataLoaders built in
        // ListLoaderCallbacks. Every place that replaces group also calls its setGroup.
        groupHeaderHelper = new TopicDataLoadListener(hostActivity.getApplicationContext(), group);

        initGroupUpdateTime();
        loadTopicList();
    }

    /**
     * Picks the unread threshold. At top level it is the stored last update time for this user and
     * group. Inside a folder it is the later of the time passed in under "groupUndateTime" and the
     * folder's own unread time; for example 1000 and 1500 give 1500. A result of 0 becomes now, so
     * nothing is flagged unread on a first visit.
     */
    private void initGroupUpdateTime() {
        if (currentFolder == null) {
            groupUpdateTime = GroupManager.getInstance(hostActivity).getLastUpdateTime(hostActivity, userInfo.getId(),
                    group.getId());
        } else {
            if (arguments != null) {
                groupUpdateTime = arguments.getLong("groupUndateTime");
                long folderUnReadTime = TopicManager.getInstance().getFolderUnreadTime(hostActivity,
                        "" + currentFolder.getId(), userInfo.getId());
                if (folderUnReadTime > groupUpdateTime) {
                    groupUpdateTime = folderUnReadTime;
                }
            }
        }
        if (groupUpdateTime == 0) {
            groupUpdateTime = System.currentTimeMillis();
        }
    }

    /**
     * Members get a tip with a ColoredClickableSpan, and LinkMovementMethod is needed for a
     * TextView to deliver clicks to such spans. Non-members get plain text.
     */
    private void showEmptyTip() {
        if (group != null) {
            if (group.getStatus_join() == 1) {
                String tip = "没有话题，我来发表一个";
                int startIndex = tip.indexOf("");
                SpannableString spanStr = new SpannableString("没有话题，我来发表一个");
                ColoredClickableSpan clickSpan = new ColoredClickableSpan(this);
                spanStr.setSpan(clickSpan, startIndex, "".length() + startIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                noDataTipText.setText(spanStr);
                noDataTipText.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                noDataTipText.setText("");
            }
        }
    }

    /**
     * True when the caller asked to hide the right button or the user has not joined; both cases
     * hide the menu button.
     */
    private boolean isReadOnly() {
        return hideRight || (group.getStatus_join() != 1);
    }

    /**
     * Styles the second right button as a new-topic icon for members, shown only when
     * operationAuth allows adding, or as a blue rounded join button for non-members, always shown.
     * The menu button is shown only when not read-only and at top level; inside a folder it keeps
     * the GONE set in initViews.
     */
    void updateTopBar() {
        int status = group.getStatus_join();
        boolean newTopicButtonShowed = true;
        if (status == 1) {
            rightButton2.setText("");
            rightButton2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_new_topic, 0, 0, 0);
            rightButton2.setBackgroundResource(0);
            newTopicButtonShowed = (operationAuth != null && operationAuth.getAdd() == 1);
        } else {
            rightButton2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            rightButton2.setTextColor(Color.argb(255, 0x00, 0x99, 0xff));
            rightButton2.setText("");
            rightButton2.setBackgroundResource(com.gartetor.core.R.drawable.bg_round_rect_blue);
        }
        if (newTopicButtonShowed) {
            rightButton2.setVisibility(View.VISIBLE);
        } else {
            rightButton2.setVisibility(View.GONE);
        }
        if (isReadOnly()) {
            rightButton.setVisibility(View.GONE);
        } else if (currentFolder == null) {
            rightButton.setVisibility(View.VISIBLE);
        }
    }

    private void openTopic(Topic topic) {
        openTopicBody(topic, true);
    }

    /**
     * Opens the topic body with the folder context needed there for moving topics. Results come
     * back as REQUEST_TOPIC_BODY.
     */
    private void openTopicBody(Topic topic, boolean fromTopic) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("topic", topic);
        bundle.putParcelable("groupInfo", group);
        if (currentFolder != null) {
            bundle.putParcelable("folder", currentFolder);
        }
        bundle.putParcelableArrayList("folderlist", currentFolder == null ? folders : folderList);
        Intent intent = new Intent(hostActivity, TopicBodyActivity.class);
        intent.putExtra("args", bundle);
        hostActivity.startActivityForResult(intent, REQUEST_TOPIC_BODY);

        // A pinned topic can appear in both lists as separate objects, so the copy in topics is
        // marked read by id; an unpinned topic is the list object itself.
        if (topic.getTop() == 1) {
            markTopicRead(topic);
        } else {
            topic.setAlreadlyRead(0);
        }
    }

    /**
     * True only when a topic has 9 or more images, the device is online but not on Wi-Fi, and the
     * application-wide enabled flag is set. For example, 12 images on mobile data with the flag on
     * gives true, and the same topic on Wi-Fi gives false.
     */
    private boolean hasManyPics(Topic topic) {
        if (topic != null) {
            List<TopicImage> images = topic.getContent_imgs();
            if (images != null && images.size() >= 9) {
                if (!HttpUtils2.isWifiConnected(hostActivity) && HttpUtils2.isNetworkAvailable(hostActivity)
                        && ElnoRenApplication.enabled) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Asks before opening an image-heavy topic. Confirming passes the position and topic to
     * TopicActionDialogListener; cancelling only closes the dialog.
     */
    public void showManyPicsDialog(Topic topic, int clickedPosition) {
        CustomerDialog dialog = new CustomerDialog(hostActivity);
        dialog.setMessage(getString(R.string.topic_many_pics_dialog_message));
        dialog.setPositiveButton(getString(R.string.topic_many_pics_dialog_sure), new TopicActionDialogListener(this, clickedPosition, topic))
                .setNegativeButton(getString(R.string.topic_many_pics_dialog_cancle), null);
        dialog.show();
    }

    /* Marks the topic as read in the topic list */
    private void markTopicRead(Topic topic) {
        for (Topic t : topics) {
            if (topic.getId() == t.getId()) {
                t.setAlreadlyRead(0);
                break;
            }
        }
    }

    /**
     * Callbacks for every plain DataLoader request: group info, pinned topics, topic pages, folder
     * counts, chat info, join and intro upload. Extra constructor arguments carry request context:
     * a folder for the STATE_8 count request and a multipart entity for the intro upload.
     */
    private final class ListLoaderCallbacks implements LoaderManager.LoaderCallbacks<Result> {
        TopicFolder folder;
        Resource resource;
        MultipartEntity entity;

        public ListLoaderCallbacks() {
        }

        public ListLoaderCallbacks(TopicFolder folder) {
            this.folder = folder;
        }

        public ListLoaderCallbacks(Resource resource) {
            this.resource = resource;
        }

        public ListLoaderCallbacks(MultipartEntity entity) {
            this.entity = entity;
        }

        /**
         * Ids not listed here return null. The intro-image id is the only one built with the
         * multipart entity, so it must be created through the entity constructor.
         */
        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            DataLoader loader = null;
            switch (id) {
                case 1:
                case 2:
                case 3:
                case STATE_8:
                case LOADER_GROUP_CHAT:
                case LOADER_JOIN_GROUP:
                    loader = new DataLoader(getActivity(), args);
                    loader.setOnCompleteListener(groupHeaderHelper);
                    break;
                case LOADER_INTRO_IMAGE: // upload intro image of the group
                    loader = new DataLoader(getActivity(), args, entity);
                    loader.setOnCompleteListener(groupHeaderHelper);
                    break;
                default:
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

        /**
         * Destroys the finished loader before dispatching. LoaderManager.initLoader reuses an
         * existing loader with the same id and redelivers its old result, so destroying it is what
         * lets the next request with this id actually go out.
         */
        public void handleResult(Loader<Result> loader, Result result) {
            int id = loader.getId();
            waitView.setVisibility(View.GONE);
            getLoaderManager().destroyLoader(id);
            switch (id) {
                case 1:
                case STATE_8:
                    // Ordinary pages and folder-count requests share one handler; the loader id
                    // tells them apart inside onTopicListResult.
                    onTopicListResult(loader.getId(), result, folder);
                    break;
                case 2:
                    onTopTopicsResult(result);
                    break;
                case 3:
                    onGroupInfoResult(result);
                    break;
                case LOADER_GROUP_CHAT:
                    onChatInfoResult(result);
                    break;
                case LOADER_INTRO_IMAGE:
                    onIntroImageResult(result);
                    break;
                case LOADER_JOIN_GROUP:
                    onJoinResult(result);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * First loading stage: fetches the group record under loader 3, whose result goes to
     * onGroupInfoResult, which then starts the topic stages. The reload click listener is removed
     * while the request runs, and the failure path installs a new one.
     */
    final void loadTopicList() {
        getLoaderManager().destroyLoader(3);
        reloadView.setVisibility(View.GONE);
        reloadView.setOnClickListener(null);

        Bundle bundle = new Bundle();
        String urlString;
        // Resource-based groups use a different endpoint that also needs the resource type and
        // entry, so a missing entry is set first.
        if (from == 5) {
            if (StringUtils3.isEmpty(group.getSinfo())) {
                group.setSinfo("");
            }
            urlString = ApiUrls.getCircle2Url(group.getId(), userInfo.getId(), 256, group.getStype(), group.getSinfo());
        } else {
            urlString = ApiUrls.getCircleUrl(group.getId(), group.getBbsid(), userInfo.getId(), 256);
        }
        bundle.putString("apiUrl", urlString);
        getLoaderManager().initLoader(3, bundle, new ListLoaderCallbacks());
    }

    /**
     * Second stage. The group id must parse to a positive integer; for example "0", an empty id or
     * "abc" each show a toast, reset the footer and stop. When outside search mode and the list is
     * empty or a reload is pending, it starts from the pinned topics, whose handler then loads a
     * page. Otherwise it fetches the next page directly.
     */
    void reloadTopics(boolean refreshAll) {
        try {
            if (StringUtils3.isEmpty(group.getId()) ||
                    Integer.parseInt(group.getId()) <= 0) {
                ToastUtils.show(hostActivity, "");
                footerView.resetFooter();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(hostActivity, "");
            footerView.resetFooter();
            return;
        }
        reloadView.setVisibility(View.GONE);
        noListTipLayout.setVisibility(View.GONE);
        // Only a full refresh shows the central spinner; paging relies on the footer state.
        if (refreshAll) {
            waitView.setVisibility(View.VISIBLE);
        }

        int width = DisplayUtils.getScreenWidth(hostActivity);
        int itemWidth = (width - DisplayUtils.dp2px(hostActivity, 36)) / 3;
        if (from != 1 && (topics.isEmpty() || needReload)) {
            loadTopTopics();
        } else {
            loadPageOfTopics();
        }
    }

    /**
     * Requests pinned topics under loader 2. Images here are sized for two columns: screen width
     * minus dp2px(36), halved. Folder id 0 means the group's top level.
     */
    public void loadTopTopics() {
        getLoaderManager().destroyLoader(2);
        reloadView.setVisibility(View.GONE);
        int width = DisplayUtils.getScreenWidth(getActivity());
        int itemWidth = (width - DisplayUtils.dp2px(getActivity(), 12 * 3)) / 2;
        Bundle bundle = new Bundle();

        int folderId = currentFolder == null ? 0 : currentFolder.getId();

        bundle.putString("apiUrl", ApiUrls.topTopicListUrl(group.getId(), userInfo.getId(), "", itemWidth, 0, folderId));

        getLoaderManager().initLoader(2, bundle, new ListLoaderCallbacks());
    }

    /**
     * Requests page pageIndex under loader 1. A pending reload restarts from START_PAGE, and
     * outside search mode the search filter is cleared so the URL carries none. pageIndex only
     * advances in onTopicListResult after a successful page that is not the last.
     */
    private void loadPageOfTopics() {

        int width = DisplayUtils.getScreenWidth(getActivity());
        int itemWidth = (width - DisplayUtils.dp2px(hostActivity, 36)) / 2;

        getLoaderManager().destroyLoader(1);
        Bundle bundle = new Bundle();
        if (needReload) {
            pageIndex = START_PAGE;
        }

        if (from != 1) {
            searchContent = "";
        }
        String folderId = currentFolder == null ? "" : "" + currentFolder.getId();
        bundle.putString("apiUrl", ApiUrls.topicListUrl(Integer.parseInt(group.getId()), userInfo.getId(), searchContent, itemWidth, 0,
                pageIndex, PAGE_SIZE, folderId));
        noListTipLayout.setVisibility(View.GONE);
        reloadView.setVisibility(View.GONE);
        reloadView.setOnClickListener(null);
        getLoaderManager().initLoader(1, bundle, new ListLoaderCallbacks());
    }

    /**
     * Stores the binder of the AccountService bound in onAttach.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        AccountService.LoginBinder binder = (AccountService.LoginBinder) service;
        accountBinder = binder;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    /**
     * When the list is not already at the top, it first jumps to row 10 if the last visible row
     * index is above 10, so the posted ScrollToTopRunnable starts close to the top. For example,
     * rows 40 to 48 visible jumps to 10 first. The to-top button is hidden as part of the same
     * action.
     */
    private void scrollToTop() {
        if (topicListView == null) {
            return;
        }
        int fixedPosition = topicListView.getFirstVisiblePosition();
        int maxPosition = topicListView.getLastVisiblePosition();

        if (fixedPosition != 0) {
            if (maxPosition > 10) {
                topicListView.setSelection(10);
            }
            topicListView.postDelayed(new ScrollToTopRunnable(this), 20);
            if (toTopView.getVisibility() == View.VISIBLE) {
                toTopView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Creates a topic inside the open folder when there is one. The result returns as
     * REQUEST_CREATE_TOPIC with the new topic id.
     */
    final void createTopic() {
        Intent intent = new Intent(hostActivity, CreateTopicActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("groupInfo", group);
        if (currentFolder != null) {
            bundle.putParcelable("folder", currentFolder);
        }
        intent.putExtra("args", bundle);
        hostActivity.startActivityForResult(intent, REQUEST_CREATE_TOPIC);
    }

    /**
     * Does nothing for members. From a validation message (from 9) it accepts that message when an
     * id is present; otherwise JoinGroupController runs the join request on loader id 4 and
     * reports through the two callbacks.
     */
    private void onJoinClicked() {
        if (group.getStatus_join() == 1) {
            return;
        }
        if (from == 9) {
            if (msgId != -1) {
                requestJoin(msgId, 1);
            }
            return;
        }
        JoinGroupController controller = JoinGroupController.create(hostActivity, group, loaderManager, 4);
        controller.setListener(new JoinGroupCallback(this));

        controller.requestJoin(parentView, new GroupApplyCallback(this));
    }

    /**
     * Both methods send a broadcast with a fixed action string and leave the reaction to whatever
     * receiver listens for that action.
     */
    final void openSupermarket() {
        Intent intent = new Intent();
        intent.setAction("com.elnoren.mobile.webapp.ui.WebAppGroupSupermaketFragment");
        hostActivity.sendBroadcast(intent);
    }

    final void openMap() {
        Intent intent = new Intent();
        intent.setAction("com.elnoren.mobile.webapp.ui.MapWebAppViewerActivity");
        hostActivity.sendBroadcast(intent);
    }

    /**
     * Answers the validation message under LOADER_JOIN_GROUP; the result is handled by
     * onJoinResult. This request puts its address under "url", as the praise and topic-action
     * requests do.
     */
    private void requestJoin(int msgId, int type) {
        loaderManager.destroyLoader(LOADER_JOIN_GROUP);
        String url = ApiUrls.updateValidateMsgStatusUrl(getActivity(), "" + msgId, "" + type);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        loaderManager.initLoader(LOADER_JOIN_GROUP, bundle, new ListLoaderCallbacks());
    }

    /**
     * Opens topic search scoped to the group and folder. Topics deleted or changed there come back
     * under REQUEST_TOPIC_SEARCH and are merged in onActivityResult.
     */
    private void openSearch() {

        Intent intent = new Intent(hostActivity, TopicSearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("groupInfo", group);
        bundle.putParcelable("folder", currentFolder);
        intent.putExtra("args", bundle);
        intent.putExtra("animType", 4);
        getActivity().startActivityForResult(intent, REQUEST_TOPIC_SEARCH);
    }


    /**
     * Builds the menu from the current group permissions each time, anchors it to the menu button,
     * and routes taps to TopicMoreListener.
     */
    private void showMoreMenu() {
        List<String> menuItems = buildMenuItems();
        PopupMenu popupMenu = new PopupMenu();
        popupMenu.setItems(hostActivity, menuItems);
        popupMenu.show(rightButton, Gravity.RIGHT | Gravity.TOP);
        popupMenu.setOnItemClickListener(new TopicMoreListener(this, popupMenu));
    }

    /**
     * Groups whose deptId equals 10000 get the department variant of the menu.
     */
    public boolean isDeptGroup() {
        return group.getDeptId() == 10000;
    }

    /**
     * The order of additions is the order shown. For example, a non-department group with
     * addMem=1, addData=0 and showRank=1 gives info, settings, rank. Several permission checks
     * here add no item.
     */
    private List<String> buildMenuItems() {
        List<String> items = new ArrayList<String>();
        GroupAuth groupAuth = group.getGroupAuth();

        if (isDeptGroup()) {
            if (groupAuth.getShowRank() == 1) {
                items.add(labelRankDept);
            }

            if (groupAuth.getShowForward() == 1) {
                items.add(labelForwardDept);
            }
        } else {
            if (groupAuth.getAddMem() == 1) {
                items.add(labelGroupInfo);
            } else {
                items.add(labelEmpty);
            }
            if (groupAuth.getGroupChat() == 1) {
            }
            if (groupAuth.getAddData() == 1) {
                items.add(labelAddData);
            }
            if (groupAuth.getAddTopicFolder() == 1 && currentFolder == null) {
            }
            if (groupAuth.getAddMem() == 1) {
                items.add(labelGroupSettings);
            }
            if (groupAuth.getSendNotice() == 1) {
            }
            if (groupAuth.getShowActivityManage() == 1) {
            }
            if (groupAuth.getGroupChat() == 1 && (!StringUtils3.isBlank(group.getGroupChatId()))) {
            }
            if (groupAuth.getShowRank() == 1) {
                items.add(labelRank);
            }
            if (groupAuth.getShowForward() == 1) {
                items.add(labelForward);
            }
        }
        return items;
    }

    private void forwardGroup() {
        SourceData source = new SourceData();
        source.setSourceType(7);
        source.setGroup(group);
        ForwardAttachments.launchForward(hostActivity, source);
    }

    /**
     * Matches the tapped text against the labels in order and runs the first action whose label
     * equals it.
     */
    void onMenuItemSelected(String text) {
        if (StringUtils3.isEqual(text, labelGroupChat)) {
            openCreateChat();
        } else if (StringUtils3.isEqual(text, labelSendNotice)) {
            openCreateNotice();
        } else if (StringUtils3.isEqual(text, labelCreateFolder)) {
            openCreateFolder(true, currentFolder);
        } else if (StringUtils3.isEqual(text, labelGroupSetting)) {
            openGroupProfileEditor();
        } else if (StringUtils3.isEqual(text, labelGroupInfo)) {
            openGroupInfo();
        } else if (StringUtils3.isEqual(text, labelForward) || StringUtils3.isEqual(text, labelForwardDept)) {
            forwardGroup();
        } else if (StringUtils3.isEqual(text, labelAddData)) {
            GroupNavigator.openGroupResourceById(getActivity(), group.getId(), group.getBbsid(), 64172);
        } else if (StringUtils3.isEqual(text, labelGroupMission)) {
            openGroupMission();
        } else if (StringUtils3.isEqual(text, labelEmpty)) {
            openGroupInfo();
        } else if (StringUtils3.isEqual(text, labelChat)) {
            openChatting(group.getGroupChatId());
        } else if (StringUtils3.isEqual(text, labelGroupStats)) {
            openGroupStats();
        } else if (StringUtils3.isEqual(text, labelGroupSettings)) {
            loadGroupSettings();
        } else if (StringUtils3.isEqual(text, labelRank) || StringUtils3.isEqual(text, labelRankDept)) {
            openRank();
        }
    }

    /**
     * Does nothing when the group has no rank URL.
     */
    private void openRank() {
        String url = group.getRankUrl();
        if (!StringUtils3.isBlank(url)) {
            WebViewerParams params = new WebViewerParams();
            params.setUrl(url);
            params.setUseClientTool(0);
            Intent intent = new Intent(hostActivity, WebAppViewerActivity.class);
            intent.putExtra("webViewerParams", params);
            hostActivity.startActivity(intent);
        }
    }

    /**
     * Confirmation before sending a group chat invitation; confirming is handled by
     * ProgressCancelListener.
     */
    private void showJoinChatConfirm() {
        CustomerDialog dialog = new CustomerDialog(hostActivity);
        dialog.setMessage("此群聊需要被邀请人同意才能加入,确定发送群聊？");
        dialog.setPositiveButton("", new ProgressCancelListener(this)).setNegativeButton("", null).show();
    }

    /**
     * Requests the group's chat data under LOADER_GROUP_CHAT. onChatInfoResult then publishes a
     * topic sharing that chat when a chat id comes back.
     */
    final void loadGroupSettings() {
        loaderManager.destroyLoader(LOADER_GROUP_CHAT);
        waitView.setVisibility(View.VISIBLE);
        Bundle bundle = new Bundle();
        String url = ApiUrls.circleGroupChat3AltUrl(userInfo.getPuid(), group.getId());
        bundle.putString("apiUrl", url);
        loaderManager.initLoader(LOADER_GROUP_CHAT, bundle, new ListLoaderCallbacks());
    }

    /**
     * Fills the statistics URL template with the group id, the user's puid, the user's id and 17,
     * in that order, and opens it in the common web viewer with client tools on.
     */
    private void openGroupStats() {
        WebViewerParams params = new WebViewerParams();
        UserInfo currentUser = SessionManager.getInstance(getActivity()).getCurrentUser();
        String url = String.format(
                FanyaApi.groupStatisticsUrl(),
                group.getId(),
                currentUser.getPuid(),
                currentUser.getId(),
                17);
        params.setUrl(url);
        params.setUseClientTool(1);
        params.setToolbarType(2);
        Intent intent = new Intent(getActivity(), WebAppCommonViewer.class);
        intent.putExtra("webViewerParams", params);
        startActivity(intent);
    }

    /**
     * The receiver is fixed to this group. It is started through the fragment, so the result
     * arrives in this fragment's onActivityResult as REQUEST_CREATE_NOTICE and refreshes the list.
     */
    private void openCreateNotice() {
        SelPersonInfo selPersonInfo = new SelPersonInfo();
        List<Group> groupList = new ArrayList<Group>();
        groupList.add(group);
        selPersonInfo.list_group.addAll(groupList);
        Intent intent = new Intent(getActivity(), CreateNoticeActivity.class);
        intent.putExtra("selPersonInfo", selPersonInfo);
        intent.putExtra("canChangeReceiver", false);
        intent.putExtra(FromConstants.EXTRA_FROM, FromConstants.FROM_GROUP_NOTICE);
        intent.putExtra("tag", "circleId" + group.getId());
        startActivityForResult(intent, REQUEST_CREATE_NOTICE);
    }

    private void openGroupMission() {
        Intent intent = new Intent(getActivity(), GroupMissionActivity.class);
        intent.putExtra("groupInfo", group);
        startActivity(intent);
    }

    private void openGroupInfo() {
        Intent intent = new Intent(hostActivity, GroupInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("group", group);
        intent.putExtra("args", bundle);
        hostActivity.startActivityForResult(intent, REQUEST_GROUP_INFO);
    }

    private void openGroupProfileEditor() {
        Intent intent = new Intent(hostActivity, GroupProfileEditorActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("group", group);
        intent.putExtras(bundle);
        getActivity().startActivityForResult(intent, REQUEST_EDIT_GROUP);
    }

    /**
     * Create and edit share one screen; edit also passes the folder and returns as
     * REQUEST_EDIT_FOLDER instead of REQUEST_CREATE_FOLDER.
     */
    void openCreateFolder(boolean createFolder, TopicFolder topicFolder) {
        Intent intent = new Intent(hostActivity, TopicCreateFolderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCreate", createFolder);
        bundle.putInt("from", 61217);
        bundle.putParcelable("groupInfo", group);
        bundle.putBoolean("isResFolder", false);
        if (createFolder == false) {
            bundle.putParcelable("folder", topicFolder);
            intent.putExtras(bundle);
            hostActivity.startActivityForResult(intent, REQUEST_EDIT_FOLDER);
        } else {
            intent.putExtras(bundle);
            hostActivity.startActivityForResult(intent, REQUEST_CREATE_FOLDER);
        }
    }

    /**
     * Reads dxid and ssid from the group's sinfo JSON. If sinfo is missing or not JSON, the
     * exception is printed and no screen opens.
     */
    private void openBookDetail() {
        try {
            String sinfo = group.getSinfo();
            JSONObject jsonObject = new JSONObject(sinfo);
            String dxid = jsonObject.optString("dxid");
            String ssid = jsonObject.optString("");

            Intent intent = new Intent();
            intent.putExtra(BookDetailActivity.EXTRA_FROM, 7);
            intent.putExtra(BookDetailActivity.EXTRA_DXID, dxid);
            intent.putExtra(BookDetailActivity.EXTRA_SSID, ssid);
            intent.setClass(hostActivity, BookDetailActivity.class);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A pending back request is carried out here: onActivityResult sets backPending when the user
     * quit the group while back-stack entries existed. One entry is popped and the flag is
     * cleared.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (backPending) {
            FragmentManager fm = getFragmentManager();
            int backStackCount = fm.getBackStackEntryCount();
            if (backStackCount > 0) {
                fm.popBackStack();
            }
            backPending = false;
        }
        liveHelper.unregister();
    }

    @Override
    public boolean canGoBack() {
        return true;
    }

    /**
     * Empty or null titles become a fixed default. Entry modes 4, 7 and 8 use a smaller font and
     * pass inFolders true to the ellipsizing step.
     */
    public void setTitleText(String title) {
        if (StringUtils3.isEmpty(title)) {
            title = "";
        }
        if (from == 7 || from == 8 || from == 4) {
            titleView.setTextSize(17);
            String finalTitle = "" + title;
            SpannableString span = new SpannableString(finalTitle);
            int length = "".length();
            span.setSpan(new AbsoluteSizeSpan(DisplayUtils.sp2px(hostActivity, 13)), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            setTitleTextLater(span.toString(), true);
        } else {
            setTitleTextLater(title, false);
        }
    }

    /**
     * Allows two lines and defers the final text to TextEllipsizeListener, which runs after
     * layout, when the view's width is known.
     */
    private void setTitleTextLater(final String title, boolean inFolders) {
        titleView.setMaxLines(2);
        titleView.getViewTreeObserver().addOnGlobalLayoutListener(new TextEllipsizeListener(this, inFolders, title));
    }

    /**
     * With back-stack entries it only pops one and returns false. Otherwise it returns RESULT_OK
     * to the caller with moved topics, any created folder, the folder list and the folder that was
     * open, then finishes the host and returns true.
     */
    @Override
    public boolean onBackPressed() {
        FragmentManager fm = getFragmentManager();
        int backStackCount = fm.getBackStackEntryCount();
        if (backStackCount > 0) {
            fm.popBackStack();
            return false;
        } else {
            Intent intent = new Intent();
            Bundle fulushBundle = new Bundle();
            fulushBundle.putParcelableArrayList("needFulsh", needFlushTopics);
            fulushBundle.putParcelable("createfolder", createdFolder);
            fulushBundle.putParcelableArrayList("folderList", folderList);
            fulushBundle.putParcelable("readFolder", currentFolder);
            intent.putExtras(fulushBundle);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
            return true;
        }
    }

    /**
     * Uses the total count of the single-item folder page so the delete dialog shows the real
     * number of topics.
     */
    private void onFolderLoaded(TopicFolder folder, TTopicDataList<Topic> result) {
        showFolderDialog(folder, result.getData().getAllCount());
    }

    /**
     * Collects live-stream ids from every topic's attachments into liveHelper, which then reports
     * status changes through liveCallback.
     */
    private void prefetchAttachments(List<Topic> data) {
        for (Topic v : data) {
            List<Attachment> attachments = v.getAttachment();
            liveHelper.addLiveIdsFromAttachments(attachments);
        }
    }

    /**
     * Picks the attachment toolbar items from four facts: whether the topic is only an attachment
     * (no title, text or images), whether it is pinned, the user's pin, folder and delete
     * permissions, and the attachment type. Type 19 never offers forwarding. For example, an
     * attachment-only pinned topic with all permissions and another type shows Forward, Unpin,
     * Move and Delete.
     */
    private void showTopicMenu(View v, Topic topic, Attachment attachment) {
        if (topic == null) {
            return;
        }
        int topSetAuth = operationAuth.getTopSet();
        boolean isTopSet = topSetAuth == 1;
        int Addtopic = operationAuth.getAddTopicToFolder();
        boolean isAddtopicfolder = Addtopic == 1;
        // Delete is offered here only at top level, and then only to the creator or to users with
        // delete or remove-from-folder permission.
        boolean deleteAuth = (currentFolder == null) && (("" + userInfo.getId()).equals("" + topic.getCreaterId()) ||
                (operationAuth != null && operationAuth.getDelete() == 1) ||
                (operationAuth != null && operationAuth.getDelTopicFromFolder() == 1));
        boolean isEmpty = isEmptyTopic(topic, attachment);

        ToolbarPopup toolbar = new ToolbarPopup();
        if (isEmpty && topic.getTop() == 1) {
            if (deleteAuth && isAddtopicfolder && isTopSet) {
                if (attachment.getAttachmentType() == 19) {
                    toolbar.show(hostActivity, v, new String[]{
                                    getString(R.string.grouplist_Unpin),
                                    getString(R.string.grouplist_Move),
                                    getString(R.string.grouplist_Delete)},
                            32);
                } else {
                    toolbar.show(hostActivity, v, new String[]{
                                    getString(R.string.grouplist_forward),
                                    getString(R.string.grouplist_Unpin),
                                    getString(R.string.grouplist_Move),
                                    getString(R.string.grouplist_Delete)},
                            32);
                }
                toolbar.setListener(new ImageUploadCallback(this, attachment, topic));
            } else if (deleteAuth) {
                if (attachment.getAttachmentType() == 19) {
                    toolbar.show(hostActivity, v,
                            new String[]{
                                    getString(R.string.grouplist_Delete)}, 32);
                } else {
                    toolbar.show(hostActivity, v, new String[]{
                                    getString(R.string.grouplist_forward),
                                    getString(R.string.grouplist_Delete)},
                            32);
                }
                toolbar.setListener(new VideoUploadCallback(this, attachment, topic));
            } else {
                // Without permissions only forwarding is possible, so type 19 shows no toolbar at
                // all, although a listener is still set.
                if (attachment.getAttachmentType() != 19) {
                    toolbar.show(hostActivity, v, new String[]{
                                    getString(R.string.grouplist_forward)},
                            32);
                }
                toolbar.setListener(new AudioUploadCallback(this, attachment, topic));
            }
        } else if (isEmpty && topic.getTop() == 0) {
            if (isTopSet && deleteAuth && isAddtopicfolder) {
                if (attachment.getAttachmentType() == 19) {
                    toolbar.show(hostActivity, v, new String[]{
                            getString(R.string.grouplist_Top),
                            getString(R.string.grouplist_Move),
                            getString(R.string.grouplist_Delete)}, 32);

                } else {
                    toolbar.show(hostActivity, v, new String[]{
                                    getString(R.string.grouplist_forward),
                                    getString(R.string.grouplist_Top),
                                    getString(R.string.grouplist_Move),
                                    getString(R.string.grouplist_Delete)},
                            32);
                }
                toolbar.setListener(new DocumentUploadCallback(this, attachment, topic));
            } else if (deleteAuth) {
                if (attachment.getAttachmentType() == 19) {
                    toolbar.show(hostActivity, v, new String[]{
                            getString(R.string.grouplist_Delete)}, 32);
                } else {
                    toolbar.show(hostActivity, v, new String[]{
                                    getString(R.string.grouplist_forward),
                                    getString(R.string.grouplist_Delete)},
                            32);
                }
                toolbar.setListener(new ResourceUploadCallback(this, attachment, topic));
            } else {
                // Course attachments of chat course type 1 are also not forwardable.
                if (attachment.getAttachmentType() != 19 && !isCourseAttachment(attachment)) {
                    toolbar.show(hostActivity, v, new String[]{
                            getString(R.string.grouplist_forward)}, 32);
                }
                toolbar.setListener(new LinkUploadCallback(this, attachment, topic));
            }
        } else if (!isEmpty) {
            // Topics with their own text or images only offer forwarding of the attachment.
            if (attachment.getAttachmentType() != 19 && !isCourseAttachment(attachment)) {
                toolbar.show(hostActivity, v, new String[]{getString(R.string.grouplist_forward)}, 32);
            }
            toolbar.setListener(new ImageAttachmentCallback(this, attachment, topic));
        }
    }

    /**
     * True only for type 15 attachments whose chat course has type 1.
     */
    private boolean isCourseAttachment(Attachment attachment) {
        if (attachment.getAttachmentType() == 15) {
            AttChatCourse attChatCourse = attachment.getAtt_chat_course();
            if (attChatCourse != null && attChatCourse.getType() == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Actions are identified by comparing the tapped text with the localized strings used to build
     * the toolbar. Delete first asks for confirmation; TopicDeleteListener performs it.
     */
    void onMenuAction(String action, Attachment attachment, Topic topic) {
        if (StringUtils3.isEqual(getString(R.string.grouplist_forward), action)) {
            forwardAttachment(attachment, topic);
        } else if (StringUtils3.isEqual(getString(R.string.grouplist_Delete), action)) {
            CustomerDialog dialog = new CustomerDialog(hostActivity);
            dialog.setMessage("删除话题后将无法恢复！\n确认删除？");
            dialog.setNegativeButton("", new TopicDialogCancelListener(this, dialog));
            dialog.setPositiveButton("", new TopicDeleteListener(this, topic));
            dialog.show();
        } else if (StringUtils3.isEqual(getString(R.string.grouplist_Top), action)) {
            pinTopic(topic);
        } else if (StringUtils3.isEqual(getString(R.string.grouplist_Unpin), action)) {
            unpinTopic(topic);
        } else if (StringUtils3.isEqual(getString(R.string.grouplist_Move), action)) {
            moveTopicToFolder(topic);
        }
    }

    /**
     * Forwards a single attachment with the topic as its source; source type 1 is the same one
     * forwardTopic uses.
     */
    private void forwardAttachment(Attachment attachment, Topic topic) {
        SourceData source = new SourceData();
        source.setSourceType(1);
        source.setTopic(topic);
        ArrayList<Attachment> attachments = new ArrayList<Attachment>();
        attachments.add(attachment);
        ForwardAttachments.launchForwardWithAttachments(hostActivity, 1, source, attachments);
    }

    /**
     * True when title, content and image list are all empty and an attachment was tapped. The
     * topic's image list must not be null, because its size is read directly.
     */
    private boolean isEmptyTopic(Topic topic, Attachment attachment) {
        boolean emptyTitle = StringUtils3.isEmpty(topic.getTitle());
        boolean emptyContent = StringUtils3.isEmpty(topic.getContent());
        boolean hasAttachment = attachment != null;
        boolean emptyImageContent = (topic.getContent_imgs().size() == 0) ? true : false;
        return emptyTitle && emptyContent && emptyImageContent && hasAttachment;
    }

    /**
     * Merges results from every screen launched from here, branching on the request code. Most
     * branches patch the shared lists in place and notify the adapter; only explicit flush flags
     * and folder changes trigger a full reload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Topic body results carry the topic and flags for deleted, edited, pin-changed and flush,
        // plus any moved topics and the current folder list, all inside the "args" bundle.
        if (requestCode == REQUEST_TOPIC_BODY && data != null) {
            Bundle result = data.getBundleExtra("args");
            if (result != null) {
                Topic topic = result.getParcelable("topic");
                boolean isDeleted = result.getBoolean("isDeleted");
                boolean isupdate = result.getBoolean("isUpdate");
                boolean isStrik = result.getBoolean("isStrik");
                ArrayList<Topic> moveList = result.getParcelableArrayList("moveList");
                boolean isFlush = result.getBoolean("isFulash");
                ArrayList<TopicFolder> folderlist = result.getParcelableArrayList("folderList");

                // The returned folder list is adopted only at top level and only when it has more
                // entries than the current one. For example, 4 returned against 3 shown replaces
                // them, but a rename with an unchanged count does not.
                if (currentFolder == null) {
                    if (folderlist != null && folderlist.size() > folders.size()) {
                        folders.clear();
                        folders.addAll(folderlist);
                        adapter.notifyDataSetChanged();
                    }
                }

                if (topic != null) {
                    if (!isDeleted) {
                        // Copies the edited fields into the ordinary copy and, when pinned, the
                        // pinned copy, records the topic in changedTopics and notifies group
                        // observers. It returns early, so the reply-count and pin handling below
                        // does not run for edits.
                        if (isupdate) { //编辑
                            boolean isDataSetChanged = false;
                            for (Topic t : topics) {
                                if (t.getId() != topic.getId()) {
                                    continue;
                                } else {
                                    t.setTitle(topic.getTitle());
                                    t.setContent(topic.getContent());
                                    t.setContent_imgs(topic.getContent_imgs());
                                    t.setAttachment(topic.getAttachment());
                                    t.setPhoto(topic.getPhoto());
                                    t.setLastReply(topic.getLastReply());
                                    t.setReply_count(topic.getReply_count());
                                    isDataSetChanged = true;
                                    break;
                                }
                            }

                            if (topic.getTop() == 1) {
                                for (Topic t : topTopics) {
                                    if (t.getId() == topic.getId()) {
                                        t.setTitle(topic.getTitle());
                                        t.setContent(topic.getContent());
                                        t.setContent_imgs(topic.getContent_imgs());
                                        t.setAttachment(topic.getAttachment());
                                        t.setPhoto(topic.getPhoto());
                                        t.setLastReply(topic.getLastReply());
                                        t.setReply_count(topic.getReply_count());
                                        isDataSetChanged = true;
                                        break;
                                    }
                                }
                            }

                            if (topic.getId() > 0) {
                                GroupManager2.getInstance().notifyGroupsChanged();
                                updateTopicInList(topic);
                            }

                            if (isDataSetChanged) {
                                adapter.notifyDataSetChanged();
                            }
                            return;
                        } else {
                            // hasTopic becomes true when the reply count changed or the read count
                            // grew, and it decides whether the adapter and changedTopics are
                            // updated below.
                            boolean hasTopic = false;
                            for (Topic t : topics) {
                                if (t.getId() == topic.getId()) {
                                    int oldReplyCount = t.getReply_count();
                                    int newReplyCount = topic.getReply_count();
                                    hasTopic = oldReplyCount != newReplyCount;
                                    t.setReply_count(newReplyCount);

                                    if (topic.getReadPersonCount() > t.getReadPersonCount()) {
                                        t.setReadPersonCount(topic.getReadPersonCount());
                                        hasTopic = true;
                                    }
                                    break;
                                }
                            }

                            // Keep the reply count of the pinned copy in sync.
                            for (Topic t : topTopics) {
                                if (t.getId() == topic.getId()) {
                                    t.setReply_count(topic.getReply_count());
                                    break;
                                }
                            }

                            // The pin state changed on the body screen. A newly pinned topic is
                            // put first in topTopics if absent, but only when it is also in
                            // topics. An unpinned topic only has its flag copied in search mode;
                            // otherwise it leaves topTopics and its ordinary copy loses the pin
                            // flag.
                            if (isStrik) {
                                if (topic.getTop() == 1) {
                                    for (int i = 0; i < topics.size(); i++) {
                                        Topic t = topics.get(i);
                                        if (t.getId() == topic.getId()) {
                                            boolean isContain = false;  // 置顶列表中是否已包含此话题
                                            for (int j = 0; j < topTopics.size(); j++) {
                                                if (topTopics.get(j).getId() == t.getId()) {
                                                    isContain = true;
                                                    break;
                                                }
                                            }
                                            if (!isContain) {
                                                topTopics.add(0, topic);
                                                t.setTop(1);
                                                adapter.notifyDataSetChanged();
                                                hasTopic = true;
                                            }
                                            break;
                                        }
                                    }
                                } else {
                                    if (from == 1) { //搜索处理
                                        for (int i = 0; i < topics.size(); i++) {
                                            Topic t = topics.get(i);
                                            if (t.getId() == topic.getId()) {
                                                t.setTop(topic.getTop());
                                                hasTopic = true;
                                                break;
                                            }
                                        }
                                    } else { //一般处理取消置顶
                                        for (int i = 0; i < topTopics.size(); i++) {
                                            Topic t = topTopics.get(i);
                                            if (t.getId() == topic.getId()) {
                                                topTopics.remove(i);
                                                for (int j = 0; j < topics.size(); j++) {
                                                    if (t.getId() == topics.get(j).getId()) {
                                                        topics.get(j).setTop(0);
                                                        break;
                                                    }
                                                }
                                                hasTopic = true;
                                                break;
                                            }
                                        }
                                    }
                                }

                            }

                            if (hasTopic) {
                                adapter.notifyDataSetChanged();
                                updateTopicInList(topic);
                            }
                            // A flush request discards the incremental state and reloads from the
                            // pinned stage. Otherwise topics moved to other folders are removed
                            // from both lists.
                            if (isFlush) {
                                needReload = true;
                                reloadTopics(true);
                            } else if (moveList != null && moveList.size() > 0) {
                                for (int i = 0; i < moveList.size(); i++) {
                                    removeTopicById(moveList.get(i).getId());
                                }
                            }
                        }
                    } else {
                        // The deleted topic is recorded in praisedTopics, which getDeletedTopics
                        // returns. Outside search mode, a topic found among the pinned ones is
                        // removed there and the method returns without changing the ordinary list
                        // or the group's topic count.
                        praisedTopics.add(topic);
                        if (from != 1) {
                            for (int i = 0; i < topTopics.size(); i++) {
                                Topic t = topTopics.get(i);
                                if (topic.getId() == t.getId()) {
                                    topTopics.remove(i);
                                    adapter.notifyDataSetChanged();
                                    return;
                                }
                            }
                        }
                        for (int i = 0; i < topics.size(); i++) {
                            if (topics.get(i).getId() == topic.getId()) {
                                topics.remove(i);
                                // The group's topic count drops by one but never below 0. An
                                // emptied list disables load-more, hides the search bar and shows
                                // the empty tip.
                                int count = group.getTopic_Count() - 1;
                                if (count < 0) {
                                    count = 0;
                                }
                                group.setTopic_Count(count);
                                if (topics.isEmpty()) {
                                    footerView.setLoadMoreState(false, false);
                                    searchBar.setVisibility(View.GONE);
                                    noListTipLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        } else if ((requestCode == REQUEST_GROUP_INFO || requestCode == REQUEST_EDIT_GROUP) && data != null) {
            Bundle bundle = data.getBundleExtra("data");
            if (bundle != null) {
                boolean b = bundle.getBoolean("isQuit", false);
                if (b) {
                    FragmentManager fm = getFragmentManager();
                    int backStackCount = fm.getBackStackEntryCount();
                    if (backStackCount > 0) {
                        backPending = true;
                    } else {
                        getActivity().finish();
                    }
                }

                Group group = bundle.getParcelable("group");
                if (group != null) {
                    this.group = group;
                    if (groupHeaderHelper != null) {
                        groupHeaderHelper.setGroup(this.group);
                    }
                    if (currentFolder == null) {
                        setTitleText(this.group.getName());
                    } else {
                        titleView.setText(currentFolder.getName());
                    }
                    boolean isUpdate = bundle.getBoolean("dataChanged");
                    if (isUpdate) {
                        rightButton2.setVisibility(View.GONE);
                        topicListView.refresh();
                    }
                }
            }
        } else if (requestCode == REQUEST_CREATE_TOPIC && data != null) {
            int topicId = data.getIntExtra("TopicId", 0);
            if (topicId > 0) {
                createdCount++;
                GroupManager2.getInstance().notifyGroupsChanged();
                saveFolderUpdateTime();
                handler.postDelayed(new RefreshEventPoster(this), 800);
            }
        } else if (requestCode == REQUEST_TOPIC_SEARCH && data != null) {
            Bundle bundle = data.getBundleExtra("args");
            if (bundle != null && topics != null) {
                @SuppressWarnings("unchecked")
                ArrayList<Topic> deletedTopics = (ArrayList<Topic>) bundle.getSerializable("deletedTopicList");
                @SuppressWarnings("unchecked")
                ArrayList<Topic> changedTopics = (ArrayList<Topic>) bundle.getSerializable("changedTopicList");
                List<Topic> newList = new ArrayList<Topic>();
                newList.addAll(topics);

                for (int i = 0; deletedTopics != null && i < deletedTopics.size(); i++) {
                    Topic topic = deletedTopics.get(i);
                    for (int j = 0; j < newList.size(); j++) {
                        if (topic.getId() == newList.get(j).getId()) {
                            newList.remove(j);
                            break;
                        }
                    }

                    if (removeFromList(topTopics, topic.getId())) {
                    }
                }

                for (int i = 0; changedTopics != null && i < changedTopics.size(); i++) {
                    Topic t = changedTopics.get(i);
                    for (int j = 0; j < newList.size(); j++) {
                        Topic topic2 = newList.get(j);
                        if (t.getId() == topic2.getId()) {
                            topic2.setReply_count(t.getReply_count());
                            topic2.setTitle(t.getTitle());
                            topic2.setContent(t.getContent());
                            topic2.setContent_imgs(t.getContent_imgs());
                            if (topic2.getIsPraise() == 0 && t.getIsPraise() == 1) {
                                topic2.setPraise_count(topic2.getPraise_count() + 1);
                            } else if (topic2.getIsPraise() == 1 && t.getIsPraise() == 0) {
                                int praiseCount = topic2.getPraise_count() - 1;
                                praiseCount = praiseCount < 0 ? 0 : praiseCount;
                                topic2.setPraise_count(praiseCount);
                            }
                            topic2.setIsPraise(t.getIsPraise());

                            if (t.getTop() != topic2.getTop()) {
                            }
                            // A topic pinned in search is marked pinned here and appended to
                            // topTopics if missing; one unpinned in search loses the flag and
                            // leaves topTopics.
                            if (t.getTop() == 1 && topic2.getTop() != 1) {
                                topic2.setTop(1);

                                boolean isContain = false;
                                for (Topic top : topTopics) {
                                    if (top.getId() == t.getId()) {
                                        isContain = true;
                                    }
                                }
                                if (isContain == false) {
                                    topTopics.add(t);
                                }
                            } else if (t.getTop() != 1 && topic2.getTop() == 1) {
                                topic2.setTop(0);
                                removeFromList(topTopics, t.getId());
                            }
                            break;
                        }
                    }
                }

                // The same field and praise updates applied to the pinned copies, which are
                // separate objects from the ones in topics.
                for (int i = 0; changedTopics != null && i < changedTopics.size(); i++) {
                    Topic t = changedTopics.get(i);
                    for (int j = 0; j < topTopics.size(); j++) {
                        Topic top = topTopics.get(j);
                        if (t.getId() == top.getId()) {
                            top.setReply_count(t.getReply_count());
                            top.setTitle(t.getTitle());
                            top.setContent(t.getContent());
                            top.setContent_imgs(t.getContent_imgs());
                            if (top.getIsPraise() == 0 && t.getIsPraise() == 1) {
                                top.setPraise_count(top.getPraise_count() + 1);
                            } else if (top.getIsPraise() == 1 && t.getIsPraise() == 0) {
                                int praiseCount = top.getPraise_count() - 1;
                                praiseCount = praiseCount < 0 ? 0 : praiseCount;
                                top.setPraise_count(praiseCount);
                            }
                            top.setIsPraise(t.getIsPraise());
                        }
                    }
                }
                topics.clear();
                topics.addAll(newList);
                adapter.notifyDataSetChanged();
                newList.clear();
                if (deletedTopics != null) {
                    deletedTopics.clear();
                }
                if (changedTopics != null) {
                    changedTopics.clear();
                }

            }

        } else if (requestCode == REQUEST_BOOK_DETAIL && resultCode == Activity.RESULT_OK) {
            openBookDetail();
        } else if (requestCode == REQUEST_VALIDATE_FRIEND && resultCode == Activity.RESULT_OK) {
            adapter.notifyDataSetChanged();
        } else if (requestCode == REQUEST_EDIT_GROUP) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Bundle arg = data.getBundleExtra("data");
                if (arg != null) {
                    Group newGroup = arg.getParcelable("group");
                    if (newGroup != null) {
                        group = newGroup;
                        if (groupHeaderHelper != null) {
                            groupHeaderHelper.setGroup(group);
                        }
                    }
                }
            }
        } else if (requestCode == REQUEST_CREATE_CHAT) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getBundleExtra("data");
                if (bundle != null) {
                    String groupChatId = bundle.getString("groupChatId");
                    if (!StringUtils3.isEmpty(groupChatId)) {
                        group.setGroupChatId(groupChatId);
                    }
                }
            }
        } else if (requestCode == REQUEST_CREATE_FOLDER && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                needReload = true;
                reloadTopics(true);
            }
        } else if (requestCode == REQUEST_EDIT_FOLDER && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    int type = bundle.getInt("folderType");
                    if (type == 1) {
                        TopicFolder updatefolder = bundle.getParcelable("topicFolder");
                        if (updatefolder != null) {
                            for (TopicFolder folder : folders) {
                                if (("" + folder.getId()).equals("" + updatefolder.getId())) {
                                    folder.setName(updatefolder.getName());
                                    break;
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        } else if (requestCode == REQUEST_FOLDER_LIST && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    ArrayList<Topic> removeList = bundle.getParcelableArrayList("needFulsh");
                    needFlushTopics.addAll(removeList);
                    int isNeedflush = bundle.getInt("isNeedFulsh");
                    ArrayList<TopicFolder> topicFolderBack = bundle.getParcelableArrayList("folderList");
                    if (topicFolderBack != null) {
                        folders.clear();
                        folders.addAll(topicFolderBack);
                        adapter.notifyDataSetChanged();
                    }
                    if (isNeedflush == 1 || needFlushTopics.size() > 0) {
                        needReload = true;
                        reloadTopics(true);
                    }
                    needFlushTopics.clear();
                }
            }
        } else if (requestCode == REQUEST_MOVE_TOPIC && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    Topic removeTopic = bundle.getParcelable("needFulsh");
                    ArrayList<TopicFolder> list = bundle.getParcelableArrayList("folderList");
                    if (currentFolder == null) {
                        if (list != null && list.size() > folders.size()) {
                            folders.clear();
                            folders.addAll(list);
                        }
                    } else {
                        if (list != null && list.size() > folders.size()) {
                            folderList.clear();
                            folderList.addAll(list);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    if (removeTopic != null) {
                        removeTopicById(removeTopic.getId());
                        needFlushTopics.add(removeTopic);
                    }
                }
            }
        } else if (requestCode == REQUEST_CREATE_NOTICE) {
            if (resultCode == Activity.RESULT_OK) {
                //刷新列表数据
                topicListView.refresh();
            }
        } else {
            // Request codes not handled here go to the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Only when a folder is open, stores the current time as the group's last update time through
     * GroupManager.
     */
    public void saveFolderUpdateTime() {
        if (currentFolder != null) {
            long savetime = System.currentTimeMillis();
            GroupManager.getInstance(hostActivity).saveLastUpdateTime(hostActivity, group.getId(), savetime);
        }
    }

    /**
     * Removes the first entry with the id from each list, then notifies the adapter once.
     */
    private void removeTopicById(int topicId) {
        for (int i = 0; i < topics.size(); i++) {
            Topic t = topics.get(i);
            if (t.getId() == topicId) {
                topics.remove(t);
                break;
            }
        }
        for (int i = 0; i < topTopics.size(); i++) {
            Topic t = topTopics.get(i);
            if (t.getId() == topicId) {
                topTopics.remove(t);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns true after removing the first entry with the id. Both callers pass topTopics.
     */
    private boolean removeFromList(List<Topic> topList, int topicId) {
        for (int i = 0; i < topList.size(); i++) {
            Topic t = topTopics.get(i);
            if (t.getId() == topicId) {
                topList.remove(i);
                return true;
            }
        }
        return false;
    }

    public Group getGroup() {
        return group;
    }

    /**
     * Ignores a second tap while a request for the same topic id is in flight. The direction comes
     * from the current flag: unpraised sends add, praised sends cancel. Loader id 1 is also used
     * by loadPageOfTopics, so calling this destroys any page request still running. The notifier's
     * praising flag stays set until the callback finishes.
     */
    private synchronized void requestPraise(Topic topic) {
        for (Topic t : praisingTopics) {
            if (topic.getId() == t.getId()) {
                return;
            }
        }
        praisingTopics.add(topic);
        String url;
        if (topic.getIsPraise() == 0) {
            url = ApiUrls.addPraiseUrl(topic.getId(), userInfo.getId());
        } else {
            url = ApiUrls.cancelPraiseUrl(topic.getId(), userInfo.getId());
        }
        loaderManager.destroyLoader(1);
        GroupTopicNotifier.getInstance().setPraising(true, NotifyFrom.TOPICLIST);

        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        loaderManager.initLoader(1, bundle, new TopicPraiseLoaderCallbacks(topic));
    }

    /**
     * Completes a praise toggle. The topic always leaves praisingTopics, whether the call
     * succeeded or not. On success the flag flips and the count moves by one (for example 3
     * unpraised becomes 4 praised), GroupManager records it, and the change is pushed to
     * changedTopics, the notifier and TopicManager listeners. The praising flag is cleared in
     * every case.
     */
    private final class TopicPraiseLoaderCallbacks implements LoaderManager.LoaderCallbacks<TData<PraiseResult>> {
        private Topic topic;

        public TopicPraiseLoaderCallbacks(Topic topic) {
            this.topic = topic;
        }

        @Override
        public Loader<TData<PraiseResult>> onCreateLoader(int id, Bundle arg1) {
            Loader<TData<PraiseResult>> loader = null;
            switch (id) {
                case 1:
                    loader = new DepDataLoader<PraiseResult>(hostActivity, arg1, PraiseResult.class, false);
                    break;
            }
            return loader;
        }

        @Override
        public void onLoaderReset(Loader<TData<PraiseResult>> arg0) {
        }

        @Override
        public void onLoadFinished(Loader<TData<PraiseResult>> loader, TData<PraiseResult> result) {
            handleResult(loader, result);
        }

        public void handleResult(Loader<TData<PraiseResult>> loader, TData<PraiseResult> result) {
            loaderManager.destroyLoader(1);
            for (int i = 0; i < praisingTopics.size(); i++) {
                Topic t = praisingTopics.get(i);
                if (this.topic.getId() == t.getId()) {
                    praisingTopics.remove(i);
                    break;
                }
            }

            if (result.getResult() == 1) {
                if (topic.getIsPraise() == 0) {
                    topic.setIsPraise(1);
                    topic.setPraise_count(topic.getPraise_count() + 1);
                    GroupManager.getInstance(hostActivity).addPraisedTopic(topic.getId());
                } else {
                    topic.setIsPraise(0);
                    topic.setPraise_count(topic.getPraise_count() - 1);
                    GroupManager.getInstance(hostActivity).removePraisedTopic(topic.getId());
                }
                adapter.notifyDataSetChanged();
                updateTopicInList(topic);
                GroupTopicNotifier.getInstance().notifyTopicChanged(topic, NotifyFrom.TOPICLIST);
                TopicManager.getInstance().notifyTopicListeners(topic.getId(), topic.getIsPraise());
            } else {
                String errorMsg = result.getErrorMsg();
                errorMsg = StringUtils3.isEmpty(errorMsg) ? "" : errorMsg;
                ToastUtils.show(hostActivity, errorMsg);
            }
            GroupTopicNotifier.getInstance().setPraising(false, NotifyFrom.TOPICLIST);
        }

    }

    /**
     * Without a last reply, or with reply id 0, this opens the topic normally. Otherwise the body
     * screen opens in mode 9, positioned at that reply, and returns as REQUEST_TOPIC_BODY like a
     * normal open.
     */
    private void openLastReply(Topic topic, boolean fromReply) {
        LastReply lastReply = topic.getLastReply();
        if (lastReply == null || lastReply.getReplyId() == 0) {
            openTopic(topic);
        } else {
            Intent intent = new Intent(hostActivity, TopicBodyActivity.class);
            Bundle args = new Bundle();
            args.putInt("from", 9);
            args.putString("groupId", group.getId());
            args.putInt("topicId", topic.getId());
            args.putInt("replyId", lastReply.getReplyId());
            args.putParcelableArrayList("folderlist", (currentFolder == null ? folders : folderList));
            intent.putExtra("args", args);
            hostActivity.startActivityForResult(intent, REQUEST_TOPIC_BODY);
        }
    }

    /**
     * Upserts by id: an existing entry is replaced by the newer object, so each topic appears at
     * most once in changedTopics.
     */
    private void updateTopicInList(Topic topic) {
        boolean isContain = false;
        for (int i = 0; i < changedTopics.size(); i++) {
            if (changedTopics.get(i).getId() == topic.getId()) {
                changedTopics.set(i, topic);
                isContain = true;
                break;
            }
        }
        if (isContain == false) {
            changedTopics.add(topic);
        }
    }

    public boolean isNewCreate() {
        return newCreate;
    }

    public ArrayList<Topic> getChangedTopics() {
        return changedTopics;
    }

    /**
     * Returns the list that the delete branch of onActivityResult appends deleted topics to.
     */
    public ArrayList<Topic> getDeletedTopics() {
        return praisedTopics;
    }

    /**
     * Reverses every registration and the service binding made in onAttach.
     */
    @Override
    public void onDetach() {
        super.onDetach();

        GroupManager2.getInstance().unregisterObserver(groupObserver);
        GroupTopicNotifier.getInstance().unregisterObserver(notifyObserver);
        hostActivity.unbindService(this);

        TopicManager.getInstance().removeStatusListener(cacheListener);
    }

    protected void startLoginInfo(int uid) {
        Intent intent = new Intent(hostActivity, LoginInfoActivity.class);
        intent.putExtra("uid", "" + uid);
        getActivity().startActivityForResult(intent, REQUEST_TOPIC_SEARCH);
    }

    /**
     * Long-press popup with pin or unpin, move and highlight (not for active topics), and delete
     * for the admin, the creator or users with delete or remove-from-folder permission. The
     * dimming mask is shown at once and hidden by PopupHideListener on dismiss, or right away when
     * no item applies.
     */
    void showTopicPopup(final View topicItem, final View mask, Topic topic, int xOffset) {
        if (operationAuth == null) {
            return;
        }

        mask.setVisibility(View.VISIBLE);
        LayoutInflater inflater = LayoutInflater.from(hostActivity);
        View contentView = inflater.inflate(R.layout.pw_toolbar_1, null);
        RelativeLayout content = (RelativeLayout) contentView.findViewById(com.gartetor.core.R.id.rlContent);
        LinearLayout llItems = (LinearLayout) contentView.findViewById(R.id.llItems);

        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupHideListener(this, mask));

        int topSetAuth = operationAuth.getTopSet();
        boolean isTopSet = topSetAuth == 1;
        Button menuItem1 = (Button) contentView.findViewById(R.id.btn);
        if (isTopSet) {
            if (topic.getTop() == 1) {
                menuItem1.setText(getString(R.string.pcenter_replyme_Unpin));
            } else {
                menuItem1.setText(getString(R.string.pcenter_replyme_Top));
            }
            menuItem1.setOnClickListener(new TopicPinClickListener(this, popupWindow, topic));
        } else {
            menuItem1.setVisibility(View.GONE);
        }

        int Addtopic = operationAuth.getAddTopicToFolder();
        boolean isAddtopicfolder = topic.isActiveTopic() ? false : Addtopic == 1;
        View menItem2 = null;
        if (isAddtopicfolder) {
            View moveItemView = LayoutInflater.from(hostActivity).inflate(R.layout.pw_toolbar_item, null);
            menItem2 = moveItemView.findViewById(R.id.show_divler);
            Button btnMenuItem2 = (Button) moveItemView.findViewById(R.id.btn1);
            llItems.addView(moveItemView);
            btnMenuItem2.setText(getString(R.string.topiclist_code_Move));
            btnMenuItem2.setOnClickListener(new TopicShareListener(this, popupWindow, topic));
        }


        Addtopic = operationAuth.getAddTopicToFolder();
        isAddtopicfolder = topic.isActiveTopic() ? false : Addtopic == 1;
        if (isAddtopicfolder) {
            View highlightItemView = LayoutInflater.from(hostActivity).inflate(R.layout.pw_toolbar_item, null);
            Button btnMenuItem3 = (Button) highlightItemView.findViewById(R.id.btn1);
            llItems.addView(highlightItemView);
            if (topic.getChoice() == 1) {
                btnMenuItem3.setText(getString(R.string.topiclist_code_Dimmed));
            } else {
                btnMenuItem3.setText(getString(R.string.topiclist_code_Highlight));
            }
            btnMenuItem3.setOnClickListener(new TopicChoiceListener(this, popupWindow, topic));
        }

        boolean isDeleteAuth = isAdmin || ("" + userInfo.getId()).equals("" + topic.getCreaterId()) ||
                (operationAuth != null && operationAuth.getDelete() == 1) ||
                (operationAuth != null && operationAuth.getDelTopicFromFolder() == 1);

        View menItem3 = null;
        if (isDeleteAuth) {
            View deleteItemView = LayoutInflater.from(hostActivity).inflate(R.layout.pw_toolbar_item, null);
            menItem3 = deleteItemView.findViewById(R.id.show_divler);
            Button btnMenuItem3 = (Button) deleteItemView.findViewById(R.id.btn1);
            llItems.addView(deleteItemView);
            btnMenuItem3.setText(getString(R.string.topiclist_code_Delete));
            btnMenuItem3.setOnClickListener(new TopicDeleteConfirmListener(this, popupWindow, topic));
        }


        if (!isTopSet && !isAddtopicfolder && !isDeleteAuth) {
            mask.setVisibility(View.GONE);
            return;
        }

        // Bits record which items exist: 0x100 pin, 0x010 move, 0x001 delete. (flag | 0x11) equals
        // 17 only when the pin bit is clear, so the move item's divider is hidden when move comes
        // first. (flag | 1) equals 1 only when delete is alone. For example, move plus delete
        // gives 0x011, which hides the move divider and keeps the delete one.
        int flag = 0x0000;
        if (isTopSet) {
            flag |= 0x0100;
        }
        if (isAddtopicfolder) {
            flag |= 0x0010;
        }
        if (isDeleteAuth) {
            flag |= 0x0001;
        }
        if (flag == 0) {
            return;
        }
        if (((flag | 0x00011) == 17) && menItem2 != null) {
            menItem2.setVisibility(View.GONE);
        }
        //只剩下删除的时候时隐藏分割线
        if ((flag | 0x00001) == 1 && menItem3 != null) {
            menItem3.setVisibility(View.GONE);
        }

        // Measuring with unspecified specs gives the popup's natural size before it is shown,
        // which the placement below needs.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = contentView.getMeasuredWidth();
        int height = contentView.getMeasuredHeight();
        int screenY = getViewTopOnScreen(topicItem);

        int statusBarHeight = CommonUtils2.getStatusBarHeight(hostActivity);
        int screenHeight = DisplayUtils.getScreenHeight(hostActivity);
        int topicItemHeight = topicItem.getMeasuredHeight();

        // A status bar height of -1 from CommonUtils2 is replaced by 60 pixels.
        if (statusBarHeight == -1) {
            statusBarHeight = 60;
        }

        // When the popup would reach under the status bar if placed above the item, it goes below
        // when there is room and otherwise centers vertically; normally it sits above, offset by
        // its own height plus the item's. Horizontally it uses screen width / 2 - popup width / 2
        // - xOffset, for example 1080 / 2 - 400 / 2 - 0 = 340. For example, item top 200, popup
        // 150 and status bar 60 gives 50, which is under 60, so below is tried.
        if ((screenY - height) < statusBarHeight) {
            if ((screenHeight - screenY - topicItemHeight) > height) {
                content.setBackgroundResource(R.drawable.bg_view_selection_toolbar2_top);
                popupWindow.showAsDropDown(topicItem, DisplayUtils.getScreenWidth(hostActivity) / 2 - width / 2 - xOffset, 0);
            } else {
                popupWindow.showAtLocation(topicItem, Gravity.CENTER_VERTICAL,
                        DisplayUtils.getScreenWidth(hostActivity) / 2 - width / 2 - xOffset, 0);
            }
        } else {
            popupWindow.showAsDropDown(topicItem,
                    DisplayUtils.getScreenWidth(hostActivity) / 2 - width / 2 - xOffset,
                    -height - topicItem.getHeight());
        }
        WindowTracker.getInstance().trackPopup(popupWindow);
    }

    private int getViewTopOnScreen(View v) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        return location[1];
    }

    /**
     * Passes the folder list that fits the context, the topic, the group and the open folder
     * ("mfolder"). The outcome returns as REQUEST_MOVE_TOPIC.
     */
    private void moveTopicToFolder(Topic topic) {
        Intent intent = new Intent(getActivity(), MoveTopicToFolderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("folder", (currentFolder == null ? folders : folderList));
        bundle.putParcelable("topic", topic);
        bundle.putParcelable("group", group);
        bundle.putParcelable("mfolder", currentFolder);
        intent.putExtras(bundle);
        getActivity().startActivityForResult(intent, REQUEST_MOVE_TOPIC);
    }

    /**
     * Pin, highlight and dim each run under their own loader id, destroyed first so initLoader
     * starts a fresh request; each shows the wait view until its callback hides it.
     */
    final void pinTopic(Topic topic) {
        waitView.setVisibility(View.VISIBLE);
        loaderManager.destroyLoader(STATE_7);
        Bundle bundle = new Bundle();
        bundle.putString("url", ApiUrls.topicTopSetUrl(topic.getId(), userInfo.getId()));
        loaderManager.initLoader(STATE_7, bundle, new TopicPinLoaderCallbacks(topic));
    }

    /**
     * Runs under loader STATE_8, the id TopicUnpinLoaderCallbacks creates a loader for and
     * destroys on completion; loadFolderTopics uses the same id.
     */
    final void unpinTopic(Topic topic) {
        waitView.setVisibility(View.VISIBLE);
        loaderManager.destroyLoader(STATE_7);
        Bundle bundle = new Bundle();
        bundle.putString("url", ApiUrls.topicTopCancelUrl(topic.getId(), userInfo.getId()));
        loaderManager.initLoader(STATE_8, bundle, new TopicUnpinLoaderCallbacks(topic));
    }

    final void addHighlight(Topic topic) {
        waitView.setVisibility(View.VISIBLE);
        loaderManager.destroyLoader(STATE_9);
        Bundle bundle = new Bundle();
        bundle.putString("url", ApiUrls.topicChoiceSetUrl(topic.getId(), userInfo.getId()));
        loaderManager.initLoader(STATE_9, bundle, new TopicHighlightLoaderCallbacks(topic));
    }

    final void removeHighlight(Topic topic) {
        waitView.setVisibility(View.VISIBLE);
        loaderManager.destroyLoader(STATE_10);
        Bundle bundle = new Bundle();
        bundle.putString("url", ApiUrls.topicChoiceCancelUrl(topic.getId(), userInfo.getId()));
        loaderManager.initLoader(STATE_10, bundle, new TopicDimLoaderCallbacks(topic));
    }

    /**
     * Deletes under loader 5. The group id must parse as an integer; a parse failure is printed
     * and no request is made.
     */
    final void deleteTopic(Topic topic) {
        try {
            loaderManager.destroyLoader(5);
            waitView.setVisibility(View.VISIBLE);
            String url = ApiUrls.deleteTopicUrl(userInfo.getId(), Integer.parseInt(group.getId()), topic.getId());
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            loaderManager.initLoader(5, bundle, new TopicDeleteLoaderCallbacks(topic));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the FlowerHelper once on first use, then loads data for every current topic creator
     * and refreshes the adapter through AdapterRefreshCallback.
     */
    private void loadFlowers() {
        if (flowerHelper == null) {
            flowerHelper = new FlowerHelper(getActivity(), loaderManager);
            flowerHelper.setOnLoadListener(new AdapterRefreshCallback(this));
        }
        flowerHelper.load(collectCreatorIds());
    }

    /**
     * One id per topic, so duplicates are kept; for example, three topics by one user give that id
     * three times.
     */
    private List<String> collectCreatorIds() {
        List<String> ids = new ArrayList<String>();
        if (topics != null) {
            for (Topic topic : topics) {
                ids.add("" + topic.getCreaterId());
            }
        }
        return ids;
    }

    /**
     * Returns null until loadFlowers has created the helper.
     */
    private UserFlower getFlower(int uid) {
        return flowerHelper == null ? null : flowerHelper.getUserFlower("" + uid);
    }

    private void validateFriend(String uid, boolean flag) {
        ValidateFriendActivity.startForResult(hostActivity, REQUEST_VALIDATE_FRIEND, uid, flag);
    }

    /**
     * Opens group chat creation with this group preselected. The chat id comes back as
     * REQUEST_CREATE_CHAT.
     */
    private void openCreateChat() {
        SelPersonInfo selPersonInfo = new SelPersonInfo();
        List<Group> groupList = new ArrayList<Group>();
        groupList.add(group);
        selPersonInfo.list_group.addAll(groupList);
        Intent intent = new Intent(hostActivity, CreateChatOrAddMemberActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("selPersonInfo", selPersonInfo);
        bundle.putInt("chatCreateFrom", 1);
        intent.putExtras(bundle);
        getActivity().startActivityForResult(intent, REQUEST_CREATE_CHAT);
    }

    /**
     * Adds imGroupName to the fragment's own arguments bundle and passes the whole bundle as
     * extras, so the chat screen receives every argument this fragment got.
     */
    void openChatting(String imGroupName) {
        Intent intent = new Intent(hostActivity, ChattingActivity.class);
        arguments.putString("imGroupName", imGroupName);
        intent.putExtras(arguments);
        hostActivity.startActivity(intent);
    }

    /**
     * Uses REQUEST_CREATE_TOPIC as its request code, so its result runs through the create-topic
     * branch, which only reacts to a positive "TopicId".
     */
    private void openCreateNoticeForTopic(boolean withTag) {
        SelPersonInfo selPersonInfo = new SelPersonInfo();
        List<Group> groupList = new ArrayList<Group>();
        groupList.add(group);
        selPersonInfo.list_group.addAll(groupList);
        Intent intent = new Intent(hostActivity, CreateNoticeActivity.class);
        intent.putExtra("selPersonInfo", selPersonInfo);
        intent.putExtra("canChangeReceiver", false);
        if (withTag) {
            intent.putExtra("tag", "circleId" + group.getId());
        }
        getActivity().startActivityForResult(intent, REQUEST_CREATE_TOPIC);
    }

    /**
     * On success it marks the topic pinned, shows the server message, puts the topic first in
     * topTopics if it is not there, and sets the pin flag on its copy in topics.
     */
    private final class TopicPinLoaderCallbacks implements LoaderManager.LoaderCallbacks<TData<String>> {

        Topic topic;

        TopicPinLoaderCallbacks(Topic topic) {
            this.topic = topic;
        }

        @Override
        public Loader<TData<String>> onCreateLoader(int id, Bundle args) {
            Loader<TData<String>> loader = null;
            switch (id) {
                case STATE_7:
                    loader = new DepDataLoader<String>(hostActivity, args, String.class, false);
                    break;
            }
            return loader;
        }

        @Override
        public void onLoaderReset(Loader<TData<String>> arg0) {

        }

        @Override
        public void onLoadFinished(Loader<TData<String>> loader, TData<String> result) {
            handleResult(loader, result);
        }

        public void handleResult(Loader<TData<String>> loader, TData<String> result) {
            loaderManager.destroyLoader(STATE_7);
            waitView.setVisibility(View.GONE);
            if (result.getResult() == 1) {
                topic.setTop(1);
                String msg = result.getMsg();
                msg = StringUtils3.isEmpty(msg) ? "" : msg;
                ToastUtils.show(hostActivity, msg);

                boolean isFound = false;
                for (Topic t : topTopics) {
                    if (t.getId() == topic.getId()) {
                        isFound = true;
                        break;
                    }
                }
                if (isFound == false) {
                    topTopics.add(0, topic);
                }
                for (int i = 0; i < topics.size(); i++) {
                    Topic t = topics.get(i);
                    if (t.getId() == topic.getId()) {
                        t.setTop(1);
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
            } else {
                String errorMsg = result.getErrorMsg();
                errorMsg = StringUtils3.isEmpty(errorMsg) ? "" : errorMsg;
                ToastUtils.show(hostActivity, errorMsg);
            }
        }
    }

    /**
     * On success it clears the pin flag, removes matching pinned entries and clears the flag on
     * the ordinary copy. A missing server message falls back to a fixed text.
     */
    private final class TopicUnpinLoaderCallbacks implements LoaderManager.LoaderCallbacks<TData<String>> {

        Topic topic;

        TopicUnpinLoaderCallbacks(Topic topic) {
            this.topic = topic;
        }

        @Override
        public Loader<TData<String>> onCreateLoader(int id, Bundle args) {
            Loader<TData<String>> loader = null;
            switch (id) {
                case STATE_8:
                    loader = new DepDataLoader<String>(hostActivity, args, String.class, false);
                    break;
            }
            return loader;
        }

        @Override
        public void onLoaderReset(Loader<TData<String>> arg0) {

        }

        @Override
        public void onLoadFinished(Loader<TData<String>> loader, TData<String> result) {
            handleResult(loader, result);
        }

        public void handleResult(Loader<TData<String>> loader, TData<String> result) {
            loaderManager.destroyLoader(STATE_8);
            waitView.setVisibility(View.GONE);
            if (result.getResult() == 1) {
                topic.setTop(0);
                String msg = result.getMsg();
                msg = StringUtils3.isEmpty(msg) ? "取消置顶成功" : msg;
                ToastUtils.show(hostActivity, msg);
                for (int i = 0; i < topTopics.size(); i++) {
                    if (topTopics.get(i).getId() == topic.getId()) {
                        topTopics.remove(i);
                    }
                }
                for (int i = 0; i < topics.size(); i++) {
                    Topic t = topics.get(i);
                    if (t.getId() == topic.getId()) {
                        t.setTop(0);
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
            } else {
                String errorMsg = result.getErrorMsg();
                errorMsg = StringUtils3.isEmpty(errorMsg) ? "" : errorMsg;
                ToastUtils.show(hostActivity, errorMsg);
            }
        }
    }

    /**
     * On success it marks the topic as highlighted, notifies TopicManager and updates the copy in
     * topics. The adapter is only notified when that copy is found.
     */
    private final class TopicHighlightLoaderCallbacks implements LoaderManager.LoaderCallbacks<TData<String>> {

        Topic topic;

        TopicHighlightLoaderCallbacks(Topic topic) {
            this.topic = topic;
        }

        @Override
        public Loader<TData<String>> onCreateLoader(int id, Bundle args) {
            Loader<TData<String>> loader = null;
            switch (id) {
                case STATE_9: //加载精华
                    loader = new DepDataLoader<String>(hostActivity, args, String.class, false);
                    break;
            }
            return loader;
        }

        @Override
        public void onLoaderReset(Loader<TData<String>> arg0) {

        }

        @Override
        public void onLoadFinished(Loader<TData<String>> loader, TData<String> result) {
            handleResult(loader, result);
        }

        public void handleResult(Loader<TData<String>> loader, TData<String> result) {
            loaderManager.destroyLoader(STATE_9);
            waitView.setVisibility(View.GONE);
            if (result.getResult() == 1) {
                topic.setChoice(1);
                TopicManager.getInstance().notifyTopicUpdated(topic);
                String msg = result.getMsg();
                msg = StringUtils3.isEmpty(msg) ? getString(R.string.something_xuexitong_AddHighlightSuccessfully) : msg;
                ToastUtils.show(hostActivity, msg);

                for (int i = 0; i < topics.size(); i++) {
                    Topic t = topics.get(i);
                    if (t.getId() == topic.getId()) {
                        t.setChoice(1);
                        adapter.notifyDataSetChanged();
                        return;
                    }
                }
            } else {
                String errorMsg = result.getErrorMsg();
                errorMsg = StringUtils3.isEmpty(errorMsg) ? getString(R.string.something_xuexitong_AddHighlightFiled) : errorMsg;
                ToastUtils.show(hostActivity, errorMsg);
            }
        }
    }

    /**
     * Mirror of the highlight callbacks for removing a highlight, under loader STATE_10.
     */
    private final class TopicDimLoaderCallbacks implements LoaderManager.LoaderCallbacks<TData<String>> {

        Topic topic;

        TopicDimLoaderCallbacks(Topic topic) {
            this.topic = topic;
        }

        @Override
        public Loader<TData<String>> onCreateLoader(int id, Bundle args) {
            Loader<TData<String>> loader = null;
            switch (id) {
                case STATE_10: //取消精华
                    loader = new DepDataLoader<String>(hostActivity, args, String.class, false);
                    break;
            }
            return loader;
        }

        @Override
        public void onLoaderReset(Loader<TData<String>> arg0) {

        }

        @Override
        public void onLoadFinished(Loader<TData<String>> loader, TData<String> result) {
            handleResult(loader, result);
        }

        public void handleResult(Loader<TData<String>> loader, TData<String> result) {
            loaderManager.destroyLoader(STATE_10);
            waitView.setVisibility(View.GONE);
            if (result.getResult() == 1) {
                topic.setChoice(0);
                TopicManager.getInstance().notifyTopicUpdated(topic);
                String msg = result.getMsg();
                msg = StringUtils3.isEmpty(msg) ? getString(R.string.something_xuexitong_DimHighlightSuccessfully) : msg;
                ToastUtils.show(hostActivity, msg);

                for (int i = 0; i < topics.size(); i++) {
                    Topic t = topics.get(i);
                    if (t.getId() == topic.getId()) {
                        t.setChoice(0);
                        adapter.notifyDataSetChanged();
                        return;
                    }
                }
            } else {
                String errorMsg = result.getErrorMsg();
                errorMsg = StringUtils3.isEmpty(errorMsg) ? getString(R.string.something_xuexitong_DimHighlightField) : errorMsg;
                ToastUtils.show(hostActivity, errorMsg);
            }
        }
    }

    /**
     * On success it notifies TopicManager and group observers, lowers the group's topic count by
     * one, removes the topic from both lists and re-evaluates the empty view.
     */
    private final class TopicDeleteLoaderCallbacks implements LoaderManager.LoaderCallbacks<TData<String>> {

        Topic topic;

        TopicDeleteLoaderCallbacks(Topic topic) {
            this.topic = topic;
        }

        @Override
        public Loader<TData<String>> onCreateLoader(int id, Bundle args) {
            Loader<TData<String>> loader = null;
            switch (id) {
                case 5:
                    loader = new DepDataLoader<String>(hostActivity, args, String.class, false);
                    break;
            }
            return loader;
        }

        @Override
        public void onLoaderReset(Loader<TData<String>> arg0) {

        }

        @Override
        public void onLoadFinished(Loader<TData<String>> loader, TData<String> result) {
            handleResult(loader, result);
        }

        public void handleResult(Loader<TData<String>> loader, TData<String> result) {
            loaderManager.destroyLoader(5);
            waitView.setVisibility(View.GONE);
            if (result.getResult() == 1) {
                TopicManager.getInstance().notifyTopicRemoved(topic);
                GroupManager2.getInstance().notifyGroupsChanged();
                String msg = result.getMsg();
                ToastUtils.show(hostActivity, msg);
                group.setTopic_Count(group.getTopic_Count() - 1);
                for (int i = 0; i < topTopics.size(); i++) {
                    if (topTopics.get(i).getId() == topic.getId()) {
                        topTopics.remove(i);
                        break;
                    }
                }
                for (int i = 0; i < topics.size(); i++) {
                    if (topics.get(i).getId() == topic.getId()) {
                        topics.remove(i);
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
                updateEmptyView();
            } else {
                String errorMsg = result.getErrorMsg();
                errorMsg = StringUtils3.isEmpty(errorMsg) ? "" : errorMsg;
                ToastUtils.show(hostActivity, errorMsg);
            }
        }
    }

    /**
     * The empty tip appears only when there are no folders and no topics, and never in search
     * mode. Any content shows the search bar instead.
     */
    private void updateEmptyView() {
        if (folders.isEmpty() && topics.isEmpty()) {
            if (from != 1) {
                showEmptyTip();
                noListTipLayout.setVisibility(View.VISIBLE);
                searchBar.setVisibility(View.GONE);
            }
        } else {
            searchBar.setVisibility(View.VISIBLE);
            noListTipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Handles folder deletion under loader 6. On success the folder with the same id leaves
     * folders, and the empty view is re-evaluated.
     */
    private final class FolderDeleteLoaderCallbacks implements LoaderManager.LoaderCallbacks<TData<String>> {

        private TopicFolder folder;

        public FolderDeleteLoaderCallbacks(TopicFolder folder) {
            this.folder = folder;
        }

        @Override
        public Loader<TData<String>> onCreateLoader(int id, Bundle bundle) {
            Loader<TData<String>> loader = null;
            switch (id) {
                case 6:
                    loader = new DepDataLoader<String>(hostActivity, bundle, String.class, false);
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<TData<String>> loader, TData<String> result) {
            handleResult(loader, result);
        }

        public void handleResult(Loader<TData<String>> loader, TData<String> result) {
            loaderManager.destroyLoader(6);
            if (result.getResult() == 1) {
                ToastUtils.show(getActivity(), result.getMsg());
                for (int i = 0; i < folders.size(); i++) {
                    TopicFolder f = folders.get(i);
                    if (f.getId() == this.folder.getId()) {
                        folders.remove(i);
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
                updateEmptyView();
            } else {
                ToastUtils.show(getActivity(), result.getErrorMsg());
            }
        }

        @Override
        public void onLoaderReset(Loader<TData<String>> loader) {

        }
    }

    /**
     * Clears the folder's unread badge before opening it. The threshold travels under
     * "groupUndateTime", the key initGroupUpdateTime reads when this fragment runs inside a
     * folder.
     */
    void openFolderList(TopicFolder folder) {
        markFolderRead(folder);

        Intent intent = new Intent(hostActivity, TopicListInFolderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("group", group);
        bundle.putParcelable("folder", folder);
        bundle.putLong("groupUndateTime", groupUpdateTime);
        bundle.putParcelableArrayList("folderlist", folders);
        intent.putExtras(bundle);
        getActivity().startActivityForResult(intent, REQUEST_FOLDER_LIST);
    }

    private void markFolderRead(TopicFolder folder) {
        for (TopicFolder f : folders) {
            if (f.getId() == folder.getId()) {
                f.setUnReadCount(0);
                break;
            }
        }
    }

    /**
     * Sends the delete request and removes the folder's local unread record right away, before the
     * server answers.
     */
    void deleteFolder(TopicFolder folder) {
        String puid = ApiUrls.currentUserId(hostActivity);
        loaderManager.destroyLoader(6);
        Bundle bundle = new Bundle();
        bundle.putString("url",
                ApiUrls.deleteTopicFolderUrl(getActivity(), group.getId(), "" + folder.getId(), 1));
        loaderManager.initLoader(6, bundle, new FolderDeleteLoaderCallbacks(folder));
        TopicFolderUnreadDao dao = TopicFolderUnreadDao.getInstance(hostActivity, puid);
        dao.removeByFolderId("" + folder.getId());
    }

    /**
     * Releases the live-status helper, the EventBus registration and the GroupSelector listener.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        liveHelper.release();
        EventBus.getDefault().unregister(this);
        GroupSelector.getInstance().clearListener();
    }

    /**
     * 刷新数据
     */
    @Subscribe
    public void onRefreshData(TextHolder holder) {
        if (isFinishing()) {
            return;
        }
        if (holder.getText() == "") {
            topicListView.refresh();
            return;
        }
        // Otherwise it looks for a pinned active topic whose first attachment's mission aid equals
        // the event text, marks it read and refreshes on the UI thread. Active topics are expected
        // to have at least one attachment.
        if (topTopics != null && !topTopics.isEmpty()) {
            Attachment attachment;
            AttMission mission;
            for (Topic t : topTopics) {
                if (t.isActiveTopic()) {
                    attachment = t.getAttachment().get(0);
                    if (attachment != null) {
                        mission = attachment.getAtt_mission();
                        if (mission != null && !StringUtils3.isBlank(mission.getAid()) && mission.getAid().equals(holder.getText())) {
                            t.setAlreadlyRead(0);
                            hostActivity.runOnUiThread(new AdapterRefreshRunnable(this));
                            break;
                        }
                    }
                }
            }
        }
    }

    @Subscribe
    public void openRedPacket(RedPacketOpenEvent event) {
        // Every subscribed screen receives the event, so only the one whose host activity matches
        // opens the red packet.
        if (event.getActivity() == hostActivity) {
            Intent intent = new Intent(hostActivity, OpenRedPacketActivity.class);
            intent.putExtra("redPacketId", event.getRedPacketId());
            startActivityForResult(intent, REQUEST_RED_PACKET);
        }
    }

    /**
     * On success it posts a JoinGroupEvent for the message id, marks the group joined, adds one
     * member, restyles the top bar, refreshes the group list and restarts loading, because members
     * see more content and permissions.
     */
    private void onJoinResult(Result result) {
        if (result.getStatus() == 1) {
            JoinGroupEvent event = new JoinGroupEvent("" + msgId, 1);
            EventBus.getDefault().post(event);
            group.setStatus_join(1);
            group.setMem_count(group.getMem_count() + 1);
            updateTopBar();
            ToastUtils.show(hostActivity, "成功加入小组");
            GroupManager.getInstance(hostActivity).load((FragmentActivity) hostActivity, GroupManager.LoadMode.REFRESH);
            loadTopicList();
        } else {
            String errorMsg = result.getMessage();
            errorMsg = StringUtils3.isEmpty(errorMsg) ? "" : errorMsg;
            ToastUtils.show(hostActivity, errorMsg);
        }
    }

    /**
     * Reads data.groupChatId, data.groupname and the data.chatLogo array from the raw response. A
     * blank chat id publishes nothing, and JSON errors are printed.
     */
    private void onChatInfoResult(Result result) {
        waitView.setVisibility(View.GONE);
        if (result.getStatus() == 1) {
            String groupChatId, groupName;
            try {
                JSONObject object = new JSONObject(result.getRawData().toString());
                JSONObject dataObj = object.optJSONObject("data");
                if (dataObj != null) {
                    groupChatId = dataObj.optString("groupChatId");
                    groupName = dataObj.optString("groupname");
                    JSONArray jsonArray = dataObj.optJSONArray("chatLogo");
                    ArrayList<String> chatLogos = new ArrayList<String>();
                    if (jsonArray != null) {
                        int i = 0;
                        while (jsonArray.length() > i) {
                            chatLogos.add(jsonArray.getString(i));
                            i++;
                        }
                    }
                    if (!StringUtils3.isBlank(groupChatId)) {
                        sendChatGroupShare(groupChatId, groupName, chatLogos);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            String errorMsg = result.getMessage();
            ToastUtils.show(hostActivity, errorMsg);
        }
    }

    /**
     * Publishes a new topic in this group whose only attachment describes the chat group;
     * TopicTaskCallback receives the outcome.
     */
    public void sendChatGroupShare(String groupChatId, String groupName, ArrayList<String> listIcon) {
        AttChatGroup chatGroup = new AttChatGroup();
        chatGroup.setGroupId(groupChatId);
        chatGroup.setListPic(listIcon);
        chatGroup.setGroupName(groupName);
        ArrayList<Attachment> attachment = new ArrayList<Attachment>();
        attachment.add(buildChatAttachment(chatGroup));
        TopicPublisher.create().publish(hostActivity, group, userInfo, attachment, new TopicTaskCallback(this));
    }

    /**
     * Wraps the chat group in an attachment of type 30 carrying a mission of type 37.
     */
    private Attachment buildChatAttachment(AttChatGroup chatGroup) {
        Attachment attachment = new Attachment();
        attachment.setAttachmentType(30);
        AttMission mission = new AttMission();
        mission.setAtype(37);
        attachment.setAtt_mission(mission);
        attachment.setAtt_chat_group(chatGroup);
        return attachment;
    }

    /**
     * Replaces the group with the server copy, adds default permissions if missing, records it in
     * history when deptId is below 9000, and refreshes the title, header, top bar and intro image.
     * It then starts the topic stages without the spinner. On failure it shows the retry view.
     */
    private void onGroupInfoResult(Result result) {
        if (result.getStatus() == 1) {
            Group g = ((Group) result.getData());
            if (g.getGroupAuth() == null) {
                g.setGroupAuth(new GroupAuth());
            }
            if (g.getDeptId() < 9000) {
                ResourceRecorder.getInstance().recordGroup(getActivity(), g);
            }
            group = g;
            groupLoaded = true;
            adapter.setGroup(group);
            if (currentFolder == null) {
                setTitleText(group.getName());
            } else {
                titleView.setText(currentFolder.getName());
            }
            if (groupHeaderHelper != null) {
                groupHeaderHelper.setGroup(group);
            }
            updateTopBar();
            showIntroImage();
            reloadTopics(false);
        } else {
            reloadView.setVisibility(View.VISIBLE);
            reloadView.setOnClickListener(new RefreshClickListener(this));
            String errorMsg = result.getMessage();
            ToastUtils.showLong(hostActivity, errorMsg);
        }
    }


    /**
     * Flags as unread each pinned topic created at or after the threshold by someone other than
     * the user, checked by both puid and id. It then replaces topTopics and loads the first page.
     * On failure it ends the loading indicators and shows the server message.
     */
    private void onTopTopicsResult(Result result) {
        if (result.getStatus() == 1) {
            TopTopicList topics2 = (TopTopicList) result.getData();
            List<Topic> list = topics2.getList();
            for (Topic t : list) {
                if (t.getCreate_time() >= groupUpdateTime) {
                    if (!StringUtils3.isEqual(t.getCreate_puid(), userInfo.getPuid())
                            && !StringUtils3.isEqual(userInfo.getId(), "" + t.getCreaterId())) {
                        t.setAlreadlyRead(1);
                    }
                }
            }
            topTopics.clear();
            topTopics.addAll(list);
            adapter.notifyDataSetChanged();
            loadPageOfTopics();
        } else {
            if (group.getStatus_join() != 1) {
                if (topicListView.isRefreshing()) {
                    topicListView.onRefreshComplete();
                }
                searchBar.setVisibility(View.GONE);
            }
            enterLoadingView.setVisibility(View.GONE);
            footerView.resetFooter();
            String errorMsg = result.getMessage();
            ToastUtils.showLong(hostActivity, errorMsg);
        }
    }

    /**
     * Handles both ordinary pages and the STATE_8 folder count. It always ends refresh, footer and
     * entry loading first, so every path leaves the list interactive.
     */
    private void onTopicListResult(int loaderId, Result result, TopicFolder folder) {

        if (topicListView.isRefreshing()) {
            topicListView.onRefreshComplete();
        }

        footerView.resetFooter();
        enterLoadingView.setVisibility(View.GONE);
        if (result.getStatus() == 1) {
            TTopicDataList<Topic> topicResult = (TTopicDataList<Topic>) result.getData();

            // Folder-count results only feed the delete dialog and leave the lists untouched.
            if (loaderId == STATE_8) {
                if (folder == null) {
                    return;
                }
                onFolderLoaded(folder, topicResult);
                return;
            }
            TTopicList topicList = topicResult.getData();
            operationAuth = topicList.getUserAuth().getOperationAuth();
            List<Topic> data = topicList.getList();
            pageCount = topicList.getPageCount();
            int topicCount = topicList.getAllCount();
            group.setTopic_Count(topicCount);

            // When appending, each topic already shown drops one entry with the same id from the
            // incoming page. This keeps entries that shifted onto the next page (for example after
            // new posts) from appearing twice.
            if (needReload == false) {
                for (int t = 0; t < topics.size(); t++) {
                    Topic oldTopic = topics.get(t);
                    for (int i = 0; i < data.size(); i++) {
                        Topic newTopic = data.get(i);
                        if (oldTopic.getId() == newTopic.getId()) {
                            data.remove(i);
                            break;
                        }
                    }
                }
            }

            boolean hasJoined = isJoined();
            for (Topic t : data) {
                t.setGroup(group);
                t.setUserAuth(topicResult.getData().getUserAuth());
                // Unread flags are only set for members and never for the user's own topics.
                if (hasJoined && t.getCreate_time() >= groupUpdateTime) {
                    if (!userInfo.getId().equals("" + t.getCreaterId())) {
                        t.setAlreadlyRead(1);
                    }
                }
            }
            if (needReload) {
                topics.clear();
                topics.addAll(topicList.getList());
            } else {
                topics.addAll(data);
            }

            // Folders are refreshed only at top level outside search mode, and folders updated
            // after the threshold get an unread count of 1 for members.
            if (from != 1) {
                if (currentFolder == null) {
                    List<TopicFolder> folderItems = topicList.getFolder_list();
                    if (hasJoined) {
                        for (TopicFolder f : folderItems) {
                            if (f.getLastUpdateTime() > groupUpdateTime) {
                                f.setUnReadCount(1);
                            }
                        }
                    }
                    folders.clear();
                    folders.addAll(folderItems);
                }
            }
            adapter.notifyDataSetChanged();
            // Stores the current time as the new threshold for the next visit: per group at top
            // level, per folder inside a folder. The group's unread counter is reset as well.
            long savetime = System.currentTimeMillis();
            noListTipLayout.setVisibility(View.VISIBLE);
            if (currentFolder == null) {
                GroupManager.getInstance(hostActivity).saveLastUpdateTime(hostActivity, group.getId(), savetime);
            } else {
                TopicManager.getInstance().setFolderUnreadRemind(hostActivity, "" + currentFolder.getId(),
                        group.getId(), "uid", savetime);
            }
            GroupManager.getInstance(getActivity()).resetUnread(group.getId());
            prefetchAttachments(data);
            loadFlowers();
            if (from == 1) {
                if (topics.size() > 0) {
                    searchBar.setVisibility(View.VISIBLE);
                    noListTipLayout.setVisibility(View.GONE);
                } else {
                    searchBar.setVisibility(View.GONE);
                }
            } else {
                updateEmptyView();
            }
            // Once pageIndex reaches pageCount, load-more turns off. Otherwise pageIndex advances
            // and load-more stays on; for example, pageCount 3 with pageIndex 1 moves to 2.
            if (pageIndex >= pageCount) {
                if (topics.isEmpty()) {
                    footerView.setLoadMoreState(false, false);
                } else {
                    footerView.setLoadMoreState(false, true);
                }
            } else {
                pageIndex++;
                if (data.isEmpty()) {
                    footerView.setLoadMoreState(true, false);
                } else {
                    footerView.setLoadMoreState(true, false);
                }
            }

            // Outside search mode the top-bar buttons follow the freshly loaded operationAuth and
            // membership.
            if (from != 1) {
                updateTopBar();
                if (isReadOnly()) {
                    rightButton.setVisibility(View.GONE);
                } else {
                    if (StringUtils3.isEqual(group.getCreaterId(), userInfo.getId())) {
                        rightButton.setCompoundDrawablesWithIntrinsicBounds(com.gartetor.bookstore.R.drawable.home_menu_left, 0, 0, 0);
                    }
                    if (currentFolder == null) {
                        rightButton.setVisibility(View.VISIBLE);
                    }
                }
                if ((operationAuth != null && operationAuth.getAdd() == 1) ||
                        group.getStatus_join() != 1) {
                    rightButton2.setVisibility(View.VISIBLE);
                }
            }
            if (topicResult.getData().getUpdate_time() > 0 && from != 1) {
                group.setLastUpdateTime(topicResult.getData().getUpdate_time());
            }
        } else {
            if (topics == null || topics.size() <= 0) {
                reloadView.setVisibility(View.VISIBLE);
                reloadView.setOnClickListener(new RetryClickListener(this));
            }
            String errorMsg = result.getMessage();
            errorMsg = StringUtils3.isEmpty(errorMsg)
                    ? hostActivity.getString(com.elnoren.email.R.string.exception_data_get_error) : errorMsg;
            if (loaderId != STATE_8) {
                ToastUtils.show(getActivity(), errorMsg);
            }
            showFolderDialog(folder, 0);
        }
        // Clears the reload request after every result that reaches this point, so later pages
        // append.
        needReload = false;
    }

    public boolean isJoined() {
        return group != null && group.getStatus_join() == 1;
    }

    /**
     * Reads data.groupChatId from the raw response and starts GroupLoadThread with it; parse
     * failures are printed.
     */
    private void onChatIdResult(Result result) {
        waitView.setVisibility(View.GONE);
        if (result.getStatus() == 1) {
            try {
                JSONObject obj = new JSONObject(result.getRawData());
                obj = obj.getJSONObject("data");
                String groupChatId = obj.optString("groupChatId");
                createChatGroup(groupChatId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            String errorMsg = result.getMessage();
            ToastUtils.show(hostActivity, errorMsg);
        }
    }

    private void createChatGroup(String chatGroupId) {
        GroupLoadThread t = new GroupLoadThread(TopicListFragment.this, chatGroupId);
        t.start();
    }

    /**
     * Offers to add members to the given chat group; confirming goes to ConfirmActionListener,
     * declining to DismissDialogListener.
     */
    void showAddMemberDialog(final String groupChatId) {
        CustomerDialog dialog = new CustomerDialog(hostActivity);
        dialog.setMessageRes(R.string.groupchat_addMember_tip).setPositiveButtonRes(R.string.add_member, new ConfirmActionListener(this,
                groupChatId)).setNegativeButtonRes(R.string.btn_no, new DismissDialogListener(this, dialog));
        dialog.show();
    }

    /**
     * The join work for the chat group runs on JoinGroupThread, off the UI thread.
     */
    void startCreateChat(String chatGroupId) {
        JoinGroupThread t = new JoinGroupThread(TopicListFragment.this, chatGroupId);
        t.start();
    }

    /**
     * Builds a folder Resource owned by the current user, with cfid -1 and its FolderInfo
     * serialized as JSON content.
     */
    private Resource buildFolderResource() {
        Resource folder = new Resource();
        folder.setCfid(-1L);
        folder.setOwner(userInfo.getId());
        folder.setCataid("");
        FolderInfo content = new FolderInfo();
        content.setFolderName("");
        content.setUid(userInfo.getId());
        content.setCfid(-1L);
        folder.setContent(JsonParser.getInstance().toJson(content));
        return folder;
    }

    /**
     * Shows the first intro image when the group enables it, at a height of width * 25 / 72; for
     * example 1080 gives 375, the same 72:25 shape the crop intent produces. A long press for
     * changing the image is attached only with modify permission.
     */
    final void showIntroImage() {
        if (group.getShowPic() == 1) {
            List<String> introduceImgList = group.getIntroduceImgList();
            if (introduceImgList != null && !introduceImgList.isEmpty()) {
                int width = DisplayUtils.getScreenWidth(getActivity());
                int height = width * 25 / 72;
                String imgUrl = introduceImgList.get(0);
                CommonUtils2.resizeImageUrl(imgUrl, width, height, 2);
                CommonUtils2.loadImage(getActivity(), imgUrl, groupHeadImage);
                ViewGroup.LayoutParams params = groupHeadImage.getLayoutParams();
                params.height = height;
                groupHeadImage.setLayoutParams(params);
                groupHeadImage.setOnClickListener(new ImageClickListener(this, imgUrl));
                if (group.getGroupAuth().getModifyShowPic() == 1) {
                    groupHeadImage.setOnLongClickListener(new ImageLongClickListener(this));
                }
                introContainer.setVisibility(View.VISIBLE);
            } else {
                introContainer.setVisibility(View.GONE);
            }
        } else {
            introContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the system crop action with a fixed 72:25 aspect, writing a JPEG to the given file
     * instead of returning bitmap data.
     */
    @Override
    protected void startCropActivity(String path, int type, int requestCode, File out) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.parse(path), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 72);
        intent.putExtra("aspectY", 25);
        intent.putExtra("scale", false);
        intent.putExtra("return-data", false);
        intent.putExtra("output", Uri.fromFile(out));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection

        getActivity().startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onImageSelected(String path) {
        uploadIntroImageInternal(path);
    }

    /**
     * Uploads the chosen file as multipart "introduce_imgs" together with the user and group
     * fields, under LOADER_INTRO_IMAGE. The entity travels in the ListLoaderCallbacks constructor
     * because onCreateLoader needs it.
     */
    private void uploadIntroImageInternal(String path) {
        loaderManager.destroyLoader(LOADER_INTRO_IMAGE);
        waitView.setVisibility(View.VISIBLE);
        String url = ApiUrls.updateCircleBaseUrl();
        Bundle bundle = new Bundle();
        bundle.putString("apiUrl", url);
        MultipartEntity multiPart = buildUploadParts();
        FileBody body = new FileBody(new File(path));
        multiPart.addPart("introduce_imgs", body);
        loaderManager.initLoader(LOADER_INTRO_IMAGE, bundle, new ListLoaderCallbacks(multiPart));
    }

    /**
     * Sends the uid when the user has one and the puid otherwise, plus the group id as circleId,
     * all as UTF-8 parts.
     */
    private MultipartEntity buildUploadParts() {
        MultipartEntity multipartEntity = new MultipartEntity();
        try {
            if (StringUtils3.isEmpty(userInfo.getId())) {
                StringBody userPuid = new StringBody(userInfo.getPuid(), Charset.forName("UTF-8"));
                multipartEntity.addPart("puid", userPuid);
            } else {
                StringBody userId = new StringBody(userInfo.getId(), Charset.forName("UTF-8"));
                multipartEntity.addPart("uid", userId);
            }
            StringBody groupId = new StringBody(group.getId(), Charset.forName("UTF-8"));
            multipartEntity.addPart("circleId", groupId);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        return multipartEntity;
    }

    /**
     * Parses data.introduceImgList, a JSON string list, with Gson and refills the group's image
     * list in place before redrawing. A null list or any parse error leaves the image unchanged.
     */
    private void onIntroImageResult(Result result) {
        waitView.setVisibility(View.GONE);
        if (result.getStatus() == 1) {
            try {
                JSONObject json = new JSONObject(result.getRawData());
                json = json.optJSONObject("data");
                String img = json.optString("introduceImgList");
                List<String> list = (List<String>) new Gson().fromJson(img, new StringListTypeToken(this)
                        .getType());
                if (list == null) {
                    return;
                }
                group.getIntroduceImgList().clear();
                group.getIntroduceImgList().addAll(list);
                showIntroImage();
            } catch (Exception e) {

            }
        } else {
            String errorMsg = result.getMessage();
            errorMsg = StringUtils3.isEmpty(errorMsg) ? "抱歉，小组封面修改失败~~(>_<)~~，请稍后再试" : errorMsg;
            ToastUtils.show(hostActivity, errorMsg);
        }
    }

    /**
     * Forwards the whole topic, using the same source type as a single-attachment forward but
     * without attachments.
     */
    final void forwardTopic(Topic topic) {
        SourceData source = new SourceData();
        source.setSourceType(1);
        source.setTopic(topic);
        ForwardAttachments.launchForward(hostActivity, source);
    }

    /**
     * Live status changes only need a redraw, since the adapter reads status from liveHelper.
     */
    class LiveRefreshCallback implements LiveStatusManager.OnStatusChangedListener {
        @Override
        public void onStatusChanged() {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Created during fragment construction, so its messages are handled on the thread that built
     * the fragment.
     */
    RefreshHandler handler = new RefreshHandler();

    /**
     * Total pages from the last successful page result; compared with pageIndex to decide whether
     * load-more stays on.
     */
    private int pageCount;
    /**
     * When true, the next topic stage restarts from pinned topics and page START_PAGE, and the
     * page result replaces the list instead of appending.
     */
    private boolean needReload;
    private View headView;
    private LinearLayout introContainer;
    private ImageView groupHeadImage;
    private AccountService.LoginBinder accountBinder;
    private LiveRefreshCallback liveCallback = new LiveRefreshCallback();
    ArrayList<Topic> topics = new ArrayList<Topic>();
    /**
     * The next page to request; loadPageOfTopics sends it and onTopicListResult advances it.
     */
    private int pageIndex = START_PAGE;

    /**
     * Topics changed here (edits, praise, reply counts) collected for callers through
     * getChangedTopics.
     */
    private ArrayList<Topic> changedTopics = new ArrayList<Topic>();
    private ArrayList<Topic> praisedTopics = new ArrayList<Topic>();
    /**
     * Topics with a praise request in flight, used by requestPraise to drop repeated taps.
     */
    List<Topic> praisingTopics = new ArrayList<Topic>();
    /**
     * Set when a quit result arrived while back-stack entries existed; onResume performs the pop
     * and clears it.
     */
    private boolean backPending = false;
    private boolean isAdmin = false;

    /**
     * Pinned topics. They are separate objects from any matching entries in topics, so updates are
     * applied to both.
     */
    List<Topic> topTopics = new ArrayList<Topic>();

    /**
     * Pull-to-refresh recomputes the unread threshold the same way initGroupUpdateTime does and
     * forces a reload. It refetches the group too when the group has not loaded yet.
     */
    private final class PullRefreshListener implements PullToRefreshListView.OnRefreshListener {
        @Override
        public void onRefresh() {
            if (currentFolder == null) {
                groupUpdateTime = GroupManager.getInstance(hostActivity)
                        .getLastUpdateTime(hostActivity, userInfo.getId(), group.getId());
            } else {
                if (arguments != null) {
                    groupUpdateTime = arguments.getLong("groupUndateTime");
                    long folderUnReadTime = TopicManager.getInstance().getFolderUnreadTime(hostActivity,
                            "" + currentFolder.getId(), userInfo.getId());
                    if (folderUnReadTime > groupUpdateTime) {
                        groupUpdateTime = folderUnReadTime;
                    }
                }
            }
            if (groupUpdateTime == 0) {
                groupUpdateTime = System.currentTimeMillis();
            }

            needReload = true;
            if (groupLoaded && group != null) {
                reloadTopics(false);
            } else {
                loadTopicList();
            }
        }
    }

    /**
     * Completion listener for the DataLoaders; it must be given every replacement group object.
     */
    TopicDataLoadListener groupHeaderHelper;

    /**
     * Registered with TopicManager in onAttach and removed in onDetach.
     */
    private TopicManager.StatusListener cacheListener = new ShowPicCallback(this);

    /**
     * Group and topic observers registered with their managers in onAttach and removed in
     * onDetach.
     */
    GroupActionCallback groupObserver = new GroupInfoListener(this);

    TopicEventListener notifyObserver = new TopicNotifyListener(this);
}
