package com.elnoren.mobile.group.ui;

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
import android.provider.MediaStore;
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
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elnoren.core.util.WindowTracker;
import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.fanya.common.UserPrefs;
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
import com.elnoren.mobile.group.GroupAnnouncement;
import com.elnoren.mobile.group.GroupAuth;
import com.elnoren.mobile.group.GroupManager2;
import com.elnoren.mobile.group.GroupPraise;
import com.elnoren.mobile.group.GroupPraiseResult;
import com.elnoren.mobile.group.GroupTopicNotifier;
import com.elnoren.mobile.group.JoinGroupEvent;
import com.elnoren.mobile.group.LastReply;
import com.elnoren.mobile.group.MoveTopicToFolderActivity;
import com.elnoren.mobile.group.NotifyFrom;
import com.elnoren.mobile.group.OperationAuth;
import com.elnoren.mobile.group.PraiseResult;
import com.elnoren.mobile.group.ReplyAuth;
import com.elnoren.mobile.group.ResponseResult;
import com.elnoren.mobile.group.TTopicDataList;
import com.elnoren.mobile.group.TTopicList;
import com.elnoren.mobile.group.ToolbarPopup;
import com.elnoren.mobile.group.TopTopicList;
import com.elnoren.mobile.group.Topic;
import com.elnoren.mobile.group.TopicBody;
import com.elnoren.mobile.group.TopicEventListener;
import com.elnoren.mobile.group.TopicFolder;
import com.elnoren.mobile.group.TopicImage;
import com.elnoren.mobile.group.TopicPublisher;
import com.elnoren.mobile.group.UserAuth;
import com.elnoren.mobile.group.bean.ActiveData;
import com.elnoren.mobile.group.bean.ActiveDetailBean;
import com.elnoren.mobile.group.branch.GroupManager;
import com.elnoren.mobile.group.branch.GroupNavigator;
import com.elnoren.mobile.group.branch.GroupSelector;
import com.elnoren.mobile.group.branch.TopicManager;
import com.elnoren.mobile.group.dao.TopicFolderUnreadDao;
import com.elnoren.mobile.group.model.TextHolder;
import com.elnoren.mobile.history.ResourceRecorder;
import com.elnoren.mobile.live.LiveStatusManager;
import com.elnoren.mobile.login.RealNameGuard;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.login.ui.AccountService;
import com.elnoren.mobile.login.ui.LoginInfoActivity;
import com.elnoren.mobile.main.Model.CurrentUserAuth;
import com.elnoren.mobile.main.ui.CurrentUserAuthManager;
import com.elnoren.mobile.note.NoteBook;
import com.elnoren.mobile.note.db.NoteBookDao;
import com.elnoren.mobile.note.ui.CreateNoteActivity;
import com.elnoren.mobile.notify.ui.CreateNoticeActivity;
import com.elnoren.mobile.notify.ui.NoticeListFragment;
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
import com.gartetor.loader.DataParser;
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
import com.google.gson.JsonSyntaxException;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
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

/**
 * Extends AvatarPickerFragment and overrides its startCropActivity and onImageSelected hooks to
 * crop a cover image at 72:25 and upload it. It also implements ServiceConnection, so the fragment
 * itself is the connection that onAttach binds to AccountService and onDetach unbinds.
 */
public class GroupTopicListFragment extends AvatarPickerFragment implements ServiceConnection {

	/**
	 * Public constants 0 to 9. Inside this class SLOT_TWO and SLOT_THREE divide the usable screen
	 * width to size thumbnails, and SLOT_ONE is stored in pendingFrom just before the topic editor
	 * opens.
	 */
	public static final int SLOT_ZERO = 0;
	public static final int SLOT_ONE = 1;
	public static final int SLOT_TWO = 2;
	public static final int SLOT_THREE = 3;
	public static final int SLOT_FOUR = 4;
	public static final int SLOT_FIVE = 5;
	public static final int SLOT_SIX = 6;
	public static final int SLOT_SEVEN = 7;
	public static final int SLOT_EIGHT = 8;
	public static final int SLOT_NINE = 9;

	/**
	 * Loader id used only by requestJoinGroup and JoinGroupLoaderCallbacks; the callbacks return
	 * no loader for any other id.
	 */
	private static final int LOADER_JOIN_GROUP = 65452;

	/**
	 * Request code for OpenRedPacketActivity, started from the openRedPacket event handler.
	 * onActivityResult has no branch for it, so its result falls through to the superclass.
	 */
	private static final int REQUEST_RED_PACKET_OPEN = 65299;

	/**
	 * Request codes whose results onActivityResult reads from the returned extras.
	 * REQUEST_TOPIC_SEARCH is also the code openUserInfo passes when it opens a profile, so that
	 * screen's result goes through the search branch, which only acts when an "args" bundle comes
	 * back.
	 */
	public static final int REQUEST_TOPIC_BODY = 65185;
	public static final int REQUEST_GROUP_INFO = 65026;
	public static final int REQUEST_TOPIC_SEARCH = 65027;
	public static final int REQUEST_BOOK_DETAIL = 65028;
	public static final int REQUEST_NOTICE = 36928;

	/**
	 * Argument key for hiding the menu button; createContentView reads the same literal
	 * "hideRight" key.
	 */
	public static final String HIDE_RIGHT_KEY = "hideRight";

	/**
	 * Loader ids for the announcement, notice check, group chat creation and cover upload
	 * requests. TopicListLoaderCallbacks creates all four and dispatches their results to
	 * handleAnnouncement, handleNoticeCheck, handleChatGroupResult and handleCoverUploaded.
	 */
	private static final int LOADER_ANNOUNCEMENT = 65313, LOADER_NOTICE_CHECK = 65314, LOADER_CHAT_GROUP = 65315, LOADER_UPLOAD_COVER = 65316;

	/**
	 * Host activity captured in onAttach. It serves as Context, starts most child screens for
	 * result, and binds and unbinds the account service, so it must be set before any other method
	 * here runs.
	 */
	Activity activity21;

	/**
	 * Loader ids whose loaders TopicListLoaderCallbacks creates and whose results its
	 * handleLoadResult routes, except LOADER_JOIN_CHECK, LOADER_DELETE_TOPIC and
	 * LOADER_DELETE_FOLDER, which have their own callback classes below. LOADER_TOPIC_LIST pages
	 * the list, LOADER_TOP_TOPICS fetches pinned topics and LOADER_GROUP_INFO fetches the group.
	 */
	private static final int LOADER_TOPIC_LIST = 1, LOADER_TOP_TOPICS = 2, LOADER_GROUP_INFO = 3, LOADER_JOIN_CHECK = 4,
			LOADER_DELETE_TOPIC = 5, LOADER_DELETE_FOLDER = 6, LOADER_SET_TOP = 7, LOADER_FOLDER_TOPICS = 8,
			LOADER_SET_HIGHLIGHT = 9;
	/**
	 * Loader ids for per-topic actions. Each belongs to one callback class below whose
	 * onCreateLoader returns a DepDataLoader for exactly that id and null for any other.
	 */
	private static final int LOADER_PRAISE_TOPIC = 1, LOADER_STICK_TOPIC = 7, LOADER_UNSTICK_TOPIC = 8,
			LOADER_ADD_CHOICE = 9, LOADER_CANCEL_CHOICE = 10;
	private static final int LOADER_PRAISE_GROUP = 65330;
	/**
	 * Topics asked for per page by loadNextPage; the pageCount in the server's answer, not this
	 * size, decides when paging stops.
	 */
	private static final int PAGE_SIZE = 20;

	private static final int REQUEST_VALIDATE_FRIEND = 65446;
	private static final int REQUEST_CREATE_CHAT = 65297;
	private static final int REQUEST_CREATE_TOPIC = 65298;

	/**
	 * Request codes for the folder create, folder edit and move-to-folder screens. Their branches
	 * in onActivityResult act only on RESULT_OK.
	 */
	private static final int REQUEST_CREATE_FOLDER = 65447;
	private static final int REQUEST_EDIT_FOLDER = 65448;
	private static final int REQUEST_MOVE_TOPIC = 65449;

	/**
	 * Request code for TopicListInFolderActivity, opened by openFolder. Its branch merges the
	 * returned folder list and may reload the whole list.
	 */
	private static final int REQUEST_FOLDER_TOPICS = 65450;

	/**
	 * Request code for GroupProfileEditorActivity. Its result carries a "data" bundle, which the
	 * first group branch of onActivityResult reads just as it does for REQUEST_GROUP_INFO.
	 */
	private static final int REQUEST_EDIT_GROUP = 65451;

	/**
	 * Menu labels. They are static, so every instance shares them and initStrings in any instance
	 * rewrites them for all. handleMenuItem matches the chosen text against them, so two labels
	 * with the same text lead to the same action.
	 */
	private static String labelGroupChat = "一键群聊", labelNotice = "发通知", labelCheckin = "发签到", labelGroupSettings = "小组设置",
			labelGroupManage = "小组管理", labelGroupDetail = "小组详情", labelCreateFolder = "建文件夹", labelForwardGroup = "转发小组",
			labelResources = "资料管理", labelActivities = "活动管理", labelGroupChat2 = "小组群聊", labelSendGroupChat = "发群聊",
			labelGroupStats = "小组统计", labelStats = "统计", labelForward = "转发", labelForward2 = "转发", labelDelete = "删除",
			labelTop = "置顶", labelCancelTop = "取消置顶", labelMove = "移动";

	/**
	 * Captured in onAttach; the action requests for praise, pin, highlight, delete, join and
	 * folder deletion run through it.
	 */
	private LoaderManager loaderManager;
	/**
	 * Topics whose praise request has not yet answered. togglePraiseTopic ignores a topic whose id
	 * is already here, and PraiseTopicLoaderCallbacks removes it when the answer arrives, so
	 * repeated taps on one topic send one request.
	 */
	List<Topic> praisingTopics;

	/**
	 * Paged topics shown below the pinned block. The same list object is handed to
	 * TopicListAdapter, so any change here shows only after notifyDataSetChanged.
	 */
	ArrayList<Topic> topicList = new ArrayList<Topic>();
	/**
	 * Topics changed during this screen's life by praise, pin, highlight or edits.
	 * updateCachedTopic keeps one entry per id, and getCachedTopics exposes the list.
	 */
	private ArrayList<Topic> cachedTopics;
	/**
	 * Topics removed during this screen's life, by a delete here, a delete reported by the detail
	 * screen, or a move into a folder. Entries are added without a duplicate check;
	 * getDeletedTopics exposes the list.
	 */
	private ArrayList<Topic> deletedTopics;

	/**
	 * Set when the group info screen reports that the user quit while the fragment back stack is
	 * not empty. onResume then pops one entry and clears the flag.
	 */
	private boolean needFragmentPop;
	/**
	 * Pinned topics shown by the adapter above topicList. handleTopTopics replaces the whole
	 * content on each load; the other handlers add or remove single entries by id.
	 */
	List<Topic> topTopicList;

	Group group;
	UserInfo currentUser;
	/**
	 * Fragment arguments read in createContentView. They are read again later for the folder
	 * update time on refresh, and openChatting writes imGroupName into this same bundle and sends
	 * it as extras.
	 */
	private Bundle arguments;
	private View parentView;
	private View titleBar;
	private Button leftButton;
	TextView titleView;
	private Button rightButton;
	Button rightButton2;

	/**
	 * Header inflated in createContentView that wraps searchBarView. Outside search mode it
	 * becomes the first list header.
	 */
	private View searchBarHeader;

	/**
	 * Retry view shown when the group or the first page fails to load. Its click listener is
	 * swapped between ViewClickListener, none while loading, and the two Refresh click listeners
	 * set on failure.
	 */
	private View reloadView;
	private int retryCount;
	/**
	 * Set by handleGroupInfo after a successful group load. Pull-to-refresh reloads only the
	 * topics when it is true and otherwise starts again from the group.
	 */
	boolean groupLoaded;
	/**
	 * Next page to ask for, starting at 1. handleTopicListResult raises it while pageIndex <
	 * pageCount, and loadNextPage resets it to 1 when needRefresh is set. Example with pageCount
	 * 3: page 1 arrives and pageIndex becomes 2, page 2 makes it 3, page 3 meets 3 >= 3 and the
	 * footer stops offering more.
	 */
	private int pageIndex;
	private int pageCount;
	/**
	 * When true, the next list result replaces topicList instead of being appended, and
	 * refreshTopics starts from the pinned topics. handleTopicListResult clears it at its end on
	 * both success and failure.
	 */
	private boolean needRefresh;
	private boolean newCreate;
	private RelativeLayout noListTipLayout;

	private TextView noDataTipView;
	private ImageView noDataTipIcon;
	/**
	 * Search text from the arguments. In search mode it is both the title and the query; elsewhere
	 * loadNextPage sets it to "" before building the URL.
	 */
	private String searchContent;
	/**
	 * Entry mode from the "from" argument, 0 when absent. The code treats 1 as search mode, builds
	 * the group from resource arguments for 5, joins through a validation message for 9, and
	 * prefixes the title for 4, 7 and 8.
	 */
	private int fromType;
	TopicListFooter footerView;
	PullToRefreshListView topicListView;
	TopicListAdapter topicAdapter;
	private ContactManager contactManager;

	/**
	 * Main-thread handler; onActivityResult posts the delayed adapter refresh through it after a
	 * topic is created.
	 */
	RefreshHandler handler = new RefreshHandler();

	/**
	 * Category header created by initCategoryView; it stays hidden until showHeadView decides the
	 * user may see it.
	 */
	private TopicListHead headView;

	ImageView toTopView;
	View waitView;
	/**
	 * From the "hideRight" argument; isRightHidden hides the menu button when it is set, whatever
	 * the join status.
	 */
	private boolean hideRight;
	private RelativeLayout layoutFirst;
	private RelativeLayout layoutSecond;
	private TextView textFirst;
	private LinearLayout praiseLayout;
	private ImageView praiseIcon;
	private TextView praiseCount;
	private ImageView flowerIcon;
	private TextView flowerCount;
	/**
	 * Group praise state. praiseGroup only shows a toast while it is null, and
	 * GroupPraiseLoaderCallbacks flips its isPraise flag and takes the server's count on success.
	 */
	private GroupPraise groupPraise;
	/**
	 * Created lazily by loadFlowers after the first list result, so getUserFlower returns null
	 * until then.
	 */
	private FlowerHelper flowerHelper;

	private View headerView;
	private LinearLayout headerContainer;
	private ImageView groupHeadImage;

	/**
	 * Folders the adapter shows at group level. Each list result outside search mode refills it,
	 * and DeleteFolderLoaderCallbacks removes a deleted folder from it.
	 */
	private ArrayList<TopicFolder> folders;
	private TopicFolder folder;
	private TopicFolder createdFolder;

	/**
	 * Full folder list handed to the detail, search, move and folder screens and returned to the
	 * caller on back. Unlike folders it is also refilled in search mode.
	 */
	private ArrayList<TopicFolder> folderList;
	private int pendingFrom = 0;

	/**
	 * Topics moved out of this list. Move results add to it and the folder screen's result adds
	 * its own; onBackPressed returns it under "needFulsh", and a non-empty list after a folder
	 * result forces a full reload.
	 */
	private ArrayList<Topic> pendingNeedFlush;

	private LiveStatusManager liveManager;

	/**
	 * Validation message id from the arguments; joinGroup in fromType 9 sends the join through it
	 * only when it is not -1, and JoinGroupLoaderCallbacks posts it in the JoinGroupEvent.
	 */
	int msgId = -1;

	private LiveStatusCallback liveCallback = new LiveStatusCallback();

	/**
	 * Read marker in milliseconds: topics created and folders updated at or after it are flagged
	 * unread. initUpdateTime and each pull-to-refresh set it, and both replace a 0 with the
	 * current time.
	 */
	private long updateTime;
	private View searchBarView;
	private View enterLoadingView;
	private NoteBookDao noteBookDao;

	private AccountService.LoginBinder accountBinder;

	/**
	 * True when the current user's global role is 1; showTopicToolbar then offers delete on any
	 * topic.
	 */
	private boolean isAdmin = false;
	private int createdTopicCount = 0;

	/**
	 * Operation rights from the latest list result. It is null until the first page arrives;
	 * showTopicToolbar returns at once and canAddTopic answers false while it is null.
	 */
	private OperationAuth operationAuth;

	/**
	 * Helper listeners built once per instance, each given this fragment. The adapter gets the
	 * click, folder and operation listeners in setupViews, onAttach registers the group, topic and
	 * status listeners, and every DataLoader made in TopicListLoaderCallbacks gets
	 * loadCompleteListener.
	 */
	private TopicListAdapter.TopicClickListener topicClickListener = new TopicListCallback(this);
	private TopicListAdapter.TopicFolderListener folderListener = new FolderActionListener(this);
	com.elnoren.mobile.group.GroupActionCallback groupActionCallback = new GroupInfoChangeListener(this);
	TopicEventListener topicEventListener = new TopicUpdateListener(this);
	private DataLoader.OnCompleteListener loadCompleteListener = new TopicDataLoadListener(this);
	private TopicListAdapter.TopicOperationListener topicOperationListener = new TopicActionListener(this);
	private TopicManager.StatusListener statusListener = new ShowPicSettingListener(this);

	/**
	 * The bundle must carry a "group" or "groupInfo" parcelable, or for fromType 5 the resource
	 * keys; otherwise createContentView leaves the screen without building a view.
	 */
	public static GroupTopicListFragment newInstance(Bundle params) {
		GroupTopicListFragment fragment = new GroupTopicListFragment();
		fragment.setArguments(params);
		return fragment;
	}

	/**
	 * Allocates every list up front, so the handlers and onActivityResult can iterate them before
	 * any data has loaded. pageIndex starts at 1, the first page requested.
	 */
	public GroupTopicListFragment() {
		retryCount = 3;
		pageIndex = 1;
		praisingTopics = new ArrayList<Topic>();

		cachedTopics = new ArrayList<Topic>();
		deletedTopics = new ArrayList<Topic>();
		topTopicList = new ArrayList<Topic>();
		folders = new ArrayList<TopicFolder>();
		folderList = new ArrayList<TopicFolder>();
		pendingNeedFlush = new ArrayList<Topic>();
	}

	/**
	 * Runs before any view exists: it captures the host activity, loader manager and current user,
	 * registers the fragment's observers on GroupManager2, GroupTopicNotifier and TopicManager,
	 * and binds AccountService with this fragment as the connection. Each registration has a
	 * matching removal in onDetach, so adding one here needs one there too.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		activity21 = activity;
		loaderManager = getLoaderManager();
		currentUser = SessionManager.getInstance(activity21).getCurrentUser();
		GroupManager2.getInstance().registerObserver(groupActionCallback);
		GroupTopicNotifier.getInstance().registerObserver(topicEventListener);
		Intent intent = new Intent(this.getActivity(), AccountService.class);
		this.activity21.bindService(intent, this, Context.BIND_AUTO_CREATE);
		this.contactManager = ContactManager.getInstance(this.activity21);
		this.noteBookDao = NoteBookDao.getInstance(this.activity21);
		liveManager = new LiveStatusManager(activity21, liveCallback);
		TopicManager.getInstance().addStatusListener(statusListener);
	}

	@Override
	public void onPause() {
		super.onPause();
		liveManager.register();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		return createContentView(inflater, container, savedInstanceState);
	}

	/**
	 * Checks state before building any view. Without a logged-in user or without arguments the
	 * activity finishes and null is returned, so the rest of the fragment only runs with
	 * currentUser and group set. The group comes from "group", then "groupInfo", and for fromType
	 * 5 is built from resource keys.
	 */
	public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (!(SessionManager.getInstance(this.getActivity()).isLoggedIn() && this.currentUser != null)) {
			Toast.makeText(this.getActivity(), "您还没有登录", Toast.LENGTH_SHORT).show();
			this.getActivity().finish();
			return null;
		}
		arguments = this.getArguments();
		if (arguments == null) {
			getActivity().finish();
			return null;
		}
		// CurrentUserAuthManager needs an attached activity; a role of 1 sets isAdmin.
		if (isAdded()) {
			CurrentUserAuth currentUserAuth = CurrentUserAuthManager.getInstance(getActivity()).getCurrentUserAuth();
			if (currentUserAuth != null && currentUserAuth.getRole() == 1) {
				isAdmin = true;
			}
		}
		this.group = arguments.getParcelable("group");
		if (this.group == null) {
			this.group = arguments.getParcelable("groupInfo");
		}
		this.hideRight = arguments.getBoolean("hideRight", false);
		this.newCreate = arguments.getBoolean("newCreate");
		this.searchContent = arguments.getString("searchContent");
		this.folder = arguments.getParcelable("folder");
		// A folder argument turns this instance into one folder's list. The full folder list is
		// only taken along in that case, so it can be passed on to the move, detail and search
		// screens.
		if (this.folder != null) {

			ArrayList<TopicFolder> folderlist = arguments.getParcelableArrayList("folderlist");
			if (folderlist != null) {
				this.folderList.clear();
				this.folderList.addAll(folderlist);
			}
		}
		this.fromType = arguments.getInt("from", 0);
		msgId = arguments.getInt("msgId");
		// Builds a bare group from the resource arguments; the id, type and info set here are
		// exactly what loadTopicList sends in this mode. A missing resourceEntry becomes "".
		if (this.fromType == 5) {
			this.group = new Group();
			this.group.setId(arguments.getString("groupInfo4Res"));
			this.group.setStype(arguments.getInt("resourceType", 0));

			String info = arguments.getString("resourceEntry");
			if (info == null) {
				info = "";
			}
			this.group.setSinfo(info);
		}

		// A search needs the group as well, since the list is loaded by the group's id.
		if (this.group == null) {
			Toast.makeText(this.activity21, "未获取到参数", Toast.LENGTH_SHORT).show();
			this.activity21.onBackPressed();
			return null;
		}
		// An empty GroupAuth lets buildMenuItems and showGroupPicture read auth flags without a
		// null check; handleGroupInfo does the same for each group it loads.
		if (this.group.getGroupAuth() == null) {
			this.group.setGroupAuth(new GroupAuth());
		}
		View view = inflater.inflate(R.layout.fragment_topic_list, container, false);
		// Inflated without a parent because setupViews adds it as a list header. The bar starts
		// hidden and is shown once a list result has something to search.
		searchBarHeader = inflater.inflate(R.layout.search_bar_normal_parent, null);
		searchBarView = searchBarHeader.findViewById(R.id.searchBar);
		searchBarView.setOnClickListener(new ViewClickListener());
		searchBarView.setVisibility(View.GONE);
		setupViews(view);
		initStrings();
		return view;
	}

	/**
	 * Replaces several static labels with string resources, so the text buildMenuItems offers
	 * matches what handleMenuItem compares. It runs after setupViews, but menus are only built on
	 * a click, by which time these values are in place.
	 */
	private void initStrings() {
		Resources res = getActivity().getResources();

		labelGroupChat = res.getString(R.string.pcenter_notes_group_topic_groupchat);
		labelNotice = res.getString(R.string.pcenter_notes_group_topic_sendNotice);
		labelGroupSettings = res.getString(R.string.pcenter_notes_group_topic_groupsetting);
		labelGroupManage = res.getString(R.string.pcenter_notes_group_topic_groupinfo);
		labelGroupDetail = "小组详情";
		labelCreateFolder = res.getString(R.string.pcenter_notes_group_topic_createFolder);
		labelForwardGroup = res.getString(R.string.pcenter_notes_group_topic_forward);
	}

	/**
	 * Clears the unread flag (0) on the pinned entry with the same id and stops at the first
	 * match. The flag is set to 1 by handleTopTopics for topics newer than updateTime.
	 */
	void markTopicRead(Topic topic) {
		for (Topic tp : topTopicList) {
			if (topic.getId() == tp.getId()) {
				tp.setAlreadlyRead(0);
				break;
			}
		}
	}

	/**
	 * Same as markTopicRead, but over topicList.
	 */
	void markListTopicRead(Topic topic) {
		for (Topic tp : topicList) {
			if (tp.getId() == topic.getId()) {
				tp.setAlreadlyRead(0);
				break;
			}
		}
	}

	private void loadFolderTopics(TopicFolder folder) {

		int width = DisplayUtils.getScreenWidth(activity21);
		int itemSize = (width - DisplayUtils.dp2px(activity21, 36.0F)) / SLOT_THREE;
		getLoaderManager().destroyLoader(LOADER_FOLDER_TOPICS);
		Bundle args = new Bundle();

		args.putString("apiUrl", ApiUrls.topicListUrl(Integer.parseInt(group.getId()), currentUser.getId(),
				searchContent, itemSize, 0, 1, 1, "" + folder.getId()));
		getLoaderManager().initLoader(LOADER_FOLDER_TOPICS, args, new TopicListLoaderCallbacks(folder));
	}

	/**
	 * Asks before deleting a folder. A count of 0 falls back to the folder's own count, and the
	 * message differs for an empty folder. A null folder returns at once, which is what happens
	 * when handleTopicListResult calls this after a failed main-list load.
	 */
	void showDeleteFolderDialog(final TopicFolder folder, int allcount) {
		if (folder == null) {
			return;
		}
		if (allcount == 0) {
			allcount = folder.getCount();
		}
		CustomerDialog dialog = new CustomerDialog(getActivity());
		dialog.setTitle(com.gartetor.bookstore.R.string.prompt);
		if (allcount == 0) {
			dialog.setMessage("确定删除此话题文件夹？");
		} else {
			dialog.setMessage("该文件夹有" + allcount + "条话题,是否全部删除？");
		}
		// Confirming goes through FolderDeleteConfirmListener; cancelling just closes the dialog,
		// and the dialog is registered with WindowTracker.
		dialog.setPositiveButton("确定", new FolderDeleteConfirmListener(this, folder)).setNegativeButton("取消", null);
		dialog.show();
		WindowTracker.getInstance().onDialogShown(dialog);
	}

	/**
	 * EventBus registration here pairs with the unregister in onDestroy; onRefreshData and
	 * openRedPacket receive events only between those two calls.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		MobclickAgent.onEvent(activity21, "getIntoBBSSection");
		EventBus.getDefault().register(this);
	}

	/**
	 * Wires the title bar, list, headers, footer and adapter, and ends by starting the first load,
	 * so the group request goes out as soon as the view is built. Both right-hand buttons start
	 * hidden; updateJoinButton shows them once the group's join status is known.
	 */
	private void setupViews(View view) {
		toTopView = (ImageView) view.findViewById(R.id.to_top);
		toTopView.setOnClickListener(new ViewClickListener());
		parentView = view.findViewById(R.id.parentView);
		titleBar = view.findViewById(com.gartetor.core.R.id.viewTitleBar);
		titleBar.setOnClickListener(new ViewClickListener());
		leftButton = (Button) view.findViewById(com.gartetor.core.R.id.btnLeft);
		leftButton.setOnClickListener(new ViewClickListener());
		titleView = (TextView) view.findViewById(io.vov.vitamio.R.id.tvTitle);
		titleView.setTextSize(18f);
		rightButton = (Button) view.findViewById(com.gartetor.core.R.id.btnRight);

		rightButton.setCompoundDrawablesWithIntrinsicBounds(com.gartetor.bookstore.R.drawable.home_menu_left, 0, 0, 0);
		rightButton.setOnClickListener(new ViewClickListener());
		if (folder == null) {
			rightButton.setOnClickListener(new ViewClickListener());
		}
		rightButton.setVisibility(View.GONE);
		rightButton2 = (Button) view.findViewById(com.gartetor.core.R.id.btnRight2);
		rightButton2.setOnClickListener(new ViewClickListener());
		rightButton2.setVisibility(View.GONE);
		// In search mode the title gets the search text, but the whole title bar is hidden.
		if (fromType == 1) {
			titleView.setText(searchContent);
			titleBar.setVisibility(View.GONE);
		} else {
			if (group != null && !StringUtils3.isEmpty(group.getName())) {
				if (folder == null) {
					setTitle(group.getName());
				} else {
					titleView.setText(folder.getName());
				}
			}
		}

		// The footer and headers are added before setAdapter below; ListView on older Android
		// versions accepts header and footer views only before an adapter is set.
		topicListView = (PullToRefreshListView) view.findViewById(R.id.lvTopic);
		footerView = new TopicListFooter(activity21);
		footerView.setFooterState(false, false);
		topicListView.addFooterView(footerView);
		topicListView.initHeader();

		headerView = LayoutInflater.from(activity21).inflate(R.layout.head_topiclist_img, null);
		headerContainer = (LinearLayout) headerView.findViewById(com.gartetor.core.R.id.llContainer);

		groupHeadImage = (ImageView) headerView.findViewById(R.id.ivGroupHead);

		// initCategoryView creates headView, which the header block below adds to the list, so it
		// has to run first.
		initCategoryView();
		// Search mode gets no search bar, cover header or pull-to-refresh; folder views skip the
		// cover and category headers only.
		if (fromType != 1) {
			topicListView.addHeaderView(this.searchBarHeader);
			if (folder == null) {
				topicListView.addHeaderView(headerView);
				topicListView.addHeaderView(headView);
			}
			topicListView.setOnRefreshListener(new RefreshListener());
		}
		topicListView.setOnScrollListener(new TopicListScrollListener(this));

		footerView.setTopicListFooterListener(new GroupActionCallback(this));
		reloadView = view.findViewById(R.id.viewReload);
		reloadView.setVisibility(View.GONE);
		reloadView.setOnClickListener(new ViewClickListener());
		// The adapter gets the fragment's own list objects, so in-place changes to topTopicList,
		// topicList and folders are what it displays.
		this.topicAdapter = new TopicListAdapter(activity21, this.topTopicList, this.topicList, this.folders,
				this.contactManager, this.liveManager);
		this.topicAdapter.setGroup(group);
		this.topicAdapter.setTopicClickListener(this.topicClickListener);
		this.topicAdapter.setFolderListener(this.folderListener);
		this.topicAdapter.setOperationListener(this.topicOperationListener);
		this.topicListView.setAdapter(this.topicAdapter);
		this.noListTipLayout = ((RelativeLayout) view.findViewById(R.id.rl_no_list_tip));
		this.noDataTipIcon = ((ImageView) view.findViewById(R.id.iv_no_data_tip));
		this.noDataTipView = ((TextView) view.findViewById(R.id.tv_no_data_tip));
		// Search mode shows a no-results text without an icon; other modes get the create-topic
		// tip, which starts as plain text because operationAuth is still null.
		if (fromType == 1) {
			this.noDataTipIcon.setVisibility(View.GONE);
			this.noDataTipView.setText(getString(R.string.note_nosearchresult));
		} else {
			showNoTopicTip();
		}
		waitView = view.findViewById(io.vov.vitamio.R.id.pbWait);
		waitView.setVisibility(View.GONE);
		// Full-screen loading view shown until the first list result, or until a pinned-topics
		// failure, hides it.
		enterLoadingView = view.findViewById(R.id.enterLoadding);
		enterLoadingView.setVisibility(View.VISIBLE);
		// The read marker has to exist before the first load, because handleTopTopics and
		// handleTopicListResult compare topic times with it.
		initUpdateTime();
		loadTopicList();
	}

	/**
	 * Picks the read marker: at group level the group's saved read time, in a folder the later of
	 * the parent's time passed as "groupUndateTime" and the folder's own saved time. Example:
	 * parent 1000, folder 1500 gives 1500. A result of 0 becomes the current time, so on a first
	 * visit no topic is flagged unread.
	 */
	private void initUpdateTime() {
		if (folder == null) {
			updateTime = GroupManager.getInstance(activity21).getReadTime(activity21, currentUser.getId(), group.getId());
		} else if (arguments != null) {
			updateTime = arguments.getLong("groupUndateTime");
			long folderUpdateTime = TopicManager.getInstance().getFolderUpdateTime(activity21,
					"" + folder.getId(), currentUser.getId());
			if (folderUpdateTime > updateTime) {
				updateTime = folderUpdateTime;
			}
		}
		if (updateTime == 0) {
			updateTime = System.currentTimeMillis();
		}
	}

	/**
	 * A member with add rights gets a tip whose highlighted word is a LinkClickableSpan; the span
	 * covers the highlight's position found by indexOf, and LinkMovementMethod is needed for the
	 * span to receive clicks. Everyone else gets plain text.
	 */
	private void showNoTopicTip() {
		if (group == null) {
			return;
		}
		if (isJoined() && canAddTopic()) {
			String tip = "没有话题，我来发表一个";
			String highlight = "发表";
			int start = tip.indexOf(highlight);
			int end = start + highlight.length();
			SpannableString span = new SpannableString(tip);
			span.setSpan(new LinkClickableSpan(this), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			this.noDataTipView.setText(span);
			this.noDataTipView.setMovementMethod(LinkMovementMethod.getInstance());
		} else {
			this.noDataTipView.setText("没有话题");
		}
	}

	/**
	 * Only an add value of 1 in the latest list result's operation rights counts; false before any
	 * list result.
	 */
	private boolean canAddTopic() {
		if (operationAuth != null) {
			return operationAuth.getAdd() == 1;
		}
		return false;
	}

	private void initCategoryView() {
		headView = new TopicListHead(activity21);
		headView.setOnCateItemClickListener(new AnnouncementCallback(this));
		headView.setVisibility(View.GONE);
	}

	/**
	 * Hidden when the "hideRight" argument is set or the user is not a member (status_join other
	 * than 1).
	 */
	private boolean isRightHidden() {
		return (this.hideRight) || (this.group.getStatus_join() != 1);
	}

	/**
	 * The second right button is the new-topic button for members and the Join button for others.
	 * Members see an icon, and only when their rights allow adding; non-members always see the
	 * blue Join text. The menu button follows isRightHidden, and inside a folder this method never
	 * makes it visible.
	 */
	private void updateJoinButton() {
		boolean showButton = true;
		if (this.group.getStatus_join() == 1) {
			rightButton2.setText("");
			rightButton2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_new_topic, 0, 0, 0);
			rightButton2.setBackgroundResource(0);
			if (operationAuth != null && operationAuth.getAdd() == 1) {
				showButton = true;
			} else {
				showButton = false;
			}
		} else {
			rightButton2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			rightButton2.setTextColor(Color.argb(255, 0, 153, 255));
			rightButton2.setText("加入");
			rightButton2.setBackgroundResource(com.gartetor.core.R.drawable.bg_round_rect_blue);
		}
		if (showButton) {
			rightButton2.setVisibility(View.VISIBLE);
		} else {
			rightButton2.setVisibility(View.GONE);
		}
		if (isRightHidden()) {
			this.rightButton.setVisibility(View.GONE);
		} else {
			if (folder == null) {
				this.rightButton.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * The returned extras are reconciled in the REQUEST_TOPIC_BODY branch of onActivityResult.
	 */
	void openTopic(Topic topic) {
		openTopicDetail(topic, true);
	}

	/**
	 * Starts TopicBodyActivity through the host activity with the folder and folder list, then
	 * clears the unread flag locally: for a pinned topic on its topicList copy by id, otherwise on
	 * the object passed in.
	 */
	void openTopicDetail(Topic topic, boolean isRead) {
		Bundle args = new Bundle();
		args.putParcelable("topic", topic);
		args.putParcelable("groupInfo", group);
		if (folder != null) {
			args.putParcelable("folder", folder);
		}
		args.putParcelableArrayList("folderlist", folderList);
		Intent intent = new Intent(activity21, TopicBodyActivity.class);
		intent.putExtra("args", args);
		activity21.startActivityForResult(intent, REQUEST_TOPIC_BODY);
		if (topic.getTop() == 1) {
			markReadInTopics(topic);
		} else {
			topic.setAlreadlyRead(0);
		}
	}

	private boolean hasManyImages(Topic topic) {
		boolean need = false;
		if (topic == null) {
			return need;
		} else {
			List<TopicImage> imgs = topic.getContent_imgs();
			if (imgs != null && imgs.size() >= 9) {
				if (!HttpUtils2.isWifiConnected(activity21) && HttpUtils2.isNetworkConnected(activity21)
						&& ElnoRenApplication.enabled) {
					need = true;
				}
			}
		}
		return need;
	}

	/**
	 * The positive button hands the topic and isReply to TopicOperationDialogListener; the
	 * negative button just closes.
	 */
	public void showManyPicsDialog(Topic mTopic, int isReply) {
		CustomerDialog dialog = new CustomerDialog(activity21);
		dialog.setMessage(getString(R.string.topic_many_pics_dialog_message));
		dialog.setPositiveButton(getString(R.string.topic_many_pics_dialog_sure),
				new TopicOperationDialogListener(this, isReply, mTopic))
				.setNegativeButton(getString(R.string.topic_many_pics_dialog_cancle), null);
		dialog.show();
	}

	private void markReadInTopics(Topic topic) {
		for (Topic tp : topicList) {
			if (topic.getId() == tp.getId()) {
				tp.setAlreadlyRead(0);
				break;
			}
		}
	}

	/**
	 * First step of the load chain: fetches the group under LOADER_GROUP_INFO, and handleGroupInfo
	 * continues with refreshTopics. Destroying the loader first makes initLoader start a new
	 * request instead of redelivering the result of an earlier one with the same id; the other
	 * request methods follow the same pattern.
	 */
	public final void loadTopicList() {
		getLoaderManager().destroyLoader(LOADER_GROUP_INFO);
		reloadView.setVisibility(View.GONE);
		reloadView.setOnClickListener(null);
		Bundle args = new Bundle();
		String apiUrl = "";
		// fromType 5 asks for the group by resource id, type and info, with an empty info
		// normalised to ""; other modes ask by group id and bbs id.
		if (fromType == 5) {
			if (StringUtils3.isEmpty(this.group.getSinfo())) {
				this.group.setSinfo("");
			}
			apiUrl = ApiUrls.getCircle2Url(this.group.getId(), currentUser.getId(), 256, this.group.getStype(),
					this.group.getSinfo());
		} else {
			apiUrl = ApiUrls.getCircleUrl(group.getId(), group.getBbsid(), currentUser.getId(), 256);
		}
		args.putString("apiUrl", apiUrl);
		getLoaderManager().initLoader(LOADER_GROUP_INFO, args, new TopicListLoaderCallbacks());
	}

	/**
	 * Stops with a toast and a footer reset when the group id is empty, not a number (the parse
	 * exception lands in the catch) or not positive. Otherwise it is the second step of the chain:
	 * outside search mode an empty list or a refresh starts from the pinned topics, whose handler
	 * then calls loadNextPage, and all other cases fetch the next page directly.
	 */
	protected void refreshTopics(boolean isDummy) {
		try {
			if (StringUtils3.isEmpty(group.getId()) || Integer.parseInt(group.getId()) <= 0) {
				ToastUtils.showToast(activity21, "小组不存在");
				footerView.reset();
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.showToast(activity21, "小组不存在");
			footerView.reset();
			return;
		}

		reloadView.setVisibility(View.GONE);
		noListTipLayout.setVisibility(View.GONE);
		// isDummy only decides whether the wait spinner shows during the load.
		if (isDummy) {
			waitView.setVisibility(View.VISIBLE);
		}
		int width = DisplayUtils.getScreenWidth(activity21);
		int itemSize = (width - DisplayUtils.dp2px(activity21, 36.0F)) / SLOT_THREE;
		if (fromType != 1 && (topicList.isEmpty() || needRefresh)) {
			loadTopTopics();
		} else {
			loadNextPage();
		}
	}

	/**
	 * Pinned topics for the group, or for the folder when one is open (0 is sent at group level).
	 * Thumbnail width is half of the screen minus 36dp; at 1080 px and density 3 that is (1080 -
	 * 108) / 2 = 486.
	 */
	public void loadTopTopics() {
		getLoaderManager().destroyLoader(LOADER_TOP_TOPICS);
		reloadView.setVisibility(View.GONE);

		int width = DisplayUtils.getScreenWidth(this.getActivity());
		int itemSize = (width - DisplayUtils.dp2px(this.getActivity(), 36.0F)) / SLOT_TWO;
		Bundle args = new Bundle();
		int folderId = folder == null ? 0 : folder.getId();
		args.putString("apiUrl", ApiUrls.topTopicListUrl(group.getId(), currentUser.getId(), "", itemSize, 0, folderId));
		getLoaderManager().initLoader(LOADER_TOP_TOPICS, args, new TopicListLoaderCallbacks());
	}

	/**
	 * Asks for page pageIndex with PAGE_SIZE topics, back at page 1 on a refresh. Outside search
	 * mode the query is blanked, and at group level the folder id is "". The empty tip and retry
	 * view stay hidden while the page loads.
	 */
	private void loadNextPage() {
		int width = DisplayUtils.getScreenWidth(this.getActivity());
		int itemSize = (width - DisplayUtils.dp2px(activity21, 36.0F)) / SLOT_TWO;

		getLoaderManager().destroyLoader(LOADER_TOPIC_LIST);
		Bundle args = new Bundle();
		if (this.needRefresh) {
			this.pageIndex = 1;
		}
		if (fromType != 1) {
			searchContent = "";
		}
		String folderId = folder == null ? "" : ("" + folder.getId());
		args.putString("apiUrl", ApiUrls.topicListUrl(Integer.parseInt(group.getId()), currentUser.getId(),
				searchContent, itemSize, 0, pageIndex, PAGE_SIZE, folderId));
		this.noListTipLayout.setVisibility(View.GONE);
		reloadView.setVisibility(View.GONE);
		reloadView.setOnClickListener(null);
		getLoaderManager().initLoader(LOADER_TOPIC_LIST, args, new TopicListLoaderCallbacks());
	}

	/**
	 * The bound service has to hand back an AccountService.LoginBinder, otherwise the cast throws.
	 */
	@Override
	public void onServiceConnected(ComponentName arg0, IBinder binder) {
		this.accountBinder = (AccountService.LoginBinder) binder;
	}

	@Override
	public void onServiceDisconnected(ComponentName arg0) {
	}

	/** The user is not a member of the group: the topics are not shown. */
	protected void onGroupNotJoined() {
	}

	/** The user's rights in the group came with the topics. */
	protected void onUserAuthLoaded(UserAuth userAuth) {
	}

	/**
	 * Does nothing when the first row is already showing. When the last visible row is past 10 the
	 * list first jumps to row 10, then ScrollToTopRunnable runs 20 ms later, and the to-top button
	 * is hidden.
	 */
	protected void scrollToTop() {
		if (topicListView == null) {
			return;
		}
		int first = topicListView.getFirstVisiblePosition();
		int last = topicListView.getLastVisiblePosition();
		if (first != 0) {
			if (last > 10) {
				topicListView.setSelection(10);
			}
			topicListView.postDelayed(new ScrollToTopRunnable(this), 20);
			if (toTopView.getVisibility() == View.VISIBLE) {
				toTopView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Started through the host activity; the REQUEST_CREATE_TOPIC branch only acts when a positive
	 * TopicId comes back.
	 */
	final void openCreateTopic() {
		Intent intent = new Intent(activity21, CreateTopicActivity.class);
		Bundle args = new Bundle();
		args.putParcelable("groupInfo", group);
		if (folder != null) {
			args.putParcelable("folder", folder);
		}
		intent.putExtra("args", args);
		activity21.startActivityForResult(intent, REQUEST_CREATE_TOPIC);
	}

	/**
	 * Members return at once. fromType 9 accepts the validation message (action 1) when msgId is
	 * set; every other mode hands the join to JoinGroupController with loaderManager and loader id
	 * 4, and its listeners report back.
	 */
	private void joinGroup() {
		if (group.getStatus_join() == 1) {
			return;
		}
		if (this.fromType == 9) {
			if (msgId != -1) {
				requestJoinGroup(msgId, 1);
			}
		} else {
			JoinGroupController controller = JoinGroupController.create(activity21, group, loaderManager, 4);
			controller.setListener(new GroupJoinCallback(this));
			controller.requestJoin(parentView, new GroupApplyCallback2(this));
		}
	}

	/**
	 * Sends an implicit broadcast whose action is the given string; only receivers registered for
	 * that action react.
	 */
	final void sendSupermarketBroadcast() {
		Intent intent = new Intent();
		intent.setAction("com.elnoren.mobile.webapp.ui.WebAppGroupSupermaketFragment");
		activity21.sendBroadcast(intent);
	}

	final void sendMapBroadcast() {
		Intent intent = new Intent();
		intent.setAction("com.elnoren.mobile.webapp.ui.MapWebAppViewerActivity");
		activity21.sendBroadcast(intent);
	}

	/**
	 * Updates the validation message's status; JoinGroupLoaderCallbacks marks the group joined on
	 * success and reloads from the group.
	 */
	private void requestJoinGroup(int msgId, int action) {
		loaderManager.destroyLoader(LOADER_JOIN_GROUP);
		String url = ApiUrls.updateValidateMsgStatusUrl(getActivity(), "" + msgId, "" + action);
		Bundle args = new Bundle();
		args.putString("url", url);
		loaderManager.initLoader(LOADER_JOIN_GROUP, args, new JoinGroupLoaderCallbacks());
	}

	/**
	 * Started through the fragment rather than the activity, so the result reaches this fragment's
	 * onActivityResult under REQUEST_TOPIC_SEARCH. The folder may be null at group level.
	 */
	private void openSearch() {
		Intent intent = new Intent(activity21, TopicSearchActivity.class);
		Bundle args = new Bundle();
		args.putParcelable("groupInfo", group);
		args.putParcelable("folder", folder);
		args.putParcelableArrayList("folderlist", folderList);
		intent.putExtra("args", args);
		intent.putExtra("animType", 4);
		startActivityForResult(intent, REQUEST_TOPIC_SEARCH);
	}

	/**
	 * Builds the labels from the current group auth and anchors the popup at the menu button;
	 * handleMenuItem handles the chosen text, so any label added in buildMenuItems needs a branch
	 * there.
	 */
	private void showMoreMenu() {
		List<String> menuList = buildMenuItems();

		PopupMenu menu = new PopupMenu();
		menu.init(activity21, menuList);
		menu.show(rightButton, Gravity.RIGHT | Gravity.TOP);
		menu.setCallback(new InputCallback(this, menu));
	}

	/**
	 * Dispatches on text equality in this order, so the first equal label wins. labelGroupManage
	 * and labelGroupDetail both open group info, labelCheckin opens the sign-in web tool, and
	 * labelSendGroupChat goes to openCircleSignIn, which creates a group chat.
	 */
	private void handleMenuItem(String item) {
		if (StringUtils3.isEqual(item, labelGroupChat)) {
			openGroupChatCreate();
		} else if (StringUtils3.isEqual(item, labelNotice)) {
			openNoticeEditor();
		} else if (StringUtils3.isEqual(item, labelCreateFolder)) {
			openFolderEditor(true, folder);
		} else if (StringUtils3.isEqual(item, labelGroupSettings)) {
			openProfileEditor();
		} else if (StringUtils3.isEqual(item, labelGroupManage)) {
			openGroupInfo();
		} else if (StringUtils3.isEqual(item, labelForwardGroup) || StringUtils3.isEqual(item, labelForward)) {
			forwardGroup();
		} else if (StringUtils3.isEqual(item, labelResources)) {
			GroupNavigator.openGroupResourceById(getActivity(), group.getId(), group.getBbsid(), 64172);
		} else if (StringUtils3.isEqual(item, labelActivities)) {
			openMission();
		} else if (StringUtils3.isEqual(item, labelGroupDetail)) {
			openGroupInfo();
		} else if (StringUtils3.isEqual(item, labelGroupChat2)) {
			openChatting(group.getGroupChatId());
		} else if (StringUtils3.isEqual(item, labelCheckin)) {
			openWebAppTool();
		} else if (StringUtils3.isEqual(item, labelSendGroupChat)) {
			openCircleSignIn();
		} else if (StringUtils3.isEqual(item, labelGroupStats) || StringUtils3.isEqual(item, labelStats)) {
			openRank();
		}
	}

	/**
	 * Does nothing when the group has no rank URL.
	 */
	private void openRank() {
		String rankUrl = group.getRankUrl();
		if (StringUtils3.isBlank(rankUrl))
			return;
		WebViewerParams params = new WebViewerParams();
		params.setUrl(rankUrl);
		params.setUseClientTool(0);
		Intent intent = new Intent(activity21, WebAppViewerActivity.class);
		intent.putExtra("webViewerParams", params);
		activity21.startActivity(intent);
	}

	private void showSendChatConfirm() {
		CustomerDialog dialog = new CustomerDialog(activity21);
		dialog.setMessage("此群聊需要被邀请人同意才能加入,确定发送群聊？");
		dialog.setPositiveButton("确定", new ConfirmDismissClickListener(this)).setNegativeButton("取消", null).show();
	}

	/**
	 * Asks the server for a group chat under LOADER_CHAT_GROUP; handleChatGroupResult posts the
	 * chat to the group as a topic attachment.
	 */
	final void openCircleSignIn() {
		loaderManager.destroyLoader(LOADER_CHAT_GROUP);
		waitView.setVisibility(View.VISIBLE);
		Bundle args = new Bundle();
		args.putString("apiUrl", ApiUrls.getCreateGroupChatUrl(currentUser.getPuid(), group.getId()));
		loaderManager.initLoader(LOADER_CHAT_GROUP, args, new TopicListLoaderCallbacks());
	}

	/**
	 * The sign-in URL template is filled with group id, puid, user id and 17 in that order, so it
	 * needs four format slots; the page opens with client tools and toolbar type 2.
	 */
	private void openWebAppTool() {
		WebViewerParams params = new WebViewerParams();
		UserInfo user = SessionManager.getInstance(getActivity()).getCurrentUser();
		String url = com.elnoren.fanya.common.api.FanyaApiUrls.getCircleSignInUrl();
		url = String.format(url, group.getId(), user.getPuid(), user.getId(), 17);
		params.setUrl(url);
		params.setUseClientTool(1);
		params.setToolbarType(2);
		Intent intent = new Intent(getActivity(), WebAppCommonViewer.class);
		intent.putExtra("webViewerParams", params);
		startActivity(intent);
	}

	/**
	 * The receiver is fixed to this group (canChangeReceiver false), and the tag "circleId" plus
	 * the group id ties the notice to it, e.g. group 42 gives circleId42. The REQUEST_NOTICE
	 * branch refreshes the list on RESULT_OK.
	 */
	private void openNoticeEditor() {
		SelPersonInfo selPerson = new SelPersonInfo();
		List<Group> groups = new ArrayList<Group>();
		groups.add(group);
		selPerson.list_group.addAll(groups);
		Intent intent = new Intent(this.getActivity(), CreateNoticeActivity.class);
		intent.putExtra("selPersonInfo", selPerson);
		intent.putExtra("canChangeReceiver", false);

		intent.putExtra(FromConstants.EXTRA_FROM, FromConstants.FROM_GROUP_NOTICE);
		intent.putExtra("tag", "circleId" + group.getId());
		startActivityForResult(intent, REQUEST_NOTICE);
	}

	private void openMission() {
		Intent intent = new Intent(getActivity(), GroupMissionActivity.class);
		intent.putExtra("groupInfo", group);
		startActivity(intent);
	}

	/**
	 * A deptId of 10000 switches buildMenuItems to its short menu.
	 */
	public boolean isDeptGroup() {
		return (group.getDeptId() == 10000);
	}

	/**
	 * Department groups get at most stats and forward. Other groups always get either manage or
	 * detail, chosen by addMem, then resources, stats and forward where the matching auth flag is
	 * 1. The order of adds is the menu order, and a department group can end up with an empty
	 * menu.
	 */
	private List<String> buildMenuItems() {
		List<String> menuList = new ArrayList<String>();
		GroupAuth groupAuth = group.getGroupAuth();
		if (isDeptGroup()) {
			if (groupAuth.getShowRank() == 1) {
				menuList.add(labelStats);
			}
			if (groupAuth.getShowForward() == 1) {
				menuList.add(labelForward);
			}

		} else {
			if (groupAuth.getAddMem() == 1) {
				menuList.add(labelGroupManage);
			} else {
				menuList.add(labelGroupDetail);
			}

			if (groupAuth.getGroupChat() == 1) {
			}

			if (groupAuth.getAddData() == 1) {
				menuList.add(labelResources);
			}

			if (groupAuth.getAddTopicFolder() == 1 && folder == null) {
			}

			if (groupAuth.getAddMem() == 1) {
			}

			if (groupAuth.getSendNotice() == 1) {
			}

			if (groupAuth.getShowActivityManage() == 1) {
			}

			if (groupAuth.getGroupChat() == 1 && !StringUtils3.isBlank(group.getGroupChatId())) {
			}

			if (groupAuth.getShowRank() == 1) {
				menuList.add(labelGroupStats);
			}

			if (groupAuth.getShowForward() == 1) {
				menuList.add(labelForwardGroup);
			}
		}

		return menuList;
	}

	private void forwardGroup() {
		SourceData data = new SourceData();
		data.setSourceType(7);
		data.setGroup(group);
		ForwardAttachments.launchForward(activity21, data);
	}

	/**
	 * Result lands in the group branch of onActivityResult, which may replace group or close the
	 * screen.
	 */
	private void openGroupInfo() {
		Intent intent = new Intent(activity21, GroupInfoActivity.class);
		Bundle args = new Bundle();
		args.putParcelable("group", group);
		intent.putExtra("args", args);
		activity21.startActivityForResult(intent, REQUEST_GROUP_INFO);
	}

	/**
	 * Unlike openGroupInfo, the group goes straight into the intent extras, not inside an "args"
	 * bundle.
	 */
	private void openProfileEditor() {
		Intent intent = new Intent(activity21, GroupProfileEditorActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("group", group);
		intent.putExtras(bundle);
		getActivity().startActivityForResult(intent, REQUEST_EDIT_GROUP);
	}

	/**
	 * One screen for create and edit; only edit passes the folder, and the request code chosen
	 * here decides which onActivityResult branch handles the result.
	 */
	void openFolderEditor(boolean isCreate, TopicFolder folder) {
		Intent intent = new Intent(activity21, TopicCreateFolderActivity.class);
		Bundle args = new Bundle();
		args.putBoolean("isCreate", isCreate);
		args.putInt("from", 61217);
		args.putParcelable("groupInfo", group);
		args.putBoolean("isResFolder", false);
		if (!isCreate) {
			args.putParcelable("folder", folder);
			intent.putExtras(args);
			activity21.startActivityForResult(intent, REQUEST_EDIT_FOLDER);
		} else {
			intent.putExtras(args);
			activity21.startActivityForResult(intent, REQUEST_CREATE_FOLDER);
		}
	}

	/**
	 * Reads the book and library ids from the group's sinfo JSON. Invalid or missing JSON is
	 * caught and logged, and nothing opens. Runs on a REQUEST_BOOK_DETAIL result with RESULT_OK.
	 */
	private void openBookDetail() {
		try {
			JSONObject jsonObject = new JSONObject(group.getSinfo());
			String bookId4Detail = jsonObject.optString("dxid");
			String libId = jsonObject.optString("d");
			Intent intent = new Intent();
			intent.putExtra(BookDetailActivity.EXTRA_FROM, 7);
			intent.putExtra(BookDetailActivity.EXTRA_BOOK_ID, bookId4Detail);
			intent.putExtra(BookDetailActivity.EXTRA_LIB_ID, libId);
			intent.setClass(activity21, BookDetailActivity.class);
			startActivity(intent);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void openGroupInfoForResult() {
		Intent intent = new Intent(activity21, GroupInfoActivity.class);
		Bundle args = new Bundle();
		args.putParcelable("groupInfo", group);
		intent.putExtra("args", args);
		activity21.startActivityForResult(intent, REQUEST_GROUP_INFO);
	}

	@Override
	public void onResume() {
		super.onResume();

		// The pop waits for onResume because the quit was reported in onActivityResult; the flag
		// is cleared so it happens once.
		if (needFragmentPop) {
			FragmentManager fm = getFragmentManager();
			if (fm.getBackStackEntryCount() > 0) {
				fm.popBackStack();
			}
			needFragmentPop = false;
		}
		liveManager.unregister();
	}

	@Override
	public boolean canGoBack() {
		return true;
	}

	/**
	 * A null or empty title becomes "". Modes 4, 7 and 8 prefix the title with a marker and use
	 * 17sp; other modes pass the title unchanged.
	 */
	public void setTitle(String title) {
		if (StringUtils3.isEmpty(title)) {
			title = "";
		}
		if (fromType != 7 && fromType != 8 && fromType != 4) {
			applyTitle(title, false);
		} else {
			titleView.setTextSize(17f);
			String title_content = "[小组] " + title;
			SpannableString spannableString = new SpannableString(title_content);
			int start = "[小组] ".length();
			int end = title_content.length();
			spannableString.setSpan(new AbsoluteSizeSpan(DisplayUtils.sp2px(activity21, 13.0F)), 0, start,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			applyTitle(spannableString.toString(), true);
		}

	}

	/**
	 * Limits the title to two lines and hands the text to a global-layout listener, which runs
	 * once the TextView has been laid out and has a width.
	 */
	private void applyTitle(String title, boolean isMutiline) {
		titleView.setMaxLines(2);
		ViewTreeObserver vto = titleView.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new TextEllipsizeLayoutListener(this, isMutiline, title));
	}

	/**
	 * With a back-stack entry it pops and returns false. Otherwise it finishes with RESULT_OK and
	 * returns the moved topics, created folder, folder list and current folder, so the opening
	 * screen can bring its own lists up to date.
	 */
	@Override
	public boolean onBackPressed() {
		FragmentManager fm = this.getFragmentManager();
		if (fm.getBackStackEntryCount() > 0) {
			fm.popBackStack();
			return false;
		} else {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putParcelableArrayList("needFulsh", pendingNeedFlush);
			bundle.putParcelable("createfolder", createdFolder);
			bundle.putParcelableArrayList("folderList", folderList);
			bundle.putParcelable("readFolder", folder);
			intent.putExtras(bundle);
			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();
			return true;
		}
	}

	private void handleFolderResult(TopicFolder requestfolder, TTopicDataList<Topic> topiclistData) {
		showDeleteFolderDialog(requestfolder, topiclistData.getData().getAllCount());
	}

	/**
	 * Only the topics of the page just added are scanned for live ids.
	 */
	private void registerLiveAttachments(List<Topic> topiclist) {
		for (Topic topic : topiclist) {
			liveManager.addLiveIdsFromAttachments(topic.getAttachment());
		}
	}

	/**
	 * Popup for a topic whose only content is one attachment, with options chosen by pinned state
	 * and rights. canTop and canMove read operationAuth directly, so this must only be called
	 * after a list result. Delete needs a group-level list and either authorship or delete rights;
	 * type 19 attachments never get forward.
	 */
	void showAttachmentMenu(View view, Topic topic, Attachment attachment) {
		if (topic == null || attachment == null) {
			return;
		}
		boolean canTop = operationAuth.getTopSet() == 1;
		boolean canMove = operationAuth.getAddTopicToFolder() == 1;
		boolean canDelete = folder == null && (("" + currentUser.getId()).equals("" + topic.getCreaterId())
				|| operationAuth != null && operationAuth.getDelete() == 1
				|| operationAuth != null && operationAuth.getDelTopicFromFolder() == 1);
		boolean attachmentOnly = isAttachmentOnly(topic, attachment);
		ToolbarPopup popup = new ToolbarPopup();
		if (attachmentOnly && topic.getTop() == 1) {
			if (canDelete && canMove && canTop) {
				if (attachment.getAttachmentType() == 19) {
					popup.show(activity21, view, new String[] { getString(R.string.grouplist_Unpin),
							getString(R.string.grouplist_Move), getString(R.string.grouplist_Delete) }, 32);
				} else {
					popup.show(activity21, view, new String[] { getString(R.string.grouplist_forward),
							getString(R.string.grouplist_Unpin), getString(R.string.grouplist_Move),
							getString(R.string.grouplist_Delete) }, 32);
				}
				popup.setListener(new AttachmentCommentListener(this, attachment, topic));
			} else if (canDelete) {
				if (attachment.getAttachmentType() == 19) {
					popup.show(activity21, view, new String[] { getString(R.string.grouplist_Delete) }, 32);
				} else {
					popup.show(activity21, view, new String[] { getString(R.string.grouplist_forward),
							getString(R.string.grouplist_Delete) }, 32);
				}
				popup.setListener(new AttachmentDeleteListener2(this, attachment, topic));
			} else {
				if (attachment.getAttachmentType() != 19) {
					popup.show(activity21, view, new String[] { getString(R.string.grouplist_forward) }, 32);
				}
				popup.setListener(new AttachmentShareListener(this, attachment, topic));
			}
		} else if (attachmentOnly && topic.getTop() == 0) {
			if (canTop && canDelete && canMove) {
				if (attachment.getAttachmentType() == 19) {
					popup.show(activity21, view, new String[] { getString(R.string.grouplist_Top),
							getString(R.string.grouplist_Move), getString(R.string.grouplist_Delete) }, 32);
				} else {
					popup.show(activity21, view, new String[] { getString(R.string.grouplist_forward),
							getString(R.string.grouplist_Top), getString(R.string.grouplist_Move),
							getString(R.string.grouplist_Delete) }, 32);
				}
				popup.setListener(new AttachmentEditListener(this, attachment, topic));
			} else if (canDelete) {
				if (attachment.getAttachmentType() == 19) {
					popup.show(activity21, view, new String[] { getString(R.string.grouplist_Delete) }, 32);
				} else {
					popup.show(activity21, view, new String[] { getString(R.string.grouplist_forward),
							getString(R.string.grouplist_Delete) }, 32);
				}
				popup.setListener(new AttachmentSubmitListener(this, attachment, topic));
			} else {
				if (attachment.getAttachmentType() != 19 && !isCourseChat(attachment)) {
					popup.show(activity21, view, new String[] { getString(R.string.grouplist_forward) }, 32);
				}
				popup.setListener(new AttachmentReplyListener(this, attachment, topic));
			}
		} else if (!attachmentOnly) {
			if (attachment.getAttachmentType() != 19 && !isCourseChat(attachment)) {
				popup.show(activity21, view, new String[] { getString(R.string.grouplist_forward) }, 32);
			}
			popup.setListener(new AttachmentReplyListener(this, attachment, topic));
		}
	}

	/**
	 * True for a type 15 attachment whose chat course has type 1; such attachments get no forward
	 * option in the non-admin branches.
	 */
	private boolean isCourseChat(Attachment attachment) {
		if (attachment.getAttachmentType() == 15) {
			AttChatCourse chatCourse = attachment.getAtt_chat_course();
			if (chatCourse != null && chatCourse.getType() == 1) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Matches by the localized labels, so they must equal the strings shown in showAttachmentMenu.
	 * Delete asks first through a dialog; pin, unpin and move start right away.
	 */
	void handleAttachmentMenuItem(String item, Attachment attachment, Topic topic) {
		if (StringUtils3.isEqual(getString(R.string.grouplist_forward), item)) {
			forwardAttachment(attachment, topic);
		} else if (StringUtils3.isEqual(getString(R.string.grouplist_Delete), item)) {
			CustomerDialog dialog = new CustomerDialog(activity21);
			dialog.setMessage("\u5220\u9664\u8bdd\u9898\u540e\u5c06\u65e0\u6cd5\u6062\u590d\uff01\n\u786e\u8ba4\u5220\u9664\uff1f");
			dialog.setNegativeButton("\u53d6\u6d88", new DismissDialogListener7(this, dialog));
			dialog.setPositiveButton("\u5220\u9664", new TopicDeleteConfirmListener(this, topic));
			dialog.show();
		} else if (StringUtils3.isEqual(getString(R.string.grouplist_Top), item)) {
			setTopTopic(topic);
		} else if (StringUtils3.isEqual(getString(R.string.grouplist_Unpin), item)) {
			cancelTopTopic(topic);
		} else if (StringUtils3.isEqual(getString(R.string.grouplist_Move), item)) {
			moveTopic(topic);
		}
	}

	/**
	 * Forwards just this attachment, with the topic as source data.
	 */
	private void forwardAttachment(Attachment attachment, Topic topic) {
		SourceData data = new SourceData();
		data.setSourceType(1);
		data.setTopic(topic);
		ArrayList<Attachment> attachments = new ArrayList<Attachment>();
		attachments.add(attachment);
		ForwardAttachments.forwardAttachments(activity21, 1, data, attachments);
	}

	private Topic buildAttachmentTopic(Topic topic, Attachment attachment) {
		Topic newTopic = new Topic();
		TopicBody body = new TopicBody();
		List<Attachment> attachments = new ArrayList<Attachment>();
		attachments.add(attachment);
		body.setImg_data(topic.getContent_imgs());
		body.setText_content("");
		body.setTitle("");
		body.setType(1);
		body.setChoice(topic.getChoice());
		body.setCreate_time(topic.getCreate_time());
		body.setCreaterFacility(topic.getCreaterFacility());
		body.setCreaterName(topic.getCreaterName());
		body.setCreaterId(topic.getCreaterId());
		body.setId(topic.getId());
		body.setIsPraise(topic.getIsPraise());
		body.setIsRepost(topic.getIsRepost());
		body.setPhoto(topic.getPhoto());
		body.setPraise_count(topic.getPraise_count());
		body.setReadPersonCount(topic.getReadPersonCount());
		body.setShareUrl("");
		body.setReply_count(topic.getReply_count());
		newTopic.setAttachment(attachments);
		newTopic.setTopicBody(body);
		newTopic.setChoice(topic.getChoice());
		newTopic.setContent("");
		newTopic.setContent_imgs(topic.getContent_imgs());
		newTopic.setCreaterId(topic.getCreaterId());
		newTopic.setCreaterName(topic.getCreaterName());
		newTopic.setCreate_time(topic.getCreate_time());
		newTopic.setId(topic.getId());
		newTopic.setIsPraise(topic.getIsPraise());
		newTopic.setPhoto(topic.getPhoto());
		newTopic.setPraise_count(topic.getPraise_count());
		newTopic.setReply_count(topic.getReply_count());
		newTopic.setTitle("");
		newTopic.setTop(topic.getTop());
		newTopic.setCreaterFacility(topic.getCreaterFacility());
		newTopic.setIsRepost(topic.getIsRepost());
		newTopic.setType(topic.getType());
		newTopic.setReadPersonCount(topic.getReadPersonCount());
		newTopic.setShareUrl("");
		newTopic.setGroup(topic.getGroup());
		return newTopic;
	}

	/**
	 * True when title, content and images are all empty and an attachment exists; getContent_imgs
	 * must not return null here.
	 */
	private boolean isAttachmentOnly(Topic topic, Attachment attachment) {
		boolean noTitle = StringUtils3.isEmpty(topic.getTitle());
		boolean noContent = StringUtils3.isEmpty(topic.getContent());
		boolean hasAttachment = attachment != null;
		boolean noImages = topic.getContent_imgs().size() == 0;
		return noTitle && noContent && noImages && hasAttachment;
	}

	/**
	 * Patches the lists from what child screens report; most branches match topics by id. Request
	 * codes without a branch go to the superclass.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The detail screen returns the topic plus flags, and exactly one of three paths runs:
		// deleted, updated, or otherwise counters and pin changes.
		if (requestCode == REQUEST_TOPIC_BODY && data != null) {
			Bundle bundle = data.getBundleExtra("args");
			if (bundle != null) {
				Topic topic = (Topic) bundle.getParcelable("topic");
				boolean isDeleted = bundle.getBoolean("isDeleted");
				boolean isUpdate = bundle.getBoolean("isUpdate");
				boolean isStrik = bundle.getBoolean("isStrik");
				ArrayList<Topic> moveList = bundle.getParcelableArrayList("moveList");
				boolean needFlush = bundle.getBoolean("isFulash");
				ArrayList<TopicFolder> folderStatusList = bundle.getParcelableArrayList("folderList");
				if (topic == null) {
					return;
				}
				// Outside search mode a pinned match is removed, the adapter redrawn and the
				// method returns there, before topicList is searched.
				if (isDeleted) {
					deletedTopics.add(topic);
					if (fromType != 1) {
						for (int i = 0; i < topTopicList.size(); i++) {
							Topic top = topTopicList.get(i);
							if (topic.getId() == top.getId()) {
								topTopicList.remove(i);
								topicAdapter.notifyDataSetChanged();
								return;
							}
						}
					}

					// Each topicList match is removed and the group's topic count lowered, never
					// below 0; once the list is empty the search bar hides and the empty tip
					// shows.
					for (int i = 0; i < topicList.size(); i++) {
						Topic top = topicList.get(i);
						if (top.getId() == topic.getId()) {
							topicList.remove(i);
							int sum = group.getTopic_Count() - 1;
							if (sum < 0) {
								sum = 0;
							}
							group.setTopic_Count(sum);
							if (topicList.isEmpty()) {
								footerView.setFooterState(false, false);
								searchBarView.setVisibility(View.GONE);
								noListTipLayout.setVisibility(View.VISIBLE);
							}
						}
					}
					topicAdapter.notifyDataSetChanged();
				} else if (isUpdate) {

					boolean found = false;
					for (Topic topic2 : topicList) {
						if (topic2.getId() == topic.getId()) {
							topic2.setTitle(topic.getTitle());
							topic2.setContent(topic.getContent());
							topic2.setContent_imgs(topic.getContent_imgs());
							topic2.setAttachment(topic.getAttachment());
							topic2.setPhoto(topic.getPhoto());
							topic2.setLastReply(topic.getLastReply());
							topic2.setReply_count(topic.getReply_count());
							found = true;
							break;
						}
					}
					if (topic.getTop() == 1) {
						for (Topic topic2 : topTopicList) {
							if (topic2.getId() == topic.getId()) {
								topic2.setTitle(topic.getTitle());
								topic2.setContent(topic.getContent());
								topic2.setContent_imgs(topic.getContent_imgs());
								topic2.setAttachment(topic.getAttachment());
								topic2.setPhoto(topic.getPhoto());
								topic2.setLastReply(topic.getLastReply());
								topic2.setReply_count(topic.getReply_count());
								found = true;
								break;
							}
						}
					}
					if (topic.getId() > 0) {
						GroupManager2.getInstance().notifyTopicChanged();
						updateCachedTopic(topic);
					}
					if (found) {
						topicAdapter.notifyDataSetChanged();
					}
				} else {
					// Copies the reply count; the read count only ever rises. found marks that a
					// redraw is needed. Example: the list shows 5 readers and the detail returns
					// 7, so it becomes 7 and redraws; a return of 3 leaves 5.
					boolean found = false;
					for (Topic topic2 : topicList) {
						if (topic2.getId() == topic.getId()) {
							if (topic2.getReply_count() != topic.getReply_count()) {
								found = true;
							}
							topic2.setReply_count(topic.getReply_count());
							if (topic.getReadPersonCount() > topic2.getReadPersonCount()) {
								topic2.setReadPersonCount(topic.getReadPersonCount());
								found = true;
							}
							break;
						}
					}

					for (Topic topic2 : topTopicList) {
						if (topic2.getId() == topic.getId()) {
							topic2.setReply_count(topic.getReply_count());
							break;
						}
					}
					// The pin state changed in the detail screen. Pinned: the topic goes to the
					// front of topTopicList unless already there. Unpinned: search mode only
					// updates the list flag; other modes remove the pinned entry and clear the
					// flag on the topicList copy.
					if (isStrik) {
						if (topic.getTop() == 1) {
							for (int i = 0; i < topicList.size(); i++) {
								Topic top = topicList.get(i);
								if (top.getId() == topic.getId()) {
									boolean has = false;
									for (int j = 0; j < topTopicList.size(); j++) {
										Topic topT = topTopicList.get(j);
										if (topT.getId() == top.getId()) {
											has = true;
											break;
										}
									}
									if (!has) {
										topTopicList.add(0, topic);
										top.setTop(1);
										topicAdapter.notifyDataSetChanged();
										found = true;
									}
									break;
								}
							}
						} else {

							if (fromType == 1) {
								for (int i = 0; i < topicList.size(); i++) {
									Topic top = topicList.get(i);
									if (top.getId() == topic.getId()) {
										top.setTop(topic.getTop());
										found = true;
										break;
									}
								}
							} else {
								for (int i = 0; i < topTopicList.size(); i++) {
									Topic top = topTopicList.get(i);
									if (top.getId() == topic.getId()) {
										topTopicList.remove(i);
										for (int j = 0; j < topicList.size(); j++) {
											Topic topT = topicList.get(j);
											if (top.getId() == topT.getId()) {
												topT.setTop(0);
												break;
											}
										}
										found = true;
										break;
									}
								}
							}
						}
					}
					if (found) {
						topicAdapter.notifyDataSetChanged();
						updateCachedTopic(topic);
					}
					// needFlush wins over moveList: a full reload makes removing the moved topics
					// one by one unnecessary.
					if (needFlush) {
						this.needRefresh = true;
						refreshTopics(true);
					} else if (moveList != null && moveList.size() > 0) {
						for (int i = 0; i < moveList.size(); i++) {
							removeTopicById(moveList.get(i).getId());
						}
					}
				}
			}
		} else if ((requestCode == REQUEST_GROUP_INFO || requestCode == REQUEST_EDIT_GROUP) && data != null) {
			// isQuit closes this screen, through needFragmentPop when a back stack exists or by
			// finishing. A returned group replaces the field and the title; dataChanged hides the
			// second button and starts a pull refresh.
			Bundle bundle = data.getBundleExtra("data");
			if (bundle != null) {
				if (bundle.getBoolean("isQuit", false)) {
					if (getFragmentManager().getBackStackEntryCount() > 0) {
						needFragmentPop = true;
					} else {
						this.getActivity().finish();
					}
				}
				Group newGroup = bundle.getParcelable("group");
				if (newGroup != null) {

					group = newGroup;
					if (folder == null) {
						setTitle(group.getName());
					} else {
						titleView.setText(folder.getName());
					}
					boolean dataChanged = bundle.getBoolean("dataChanged");
					if (dataChanged) {
						rightButton2.setVisibility(View.GONE);
						topicListView.refresh();
					}
				}
			}
		} else if (requestCode == REQUEST_CREATE_TOPIC && data != null) {
			// A positive TopicId notifies GroupManager2, updates the folder time and redraws after
			// 800 ms; the new topic itself is not put into topicList here.
			int topicId = data.getIntExtra("TopicId", 0);
			if (topicId > 0) {
				createdTopicCount++;
				GroupManager2.getInstance().notifyTopicChanged();
				updateFolderTime();
				handler.postDelayed(new NotifyDataSetChangedRunnable(this), 800);
			}
		} else if (requestCode == REQUEST_TOPIC_SEARCH && data != null) {
			// Applies the search screen's deletions and edits to a copy of topicList and then
			// copies it back. A praise flip moves the count by one, never below 0: praised to
			// unpraised with 4 gives 3, with 0 stays 0.
			Bundle bundle = data.getBundleExtra("args");
			if (bundle != null && topicList != null) {
				ArrayList<Topic> deletedTopicList = (ArrayList<Topic>) bundle.getSerializable("deletedTopicList");
				ArrayList<Topic> changedTopicList = (ArrayList<Topic>) bundle.getSerializable("changedTopicList");

				List<Topic> newList = new ArrayList<Topic>();
				newList.addAll(topicList);
				if (deletedTopicList != null) {
					for (int i = 0; i < deletedTopicList.size(); i++) {
						Topic topic1 = deletedTopicList.get(i);
						for (int j = 0; j < newList.size(); j++) {
							Topic oldTopic = newList.get(j);
							if (topic1.getId() == oldTopic.getId()) {
								newList.remove(j);
								break;
							}
						}
						if (removeTopicFromList(topTopicList, topic1.getId())) {

						}
					}
				}
				if (changedTopicList != null) {
					for (int i = 0; i < changedTopicList.size(); i++) {
						Topic changedTopic = changedTopicList.get(i);
						for (int j = 0; j < newList.size(); j++) {
							Topic oldTopic = newList.get(j);
							if (changedTopic.getId() == oldTopic.getId()) {
								oldTopic.setReply_count(changedTopic.getReply_count());
								oldTopic.setTitle(changedTopic.getTitle());
								oldTopic.setContent(changedTopic.getContent());
								oldTopic.setContent_imgs(changedTopic.getContent_imgs());
								oldTopic.setChoice(changedTopic.getChoice());
								if (oldTopic.getIsPraise() == 0 && changedTopic.getIsPraise() == 1) {
									oldTopic.setPraise_count(oldTopic.getPraise_count() + 1);
								} else if (oldTopic.getIsPraise() == 1 && changedTopic.getIsPraise() == 0) {
									int p = oldTopic.getPraise_count() - 1;
									if (p < 0) {
										p = 0;
									}
									oldTopic.setPraise_count(p);
								}
								oldTopic.setIsPraise(changedTopic.getIsPraise());
								if (changedTopic.getTop() != oldTopic.getTop()) {
								}
								// A pin change made in search is mirrored here: a newly pinned
								// topic goes to the end of topTopicList if its id is absent, an
								// unpinned one is removed from it.
								if (changedTopic.getTop() == 1 && oldTopic.getTop() != 1) {
									oldTopic.setTop(1);
									boolean found = false;
									for (Topic tpTop : topTopicList) {
										if (tpTop.getId() == changedTopic.getId()) {
											found = true;
										}
									}
									if (!found) {
										topTopicList.add(changedTopic);
									}
								} else if (changedTopic.getTop() != 1 && oldTopic.getTop() == 1) {
									oldTopic.setTop(0);
									removeTopicFromList(topTopicList, changedTopic.getId());
								}
								break;
							}
						}
					}
				}
				// A second pass brings pinned copies up to date; it copies counts, text, images
				// and praise, but not the highlight or pin fields.
				if (changedTopicList != null) {
					for (int i = 0; i < changedTopicList.size(); i++) {
						Topic changedTopic = changedTopicList.get(i);
						for (int j = 0; j < topTopicList.size(); j++) {
							Topic oldTopic = topTopicList.get(j);
							if (changedTopic.getId() == oldTopic.getId()) {
								oldTopic.setReply_count(changedTopic.getReply_count());
								oldTopic.setTitle(changedTopic.getTitle());
								oldTopic.setContent(changedTopic.getContent());
								oldTopic.setContent_imgs(changedTopic.getContent_imgs());
								if (oldTopic.getIsPraise() == 0 && changedTopic.getIsPraise() == 1) {
									oldTopic.setPraise_count(oldTopic.getPraise_count() + 1);
								} else if (oldTopic.getIsPraise() == 1 && changedTopic.getIsPraise() == 0) {
									int p = oldTopic.getPraise_count() - 1;
									if (p < 0) {
										p = 0;
									}
									oldTopic.setPraise_count(p);
								}
								oldTopic.setIsPraise(changedTopic.getIsPraise());
							}
						}
					}
				}

				// Swapping the contents keeps the same list object, which the adapter holds.
				topicList.clear();
				topicList.addAll(newList);

				topicAdapter.notifyDataSetChanged();

				newList.clear();
				if (deletedTopicList != null) {
					deletedTopicList.clear();
				}

				if (changedTopicList != null) {
					changedTopicList.clear();
				}
			}
		} else if (requestCode == REQUEST_BOOK_DETAIL && resultCode == Activity.RESULT_OK) {
			openBookDetail();
		} else if (requestCode == REQUEST_VALIDATE_FRIEND && resultCode == Activity.RESULT_OK) {
			topicAdapter.notifyDataSetChanged();
		} else if (requestCode == REQUEST_EDIT_GROUP) {
			if (resultCode == Activity.RESULT_OK && data != null) {
				Bundle args = data.getBundleExtra("data");
				if (args != null) {
					Group group = args.getParcelable("group");
					if (group != null) {
						this.group = group;
					}
				}
			}
		} else if (requestCode == REQUEST_CREATE_CHAT) {
			if (resultCode == Activity.RESULT_OK) {
				Bundle args = data.getBundleExtra("data");
				if (args != null) {
					String groupChatId = args.getString("groupChatId");
					if (!StringUtils3.isEmpty(groupChatId)) {
						this.group.setGroupChatId(groupChatId);
					}
				}
			}
		} else if (requestCode == REQUEST_CREATE_FOLDER && resultCode == Activity.RESULT_OK) {
			// Any RESULT_OK with data reloads the whole list with pinned topics first.
			if (data != null) {
				this.needRefresh = true;
				refreshTopics(true);
			}
		} else if (requestCode == REQUEST_EDIT_FOLDER && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					// folderType 1 renames the matching folder; ids are compared as strings.
					int folderType = extras.getInt("folderType");
					if (folderType == 1) {
						TopicFolder topicFolder = extras.getParcelable("topicFolder");
						if (topicFolder != null) {
							for (TopicFolder tfolder : folders) {
								if (("" + tfolder.getId()).equals("" + topicFolder.getId())) {
									tfolder.setName(topicFolder.getName());
									break;
								}
							}
							topicAdapter.notifyDataSetChanged();
						}
					}

				}
			}
		} else if (requestCode == REQUEST_FOLDER_TOPICS && resultCode == Activity.RESULT_OK) {
			// Topics moved inside the folder screen are added to pendingNeedFlush; isNeedFulsh 1
			// or any pending topic forces a full reload. The returned folder list replaces
			// folderList, and the pending list is cleared afterwards.
			if (data != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					ArrayList<Topic> topics = extras.getParcelableArrayList("needFulsh");
					pendingNeedFlush.addAll(topics);
					int isNeedFulsh = extras.getInt("isNeedFulsh");
					extras.getInt("folderCreateTopicCount");
					ArrayList<TopicFolder> createdList = extras.getParcelableArrayList("folderList");
					if (createdList != null) {
						folderList.clear();
						folderList.addAll(createdList);
						topicAdapter.notifyDataSetChanged();
					}
					if (isNeedFulsh == 1 || pendingNeedFlush.size() > 0) {
						this.needRefresh = true;
						refreshTopics(true);
					}
					pendingNeedFlush.clear();
				}
			}
		} else if (requestCode == REQUEST_MOVE_TOPIC && resultCode == Activity.RESULT_OK) {
			// The folder list is replaced only when the returned one is longer. The moved topic
			// leaves both lists and is recorded as pending and deleted for the caller.
			if (data != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					Topic topic = extras.getParcelable("needFulsh");
					ArrayList<TopicFolder> createdList = extras.getParcelableArrayList("folderList");
					if (createdList != null && createdList.size() > folderList.size()) {
						folderList.clear();
						folderList.addAll(createdList);
					}
					if (topic != null) {
						removeTopicById(topic.getId());
						this.pendingNeedFlush.add(topic);
						this.deletedTopics.add(topic);
					}
				}
			}
		} else if (requestCode == REQUEST_NOTICE) {
			if (resultCode == Activity.RESULT_OK) {
				topicListView.refresh();
			}

		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Only inside a folder; saves the current time as the group's read time.
	 */
	public void updateFolderTime() {
		if (folder == null) {
			return;
		}
		long currentTime = System.currentTimeMillis();
		GroupManager.getInstance(activity21).saveReadTime(activity21, group.getId(), currentTime);

	}

	/**
	 * Removes the first entry with the id from each list, then redraws once.
	 */
	private void removeTopicById(int id) {
		for (int i = 0; i < topicList.size(); i++) {
			Topic removeTopic = topicList.get(i);
			if (removeTopic.getId() == id) {
				topicList.remove(removeTopic);
				break;
			}
		}

		for (int i = 0; i < topTopicList.size(); i++) {
			Topic removeTopic = topTopicList.get(i);
			if (removeTopic.getId() == id) {
				topTopicList.remove(removeTopic);
				break;
			}
		}
		topicAdapter.notifyDataSetChanged();
	}

	private boolean removeTopicFromList(List<Topic> list, int id) {
		boolean found = false;
		for (int i = 0; i < list.size(); i++) {
			Topic top = topTopicList.get(i);
			if (top.getId() == id) {
				list.remove(i);
				found = true;
				break;
			}
		}
		return found;
	}

	public Group getGroup() {
		return group;
	}

	/**
	 * synchronized together with the in-flight list turns repeated taps on one topic into no-ops
	 * until the answer. The add or cancel URL follows the current isPraise; the topic's own state
	 * changes only after the server agrees, in PraiseTopicLoaderCallbacks.
	 */
	synchronized void togglePraiseTopic(Topic topic) {
		for (Topic other : praisingTopics) {
			if (topic.getId() == other.getId()) {
				return;
			}
		}
		praisingTopics.add(topic);
		String url = topic.getIsPraise() == 0 ? ApiUrls.addPraiseUrl(topic.getId(), currentUser.getId())
				: ApiUrls.cancelPraiseUrl(topic.getId(), currentUser.getId());
		loaderManager.destroyLoader(LOADER_PRAISE_TOPIC);
		GroupTopicNotifier.getInstance().setPraising(true, NotifyFrom.TOPICLIST);
		Bundle args = new Bundle();
		args.putString("url", url);
		loaderManager.initLoader(LOADER_PRAISE_TOPIC, args, new PraiseTopicLoaderCallbacks(topic));
	}

	/**
	 * Without a last reply (null or id 0) the topic opens normally. Otherwise the detail opens in
	 * mode 9 with group, topic and reply ids instead of the topic object.
	 */
	void openTopicWithReply(Topic topic, boolean needShowReply) {
		LastReply reply = topic.getLastReply();
		if (reply == null || reply.getReplyId() == 0) {
			openTopic(topic);
		} else {
			Intent intent = new Intent(activity21, TopicBodyActivity.class);
			Bundle args = new Bundle();
			args.putInt("from", 9);
			args.putString("groupId", group.getId());
			args.putInt("topicId", topic.getId());
			args.putInt("replyId", reply.getReplyId());
			args.putParcelableArrayList("folderlist", folderList);
			intent.putExtra("args", args);
			activity21.startActivityForResult(intent, REQUEST_TOPIC_BODY);
		}

	}

	private Topic findCachedTopic(Topic topic) {
		for (Topic tp : cachedTopics) {
			if (tp != null && topic != null && tp.getId() == topic.getId()) {
				return tp;
			}
		}
		return null;
	}

	/**
	 * Replaces the entry with the same id, or appends; since entries are only added here,
	 * cachedTopics never holds two entries with one id.
	 */
	private void updateCachedTopic(Topic topic) {
		boolean found = false;
		for (int i = 0; i < cachedTopics.size(); i++) {
			Topic oldTopic = cachedTopics.get(i);
			if (oldTopic.getId() == topic.getId()) {
				cachedTopics.set(i, topic);
				found = true;
				break;
			}
		}
		if (!found) {
			cachedTopics.add(topic);
		}
	}

	/**
	 * On success JoinCheckLoaderCallbacks marks the group joined, adds one member and opens the
	 * topic editor.
	 */
	void loadGroupStatus() {
		getLoaderManager().destroyLoader(LOADER_JOIN_CHECK);
		waitView.setVisibility(View.VISIBLE);
		Bundle args = new Bundle();
		args.putString("url", ApiUrls.getJoinGroupUrl(ApiUrls.getUid(activity21), group.getId()));
		getLoaderManager().initLoader(LOADER_JOIN_CHECK, args, new JoinCheckLoaderCallbacks());
	}

	public boolean isNewCreate() {
		return newCreate;
	}

	public ArrayList<Topic> getCachedTopics() {
		return cachedTopics;
	}

	public ArrayList<Topic> getDeletedTopics() {
		return deletedTopics;
	}

	/**
	 * Undoes every registration and the service binding made in onAttach.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		GroupManager2.getInstance().unregisterObserver(groupActionCallback);
		GroupTopicNotifier.getInstance().unregisterObserver(topicEventListener);
		activity21.unbindService(this);
		TopicManager.getInstance().removeStatusListener(statusListener);
	}

	protected void openUserInfo(int uid) {
		Intent intent = new Intent(activity21, LoginInfoActivity.class);
		intent.putExtra("uid", "" + uid);
		getActivity().startActivityForResult(intent, REQUEST_TOPIC_SEARCH);
	}

	/**
	 * Builds a popup of pin, move, highlight and delete buttons from the user's rights and places
	 * it next to the anchor row. Returns at once while operationAuth is null. The mask view shows
	 * while the popup is open, and HidePopupOnDismissListener gets it on dismiss.
	 */
	void showTopicToolbar(View anchorView, View maskView, Topic topic, int offset) {
		if (operationAuth == null) {
			return;
		}
		maskView.setVisibility(View.VISIBLE);
		View contentView = LayoutInflater.from(activity21).inflate(R.layout.pw_toolbar_1, null);
		RelativeLayout contentLayout = (RelativeLayout) contentView.findViewById(com.gartetor.core.R.id.rlContent);
		LinearLayout itemsLayout = (LinearLayout) contentView.findViewById(R.id.llItems);
		PopupWindow window = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		window.setOutsideTouchable(true);
		window.setOnDismissListener(new HidePopupOnDismissListener(this, maskView));
		boolean canTop = operationAuth.getTopSet() == 1;
		Button topButton = (Button) contentView.findViewById(R.id.btn);
		if (canTop) {
			if (topic.getTop() == 1) {
				topButton.setText(getString(R.string.pcenter_replyme_Unpin));
			} else {
				topButton.setText(getString(R.string.pcenter_replyme_Top));
			}
			topButton.setOnClickListener(new TopicTopToggleClickListener(this, window, topic));
		} else {
			topButton.setVisibility(View.GONE);
		}
		// Activity topics can't be moved or highlighted; highlight uses the same condition as
		// move.
		boolean canMove = operationAuth.getAddTopicToFolder() == 1 && !topic.isActiveTopic();
		View moveDivider = null;
		if (canMove) {
			View item = LayoutInflater.from(activity21).inflate(R.layout.pw_toolbar_item, null);
			moveDivider = item.findViewById(R.id.show_divler);
			Button moveButton = (Button) item.findViewById(R.id.btn1);
			itemsLayout.addView(item);
			moveButton.setText(getString(R.string.topiclist_code_Move));
			moveButton.setOnClickListener(new TopicActionClickListener2(this, window, topic));
		}
		if (operationAuth.getAddTopicToFolder() == 1 && !topic.isActiveTopic()) {
			View item = LayoutInflater.from(activity21).inflate(R.layout.pw_toolbar_item, null);
			Button highlightButton = (Button) item.findViewById(R.id.btn1);
			itemsLayout.addView(item);
			if (topic.getChoice() == 1) {
				highlightButton.setText(getString(R.string.topiclist_code_Dimmed));
			} else {
				highlightButton.setText(getString(R.string.topiclist_code_Highlight));
			}
			highlightButton.setOnClickListener(new TopicChoiceClickListener(this, window, topic));
		}
		// Global admins, the creator (ids compared as strings) and users with delete or
		// remove-from-folder rights may delete.
		boolean canDelete = isAdmin || ("" + currentUser.getId()).equals("" + topic.getCreaterId())
				|| (operationAuth != null && operationAuth.getDelete() == 1)
				|| (operationAuth != null && operationAuth.getDelTopicFromFolder() == 1);
		View deleteDivider = null;
		if (canDelete) {
			View item = LayoutInflater.from(activity21).inflate(R.layout.pw_toolbar_item, null);
			deleteDivider = item.findViewById(R.id.show_divler);
			Button deleteButton = (Button) item.findViewById(R.id.btn1);
			itemsLayout.addView(item);
			deleteButton.setText(getString(R.string.topiclist_code_Delete));
			deleteButton.setOnClickListener(new TopicDeleteClickListener(this, window, topic));
		}
		// Highlight shares move's condition, so these three flags cover every possible button;
		// with none of them no popup shows.
		if (!canTop && !canMove && !canDelete) {
			maskView.setVisibility(View.GONE);
		} else {
			// visible buttons as bit flags: top 0x100, move 0x10, delete 0x1
			int flags = 0;
			if (canTop) {
				flags = 256;
			}
			if (canMove) {
				flags |= 0x10;
			}
			if (canDelete) {
				flags |= 1;
			}
			if (flags != 0) {
				if ((flags | 0x11) == 17 && moveDivider != null) {
					moveDivider.setVisibility(View.GONE);
				}
				if ((flags | 1) == 1 && deleteDivider != null) {
					deleteDivider.setVisibility(View.GONE);
				}
				// Measuring with UNSPECIFIED gives the popup's natural size, needed before it is
				// placed.
				contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				int popupWidth = contentView.getMeasuredWidth();
				int popupHeight = contentView.getMeasuredHeight();
				int anchorTop = getViewTop(anchorView);
				int statusBarHeight = CommonUtils2.getStatusBarHeight(activity21);
				int screenHeight = DisplayUtils.getScreenHeight(activity21);
				int anchorHeight = anchorView.getMeasuredHeight();
				// A status bar height of -1 falls back to a 60 px top limit.
				int topLimit = statusBarHeight == -1 ? 60 : statusBarHeight;
				// Horizontal offset from the anchor: (screenWidth - offset) / 2 - popupWidth / 2.
				// Example: width 1080, offset 200, popup 300 gives 440 - 150 = 290.
				int xOffset = (DisplayUtils.getScreenWidth(activity21) - offset) / 2 - popupWidth / 2;
				// No room above when anchorTop - popupHeight falls under the top limit, e.g.
				// anchor at 150, popup 200, limit 60. Then it drops below the anchor if the space
				// under the row exceeds the popup height, otherwise it is centred vertically.
				if (anchorTop - popupHeight < topLimit) {
					if (screenHeight - anchorTop - anchorHeight > popupHeight) {
						contentLayout.setBackgroundResource(R.drawable.bg_view_selection_toolbar2_top);
						window.showAsDropDown(anchorView, xOffset, 0);
					} else {
						window.showAtLocation(anchorView, Gravity.CENTER_VERTICAL, xOffset, 0);
					}
				} else {
					// With room above, a y offset of -(popupHeight + anchor height) moves the
					// drop-down position from under the anchor to above it.
					window.showAsDropDown(anchorView, xOffset, -popupHeight - anchorView.getHeight());
				}
				WindowTracker.getInstance().onPopupShown(window);
			}
		}
	}

	/**
	 * Screen y coordinate of the view's top edge.
	 */
	private int getViewTop(View view) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		return location[1];
	}

	/**
	 * "mfolder" is the current folder, or null at group level; the result comes back under
	 * REQUEST_MOVE_TOPIC.
	 */
	void moveTopic(Topic topic) {
		Intent intent = new Intent(getActivity(), MoveTopicToFolderActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("folder", folderList);
		bundle.putParcelable("topic", topic);
		bundle.putParcelable("group", group);
		bundle.putParcelable("mfolder", folder);
		intent.putExtras(bundle);
		getActivity().startActivityForResult(intent, REQUEST_MOVE_TOPIC);
	}

	/**
	 * Shows the wait view; SetTopLoaderCallbacks pins the topic locally only after the server
	 * reports success.
	 */
	void setTopTopic(Topic topic) {
		waitView.setVisibility(View.VISIBLE);
		loaderManager.destroyLoader(LOADER_STICK_TOPIC);
		Bundle args = new Bundle();
		args.putString("url", ApiUrls.setTopUrl(topic.getId(), currentUser.getId()));
		loaderManager.initLoader(LOADER_STICK_TOPIC, args, new SetTopLoaderCallbacks(topic));
	}

	void cancelTopTopic(Topic topic) {
		waitView.setVisibility(View.VISIBLE);
		loaderManager.destroyLoader(LOADER_STICK_TOPIC);
		Bundle args = new Bundle();
		args.putString("url", ApiUrls.cancelTopUrl(topic.getId(), currentUser.getId()));
		loaderManager.initLoader(LOADER_UNSTICK_TOPIC, args, new CancelTopLoaderCallbacks(topic));
	}

	/**
	 * The highlight flag changes locally only in AddHighlightLoaderCallbacks, after success;
	 * cancelHighlight works the same way with its own loader.
	 */
	void addHighlight(Topic topic) {
		waitView.setVisibility(View.VISIBLE);
		loaderManager.destroyLoader(LOADER_ADD_CHOICE);
		Bundle args = new Bundle();
		args.putString("url", ApiUrls.addChoiceUrl(topic.getId(), currentUser.getId()));
		loaderManager.initLoader(LOADER_ADD_CHOICE, args, new AddHighlightLoaderCallbacks(topic));
	}

	void cancelHighlight(Topic topic) {
		waitView.setVisibility(View.VISIBLE);
		loaderManager.destroyLoader(LOADER_CANCEL_CHOICE);
		Bundle args = new Bundle();
		args.putString("url", ApiUrls.cancelChoiceUrl(topic.getId(), currentUser.getId()));
		loaderManager.initLoader(LOADER_CANCEL_CHOICE, args, new CancelHighlightLoaderCallbacks(topic));
	}

	/**
	 * A non-numeric group id makes parseInt throw; the catch logs it and no request goes out.
	 */
	void deleteTopic(Topic topic) {
		try {
			loaderManager.destroyLoader(LOADER_DELETE_TOPIC);
			waitView.setVisibility(View.VISIBLE);
			String url = ApiUrls.deleteTopicUrl(currentUser.getId(), Integer.parseInt(group.getId()), topic.getId());
			Bundle args = new Bundle();
			args.putString("url", url);
			loaderManager.initLoader(LOADER_DELETE_TOPIC, args, new DeleteTopicLoaderCallbacks(topic));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends 1 to praise when the group is not yet praised and -1 to withdraw; with no groupPraise
	 * it only shows a toast.
	 */
	private synchronized void praiseGroup() {
		if (groupPraise == null) {
			ToastUtils.showToast(activity21, "\u63a5\u53e3\u4e2d\u8fd8\u6ca1\u6709\u52a0\u70b9\u8d5e\u7684\u6570\u636e\u5662");
		} else {
			loaderManager.destroyLoader(LOADER_TOPIC_LIST);
			waitView.setVisibility(View.VISIBLE);
			int praise = groupPraise.getIsPraise() != 0 ? -1 : 1;
			String url = ApiUrls.groupPraiseUrl(group.getId(), currentUser.getId(), praise, 0);
			GroupTopicNotifier.getInstance().setPraising(true, NotifyFrom.TOPICLIST);
			Bundle args = new Bundle();
			args.putString("url", url);
			loaderManager.initLoader(LOADER_PRAISE_GROUP, args, new GroupPraiseLoaderCallbacks());
		}
	}

	private void updatePraiseView() {
		if (groupPraise != null) {
			praiseCount.setText("" + groupPraise.getPraise_count());
			if (groupPraise.getIsPraise() == 0) {
				praiseIcon.setImageResource(R.drawable.group_unpraise);
			} else if (groupPraise.getIsPraise() == 1) {
				praiseIcon.setImageResource(R.drawable.group_praised);
			}
		}
	}

	/**
	 * Creates the helper once, then asks for the flowers of every creator in topicList, not only
	 * the new page; ids are sent as strings and may repeat.
	 */
	private void loadFlowers() {
		if (flowerHelper == null) {
			flowerHelper = new FlowerHelper(getActivity(), loaderManager);
			flowerHelper.setChangeListener(new NotifyAdapterChangedCallback(this));
		}
		flowerHelper.loadFlowers(getCreaterIds());
	}

	private List<String> getCreaterIds() {
		List<String> ids = new ArrayList<String>();
		if (topicList != null) {
			for (Topic topic : topicList) {
				ids.add("" + topic.getCreaterId());
			}
		}
		return ids;
	}

	/**
	 * null until loadFlowers has run once.
	 */
	UserFlower getUserFlower(int uid) {
		return flowerHelper == null ? null : flowerHelper.getUserFlower("" + uid);
	}

	void validateFriend(String uid, boolean isFriend) {
		ValidateFriendActivity.startWithId(activity21, REQUEST_VALIDATE_FRIEND, uid, isFriend);
	}

	/**
	 * The REQUEST_CREATE_CHAT branch stores a returned non-empty groupChatId on the group.
	 */
	private void openGroupChatCreate() {
		SelPersonInfo selPerson = new SelPersonInfo();
		List<Group> groups = new ArrayList<Group>();
		groups.add(group);
		selPerson.list_group.addAll(groups);
		Intent intent = new Intent(activity21, CreateChatOrAddMemberActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("selPersonInfo", selPerson);
		bundle.putInt("chatCreateFrom", 1);
		intent.putExtras(bundle);
		getActivity().startActivityForResult(intent, REQUEST_CREATE_CHAT);
	}

	/**
	 * Uses the fragment's own arguments bundle as extras after adding "imGroupName", so that key
	 * stays in the arguments afterwards.
	 */
	void openChatting(String imGroupName) {
		Intent intent = new Intent(activity21, ChattingActivity.class);
		arguments.putString("imGroupName", imGroupName);
		intent.putExtras(arguments);
		activity21.startActivity(intent);
	}

	/**
	 * The result comes back under REQUEST_CREATE_TOPIC; the tag is only set when canBack is true.
	 */
	private void openCreateNotice(boolean canBack) {
		SelPersonInfo selPerson = new SelPersonInfo();
		List<Group> groups = new ArrayList<Group>();
		groups.add(group);
		selPerson.list_group.addAll(groups);
		Intent intent = new Intent(activity21, CreateNoticeActivity.class);
		intent.putExtra("selPersonInfo", selPerson);
		intent.putExtra("canChangeReceiver", false);
		if (canBack) {
			String tag = "circleId" + group.getId();
			intent.putExtra("tag", tag);
		}
		getActivity().startActivityForResult(intent, REQUEST_CREATE_TOPIC);
	}

	/**
	 * Sends the delete with flag 1 and drops the folder's local unread record at once, before the
	 * server answers; DeleteFolderLoaderCallbacks removes it from folders on success.
	 */
	void deleteFolder(TopicFolder folder) {
		String uid = ApiUrls.getUid(activity21);
		loaderManager.destroyLoader(LOADER_DELETE_FOLDER);
		Bundle args = new Bundle();
		args.putString("url",
				ApiUrls.deleteFolderUrl(getActivity(), group.getId(), "" + folder.getId(), 1));
		loaderManager.initLoader(LOADER_DELETE_FOLDER, args, new DeleteFolderLoaderCallbacks(folder));
		TopicFolderUnreadDao.getInstance(activity21, uid).deleteFolder("" + folder.getId());
	}

	/**
	 * Empty means no folders and no topics. In search mode an empty result leaves the views alone;
	 * any content shows the search bar and hides the tip.
	 */
	private void refreshEmptyState() {
		if (folders.isEmpty() && topicList.isEmpty()) {
			if (fromType != 1) {
				showNoTopicTip();
				noListTipLayout.setVisibility(View.VISIBLE);
				searchBarView.setVisibility(View.GONE);
			}
		} else {
			searchBarView.setVisibility(View.VISIBLE);
			noListTipLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Clears the folder's unread badge locally first and passes this screen's read marker as
	 * "groupUndateTime", which the folder instance's initUpdateTime compares with the folder's own
	 * time.
	 */
	void openFolder(TopicFolder folder) {
		clearFolderUnread(folder);
		Intent intent = new Intent(activity21, TopicListInFolderActivity.class);
		Bundle args = new Bundle();
		args.putParcelable("group", group);
		args.putParcelable("folder", folder);
		args.putLong("groupUndateTime", updateTime);
		args.putParcelableArrayList("folderlist", folderList);
		intent.putExtras(args);
		getActivity().startActivityForResult(intent, REQUEST_FOLDER_TOPICS);
	}

	private void clearFolderUnread(TopicFolder folder) {
		for (TopicFolder f : folders) {
			if (f.getId() == folder.getId()) {
				f.setUnReadCount(0);
				break;
			}
		}
	}

	private void updateFolderRemind(TopicFolder folder, boolean deleted) {
		String uid = ApiUrls.getUid(activity21);
		if (uid == null || folder == null) {
			return;
		}
		if (deleted) {
			TopicManager.getInstance().saveFolderUpdateTime(activity21, "" + folder.getId(), group.getId(), uid,
					folder.getUpdateTime());
		} else {
			long currentTime = System.currentTimeMillis();
			TopicManager.getInstance().saveFolderUpdateTime(activity21, "" + folder.getId(), group.getId(), uid,
					currentTime);
		}

	}

	/**
	 * Releases the live manager and undoes the EventBus registration from onActivityCreated.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		liveManager.release();
		EventBus.getDefault().unregister(this);
		GroupSelector.getInstance().clearListener();
	}

	@Subscribe
	public void onRefreshData(TextHolder textHolder) {
		if (!isFinishing()) {
			if (textHolder.getText() == "") {
				topicListView.refresh();
			} else {
				if (topTopicList == null || topTopicList.isEmpty()) {
					return;
				}
				// Looks for a pinned activity topic whose first attachment's mission id equals the
				// text, clears its unread flag and redraws on the UI thread, stopping at the first
				// match. Activity topics must carry at least one attachment.
				for (Topic topic : topTopicList) {
					if (topic.isActiveTopic()) {
						Attachment attachment = topic.getAttachment().get(0);
						if (attachment != null) {
							AttMission attMission = attachment.getAtt_mission();
							if (attMission != null && !StringUtils3.isBlank(attMission.getAid())
									&& attMission.getAid().equals(textHolder.getText())) {
								topic.setAlreadlyRead(0);
								activity21.runOnUiThread(new NotifyDataSetChangedRunnable(this));
								return;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * EventBus delivers to every registered instance; comparing the event's activity keeps only
	 * the fragment of the screen that posted it.
	 */
	@Subscribe
	public void openRedPacket(RedPacketOpenEvent event) {
		if (event.getActivity() == activity21) {
			Intent intent = new Intent(activity21, OpenRedPacketActivity.class);
			intent.putExtra("redPacketId", event.getRedPacketId());
			startActivityForResult(intent, REQUEST_RED_PACKET_OPEN);
		}

	}

	/**
	 * On status 1 reads groupChatId, groupname and the chatLogo URLs from "data"; a blank id posts
	 * nothing and JSON errors are only logged. Any other status shows the server's message.
	 */
	private void handleChatGroupResult(Result result) {
		waitView.setVisibility(View.GONE);
		if (result.getStatus() == 1) {
			try {
				JSONObject object = new JSONObject(result.getRawData().toString());
				JSONObject dataJson = object.optJSONObject("data");
				if (dataJson != null) {
					String groupChatId = dataJson.optString("groupChatId");
					String groupname = dataJson.optString("groupname");
					JSONArray logs = dataJson.optJSONArray("chatLogo");
					ArrayList<String> listPic = new ArrayList<String>();
					if (logs != null) {
						for (int i = 0; logs.length() > i; i++) {
							listPic.add(logs.getString(i));
						}
					}
					if (!StringUtils3.isBlank(groupChatId)) {
						createChatGroupMessage(groupChatId, groupname, listPic);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			ToastUtils.showToast(activity21, result.getMessage());
		}
	}

	/**
	 * Publishes a new topic to this group whose only content is one chat-group attachment;
	 * TaskResultListener2 gets the outcome.
	 */
	public void createChatGroupMessage(String groupChatId, String groupname, ArrayList<String> listPic) {
		AttChatGroup chatGroup = new AttChatGroup();
		chatGroup.setGroupId(groupChatId);
		chatGroup.setListPic(listPic);
		chatGroup.setGroupName(groupname);
		ArrayList<Attachment> attachments = new ArrayList<>();
		Attachment attachment = buildChatGroupAttachment(chatGroup);
		attachments.add(attachment);
		TopicPublisher.create().publish(activity21, group, currentUser, attachments, new TaskResultListener2(this));
	}

	private Attachment buildChatGroupAttachment(AttChatGroup chatGroup) {
		Attachment attachment = new Attachment();
		attachment.setAttachmentType(30);
		AttMission attMission = new AttMission();
		attMission.setAtype(37);
		attachment.setAtt_mission(attMission);
		attachment.setAtt_chat_group(chatGroup);
		return attachment;
	}

	/**
	 * Flags pinned activity topics whose mission id matches an id in the result as unread (1),
	 * taking at most one topic per result id, and redraws only if something matched.
	 */
	private void handleActiveResult(Result result) {
		boolean hasRemove = false;
		if (result.getStatus() == 1) {
			List<ActiveDetailBean> data = (List<ActiveDetailBean>) result.getData();
			if (data == null || data.isEmpty()) {
				hasRemove = false;
			} else {
				hasRemove = false;
				for (ActiveDetailBean detailBean : data) {
					int id = detailBean.getActiveId();
					for (Topic topic : topTopicList) {
						if (topic.isActiveTopic()) {
							AttMission attMission = topic.getAttachment().get(0).getAtt_mission();
							if (attMission != null && !StringUtils3.isBlank(attMission.getAid())
									&& attMission.getAid().equals("" + id)) {
								topic.setAlreadlyRead(1);
								hasRemove = true;
								break;
							}
						}
					}
				}
			}
		}
		if (hasRemove) {
			topicAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Status comes from "result"; on 1 the ActiveData list (empty when absent) and "msg" are set,
	 * otherwise status 0 and "errorMsg". Empty raw data gives status 0 with a generic parse
	 * message, and a JSONException leaves the status unchanged.
	 */
	void parseActiveData(final Result result) {
		final String str = result.getRawData();
		if (!StringUtils3.isEmpty(str)) {
			try {
				JSONObject json = new JSONObject(str);
				result.setStatus(json.optInt("result"));
				String msg = json.optString("msg");
				String errorMsg = json.optString("errorMsg");

				if (result.getStatus() == 1) {
					List<ActiveDetailBean> list = JsonParser.getInstance().fromJson(str, ActiveData.class).getData();
					result.setData(list == null ? new ArrayList<ActiveDetailBean>() : list);
					result.setMessage(msg);
				} else {
					result.setStatus(0);
					result.setMessage(errorMsg);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			result.setStatus(0);
			result.setMessage(CommonUtils2.getErrorMessage(getActivity(),
					new JsonSyntaxException("")));
		}
	}

	private void parseStatus(Result result) {
		DataParser.parseResultStatus(activity21, result);
	}

	private void parseTypeList(final Result r) {
		String raw = r.getRawData();
		if (!StringUtils3.isEmpty(raw)) {
			try {
				JSONObject json = new JSONObject(raw);
				r.setStatus(json.optInt("result"));
				String msg = json.optString("msg");
				String errorMsg = json.optString("errorMsg");

				if (r.getStatus() == 1) {
					Type type = new ResourceListTypeToken(this).getType();
					List list = (List) JsonParser.getInstance().fromJsonByType(json.optJSONArray("data")
							.toString(), type);
					r.setData(list);
					r.setMessage(msg);
				} else {
					r.setStatus(0);
					r.setMessage(errorMsg);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			r.setStatus(0);
			r.setMessage(CommonUtils2.getErrorMessage(getActivity(),
					new JsonSyntaxException("")));
		}
	}

	/**
	 * On status 1 with a "data" object, parses a TopTopicList of Topic; a missing list becomes
	 * empty, and each topic gets the group and, when present, the user auth. Missing data or any
	 * exception gives status 0 with a generic parse message.
	 */
	void parseTopTopics(Result result) {
		String data = result.getRawData();
		if (StringUtils3.isEmpty(data)) {
			result.setStatus(0);
			result.setMessage(CommonUtils2.getErrorMessage(getActivity(),
					new JsonSyntaxException("")));
			return;
		}

		try {
			JSONObject json = new JSONObject(data);
			result.setStatus(json.optInt("result"));
			if (result.getStatus() == 1) {
				result.setMessage(json.optString("msg"));
				JSONObject dataJson = json.optJSONObject("data");
				if (dataJson == null) {
					result.setStatus(0);
					result.setMessage(CommonUtils2.getErrorMessage(getActivity(),
							new JsonSyntaxException("")));
					return;
				}
				ParameterizedType type = DataParser.type(TopTopicList.class,
						Topic.class);
				TopTopicList listData = (TopTopicList) JsonParser.getInstance().fromJsonByType(dataJson
						.toString(), type);
				if (listData.getList() == null) {
					listData.setList(new ArrayList<Topic>());
				}
				for (Topic topic : listData.getList()) {
					topic.setGroup(group);
					if (listData.getUserAuth() != null) {
						topic.setUserAuth(listData.getUserAuth());
					}
				}
				result.setData(listData);
			} else {
				result.setStatus(0);
				result.setMessage(json.optString("errorMsg"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			result.setStatus(0);
			result.setMessage(CommonUtils2.getErrorMessage(getActivity(),
					new JsonSyntaxException("")));
		}
	}

	/**
	 * Parses the whole answer as TTopicDataList of Topic and fills every missing part (data,
	 * userAuth and its three auth objects, list, folder list) with empty objects, so
	 * handleTopicListResult can chain getters without null checks. Without an attached activity it
	 * returns status 0.
	 */
	void parseTopicList(final Result result) {
		Context ctx = getActivity();
		if (ctx == null) {
			result.setStatus(0);
			return;
		}
		Context appCtx = ctx.getApplicationContext();
		try {
			ParameterizedType type = DataParser.type(TTopicDataList.class,
					Topic.class);
			TTopicDataList topiclist = (TTopicDataList) JsonParser.getInstance()
					.fromJsonByType(result.getRawData(), type);

			if (topiclist.getResult() == 1) {
				result.setStatus(1);
				TTopicList topiclistPart = topiclist.getData();
				if (topiclistPart == null) {
					topiclistPart = new TTopicList<Topic>();
					topiclist.setData(topiclistPart);
				}
				if (topiclistPart.getUserAuth() == null) {
					topiclistPart.setUserAuth(new UserAuth());
				}
				if (topiclistPart.getUserAuth().getGroupAuth() == null) {
					topiclistPart.getUserAuth().setGroupAuth(new GroupAuth());
				}
				if (topiclistPart.getUserAuth().getOperationAuth() == null) {
					topiclistPart.getUserAuth().setOperationAuth(new OperationAuth());
				}
				if (topiclistPart.getUserAuth().getReplyAuth() == null) {
					topiclistPart.getUserAuth().setReplyAuth(new ReplyAuth());
				}
				if (topiclistPart.getList() == null) {
					topiclistPart.setList(new ArrayList<Topic>());
				}
				if (topiclistPart.getFolder_list() == null) {
					topiclistPart.setFolder_list(new ArrayList<TopicFolder>());
				}
				result.setData(topiclist);
				result.setMessage(topiclist.getMsg());
			} else {
				result.setStatus(0);
				result.setMessage(topiclist.getErrorMsg());
			}
		} catch (Exception e) {
			e.printStackTrace();
			result.setStatus(0);
			result.setMessage(CommonUtils2.getErrorMessage(appCtx, e));
		}
	}

	/**
	 * On success replaces group, makes sure its auth is not null, updates adapter, title, buttons,
	 * header and cover, then refreshTopics(false) continues the chain. On failure it shows the
	 * retry view and the message.
	 */
	private void handleGroupInfo(Result result) {
		if (result.getStatus() == 1) {
			Group d = (Group) result.getData();
			if (d.getGroupAuth() == null) {
				d.setGroupAuth(new GroupAuth());
			}
			// Only groups with a deptId under 9000 are recorded in the history.
			if (d.getDeptId() < 9000) {
				ResourceRecorder.getInstance().recordGroup(getActivity(), d);
			}
			this.group = d;
			groupLoaded = true;
			topicAdapter.setGroup(group);
			if (folder == null) {
				setTitle(group.getName());
			} else {
				titleView.setText(folder.getName());
			}
			updateJoinButton();
			showHeadView();
			showGroupPicture();
			refreshTopics(false);
		} else {
			reloadView.setVisibility(View.VISIBLE);
			reloadView.setOnClickListener(new RefreshClickListener(this));
			String msg = result.getMessage();
			ToastUtils.showText(activity21, msg);
		}
	}

	/**
	 * Shown to members, and to anyone when isCheck is not 1.
	 */
	void showHeadView() {
		if (group != null) {
			if (group.getStatus_join() == 1 || group.getIsCheck() != 1) {
				headView.setGroupData(this.group);
				headView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Replaces topTopicList and then fetches the page, so pinned and paged loads run in sequence.
	 * On failure a non-member's pull refresh is closed and onGroupNotJoined runs; every failure
	 * hides the loading view and shows the message.
	 */
	private void handleTopTopics(Result res) {
		if (res.getStatus() == 1) {
			TopTopicList data = (TopTopicList) res.getData();
			List<Topic> topTopicList = data.getList();
			for (Topic topic : topTopicList) {
				// A pinned topic is flagged unread when created at or after updateTime by someone
				// else; both the puid and the user id must differ.
				if (topic.getCreate_time() >= updateTime && !StringUtils3.isEqual(topic.getCreate_puid(), currentUser.getPuid())
						&& !StringUtils3.isEqual(currentUser.getId(), "" + topic.getCreaterId())) {
					topic.setAlreadlyRead(1);
				}
			}
			this.topTopicList.clear();
			this.topTopicList.addAll(topTopicList);
			topicAdapter.notifyDataSetChanged();
			loadNextPage();

		} else {
			if (this.group.getStatus_join() != 1) {
				if (topicListView.isRefreshing()) {
					topicListView.onRefreshComplete();
				}
				searchBarView.setVisibility(View.GONE);
				onGroupNotJoined();
			}
			enterLoadingView.setVisibility(View.GONE);
			footerView.reset();
			String msg = res.getMessage();
			ToastUtils.showText(activity21, msg);
		}
	}

	/**
	 * Last step of the chain. It always ends the pull refresh, resets the footer and hides the
	 * loading view, and on success takes the rights, count and page count from the answer.
	 * needRefresh decides between replacing and appending.
	 */
	private void handleTopicListResult(int id, Result result, TopicFolder folder) {
		if (topicListView.isRefreshing()) {
			topicListView.onRefreshComplete();
		}
		footerView.reset();
		enterLoadingView.setVisibility(View.GONE);
		if (result.getStatus() == 1) {
			TTopicDataList data = (TTopicDataList) result.getData();
			if (id == LOADER_FOLDER_TOPICS) {
				if (folder == null) {
					return;
				}
				handleFolderResult(folder, data);
				return;
			} else {
				TTopicList listData = data.getData();
				this.operationAuth = listData.getUserAuth().getOperationAuth();
				onUserAuthLoaded(listData.getUserAuth());
				List<Topic> topicList_page = listData.getList();
				this.pageCount = listData.getPageCount();
				int allCount = listData.getAllCount();
				group.setTopic_Count(allCount);
				// When appending, page topics whose id is already in topicList are dropped, so no
				// id is added twice.
				if (!this.needRefresh) {
					for (int i = 0; i < topicList.size(); i++) {
						Topic topic = topicList.get(i);
						for (int j = 0; j < topicList_page.size(); j++) {
							Topic newTopic = topicList_page.get(j);
							if (topic.getId() == newTopic.getId()) {
								topicList_page.remove(j);
								break;
							}
						}
					}
				}
				// Only members get unread flags; here only the user id is compared with the
				// creator.
				boolean joined = isJoined();
				for (Topic topic : topicList_page) {
					topic.setGroup(group);
					topic.setUserAuth(data.getData().getUserAuth());
					if (joined) {
						if (topic.getCreate_time() >= updateTime && !currentUser.getId().equals("" + topic.getCreaterId())) {
							topic.setAlreadlyRead(1);
						}
					}
				}
				// A refresh replaces the list with the page as received; the filter above only ran
				// for appends.
				if (this.needRefresh) {
					this.topicList.clear();
					this.topicList.addAll(listData.getList());
				} else {
					this.topicList.addAll(topicList_page);
				}
				if (this.folder == null) {
					List<TopicFolder> folders_new = listData.getFolder_list();
					// Folders updated after the read marker get an unread count of 1, again only
					// for members.
					if (joined) {
						for (TopicFolder topicFolder : folders_new) {
							if (topicFolder.getLastUpdateTime() > updateTime) {
								topicFolder.setUnReadCount(1);
							}
						}
					}
					// The folders go to folderList, which is passed on to the move, detail and
					// search screens; outside search mode (fromType 1) also to folders, which the
					// adapter shows.
					this.folderList.clear();
					this.folderList.addAll(folders_new);
					if (fromType != 1) {
						folders.clear();
						this.folders.addAll(folders_new);
					}
				}

				this.topicAdapter.notifyDataSetChanged();
				// Saving the current time as the read marker means the next visit flags only
				// topics created after this load.
				long markTime = System.currentTimeMillis();
				this.noListTipLayout.setVisibility(View.VISIBLE);
				if (this.folder == null) {
					GroupManager.getInstance(activity21).saveReadTime(activity21, group.getId(), markTime);
				} else {
					TopicManager.getInstance().saveFolderUpdateTime(activity21, "" + this.folder.getId(), group.getId(),
							"uid", markTime);
				}
				GroupManager.getInstance(getActivity()).clearUnread(group.getId());
				registerLiveAttachments(topicList_page);
				loadFlowers();
				if (fromType == 1) {
					if (topicList.size() > 0) {
						searchBarView.setVisibility(View.VISIBLE);
						noListTipLayout.setVisibility(View.GONE);
					} else {
						searchBarView.setVisibility(View.GONE);
					}
				} else {
					refreshEmptyState();
				}
				// The footer's first flag is true while more pages remain; on the last page the
				// second flag is true only when the list has items.
				if (pageIndex >= pageCount) {
					if (topicList.isEmpty()) {
						footerView.setFooterState(false, false);
					} else {
						footerView.setFooterState(false, true);
					}
				} else {
					pageIndex++;
					if (topicList_page.isEmpty()) {
						footerView.setFooterState(true, false);
					} else {
						footerView.setFooterState(true, false);
					}
				}

				// Outside search mode the buttons are redone; the second button shows for members
				// with add rights and for non-members.
				if (this.fromType != 1) {
					updateJoinButton();
					if (isRightHidden()) {
						this.rightButton.setVisibility(View.GONE);
					} else {
						if (StringUtils3.isEqual(group.getCreaterId(), currentUser.getId())) {
							rightButton.setCompoundDrawablesWithIntrinsicBounds(
									com.gartetor.bookstore.R.drawable.home_menu_left, 0, 0, 0);
						}
						if (this.folder == null) {
							this.rightButton.setVisibility(View.VISIBLE);
						}
					}

					if ((operationAuth != null && operationAuth.getAdd() == 1)
							|| (group.getStatus_join() != 1)) {
						rightButton2.setVisibility(View.VISIBLE);
					}
				}

				if (data.getData().getUpdate_time() > 0 && fromType != 1) {
					this.group.setLastUpdateTime(data.getData().getUpdate_time());
				}
			}
		} else {
			// The retry view shows only when nothing is listed yet, and folder-count loads show no
			// toast.
			if ((topicList == null) || (topicList.size() <= 0)) {
				reloadView.setVisibility(View.VISIBLE);
				reloadView.setOnClickListener(new RefreshClickListener2(this));
			}
			String msg = result.getMessage();
			if (StringUtils3.isEmpty(msg)) {
				msg = activity21.getString(com.elnoren.email.R.string.exception_data_get_error);
			}
			if (id != LOADER_FOLDER_TOPICS) {
				ToastUtils.showToast(getActivity(), msg);
			}
			showDeleteFolderDialog(folder, 0);
		}
		// Cleared on success and failure alike, so a failed refresh does not leave the next page
		// in replace mode.
		this.needRefresh = false;
	}

	public boolean isJoined() {
		if (group != null) {
			return (group.getStatus_join() == 1);
		} else {
			return false;
		}
	}

	/**
	 * Sets status and the matching message from "result"; empty raw data leaves the result
	 * unchanged, and a parse error gives status 0.
	 */
	void parseSimpleResult(final Result r) {
		String raw = r.getRawData();
		if (!StringUtils3.isEmpty(raw)) {
			try {
				JSONObject json = new JSONObject(raw);
				int status = json.optInt("result");
				r.setStatus(status);
				if (status == 1) {
					r.setMessage(json.optString("msg"));
				} else {
					r.setMessage(json.optString("errorMsg"));
				}
			} catch (Exception e) {
				r.setStatus(0);
				r.setMessage(CommonUtils2.getErrorMessage(getActivity(),
						new JsonSyntaxException("")));
			}
		}
	}

	/**
	 * Reads data.groupChatId and passes it to GroupFetchThread; parse errors are only logged.
	 */
	private void handleGroupChatCreated(Result result) {
		waitView.setVisibility(View.GONE);
		if (result.getStatus() == 1) {
			try {
				JSONObject object = new JSONObject(result.getRawData());
				object = object.getJSONObject("data");
				String groupId = object.optString("groupChatId");
				startGroupChatCreate(groupId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ToastUtils.showToast(activity21, result.getMessage());
		}
	}

	private void startGroupChatCreate(String groupId) {
		new GroupFetchThread(this, groupId).start();
	}

	/**
	 * The positive button passes imGroupId to ConfirmDialogListener; the negative one goes to
	 * DismissDialogListener.
	 */
	void showAddMemberDialog(final String imGroupId) {
		CustomerDialog dialog = new CustomerDialog(activity21);
		dialog.setMessageRes(R.string.groupchat_addMember_tip)
				.setPositiveButtonRes(R.string.add_member, new ConfirmDialogListener(this, imGroupId))
				.setNegativeButtonRes(R.string.btn_no, new DismissDialogListener(this, dialog));
		dialog.show();
	}

	void startAddMemberThread(String imGroupId) {
		new JoinGroupThread(this, imGroupId).start();
	}

	/**
	 * Stores the announcement on the group and opens its page; an empty URL opens nothing.
	 */
	private void handleAnnouncement(Result result) {
		waitView.setVisibility(View.GONE);
		if (result.getStatus() == 1) {
			GroupAnnouncement announcement = (GroupAnnouncement) result.getData();
			if (announcement != null) {
				group.setAnnouncement(announcement);
				openWebAnnouncement(announcement.getAnnouncementUrl());
			}
		} else {
			String msg = result.getMessage();
			ToastUtils.showToast(activity21, msg);
		}
	}

	/**
	 * Fetches the group chat id; the result is routed to handleGroupChatCreated.
	 */
	final void loadMemberInfo() {
		loaderManager.destroyLoader(LOADER_SET_TOP);
		waitView.setVisibility(View.VISIBLE);
		Bundle args = new Bundle();
		args.putString("apiUrl", ApiUrls.getGroupChatIdUrl(UserPrefs.getPuid(activity21), group.getId()));
		loaderManager.initLoader(LOADER_SET_TOP, args, new TopicListLoaderCallbacks());
	}

	final void openMemberList() {
		Intent intent = new Intent(activity21, GroupMemberActivity.class);
		Bundle args = new Bundle();
		args.putParcelable("groupInfo", group);
		args.putInt("intent_from", 44026);
		intent.putExtra("args", args);
		activity21.startActivity(intent);
	}

	final void forwardToResource() {
		Resource folder = this.buildRootResource();
		GroupNavigator.openGroupResource(getActivity(), this.group, folder, 64172);
	}

	/**
	 * Builds a root folder resource with cfid -1 for the current user, with a FolderInfo
	 * serialized as JSON as its content.
	 */
	private Resource buildRootResource() {
		Resource folder = new Resource();
		folder.setCfid(-1L);
		folder.setOwner(currentUser.getId());
		folder.setCataid("100000017");
		FolderInfo fInfo = new FolderInfo();
		fInfo.setFolderName("根目录");
		fInfo.setUid(this.currentUser.getId());
		fInfo.setCfid(-1L);
		folder.setContent(JsonParser.getInstance().toJson(fInfo));
		return folder;
	}

	/**
	 * Fetches the announcement by the stored puid; with no puid no request is sent.
	 */
	final void loadChatGroupAdmin() {
		waitView.setVisibility(View.VISIBLE);
		loaderManager.destroyLoader(LOADER_ANNOUNCEMENT);
		String puid = UserPrefs.getPuid(activity21);
		if (!StringUtils3.isEmpty(puid)) {
			Bundle args = new Bundle();
			args.putString("apiUrl", ApiUrls.getAnnouncementUrl(puid, group.getId()));
			loaderManager.initLoader(LOADER_ANNOUNCEMENT, args, new TopicListLoaderCallbacks());
		}
	}

	void openWebAnnouncement(String url) {
		if (StringUtils3.isEmpty(url)) {
			return;
		}
		Intent intent = new Intent(activity21, WebAppViewerActivity.class);
		WebViewerParams params = new WebViewerParams();
		params.setUrl(url);
		params.setTitle(getString(R.string.head_notice));
		params.setUseClientTool(1);
		intent.putExtra("webViewerParams", params);
		activity21.startActivity(intent);
	}

	/**
	 * With canSendNotify the list screen also gets extraArgs with the same receiver setup as
	 * openNoticeEditor.
	 */
	void openNoticeList(boolean canSendNotify) {
		Intent intent = new Intent(activity21, ContainerFragmentActivity.class);
		intent.putExtra("class", NoticeListFragment.class.getName());
		Bundle args = new Bundle();
		String tag = "circleId" + group.getId();
		args.putString("tag", tag);
		args.putBoolean("showRightBtn", canSendNotify);
		intent.putExtra("data", args);
		if (canSendNotify) {
			Bundle createArgs = new Bundle();
			SelPersonInfo selPerson = new SelPersonInfo();
			List<Group> groups = new ArrayList<Group>();
			groups.add(group);
			selPerson.list_group.addAll(groups);

			createArgs.putParcelable("selPersonInfo", selPerson);
			createArgs.putBoolean("canChangeReceiver", false);
			createArgs.putString("tag", tag);
			intent.putExtra("extraArgs", createArgs);
		}
		activity21.startActivity(intent);
	}

	/**
	 * Asks for the group's notices by the circleId tag; handleNoticeCheck opens the list when any
	 * exist and the editor when none do.
	 */
	final void loadCircleNotify() {
		waitView.setVisibility(View.VISIBLE);
		loaderManager.destroyLoader(LOADER_NOTICE_CHECK);
		Bundle args = new Bundle();
		String tag = "circleId" + group.getId();
		String apiUrl = ApiUrls.getNoticeListUrl(activity21, "", 10, "", tag, 30, 1, 20);
		args.putString("apiUrl", apiUrl);
		loaderManager.initLoader(LOADER_NOTICE_CHECK, args, new TopicListLoaderCallbacks());
	}

	/**
	 * Opens the list when allCount > 0 and the editor otherwise; a result other than 1 and parse
	 * errors open nothing.
	 */
	private void handleNoticeCheck(Result result) {
		waitView.setVisibility(View.GONE);
		String data = result.getRawData();
		if (StringUtils3.isEmpty(data)) {
			return;
		}
		try {
			JSONObject json = new JSONObject(data);
			int resultCode = json.getInt("result");
			if (resultCode == 1) {
				json = json.getJSONObject("data");
				int count = json.getInt("allCount");
				if (count > 0) {
					openNoticeList(true);
				} else {
					openCreateNotice(true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The cover shows only when showPic is 1 and the group has at least one image; the first image
	 * is used.
	 */
	final void showGroupPicture() {
		if (group.getShowPic() != 1) {
			headerContainer.setVisibility(View.GONE);
			return;
		}
		List<String> pics = group.getIntroduceImgList();
		if (pics != null && !pics.isEmpty()) {
			int width = DisplayUtils.getScreenWidth(getActivity());
			// Height keeps a 72:25 ratio, e.g. width 1080 gives 1080 * 25 / 72 = 375. A long press
			// to change the cover is only offered with modifyShowPic.
			int height = width * 25 / 72;
			String picUrl = pics.get(0);
			CommonUtils2.getImageUrl(picUrl, width, height, 2);
			CommonUtils2.loadImage(getActivity(), picUrl, groupHeadImage);
			ViewGroup.LayoutParams params = groupHeadImage.getLayoutParams();
			params.height = height;
			groupHeadImage.setLayoutParams(params);
			groupHeadImage.setOnClickListener(new TopicImageClickListener(this, picUrl));
			if (group.getGroupAuth().getModifyShowPic() == 1) {
				groupHeadImage.setOnLongClickListener(new TopicImageLongClickListener(this));
			}
			headerContainer.setVisibility(View.VISIBLE);
		} else {
			headerContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Uses the system crop intent at 72:25, the same ratio as the header, and writes a JPEG to
	 * tempFile instead of returning the bitmap; the result goes through the host activity.
	 */
	@Override
	protected void startCropActivity(String imagePath, int width, int requestCode, File tempFile) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(Uri.parse(imagePath), "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 72);
		intent.putExtra("aspectY", 25);
		intent.putExtra("scale", false);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		getActivity().startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onImageSelected(String url) {
		uploadGroupCover(url);
	}

	/**
	 * Sends the image as "introduce_imgs" next to the user and group fields; the entity travels on
	 * the callbacks object into the DataLoader.
	 */
	private void uploadGroupCover(String url) {
		loaderManager.destroyLoader(LOADER_UPLOAD_COVER);
		waitView.setVisibility(View.VISIBLE);
		String apiUrl = ApiUrls.updateCircleBaseUrl();
		Bundle args = new Bundle();
		args.putString("apiUrl", apiUrl);
		MultipartEntity entity = buildMultipartEntity();
		FileBody fileBody = new FileBody(new File(url));
		entity.addPart("introduce_imgs", fileBody);
		loaderManager.initLoader(LOADER_UPLOAD_COVER, args, new TopicListLoaderCallbacks(entity));
	}

	/**
	 * Sends "puid" when the user id is empty and "uid" otherwise, plus "circleId"; a missing
	 * charset is only logged.
	 */
	private MultipartEntity buildMultipartEntity() {
		MultipartEntity entity = new MultipartEntity();
		try {
			if (StringUtils3.isEmpty(currentUser.getId())) {
				entity.addPart("puid", new StringBody(currentUser.getPuid(), Charset.forName("UTF-8")));
			} else {
				entity.addPart("uid", new StringBody(currentUser.getId(), Charset.forName("UTF-8")));
			}
			entity.addPart("circleId", new StringBody(group.getId(), Charset.forName("UTF-8")));
		} catch (UnsupportedEncodingException ignored) {
			ignored.printStackTrace();
		}
		return entity;
	}

	/**
	 * Replaces the group's image list in place with data.introduceImgList, parsed by Gson, and
	 * redraws the cover; parse errors are silently ignored.
	 */
	private void handleCoverUploaded(Result result) {
		waitView.setVisibility(View.GONE);
		if (result.getStatus() == 1) {
			try {
				JSONObject jsonObject = new JSONObject(result.getRawData());
				JSONObject data = jsonObject.optJSONObject("data");
				String list = data.optString("introduceImgList");
				Gson gson = new Gson();
				List<String> urls = gson.fromJson(list, new StringListTypeToken(this).getType());
				if (urls != null) {
					group.getIntroduceImgList().clear();
					group.getIntroduceImgList().addAll(urls);
					showGroupPicture();
				}
			} catch (Exception e) {
			}
		} else {
			String msg = result.getMessage();
			if (StringUtils3.isEmpty(msg)) {
				msg = "抱歉，小组封面修改失败~~(>_<)~~，请稍后再试";
			}
			ToastUtils.showToast(activity21, msg);
		}
	}

	final void newCollectNote(Topic topic) {
		openCreateNote(topic);
	}

	private void openCreateNote(Topic topic) {
		Intent intent = new Intent(activity21, CreateNoteActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt(FromConstants.EXTRA_FROM, FromConstants.FROM_TOPIC_NOTE);
		Attachment attachment = ForwardAttachments.toAttachment(topic);
		if (attachment != null) {
			ArrayList<Attachment> attachments = new ArrayList<Attachment>();
			attachments.add(attachment);
			bundle.putParcelableArrayList("listAttachment", attachments);
			// Looks up a notebook by one name and falls back to a second name when the first is
			// absent.
			NoteBook noteBook = noteBookDao.getNoteBookByName(null, "\u516c\u5f00\u7b14\u8bb0");
			bundle.putParcelable("noteBook", noteBook == null ? noteBookDao.getNoteBookByName(null, "\u5171\u4eab") : noteBook);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	/**
	 * One callback class for many ids. The folder field is set only for folder-count loads and
	 * travels into handleTopicListResult; the entity is set only for the cover upload.
	 */
	private final class TopicListLoaderCallbacks implements LoaderManager.LoaderCallbacks {

		TopicFolder folder;
		Resource resource;

		MultipartEntity entity;

		public TopicListLoaderCallbacks() {
		}

		public TopicListLoaderCallbacks(TopicFolder folder) {
			this.folder = folder;
		}

		public TopicListLoaderCallbacks(Resource resource) {
			this.resource = resource;
		}

		public TopicListLoaderCallbacks(MultipartEntity entity) {
			this.entity = entity;
		}

		/**
		 * Builds a DataLoader for the ids it knows, with the multipart entity only for the cover
		 * upload, and returns null for any other id.
		 */
		@Override
		public Loader onCreateLoader(int id, Bundle args) {
			DataLoader loader = null;
			switch (id) {
			case LOADER_TOPIC_LIST:
			case LOADER_TOP_TOPICS:
			case LOADER_GROUP_INFO:
			case LOADER_SET_TOP:
			case LOADER_FOLDER_TOPICS:
			case LOADER_SET_HIGHLIGHT:
			case LOADER_ANNOUNCEMENT:
			case LOADER_NOTICE_CHECK:
			case LOADER_CHAT_GROUP:
				loader = new DataLoader(getActivity(), args);
				loader.setOnCompleteListener(loadCompleteListener);
				break;
			case LOADER_UPLOAD_COVER:
				loader = new DataLoader(getActivity(), args, entity);
				loader.setOnCompleteListener(loadCompleteListener);
				break;
			default:
				break;
			}
			return loader;
		}

		@Override
		public void onLoadFinished(Loader loader, Object data) {
			handleLoadResult(loader, (Result) data);
		}

		@Override
		public void onLoaderReset(Loader arg0) {
		}

		/**
		 * Hides the wait view and destroys the finished loader before dispatching, so a later
		 * initLoader with the same id runs a new request.
		 */
		public void handleLoadResult(Loader<Result> loader, Result result) {
			int id = loader.getId();
			waitView.setVisibility(View.GONE);
			getLoaderManager().destroyLoader(id);
			switch (id) {
			case LOADER_TOPIC_LIST:
			case LOADER_FOLDER_TOPICS:
				handleTopicListResult(loader.getId(), result, folder);
				break;
			case LOADER_TOP_TOPICS:
				handleTopTopics(result);
				break;
			case LOADER_GROUP_INFO:
				handleGroupInfo(result);
				break;
			case LOADER_SET_TOP:
				handleGroupChatCreated(result);
				break;
			case LOADER_SET_HIGHLIGHT:
				handleActiveResult(result);
				break;
			case LOADER_ANNOUNCEMENT:
				handleAnnouncement(result);
				break;
			case LOADER_NOTICE_CHECK:
				handleNoticeCheck(result);
				break;
			case LOADER_CHAT_GROUP:
				handleChatGroupResult(result);
				break;
			case LOADER_UPLOAD_COVER:
				handleCoverUploaded(result);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Live status changes only need a redraw.
	 */
	class LiveStatusCallback implements LiveStatusManager.OnStatusChangedListener {
		@Override
		public void onStatusChanged() {
			topicAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Redraws the adapter for WHAT_REFRESH messages.
	 */
	public class RefreshHandler extends Handler {
		public static final int WHAT_REFRESH = 0x00000;

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == WHAT_REFRESH) {
				topicAdapter.notifyDataSetChanged();
				topicAdapter.notifyDataSetChanged();
			}
		}
	}

	private class JoinGroupLoaderCallbacks implements LoaderManager.LoaderCallbacks {

		@Override
		public void onLoadFinished(Loader loader, Object data) {
			handleJoinResult(loader, (TData) data);
		}

		@Override
		public Loader<TData<ResponseResult>> onCreateLoader(int id, Bundle args) {
			return id == LOADER_JOIN_GROUP ? new DepDataLoader<>(activity21, args, ResponseResult.class, false) : null;
		}

		/**
		 * Success posts a JoinGroupEvent with msgId, marks the group joined with one more member,
		 * refreshes GroupManager and reloads from the group.
		 */
		public void handleJoinResult(Loader<TData<ResponseResult>> loader, TData<ResponseResult> result) {
			loaderManager.destroyLoader(LOADER_JOIN_GROUP);
			if (result.getResult() == 1) {
				EventBus.getDefault().post(new JoinGroupEvent("" + msgId, 1));
				GroupTopicListFragment.this.group.setStatus_join(1);
				GroupTopicListFragment.this.group
						.setMem_count(GroupTopicListFragment.this.group.getMem_count() + 1);
				updateJoinButton();
				ToastUtils.showToast(activity21, "成功加入小组");
				GroupManager.getInstance(activity21).load((FragmentActivity) activity21,
						GroupManager.LoadMode.REFRESH);
				loadTopicList();
			} else {
				String msg = result.getErrorMsg();
				if (StringUtils3.isEmpty(msg)) {
					msg = "加载失败";
				}
				ToastUtils.showToast(activity21, msg);
			}
		}

		@Override
		public void onLoaderReset(Loader loader) {
		}
	}

	/**
	 * On success removes the first folder with the same id and updates the empty state; on failure
	 * shows the server's error.
	 */
	private class DeleteFolderLoaderCallbacks implements LoaderManager.LoaderCallbacks {

		private TopicFolder folder;

		@Override
		public void onLoadFinished(Loader loader, Object data) {
			handleDeleteResult(loader, (TData) data);
		}

		public DeleteFolderLoaderCallbacks(TopicFolder folder) {
			this.folder = folder;
		}

		@Override
		public Loader onCreateLoader(int id, Bundle args) {
			return id == LOADER_DELETE_FOLDER ? new DepDataLoader<>(activity21, args, String.class, false) : null;
		}

		public void handleDeleteResult(Loader<TData<String>> loader, TData<String> result) {
			loaderManager.destroyLoader(LOADER_DELETE_FOLDER);
			if (result.getResult() == 1) {
				ToastUtils.showToast(getActivity(), result.getMsg());
				for (int i = 0; i < folders.size(); i++) {
					if (folders.get(i).getId() == folder.getId()) {
						folders.remove(i);
						break;
					}
				}
				topicAdapter.notifyDataSetChanged();
				refreshEmptyState();
				return;
			}
			ToastUtils.showToast(getActivity(), result.getErrorMsg());
		}

		@Override
		public void onLoaderReset(Loader loader) {
		}
	}

	private class GroupPraiseLoaderCallbacks implements LoaderManager.LoaderCallbacks {

		@Override
		public void onLoadFinished(Loader loader, Object data) {
			handleResult(loader, (TData) data);
		}

		@Override
		public Loader<TData<GroupPraiseResult>> onCreateLoader(int id, Bundle args) {
			return id == LOADER_PRAISE_GROUP ? new DepDataLoader<>(activity21, args, GroupPraiseResult.class, false)
					: null;
		}

		/**
		 * The click block on the praise layout is lifted on both outcomes.
		 */
		public void handleResult(Loader<TData<GroupPraiseResult>> loader, TData<GroupPraiseResult> result) {
			loaderManager.destroyLoader(LOADER_PRAISE_GROUP);
			waitView.setVisibility(View.GONE);
			praiseLayout.setClickable(true);
			if (result.getResult() == 1) {
				String msg = result.getMsg();
				// The default text depends on the state before the flip below.
				String text = StringUtils3.isEmpty(msg)
						? groupPraise.getIsPraise() == 0 ? "\u4eb2\uff0c\u70b9\u8d5e\u6210\u529f\u5566"
								: "\u4eb2\uff0c\u53d6\u6d88\u8d5e\u6210\u529f\u5566"
						: msg;
				groupPraise.setIsPraise(groupPraise.getIsPraise() == 0 ? 1 : 0);
				groupPraise.setPraise_count(result.getData().getCount());
				updatePraiseView();
				ToastUtils.showToast(activity21, text);
			} else {
				String errorMsg = result.getErrorMsg();
				if (StringUtils3.isEmpty(errorMsg)) {
					if (groupPraise.getIsPraise() == 0) {
						errorMsg = "\u4eb2\uff0c\u70b9\u8d5e\u5931\u8d25\u4e86";
					} else {
						errorMsg = "\u4eb2\uff0c\u53d6\u6d88\u8d5e\u5931\u8d25\u4e86";
					}
				}
				ToastUtils.showToast(activity21, errorMsg);
			}
		}

		@Override
		public void onLoaderReset(Loader loader) {
		}
	}

	/**
	 * On success removes the pinned and listed copies; only the listed copy is recorded in
	 * deletedTopics.
	 */
	private class DeleteTopicLoaderCallbacks implements LoaderManager.LoaderCallbacks {

		Topic topic;

		@Override
		public void onLoadFinished(Loader loader, Object data) {
			handleDeleteResult(loader, (TData) data);
		}

		DeleteTopicLoaderCallbacks(Topic topic) {
			this.topic = topic;
		}

		@Override
		public Loader<TData<String>> onCreateLoader(int id, Bundle args) {
			return id == LOADER_DELETE_TOPIC ? new DepDataLoader<>(activity21, args, String.class, false) : null;
		}

		public void handleDeleteResult(Loader<TData<String>> loader, TData<String> result) {
			loaderManager.destroyLoader(LOADER_DELETE_TOPIC);
			waitView.setVisibility(View.GONE);
			if (result.getResult() == 1) {
				TopicManager.getInstance().onTopicDeleted(topic);
				GroupManager2.getInstance().notifyTopicChanged();
				ToastUtils.showToast(activity21, result.getMsg());
				// The count is lowered here without a floor.
				group.setTopic_Count(group.getTopic_Count() - 1);
				for (int i = 0; i < topTopicList.size(); i++) {
					Topic top = topTopicList.get(i);
					if (top.getId() == this.topic.getId()) {
						topTopicList.remove(i);
						break;
					}
				}

				for (int i = 0; i < topicList.size(); i++) {
					Topic allTopic = topicList.get(i);
					if (allTopic.getId() == this.topic.getId()) {
						topicList.remove(i);
						deletedTopics.add(allTopic);
						break;
					}
				}

				topicAdapter.notifyDataSetChanged();
				refreshEmptyState();
				return;
			}
			String msg = result.getErrorMsg();
			if (StringUtils3.isEmpty(msg)) {
				msg = "抱歉，话题删除失败~~(>_<)~~，请稍后再试";
			}
			ToastUtils.showToast(activity21, msg);
		}

		@Override
		public void onLoaderReset(Loader loader) {
		}
	}

	/**
	 * Clears the pin flag on the topic, the topicList copy and the cache; in search mode
	 * TopicManager is told instead of topTopicList being edited.
	 */
	private class CancelTopLoaderCallbacks implements LoaderManager.LoaderCallbacks {

		Topic topic;

		@Override
		public void onLoadFinished(Loader loader, Object data) {
			handleResult(loader, (TData) data);
		}

		CancelTopLoaderCallbacks(Topic topic) {
			this.topic = topic;
		}

		@Override
		public Loader<TData<String>> onCreateLoader(int id, Bundle args) {
			return id == LOADER_UNSTICK_TOPIC ? new DepDataLoader<>(activity21, args, String.class, false) : null;
		}

		public void handleResult(Loader<TData<String>> loader, TData<String> result) {
			loaderManager.destroyLoader(LOADER_UNSTICK_TOPIC);
			waitView.setVisibility(View.GONE);
			if (result.getResult() == 1) {
				topic.setTop(0);
				String msg = result.getMsg();
				String text = StringUtils3.isEmpty(msg) ? "\u53d6\u6d88\u7f6e\u9876\u6210\u529f" : msg;
				ToastUtils.showToast(activity21, text);
				if (fromType != 1) {
					for (int i = 0; i < topTopicList.size(); i++) {
						if (topTopicList.get(i).getId() == topic.getId()) {
							topTopicList.remove(i);
						}
					}
				}
				for (int i = 0; i < topicList.size(); i++) {
					Topic listTopic = topicList.get(i);
					if (listTopic.getId() == topic.getId()) {
						listTopic.setTop(0);
						Topic cached = findCachedTopic(listTopic);
						if (cached != null) {
							cached.setTop(0);
						}
						updateCachedTopic(listTopic);
						if (fromType == 1) {
							TopicManager.getInstance().onTopicUntop(listTopic);
						}
						break;
					}
				}
				topicAdapter.notifyDataSetChanged();
				return;
			}
			String errorMsg = result.getErrorMsg();
			String text = StringUtils3.isEmpty(errorMsg) ? "\u53d6\u6d88\u7f6e\u9876\u5931\u8d25" : errorMsg;
			ToastUtils.showToast(activity21, text);
		}

		@Override
		public void onLoaderReset(Loader loader) {
		}
	}

	/**
	 * Puts the topic at the front of topTopicList unless its id is present, and sets the flag on
	 * the list copy and cache; in search mode TopicManager is told instead.
	 */
	private class SetTopLoaderCallbacks implements LoaderManager.LoaderCallbacks {

		Topic topic;

		@Override
		public void onLoadFinished(Loader loader, Object data) {
			handleResult(loader, (TData) data);
		}

		SetTopLoaderCallbacks(Topic topic) {
			this.topic = topic;
		}

		@Override
		public Loader<TData<String>> onCreateLoader(int id, Bundle args) {
			return id == LOADER_STICK_TOPIC ? new DepDataLoader<>(activity21, args, String.class, false) : null;
		}

		public void handleResult(Loader<TData<String>> loader, TData<String> result) {
			loaderManager.destroyLoader(LOADER_STICK_TOPIC);
			waitView.setVisibility(View.GONE);
			if (result.getResult() == 1) {
				topic.setTop(1);
				String msg = result.getMsg();
				String text = StringUtils3.isEmpty(msg) ? "\u7f6e\u9876\u6210\u529f" : msg;
				ToastUtils.showToast(activity21, text);
				if (fromType != 1) {
					boolean exists = false;
					for (Topic top : topTopicList) {
						if (top.getId() == topic.getId()) {
							exists = true;
							break;
						}
					}
					if (!exists) {
						topTopicList.add(0, topic);
					}
				}
				for (int i = 0; i < topicList.size(); i++) {
					Topic listTopic = topicList.get(i);
					if (listTopic.getId() == topic.getId()) {
						listTopic.setTop(1);
						Topic cached = findCachedTopic(listTopic);
						if (cached != null) {
							cached.setTop(1);
						}
						updateCachedTopic(listTopic);
						if (fromType == 1) {
							TopicManager.getInstance().onTopicTop(listTopic);
						}
						break;
					}
				}
				topicAdapter.notifyDataSetChanged();
				return;
			}
			String errorMsg = result.getErrorMsg();
			String text = StringUtils3.isEmpty(errorMsg) ? "\u7f6e\u9876\u5931\u8d25" : errorMsg;
			ToastUtils.showToast(activity21, text);
		}

		@Override
		public void onLoaderReset(Loader loader) {
		}
	}

	/**
	 * Clears the highlight on the topic, the topicList copy and the cache; the adapter redraws
	 * only when the topic is in topicList.
	 */
	private class CancelHighlightLoaderCallbacks implements LoaderManager.LoaderCallbacks {

		Topic topic;

		@Override
		public void onLoadFinished(Loader loader, Object data) {
			handleResult(loader, (TData) data);
		}

		CancelHighlightLoaderCallbacks(Topic topic) {
			this.topic = topic;
		}

		@Override
		public Loader<TData<String>> onCreateLoader(int id, Bundle args) {
			return id == LOADER_CANCEL_CHOICE ? new DepDataLoader<>(activity21, args, String.class, false) : null;
		}

		public void handleResult(Loader<TData<String>> loader, TData<String> result) {
			loaderManager.destroyLoader(LOADER_CANCEL_CHOICE);
			waitView.setVisibility(View.GONE);
			if (result.getResult() == 1) {
				topic.setChoice(0);
				TopicManager.getInstance().onTopicChoiceChanged(topic);
				String msg = result.getMsg();
				String text = StringUtils3.isEmpty(msg)
						? getString(R.string.something_xuexitong_DimHighlightSuccessfully)
						: msg;
				ToastUtils.showToast(activity21, text);
				for (int i = 0; i < topicList.size(); i++) {
					Topic listTopic = topicList.get(i);
					if (listTopic.getId() == topic.getId()) {
						listTopic.setChoice(0);
						Topic cached = findCachedTopic(listTopic);
						if (cached != null) {
							cached.setChoice(0);
						}
						updateCachedTopic(listTopic);
						topicAdapter.notifyDataSetChanged();
						return;
					}
				}
				return;
			}
			String errorMsg = result.getErrorMsg();
			String text = StringUtils3.isEmpty(errorMsg)
					? getString(R.string.something_xuexitong_DimHighlightField)
					: errorMsg;
			ToastUtils.showToast(activity21, text);
		}

		@Override
		public void onLoaderReset(Loader loader) {
		}
	}

	/**
	 * Sets the highlight on the topic, the topicList copy and the cache; the adapter redraws only
	 * when the topic is in topicList.
	 */
	private class AddHighlightLoaderCallbacks implements LoaderManager.LoaderCallbacks {

		Topic topic;

		@Override
		public void onLoadFinished(Loader loader, Object data) {
			handleResult(loader, (TData) data);
		}

		AddHighlightLoaderCallbacks(Topic topic) {
			this.topic = topic;
		}

		@Override
		public Loader<TData<String>> onCreateLoader(int id, Bundle args) {
			return id == LOADER_ADD_CHOICE ? new DepDataLoader<>(activity21, args, String.class, false) : null;
		}

		public void handleResult(Loader<TData<String>> loader, TData<String> result) {
			loaderManager.destroyLoader(LOADER_ADD_CHOICE);
			waitView.setVisibility(View.GONE);
			if (result.getResult() == 1) {
				topic.setChoice(1);
				TopicManager.getInstance().onTopicChoiceChanged(topic);
				String msg = result.getMsg();
				String text = StringUtils3.isEmpty(msg)
						? getString(R.string.something_xuexitong_AddHighlightSuccessfully)
						: msg;
				ToastUtils.showToast(activity21, text);
				for (int i = 0; i < topicList.size(); i++) {
					Topic listTopic = topicList.get(i);
					if (listTopic.getId() == topic.getId()) {
						listTopic.setChoice(1);
						Topic cached = findCachedTopic(listTopic);
						if (cached != null) {
							cached.setChoice(1);
						}
						updateCachedTopic(listTopic);
						topicAdapter.notifyDataSetChanged();
						return;
					}
				}
				return;
			}
			String errorMsg = result.getErrorMsg();
			String text = StringUtils3.isEmpty(errorMsg)
					? getString(R.string.something_xuexitong_AddHighlightFiled)
					: errorMsg;
			ToastUtils.showToast(activity21, text);
		}

		@Override
		public void onLoaderReset(Loader loader) {
		}
	}

	private class JoinCheckLoaderCallbacks implements LoaderManager.LoaderCallbacks {

		@Override
		public void onLoadFinished(Loader loader, Object data) {
			handleResult(loader, (TData) data);
		}

		@Override
		public Loader<TData<String>> onCreateLoader(int id, Bundle args) {
			return id == LOADER_JOIN_CHECK ? new DepDataLoader<>(activity21, args, String.class, false) : null;
		}

		/**
		 * Success marks the group joined with one more member and opens the topic editor for
		 * result.
		 */
		public void handleResult(Loader<TData<String>> loader, TData<String> result) {
			loaderManager.destroyLoader(LOADER_JOIN_CHECK);
			waitView.setVisibility(View.GONE);
			if (result.getResult() == 1) {
				group.setStatus_join(1);
				group.setMem_count(group.getMem_count() + 1);
				Intent intent = new Intent(activity21, CreateTopicActivity.class);
				Bundle args = new Bundle();
				args.putParcelable("groupInfo", group);
				intent.putExtra("args", args);
				activity21.startActivityForResult(intent, REQUEST_CREATE_TOPIC);
			} else {
				ToastUtils.showToast(activity21, result.getErrorMsg());
			}
			waitView.setVisibility(View.GONE);
		}

		@Override
		public void onLoaderReset(Loader loader) {
		}
	}

	private class PraiseTopicLoaderCallbacks implements LoaderManager.LoaderCallbacks {
		private Topic topic;

		@Override
		public void onLoadFinished(Loader loader, Object data) {
			handleResult(loader, (TData) data);
		}

		public PraiseTopicLoaderCallbacks(Topic topic) {
			this.topic = topic;
		}

		@Override
		public Loader<TData<PraiseResult>> onCreateLoader(int loaderId, Bundle args) {
			return loaderId == LOADER_PRAISE_TOPIC ? new DepDataLoader<>(activity21, args, PraiseResult.class, false)
					: null;
		}

		/**
		 * The in-flight entry is removed first, so a failed request allows a new tap. Success
		 * flips isPraise, moves the count by one, records the change in GroupManager and notifies
		 * the other listeners.
		 */
		public void handleResult(Loader<TData<PraiseResult>> loader, TData<PraiseResult> result) {
			loaderManager.destroyLoader(LOADER_PRAISE_TOPIC);
			for (int i = 0; i < praisingTopics.size(); i++) {
				Topic t = praisingTopics.get(i);
				if (topic.getId() == t.getId()) {
					praisingTopics.remove(i);
					break;
				}
			}
			if (result.getResult() == 1) {
				if (this.topic.getIsPraise() == 0) {
					this.topic.setIsPraise(1);
					this.topic.setPraise_count(this.topic.getPraise_count() + 1);
					GroupManager.getInstance(activity21).addPraisedTopic(this.topic.getId());
				} else {
					this.topic.setIsPraise(0);
					this.topic.setPraise_count(this.topic.getPraise_count() - 1);
					GroupManager.getInstance(activity21).removePraisedTopic(this.topic.getId());
				}
				topicAdapter.notifyDataSetChanged();
				updateCachedTopic(topic);
				GroupTopicNotifier.getInstance().notifyTopicPraised(topic, NotifyFrom.TOPICLIST);
				TopicManager.getInstance().onTopicPraised(this.topic.getId(), this.topic.getIsPraise());
			} else {
				String msg = result.getErrorMsg();
				if (StringUtils3.isEmpty(msg)) {
					msg = "点赞失败";
				}
				ToastUtils.showToast(activity21, msg);
			}
			// The praising flag is reset after success and failure alike.
			GroupTopicNotifier.getInstance().setPraising(false, NotifyFrom.TOPICLIST);
		}

		@Override
		public void onLoaderReset(Loader loader) {
		}
	}

	/**
	 * Recomputes the read marker as initUpdateTime does, then sets needRefresh; with the group
	 * loaded only the topics reload, otherwise the chain starts again from the group.
	 */
	private final class RefreshListener implements PullToRefreshListView.OnRefreshListener {
		@Override
		public void onRefresh() {
			if (folder == null) {
				updateTime = GroupManager.getInstance(activity21).getReadTime(activity21, currentUser.getId(), group.getId());
			} else if (arguments != null) {
				updateTime = arguments.getLong("groupUndateTime");
				long folderUpdateTime = TopicManager.getInstance().getFolderUpdateTime(activity21,
						"" + folder.getId(), currentUser.getId());
				if (folderUpdateTime > updateTime) {
					updateTime = folderUpdateTime;
				}
			}
			if (updateTime == 0) {
				updateTime = System.currentTimeMillis();
			}
			needRefresh = true;
			if (groupLoaded && group != null) {
				refreshTopics(false);
			} else {
				loadTopicList();
			}
		}
	}

	/**
	 * One listener for every clickable view, dispatched by id.
	 */
	private final class ViewClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == com.gartetor.core.R.id.viewTitleBar) {
				scrollToTop();
			} else if (id == com.gartetor.core.R.id.btnLeft) {
				onBackPressed();
			} else if (id == R.id.searchBar) {
				openSearch();
			} else if (id == R.id.viewReload) {
				reloadView.setVisibility(View.GONE);
				topicListView.refresh();
			} else if (id == com.gartetor.core.R.id.btnRight) {
				showMoreMenu();
			} else if (id == com.gartetor.core.R.id.btnRight2) {
				// Members must pass the real-name check before the editor opens; non-members get
				// the join flow.
				if (group.getStatus_join() == 1) {
					if (RealNameGuard.ensureRealName(getContext(), false)) {
						pendingFrom = SLOT_ONE;
						openCreateTopic();
					}
				} else {
					joinGroup();
				}
			} else if (id == R.id.to_top) {
				scrollToTop();
			} else if (id == R.id.tvCreate_bar) {
				if (group.getStatus_join() == 1) {
					if (RealNameGuard.ensureRealName(getContext(), false)) {
						Intent intent = new Intent(activity21, CreateTopicActivity.class);
						Bundle args = new Bundle();
						args.putParcelable("groupInfo", group);
						intent.putExtra("args", args);
						activity21.startActivityForResult(intent, REQUEST_CREATE_TOPIC);
					}
				}
			} else if (id == R.id.llPraise_bar) {
				praiseLayout.setClickable(false);
				praiseGroup();
			} else if (id == R.id.tvAddGroup) {
				joinGroup();
			}
		}
	}
}
