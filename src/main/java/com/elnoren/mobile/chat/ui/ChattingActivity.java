/*
 * Drives a one-to-one or group chat screen on top of the Hyphenate EMClient SDK. onCreate builds
 * the views, the footer fragment and the list adapter, then initChat reads the intent to decide
 * whether the chat is with a group or a person, opens the matching EMConversation and loads either
 * the @-me message or the unread history. Outgoing text, voice, image, file, expression and
 * attachment messages pass through sendMessage into ChatMessageManager. Command messages, EventBus
 * events and the SDK message listener feed changes back into the screen. chatId, isGroupChat,
 * cachedGroup and conversation are set by initChat and read by every send path. The three-thread
 * executor is shut down in onDestroy, so tasks started on it afterwards first check isShutdown.
 */
package com.elnoren.mobile.chat.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elnoren.bookshelf.imports.ImportFileInfo;
import com.elnoren.core.util.AndroidUtils;
import com.elnoren.core.util.WindowTracker;
import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.ActivityLauncher;
import com.elnoren.mobile.app.KeyboardAwareActivity;
import com.elnoren.mobile.chat.AttChatCourse;
import com.elnoren.mobile.chat.ChatLiveInfo2;
import com.elnoren.mobile.chat.ChatMessageHolder;
import com.elnoren.mobile.chat.ConversationInfo;
import com.elnoren.mobile.chat.PacketReceiveInfo;
import com.elnoren.mobile.chat.RedPacketPayStatusInfo;
import com.elnoren.mobile.chat.bean.CachedGroup;
import com.elnoren.mobile.chat.bean.ChatMessageBody;
import com.elnoren.mobile.chat.bean.ExpressionInfo;
import com.elnoren.mobile.chat.bean.GroupChatInfo;
import com.elnoren.mobile.chat.holder.ChatRefreshEvent;
import com.elnoren.mobile.chat.holder.ContextHolder;
import com.elnoren.mobile.chat.holder.GroupSilentEvent;
import com.elnoren.mobile.chat.holder.PacketEvent;
import com.elnoren.mobile.chat.holder.RedPacketOpenEvent;
import com.elnoren.mobile.chat.holder.ReservedMarker;
import com.elnoren.mobile.chat.holder.StringHolder;
import com.elnoren.mobile.chat.holder.ChatLiveEvent;
import com.elnoren.mobile.chat.holder.ChatInputChangedEvent;
import com.elnoren.mobile.chat.holder.ChattingActivityEvent;
import com.elnoren.mobile.chat.holder.GroupUpdateEvent;
import com.elnoren.mobile.chat.manager.ChatConversationManager;
import com.elnoren.mobile.chat.manager.ChatManager;
import com.elnoren.mobile.chat.manager.ChatMessageManager;
import com.elnoren.mobile.chat.manager.GroupChatManager;
import com.elnoren.mobile.chat.manager.LiveStatusManager;
import com.elnoren.mobile.chat.manager.MentionManager;
import com.elnoren.mobile.chat.manager.VoicePlayer;
import com.elnoren.mobile.chat.util.AttachmentViewCache;
import com.elnoren.mobile.chat.util.ChatUtil;
import com.elnoren.mobile.chat.util.MessageHelper;
import com.elnoren.mobile.chat.util.SmileUtils;
import com.elnoren.mobile.chat.util.StringListHolder;
import com.elnoren.mobile.chat.util.TipSpanBuilder;
import com.elnoren.mobile.chat.widget.ChatRecordListView;
import com.elnoren.mobile.chat.widget.LiveItemViewHolder;
import com.elnoren.mobile.chat.widget.PhonePopupMenu;
import com.elnoren.mobile.chat.widget.VoiceRcdWindow;
import com.elnoren.mobile.clouddisk.CloudDiskMenuPopup;
import com.elnoren.mobile.clouddisk.CloudDiskUtils;
import com.elnoren.mobile.clouddisk.CloudFileUploadTask;
import com.elnoren.mobile.clouddisk.UploadProgressPopup;
import com.elnoren.mobile.clouddisk.ui.CloudDisk1Activity;
import com.elnoren.mobile.clouddisk.ui.FileManagerActivity;
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.common.ThreadPools;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.ContactSelectionListener;
import com.elnoren.mobile.contacts.SelPersonInfo;
import com.elnoren.mobile.contacts.cache.ContactPersonLoader;
import com.elnoren.mobile.contacts.dao.PersonDao;
import com.elnoren.mobile.forward.ForwardAttachments;
import com.elnoren.mobile.forward.ForwardCloudFile;
import com.elnoren.mobile.forward.SourceData;
import com.elnoren.mobile.group.AtToInfo;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.AttachmentFactory;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.branch.GroupNavigator;
import com.elnoren.mobile.group.branch.GroupSelector;
import com.elnoren.mobile.group.dao.RecentPictureDao;
import com.elnoren.mobile.group.ui.AlbumActivity;
import com.elnoren.mobile.live.LiveLauncher;
import com.elnoren.mobile.live.LiveParams;
import com.elnoren.mobile.login.RealNameGuard;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.login.ui.LoginInfoActivity;
import com.elnoren.mobile.note.Note;
import com.elnoren.mobile.note.NoteBook;
import com.elnoren.mobile.note.ui.NoteListFragment;
import com.elnoren.mobile.notify.ui.TopicDiscussionActivity;
import com.elnoren.mobile.redpaper.RedPaperParam;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ui.ResourceSelectorFragment;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.util.MediaFileUtil;
import com.elnoren.mobile.util.PrefsUtils;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppCommonViewer;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.cache.DiskCache;
import com.gartetor.common.ImageItem;
import com.gartetor.common.JsonParser;
import com.gartetor.task.GetRequestTask;
import com.gartetor.task.PostRequestTask;
import com.gartetor.util.AppUtil;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.StringUtil;
import com.gartetor.util.ToastUtils;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMConversation.EMConversationType;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessage.ChatType;
import com.hyphenate.chat.EMMessage.Direct;
import com.hyphenate.chat.EMMessage.Type;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.chat.EMNormalFileMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.VoiceRecorder;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the click, scroll, smiley-input, toggle and EMCallBack callbacks itself, so the
 * footer fragment, the list and the SDK login all call straight back into this activity. Protected
 * hooks such as beforeSendMessage and handleDebugCommand do nothing here and can be overridden by
 * subclasses.
 */
public class ChattingActivity extends KeyboardAwareActivity implements OnClickListener,
		OnScrollListener, SmileInputCallback, ToggleCallback, EMCallBack  {

	protected TextView titleView2;
	protected TextView titleView;
	protected Button rightButton;
	protected Button rightButton2;
	private Button leftButton;
	protected View loadingView;
	/**
	 * Overlay shown while a voice clip is being recorded. Its cancel flag decides, when the finger
	 * is lifted, whether the clip is discarded or sent.
	 */
	VoiceRcdWindow voiceRcdWindow;

	protected ChatFooterFragment footerFragment;
	protected ChatRecordListView chatListView;
	public ChatRecordAdapter adapter;
	TextView newMsgView;
	private TextView noMessageTip;
	private TextView atMeView;
	protected View maskView;

	PopupWindow toolbarPopup;

	protected RecentImagePopup imagePopup;

	/**
	 * Backing list shared by ChatMessageManager and ChatRecordAdapter. Both receive this same
	 * instance in onCreate, so changes the manager makes appear once the adapter is notified.
	 */
	List<ChatMessageHolder> messages = new ArrayList<>();

	protected EMConversation conversation;
	VoiceRecorder voiceRecorder;

	/**
	 * Message id that the new-message banner scrolls to when tapped. Nothing in this class assigns
	 * it.
	 */
	public String unreadKey;

	/**
	 * Hyphenate conversation id: the peer uid in a one-to-one chat, the group id in a group chat.
	 * It keys the saved draft and the cached @-me value, and it is the recipient of every message
	 * sent from here.
	 */
	protected String chatId;
	protected boolean isGroupChat = false;
	private int screenWidth = 0;
	private int screenHeight = 0;
	/**
	 * One sixth of the screen height, used by isInCancelArea. For example, a 1920 px screen gives
	 * 320, so touches at y ≥ 1600 fall inside the area.
	 */
	private int keyboardThreshold = 0;

	protected ContactPersonInfo contactPerson;
	protected CachedGroup cachedGroup;

	protected ChatConversationManager conversationManager;
	protected int fromType;

	protected Handler mainHandler = new Handler();
	/**
	 * Id of the message that @-mentioned the user, read from ChatManager's cache when the chat
	 * opens. Empty means there is none. While it is set, the unread loader is skipped.
	 */
	public String atMessageId = "";
	// The first unread message and the @-me message: once the list shows them, their banners go.
	String firstWatchedMsgId;
	String secondWatchedMsgId;
	public static boolean isConnectionConflict = false;
	boolean refreshPending;
	View inputBar;

	/**
	 * Handed to the VoiceRecorder created in initChat.
	 */
	private Handler voiceLevelHandler = new VoiceLevelHandler(this);
	/**
	 * Receives the delayed countdown and auto-stop messages queued when recording starts.
	 * stopVoiceRecording removes both kinds, so no stale tick fires after a clip ends.
	 */
	private Handler voiceHandler = new MessageHandler();
	PersonDao personDao;

	public ChatMessageManager messageManager;
	private ChatManager chatManager;
	private LoaderManager loaderManager;
	MentionManager mentionManager;
	private GroupChatManager groupChatManager;
	private RecentPictureDao recentPictureDao;
	private String redPacketId;
	/**
	 * Pool of three threads for background tasks. onDestroy calls shutdownNow on it, after which
	 * most call sites skip starting their task by checking isShutdown.
	 */
	protected ExecutorService executor = Executors.newFixedThreadPool(3);
	/**
	 * Becomes true once a silentTalk command for this group arrives. From then on, bindGroup
	 * delays the silent-state update by five seconds instead of reading the state from the group.
	 */
	boolean groupSilenced = false;
	/**
	 * Registered with the SDK chat manager at the end of onCreate and removed in onDestroy.
	 */
	private EMMessageListener messageListener = new ChatEMMessageListener(this);
	private GroupSelector.SelectedGroupsListener groupSelectedListener = new GroupPickListener(this);
	Handler uiHandler = new Handler();
	private boolean stateFlag = false;

	public static boolean enabled = false;
	private static Executor DEFAULT_EXECUTOR = ThreadPools.getDefault();

	public static final int MAX_ANGLE = 360;

	/**
	 * Preference keys written by saveLiveState. clearLiveState removes all of them together
	 * whenever a live stream is launched.
	 */
	public static final String SP_LIVE_IMGROUP_ID = "sp_live_imgroup_id";
	public static final String SP_LIVE_ANCHOR_ID = "sp_live_anchor_id";
	public static final String SP_LIVE_CHAT_ID = "sp_live_chat_id";
	public static final String SP_LIVE_INFO = "sp_live_info";
	public static final String SP_LIVE_COURSE_INFO = "sp_live_course_info";

	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult. Each
	 * launcher needs its own code, or its result lands in another branch.
	 */
	private static final int REQUEST_PICK_CLOUD = 65351;
	private static final int REQUEST_PICK_PC_CLOUD = 65352;
	private static final int REQUEST_IMPORT_FILE = 65353;
	private static final int REQUEST_LOCATION = 65360;
	private static int REQUEST_PICK_VIDEO = 65331;

	/**
	 * Value passed to WebViewerParams.setUseClientTool by every web page this activity opens.
	 */
	private static final int FLAG_DEFAULT = 1;
	public static final int REQUEST_TAKE_PHOTO = 65313;

	public static final int REQUEST_PICK_IMAGE = 65314;
	public static final int REQUEST_UNUSED_65315 = 65315;
	public static final int REQUEST_CHAT_INFO = 65316;
	public static final int REQUEST_PICK_NOTE = 65317;
	public static final int REQUEST_VOTE = 65318;
	public static final int REQUEST_PICK_RESOURCE = 65319;
	public static final int REQUEST_WEB_APP = 65320;
	public static final int REQUEST_TOPIC = 65321;
	public static final int REQUEST_UNUSED_65328 = 65328;
	public static final int REQUEST_LIVE = 65337;
	public static final int REQUEST_RED_PACKET = 65346;
	public static final int REQUEST_OPEN_RED_PACKET = 65347;
	public static final int REQUEST_UNUSED_65348 = 65348;
	//选择群或发起对话
	public static final int REQUEST_PICK_GROUP = 65350;

	/**
	 * The chat_info preferences file, which holds drafts under the key message_<chatId>.
	 */
	private SharedPreferences chatPrefs;
	protected LiveStatusManager liveStatusManager;
	protected LiveItemViewHolder liveHeader;
	/**
	 * Error code that makes onError log in again with this activity as the callback.
	 */
	public static final int ERROR_CODE_RELOGIN = 21;

	/**
	 * Order matters here. The ChattingActivityEvent is posted before this instance registers with
	 * EventBus, so only other chat screens receive it, and they may finish themselves. The views
	 * must exist before initChat runs. The adapter and the list view are wired into messageManager
	 * before initChat opens the conversation.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chatting);
		liveStatusManager = LiveStatusManager.getInstance(this);
		chatManager = ChatManager.getInstance(getApplicationContext());
		// Receives the same messages list that the adapter below is given.
		messageManager = new ChatMessageManager(this, messages);
		conversationManager = ChatConversationManager.getInstance(this);
		personDao = PersonDao.getInstance(this);
		loaderManager = getSupportLoaderManager();
		chatPrefs = getSharedPreferences("chat_info", 0);
		mentionManager = new MentionManager(this);
		groupChatManager = GroupChatManager.getInstance(this);

		EventBus.getDefault().post(new ChattingActivityEvent(this));
		EventBus.getDefault().register(this);
		initViews();
		footerFragment = new ChatFooterFragment();
		// commitAllowingStateLoss lets the footer attach even if the state has already been saved.
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_footer, footerFragment).commitAllowingStateLoss();
		adapter = new ChatRecordAdapter(this, messages);
        chatListView.setAdapter(adapter);
		messageManager.setListView(chatListView);
        initChat();
		chatListView.setOnScrollListener(this);
		rightButton.setOnClickListener(new ChatHeaderClickListener(this));
		EMClient.getInstance().chatManager().addMessageListener(messageListener);
	}

	/**
	 * Returns the draft saved for this chat, or an empty string when there is none. It is read in
	 * sendPendingIntentContent and passed to SendTextRunnable.
	 */
	private String getSavedMessage() {
		return chatPrefs.getString("message_" + chatId, "");
	}

	/**
	 * Called from onStop. Non-empty input is stored as the draft, but saveInputText ignores
	 * whitespace-only text, so input such as three spaces leaves any older draft untouched. Empty
	 * input clears the draft, unless this is a silenced group and the user is not its owner, in
	 * which case the old draft is kept.
	 */
	private void persistInput() {
		String text = footerFragment.getInputText();
		if (!TextUtils.isEmpty(text)) {
			saveInputText(text);
		} else if (cachedGroup == null || isGroupOwner() || !ChatManager.isSilentGroup(cachedGroup.getGroup())) {
			clearSavedInput();
		}
	}

	/**
	 * Time, in milliseconds, of the last photo offered or taken, or 0 when none has been stored.
	 * showRecentImage only offers images newer than this.
	 */
	protected long getLastPictureTime() {
		return getSharedPreferences("recent_picture", 0).getLong("last_picture_time", 0L);
	}

	/**
	 * commit writes synchronously, so the next getLastPictureTime call already sees the new value.
	 */
	protected void saveLastPictureTime(long time) {
		SharedPreferences prefs = getSharedPreferences("recent_picture", 0);
		Editor editor = prefs.edit();
		editor.putLong("last_picture_time", time);
		editor.commit();
	}

	private void saveInputText(String text) {
		if (!TextUtils.isEmpty(text.trim())) {
			Editor editor = chatPrefs.edit();
			editor.putString("message_" + chatId, text);
			editor.commit();
		}
	}

	/**
	 * Removes the same message_<chatId> key that saveInputText writes and getSavedMessage reads.
	 */
	private void clearSavedInput() {
		Editor editor = chatPrefs.edit();
		editor.remove("message_" + chatId);
		editor.commit();
	}

	/**
	 * Runs on create and again on every onNewIntent. initGroupFromIntent must run first, because
	 * initTarget returns early for groups and otherwise sets chatId from the contact. Only when a
	 * target exists is the conversation opened; the true argument creates it if it is missing. If
	 * the SDK throws, a toast is shown and the screen closes.
	 */
	protected void initChat() {
		rightButton.setVisibility(View.GONE);
		fromType = getIntent().getIntExtra(FromConstants.EXTRA_FROM, 0);
		initGroupFromIntent();
		if (initTarget()) {
			try {
				conversation = EMClient.getInstance()
						.chatManager()
						.getConversation(chatId, isGroupChat ? EMConversationType.GroupChat : EMConversationType.Chat, true);
			} catch (Exception e) {
				ToastUtils.showText(this, "帐号异常,无法收发消息");
				e.printStackTrace();
				finish();
				return;
			}
			messageManager.setConversation(conversation);
			if (isGroupChat) {
				loadAtMeMessage();
			}
			// Unread history is only fetched when there is no @-me message; loadAtMeMessage has
			// already hidden the new-message banner in that case.
			if (TextUtils.isEmpty(atMessageId)) {
				loadUnreadMessages();
			}
			// Marks the conversation read in the background, then posts ChatRefreshEvent to
			// whichever subscribers are registered.
			new MarkAllReadTask(this).executeOnExecutor(executor, new Void[0]);
			EventBus.getDefault().post(new ChatRefreshEvent());
			UserInfo info = SessionManager.getInstance(this).getCurrentUser();
			if (info != null) {
				adapter.setOwnerUid(info.getAvatarUrl());
			}
			// A contact status of 2 puts messageManager into its peer-not-installed mode.
			if (contactPerson != null && contactPerson.getStatus() == 2) {
				messageManager.setPeerNotInstalledClient(true);
			}
			// When the adapter already holds messages, the empty-chat tip is hidden.
			if (!adapter.isEmpty()) {
				onToggled(false);
			}
			screenWidth = DisplayUtils.getScreenWidth(this);
			screenHeight = DisplayUtils.getScreenHeight(this);
			keyboardThreshold = screenHeight / 6;
			voiceRecorder = new VoiceRecorder(voiceLevelHandler);
			imagePopup.setListener(new RecentImageSelectListener(this));
			if (isGroupChat) {
				rightButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_im_group, 0);
			} else {
				rightButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_im_person, 0);
			}
			// Runs last, so chatId, the conversation and the popup listener are all set before the
			// delayed sends fire.
			sendPendingIntentContent();
			initLiveHeader();
		}
	}

	/**
	 * Intent extras are sent after a delay. SendTextRunnable receives the text, the images, the
	 * live data and the saved draft at 300 ms, and any shared attachments follow at 350 ms, so the
	 * text always goes first.
	 */
	private void sendPendingIntentContent() {
		Intent intent = getIntent();
		String liveData = intent.getStringExtra("liveData");
		String text = intent.getStringExtra("imSendText");
		ArrayList<String> images = intent.getStringArrayListExtra("imSendImgs");
		String savedMessage = getSavedMessage();
		mainHandler.postDelayed(new SendTextRunnable(this, text, savedMessage, images, liveData), 300L);
		List<Attachment> extraAttachList = intent.getParcelableArrayListExtra("attachmentList");
		if (extraAttachList != null && !extraAttachList.isEmpty()) {
			mainHandler.postDelayed(new ShareConversationRunnable(this, extraAttachList), 350L);
		}
	}

	/**
	 * Takes the @-me message id cached for this group and clears it from the cache, so reopening
	 * the chat does not show the banner again. The id also becomes secondWatchedMsgId, so the
	 * banner hides once the list shows that message.
	 */
	private void loadAtMeMessage() {
		atMessageId = chatManager.getCachedValue(chatId);
		if (!TextUtils.isEmpty(atMessageId)) {
			chatManager.clearCachedValue(chatId);
			secondWatchedMsgId = atMessageId;
			atMeView.setVisibility(View.VISIBLE);
			atMeView.setOnClickListener(this);
			newMsgView.setVisibility(View.GONE);
		}
	}

	/**
	 * UnreadMessageTask only starts when there are 20 or more unread messages; it receives the
	 * newest message id and the count. For example, 25 unread messages start it and 5 do nothing.
	 */
	private void loadUnreadMessages() {
		int unreadCount = conversation.getUnreadMsgCount();
		if (unreadCount >= 20) {
			String lastId = conversation.getLastMessage().getMsgId();
			new UnreadMessageTask(this, lastId, unreadCount).executeOnExecutor(executor, new Void[0]);
		}
	}

	/**
	 * The live header starts hidden. Only group chats whose id is not in StringListHolder.items
	 * ask LiveStatusManager for their live list, and LiveListCallback handles the answer.
	 */
	protected void initLiveHeader() {
		liveHeader.itemView.setVisibility(View.GONE);
		String chatId = this.chatId;
		if (isGroupChat && !StringListHolder.items.contains(this.chatId)) {
			liveStatusManager.requestChatLiveList(chatId, new LiveListCallback(this));
		}
	}

	/**
	 * The title is only set when it is non-empty. The page's result comes back through
	 * onActivityResult under the given request code.
	 */
	protected void openWebViewer(String url, String title, int requestCode) {
		WebViewerParams params = new WebViewerParams();
		params.setUrl(url);
		if (!TextUtils.isEmpty(title)) {
			params.setTitle(title);
		}
		params.setUseClientTool(FLAG_DEFAULT);
		Intent intent = new Intent(this, WebAppViewerActivity.class);
		intent.putExtra("webViewerParams", params);
		startActivityForResult(intent, requestCode);
	}

	public void hideAtMeView() {
		atMeView.setVisibility(View.GONE);
		atMessageId = "";
	}

	public void hideNewMsgView() {
		newMsgView.setVisibility(View.GONE);
	}

	/**
	 * Callbacks for firstWatchedMsgId and secondWatchedMsgId. Nulling the id records that the
	 * banner's target has been seen, and the matching banner is hidden.
	 */
	void onFirstWatchedMessageShown() {
		firstWatchedMsgId = null;
		hideNewMsgView();
	}

	void onSecondWatchedMessageShown() {
		secondWatchedMsgId = null;
		hideAtMeView();
	}

	/** The group of a group chat came from the server, or null when it could not. */
	protected void onGroupLoaded(EMGroup group) {
		// A null group leaves the header button hidden.
		if (group != null) {
			bindGroup(group);
			rightButton.setVisibility(View.VISIBLE);
		}
	}

	public boolean isCourseChat() {
		return this instanceof CourseChatActivity;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent must come before initChat, which reads every extra through getIntent. Without
		// it, the previous chat's extras would be used again.
		setIntent(intent);
		initChat();
	}

	/**
	 * A non-empty imGroupName extra makes this a group chat. If the group is already loaded
	 * locally, it is bound at once and chatId becomes its id. Otherwise the extra itself becomes
	 * chatId until GroupLoadTask returns. In both cases the group is then fetched in the
	 * background using the current chatId.
	 */
	private void initGroupFromIntent() {
		String groupName = getIntent().getStringExtra("imGroupName");
		if (!TextUtils.isEmpty(groupName)) {
			isGroupChat = true;
			EMGroup group = ChatManager.loadGroup(groupName);
			if (group != null) {
				bindGroup(group);
				rightButton.setVisibility(View.VISIBLE);
			} else {
				chatId = groupName;
			}
			loadGroupAsync(chatId);
		} else {
			isGroupChat = false;
		}
	}

	/**
	 * Wraps the SDK group, starts MessageSendTask with it, adopts its id as chatId and refreshes
	 * the title. The silent state is then applied from the group itself after 500 ms. If a
	 * silentTalk command has already arrived, DelayedSilentRunnable runs after 5000 ms instead.
	 */
	protected void bindGroup(EMGroup group) {
		if (group != null) {
			cachedGroup = new CachedGroup(group);
			loadGroupInfoAsync(cachedGroup);
			chatId = cachedGroup.getGroupId();
			refreshTitle();
			if (groupSilenced) {
				mainHandler.postDelayed(new DelayedSilentRunnable(this), 5000L);
			} else {
				updateSilentStateDelayed(ChatManager.isSilentGroup(group), 500L);
			}
		}
	}

	private void loadGroupInfoAsync(CachedGroup cachedGroup) {
		AsyncTask<Void, Void, Void> task = new MessageSendTask(this, cachedGroup);
		if (!executor.isShutdown()) {
			task.executeOnExecutor(executor, new Void[0]);
		}
	}

	private void loadGroupAsync(String groupName) {
		AsyncTask<String, Void, EMGroup> task = new GroupLoadTask(this, groupName);
		if (!executor.isShutdown()) {
			task.executeOnExecutor(executor, new String[0]);
		}
	}

	/**
	 * Groups need nothing here. In a one-to-one chat the contact comes from the personInfo extra,
	 * or else from the local database by the imUsername uid. A missing uid closes the screen and
	 * returns false, so initChat stops. The contact is finally reloaded through fetchContacts.
	 */
	private boolean initTarget() {
		if (isGroupChat) {
			return true;
		}
		// Clears any silent state left by a previous group chat, since onNewIntent can reuse this
		// activity for a person.
		updateSilentState(false);
		Intent intent = getIntent();
		contactPerson = intent.getParcelableExtra("personInfo");
		if (contactPerson == null) {
			String personUid = intent.getStringExtra("imUsername");
			if (TextUtils.isEmpty(personUid)) {
				ToastUtils.showText(getApplicationContext(), "获取好友账号失败！");
				finish();
				return false;
			}
			String personName = intent.getStringExtra("showUsername");
			contactPerson = getContactPerson(personUid);
			// An unknown uid gets a placeholder contact. When showUsername is present, that name
			// is shown and saved in the background together with avatarUrl; otherwise the uid is
			// used as the name. The header button only appears for contacts that were found.
			if (contactPerson == null) {
				contactPerson = new ContactPersonInfo();
				contactPerson.setUid(personUid);
				if (!TextUtils.isEmpty(personName)) {
					String personPicture = intent.getStringExtra("avatarUrl");
					if (!TextUtils.isEmpty(personPicture)) {
						contactPerson.setPic(personPicture);
					}
					saveContactAsync(personName, personUid, contactPerson.getPic());
					// From here on personUid holds the display name, which setName below uses.
					personUid = personName;
				}
				contactPerson.setName(personUid);
			} else {
				rightButton.setVisibility(View.VISIBLE);
			}
		} else {
			rightButton.setVisibility(View.VISIBLE);
		}
		chatId = contactPerson.getUid();
		refreshTitle();
		Set<String> contactIdSet = new HashSet();
		contactIdSet.add(contactPerson.getUid());
		fetchContacts(contactIdSet, new ChatPersonInfoCallback(this));
		return true;
	}

	protected ContactPersonInfo getContactPerson(String id) {
		return personDao.getByUid(id);
	}

	protected void saveContactAsync(String name, String uid, String pic) {
		AsyncTask<Void, Void, Void> task = new PayloadSendTask(this, name, uid, pic);
		if (!executor.isShutdown()) {
			task.executeOnExecutor(executor, new Void[0]);
		}
	}

	/**
	 * Looks up the views and installs the list's touch and refresh listeners. The second loading
	 * view is hidden 800 ms later by HideViewRunnable.
	 */
	private void initViews() {
		titleView = (TextView) findView(io.vov.vitamio.R.id.tvTitle);
		titleView2 = (TextView) findView(R.id.tvTitle2);
		rightButton = (Button) findView(com.gartetor.core.R.id.btnRight);
		rightButton2 = (Button) findView(com.gartetor.core.R.id.btnRight2);
		newMsgView = (TextView) findView(R.id.tvNewMsgCount);
		noMessageTip = (TextView) findView(R.id.tv_no_message_tip);
		atMeView = (TextView) findView(R.id.tvAtMe);
		chatListView = (ChatRecordListView) findView(R.id.lv_chat_his);
		leftButton = (Button) findView(com.gartetor.core.R.id.btnLeft);
		voiceRcdWindow = (VoiceRcdWindow) findView(R.id.window_voice_rcd);
		maskView = findView(R.id.vMask);
		inputBar = findView(R.id.fl_footer);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		chatListView.setOnTouchListener(new StopRecordTouchListener(this));
		chatListView.addRefreshHeader();
		chatListView.setOnRefreshListener(new RecordScrollListener(this));
		imagePopup = new RecentImagePopup(this);
		View view = findViewById(R.id.vLiveHeader);
		liveHeader = new LiveItemViewHolder(view);
		loadingView = findViewById(R.id.viewLoading);
		View loadingView2 = findViewById(R.id.viewLoading2);
		mainHandler.postDelayed(new HideViewRunnable(this, loadingView2), 800);
	}

	public <T extends View> T findView(int id) {
		return AndroidUtils.findActivityViewById(this, id);
	}

	/**
	 * Skips the refresh on the first onResume, because initChat has just filled the list.
	 */
	private boolean firstResume = true;

	/**
	 * The recent-picture DAO only exists between onResume and onPause, so showRecentImage has to
	 * run while the activity is resumed. The live status manager is paused here and resumed in
	 * onPause.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (firstResume) {
			firstResume = false;
		} else {
			refreshMessageList();
		}
		recentPictureDao = new RecentPictureDao();
		recentPictureDao.open(this);
		liveStatusManager.pause();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (isGroupChat) {
			// Drops the cached @-me value on leaving, so the banner is not shown again for a
			// message already seen.
			chatManager.clearCachedValue(chatId);
		}
		footerFragment.hideKeyboard();
		recentPictureDao.close();
		recentPictureDao = null;
		liveStatusManager.resume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		persistInput();
	}

	protected void stopVoicePlayback() {
		VoicePlayer.stop();
	}

	/**
	 * While recording, every touch is consumed here and never reaches the views. Moving into the
	 * bottom band clears the cancel flag, and moving above it sets the flag. For example, on a
	 * 1920 px screen a finger at y 1700 keeps the clip, while at y 1000 it marks the clip for
	 * cancelling. Lifting the finger, or a cancelled gesture, ends the recording.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean result = true;
		if (footerFragment.isRecording()) {
			if (ev.getAction() == MotionEvent.ACTION_MOVE) {
				if (isInCancelArea((int) ev.getY())) {
					voiceRcdWindow.setCancelRecord(false);
				} else {
					voiceRcdWindow.setCancelRecord(true);
				}
			} else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
				stopVoiceRecording();
			}
		} else {
			result = super.dispatchTouchEvent(ev);
		}
		return result;
	}

	/**
	 * Removes any pending auto-stop (9) and countdown (10) messages, hides the overlay and ends
	 * the footer's recording state. A cancelled clip is discarded. Otherwise a positive result
	 * from stopRecoding is the clip length, and the clip is sent as a voice message. A result of
	 * zero or below shows the too-short toast; zero is also the value left when stopRecoding
	 * throws.
	 */
	private void stopVoiceRecording() {
		voiceHandler.removeMessages(9);
		voiceHandler.removeMessages(10);
		voiceRcdWindow.setVisibility(View.GONE);
		footerFragment.stopRecording();
		if (voiceRcdWindow.isCancelling()) {
			voiceRecorder.discardRecording();
		} else {
			int result = 0;
			try {
				result = voiceRecorder.stopRecoding();
			} catch (Exception e) {
				e.printStackTrace();
			}
			String s3 = getResources()
					.getString(com.elnoren.mobile.wenhuatongchuan.R.string.recording_without_permission);

			String st4 = getResources()
					.getString(com.elnoren.mobile.wenhuatongchuan.R.string.the_recording_time_is_too_short);

			String st5 = getResources().getString(
					com.elnoren.mobile.wenhuatongchuan.R.string.send_failure_please);
			if (result > 0) {
				sendVoice(voiceRecorder.getVoiceFilePath(), voiceRecorder.getVoiceFileName(chatId),
						Integer.toString(result), false);
			} else if (result == 401) {
				ToastUtils.showText(getApplicationContext(), s3);
			} else {
				ToastUtils.showText(getApplicationContext(), st4);
			}
		}
	}

	/**
	 * Tapping a banner hides it and scrolls to its target message: the @-me message or unreadKey.
	 */
	@Override
	public void onClick(View v) {
		if (v == leftButton) {
			onBackPressed();
		} else if (v == atMeView) {
			atMeView.setVisibility(View.GONE);
			messageManager.scrollToMessage(atMessageId);
		} else if (v == newMsgView) {
			newMsgView.setVisibility(View.GONE);
			messageManager.scrollToMessage(unreadKey);
		}
	}

	/**
	 * Whitespace-only text is rejected with a toast. handleDebugCommand sees the text first; if it
	 * handles it, nothing is sent and false is returned. In a group chat, the mentions
	 * MentionManager finds in the text are stored as a JSON array in the atToInfo attribute. A
	 * JSON error only drops that attribute, and the text is still sent.
	 */
	public boolean sendText(CharSequence content) {
		String text = content.toString();
		if (TextUtils.isEmpty(text.trim())) {
			ToastUtils.showText(this, "不能发送空白消息");
			return false;
		}
		if (handleDebugCommand(text)) {
			return false;
		}
		EMMessage message = EMMessage.createSendMessage(Type.TXT);
		message.addBody(new EMTextMessageBody(text));
		if (isGroupChat) {
			List<AtToInfo> atToList = mentionManager.getAtList(text);
			if (atToList != null && !atToList.isEmpty()) {
				String json = JsonParser.getInstance().toJson(atToList);
				try {
					message.setAttribute("atToInfo", new JSONArray(json));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		beforeSendMessage();
		return sendMessage(message);
	}

	/**
	 * Hook run just before a text message is sent. It does nothing here.
	 */
	protected void beforeSendMessage() {
	}

	/**
	 * Sends only if the recorded file exists. length must be a decimal string, because parseInt
	 * throws on anything else. The recipient is this chat's id.
	 */
	protected void sendVoice(String filePath, String chatId, String length, boolean isResend) {
		if (new File(filePath).exists()) {
			EMMessage message = EMMessage.createSendMessage(Type.VOICE);
			message.setTo(this.chatId);
			int len = Integer.parseInt(length);
			EMVoiceMessageBody body = new EMVoiceMessageBody(new File(filePath),
					len);
			message.addBody(body);
			sendMessage(message);
		}
	}

	final void sendImagePath(String imagePath) {
		if (!TextUtils.isEmpty(imagePath)) {
			sendImageFile(new File(imagePath), false);
		}
	}

	/**
	 * The body is fixed placeholder text. The expression is identified by its resource name in
	 * expression_id, and showMessageMenu checks that attribute to leave out copy and forward.
	 */
	public void sendExpression(ExpressionInfo expressionInfo) {
		EMMessage message = EMMessage.createSendMessage(Type.TXT);
		EMTextMessageBody txtBody = new EMTextMessageBody("[蓝鲸表情]");
		message.setAttribute("expression_id", expressionInfo.getResName());
		message.addBody(txtBody);
		sendMessage(message);
	}

	/**
	 * ImageUploadTask uploads and sends the images. A null or empty list does nothing.
	 */
	protected void sendImages(List<ImageItem> imageList) {
		if (imageList != null && !imageList.isEmpty()) {
			AsyncTask<Void, ImageItem, Void> task = new ImageUploadTask(this, imageList);
			if (!executor.isShutdown()) {
				task.executeOnExecutor(executor, new Void[0]);
			}
		}
	}

	/**
	 * Sends the original image rather than a compressed copy. A missing file, such as after a
	 * cancelled camera capture, sends nothing.
	 */
	protected void sendImageFile(File file, boolean isResend) {
		if (file.exists()) {
			EMMessage message = EMMessage.createSendMessage(Type.IMAGE);
			message.setTo(chatId);
			EMImageMessageBody body = new EMImageMessageBody(file);
			message.addBody(body);
			body.setSendOriginalImage(true);
			sendMessage(message, isResend);
		}
	}

	protected void sendFile(File file) {
		if (file.exists()) {
			EMMessage message = EMMessage.createSendMessage(Type.FILE);
			message.setTo(chatId);
			message.addBody(new EMNormalFileMessageBody(file));
			sendMessage(message);
		}
	}

	public boolean sendMessage(EMMessage message) {
		return sendMessage(message, false);
	}

	/**
	 * RealNameGuard must approve first; otherwise false is returned and nothing is sent. The chat
	 * type and recipient are then set from this screen, overriding any earlier setTo.
	 * ChatMessageManager sends the message, and the sendMessage analytics event is counted.
	 */
	public boolean sendMessage(EMMessage message, boolean isResend) {
		if (!ensureLoggedIn()) {
			return false;
		}
		if (isGroupChat) {
			message.setChatType(ChatType.GroupChat);
		}
		message.setTo(chatId);
		messageManager.sendMessage(message, isResend);
		MobclickAgent.onEvent(this, "sendMessage");
		return true;
	}

	/**
	 * Posts a copy of a sent message to the app server. Text messages send their content, and
	 * image and voice messages send their remote file URL when there is one. Any extension
	 * attributes are added as ext. The URL's chat-type argument is 0 for group messages and 1
	 * otherwise. The response is handled by EmptyChatTask.
	 */
	public static void syncMessageToServer(Context context, EMMessage message) {
		List<NameValuePair> params = new ArrayList();
		switch (message.getType()) {
		case TXT: {
			EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
			params.add(new BasicNameValuePair("content", txtBody.getMessage()));
			break;
		}
		case IMAGE: {
			String fileUrl = getFileRemoteUrl(message);
			if (!TextUtils.isEmpty(fileUrl)) {
				params.add(new BasicNameValuePair("imgUrl", fileUrl));
			}
			break;
		}
		case VOICE: {
			String voiceUrl = getFileRemoteUrl(message);
			if (!TextUtils.isEmpty(voiceUrl)) {
				params.add(new BasicNameValuePair("voiceUrl", voiceUrl));
			}
			break;
		}
		default:
			break;
		}
		String ext = getAttributesJson(message);
		if (!TextUtils.isEmpty(ext)) {
			params.add(new BasicNameValuePair("ext", ext));
		}
		String url = ApiUrls.getSyncMessageUrl(context,
				message.getChatType() == ChatType.GroupChat ? 0 : 1, message.getTo(),
				message.getMsgId());
		new PostRequestTask<>(context, url, params, String.class, new EmptyChatTask()).executeOnExecutor(DEFAULT_EXECUTOR, new String[0]);
	}

	private static String getFileRemoteUrl(EMMessage message) {
		EMMessageBody body = message.getBody();
		if (!(body instanceof EMFileMessageBody)) {
			return null;
		}
		return ((EMFileMessageBody) body).getRemoteUrl();
	}

	// 通过反射读取消息的扩展属性
	private static String getAttributesJson(EMMessage message) {
		// Reads the SDK message's private attributes Hashtable by its field name. If that field
		// cannot be found or read, the exception is printed and null is returned, so ext is simply
		// left out.
		Field field = null;
		try {
			field = EMMessage.class.getDeclaredField("attributes");
			field.setAccessible(true);
			Hashtable map = (Hashtable) field.get(message);
			if (map != null && !map.isEmpty()) {
				return JsonParser.getInstance().toJson(map);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onSmileSelected(SmileUtils.Smile smile) {
		footerFragment.insertSmiley(smile);
	}

	@Override
	public void onExpressionSelected(ExpressionInfo expressionInfo) {
		sendExpression(expressionInfo);
	}

	/**
	 * The UPLOADTASKSTATE preference marks a video upload in progress. In that state the video
	 * item shows the upload dialog; otherwise it opens the video picker. Any other positive item
	 * is refused with a toast while an upload runs, and -1 offers the most recent photo. Any other
	 * id switches the footer panel and then opens the matching picker or page.
	 */
	@Override
	public void onPageChanged(int itemId) {
		Boolean isStartUploadTask = (Boolean) PrefsUtils.getValue(this, "UPLOADTASKSTATE",
				Boolean.valueOf(false));
		if (itemId == R.string.attach_video) {
			if (isStartUploadTask) {
				MediaFileUtil.showUploadDialog(this, titleView);
			} else {
				MediaFileUtil.pickVideoFile(this);
			}
		} else if (itemId > 0 && isStartUploadTask) {
			ToastUtils.showText(this, "视频上传中,请稍后...");
		} else if (itemId == -1) {
			showRecentImage();
		} else {
			footerFragment.onPanelChanged(itemId);
			if (itemId == R.string.attach_take_pic) {
				takePhoto();
			} else if (itemId == R.string.attach_picture) {
				openAlbum();
			} else if (itemId == R.string.attach_red_packet) {
				sendRedPacket();
			} else if (itemId == R.string.attach_note) {
				openNotePicker();
			} else if (itemId == R.string.attach_vote) {
				openVotePage();
			} else if (itemId == R.string.attach_my) {
				openResourcePicker();
			} else if(itemId == R.string.attach_yun_pan){
				openCloudDisk();
			} else if (itemId == R.string.attach_qa) {
				openQaPage();
			} else if (itemId == R.string.attach_topic) {
				openTopicPicker();
			} else if (itemId == R.string.attach_live) {
				openLivePage();
			} else if (itemId == R.string.attach_sign_in) {
				openSignInPage();
			} else if (itemId == R.string.attach_preemptive_answer) {
				openPreemptiveAnswerPage();
			} else if (itemId == R.string.attach_sel_person) {
				openSelectPersonPage();
			} else if (itemId == R.string.attach_sync_ppt) {
				openSyncPptPage();
			} else if (itemId == R.string.attach_thesis) {
				openThesisPage();
			} else if (itemId == R.string.attach_grade) {
				openGradePage();
			} else if (itemId == R.string.attach_group) {
				openGroupPicker();
			} else if (itemId == R.string.attach_chat_group){
				openChatGroupPicker();
			} else if (itemId == R.string.attach_voice_call) {
				startVoiceCall();
			} else if (itemId == R.string.attach_location) {
				openLocationPicker();
			}
		}
	}

	/**
	 * Offers the newest gallery image only if it is newer than the last photo offered and at most
	 * 600000 ms (10 minutes) old. For example, an image taken 4 minutes ago that was not offered
	 * before qualifies. Its time is stored at once, so each image is offered only once. The popup
	 * appears after 300 ms and is dismissed at 5300 ms.
	 */
	protected void showRecentImage() {
		ImageItem imageItem = recentPictureDao.getLatestImage();
		if (imageItem != null) {
			long lastTime = getLastPictureTime();
			if (imageItem.getTokenTime() > lastTime
					&& System.currentTimeMillis() - imageItem.getTokenTime() <= 600000L) {
				saveLastPictureTime(imageItem.getTokenTime());
				String path = imageItem.getImagePath();
				if (StringUtil.isEmpty(path)) {
					path = imageItem.getImagePath();
				}
				if (!StringUtil.isEmpty(path)) {
					Glide.with(this).load(path).into(imagePopup.imageView);
					imagePopup.bindImagePath(path);
					mainHandler.postDelayed(new ShowPopupRunnable(this), 300L);
					mainHandler.postDelayed(new DismissDialogRunnable(this),
							5000 + 300);
				}
			}
		}
	}

	@Override
	public boolean onTextSubmit(CharSequence text) {
		return sendText(text);
	}

	/**
	 * Starts a voice recording if the overlay is not already showing. A failed start marks the
	 * clip as cancelled, stops it and shows a permission toast. Countdown ticks are then queued:
	 * for n = 50 to 58, a message at n seconds carries 59 − n, so the overlay shows 9 at 50 s down
	 * to 1 at 58 s. The stop message fires at 59.1 s.
	 */
	@Override
	public void onEmojiPanelClose() {
		if (voiceRcdWindow.getVisibility() == View.GONE) {
			stopVoicePlayback();
			voiceRcdWindow.setVisibility(View.VISIBLE);
			try {
				voiceRecorder.startRecording(null, chatId, getApplicationContext());
			} catch (Exception e) {
				voiceRcdWindow.setCancelRecord(true);
				stopVoiceRecording();
				ToastUtils.showText(this, "请检查是否开启录音权限!");
			}
			for (int n = 50; n < 59; n++) {
				Message message = new Message();
				message.what = MessageHandler.MSG_UPDATE_TIMER;
				message.arg1 = 59 - n;
				voiceHandler.sendMessageDelayed(message, n * 1000);
			}
			voiceHandler.sendEmptyMessageDelayed(9, 59100L);
		}
	}

	/**
	 * Login succeeded. Conversations and groups are reloaded, this chat's conversation is
	 * reopened, and ApplyStateRunnable is posted to mainHandler so its UI work runs on the main
	 * looper. Exceptions are only printed.
	 */
	@Override
	public void onSuccess() {
		try {
			EMClient.getInstance().chatManager().loadAllConversations();
			EMClient.getInstance().groupManager().loadAllGroups();
			conversation = EMClient.getInstance()
					.chatManager()
					.getConversation(chatId, isGroupChat ? EMConversationType.GroupChat : EMConversationType.Chat, true);
			mainHandler.post(new ApplyStateRunnable(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Code 21 starts another login with this activity as the callback, so the outcome comes back
	 * to onSuccess or onError. Code 602 posts ExitGroupRunnable, and any other code is ignored.
	 */
	@Override
	public void onError(int code, String message) {
		if (code == ERROR_CODE_RELOGIN) {
			chatManager.login5((EMCallBack) this);
		} else if (code == 602){
			mainHandler.post(new ExitGroupRunnable(this));
		}
	}

	@Override
	public void onProgress(int progress, String status) {

	}

	/**
	 * If the list is at or near the bottom, meaning the last visible position is within two of the
	 * end (for example 28 of 30 items), the popup is dismissed and the messages are refreshed.
	 * Otherwise loadMessages is used instead.
	 */
	public void refreshMessageList() {
		if (chatListView.getLastVisiblePosition() >= chatListView.getCount() - 2) {
			mainHandler.post(new DismissPopupRunnable(this));
			messageManager.refreshMessages();
		} else {
			messageManager.loadMessages();
		}
	}

	/**
	 * silentTalk only applies in a group chat and only when its target is this group; it also sets
	 * groupSilenced. REVOKE_FLAG removes the named message only if it came from the same sender as
	 * the command: through deleteMessage for this chat, or straight from its conversation
	 * otherwise, and then the list reloads. Any other action refreshes the list when it belongs to
	 * this chat. Group messages match on their recipient, one-to-one messages on their sender.
	 */
	protected void handleCmdMessage(EMMessage message) {
		EMCmdMessageBody body = (EMCmdMessageBody) message.getBody();
		String action = body.action();
		if ("silentTalk".equals(action)) {
			if (isGroupChat) {
				try {
					String id = message.getTo();
					boolean silent = message.getIntAttribute("silent") == 1;
					if (id.equals(chatId)) {
						groupSilenced = true;
						updateSilentState(silent);
					}
				} catch (HyphenateException e) {
					e.printStackTrace();
				}
			}
		} else if ("REVOKE_FLAG".equals(action)) {
			try {
				String msgId = message.getStringAttribute("msgId");
				String id = ChatManager.getConversationId(message);
				EMConversation conversation = EMClient.getInstance()
						.chatManager()
						.getConversation(id);
				if (conversation != null) {
					EMMessage msg = conversation.getMessage(msgId, true);
					if (msg != null && msg.getFrom().equals(message.getFrom())) {
						if (id.equals(chatId)) {
							deleteMessage(msg);
						} else {
							conversation.removeMessage(msgId);
						}
					}
					messageManager.loadMessages();
				}
			} catch (HyphenateException e) {
				e.printStackTrace();
			}
		} else if ("redPacketReceive".equals(action)) {
			String id = message.getTo();
			if (!isGroupChat) {
				id = message.getFrom();
			}
			if (id.equals(chatId)) {
				refreshMessageList();
			}
		} else {
			String id = message.getTo();
			if (!isGroupChat) {
				id = message.getFrom();
			}
			if (id.equals(chatId)) {
				refreshMessageList();
			}
		}
	}

	@Subscribe
	public void onSilentTalk(GroupSilentEvent event) {
		// Only events for this chat's id change the footer's silent state.
		if (chatId.equals(event.getGroupId())) {
			updateSilentState(event.isSilent());
		}
	}

	protected void updateSilentState(boolean isSilent) {
		updateSilentStateDelayed(isSilent, 500L);
	}

	/**
	 * Every silent-state change goes through a delayed UpdateViewRunnable; the default delay is
	 * 500 ms.
	 */
	protected void updateSilentStateDelayed(boolean isSilent, long delay) {
		mainHandler.postDelayed(new UpdateViewRunnable(this, isSilent), delay);
	}

	protected String getSilentTip() {
		return "你已开启成员禁言";
	}

	public boolean isInCancelArea(int touchY) {
		return touchY >= screenHeight - keyboardThreshold;
	}

	/**
	 * Target file of the pending camera capture. It is saved in onSaveInstanceState, so it
	 * survives the activity being recreated while the camera app is open.
	 */
	private File takePhotoFile;

	/**
	 * Names the file after the current time in milliseconds, inside the images cache directory,
	 * and passes its Uri as the output extra. Without external storage, a toast is shown and no
	 * camera starts.
	 */
	private void takePhoto() {
		String savePath = getImageDir();
		if (TextUtils.isEmpty(savePath)) {
			ToastUtils.showTextRes(this, R.string.no_sdcard);
		} else {
			takePhotoFile = new File(savePath, System.currentTimeMillis() + ".jpg");
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			intent.putExtra("output", Uri.fromFile(takePhotoFile));
			startActivityForResult(intent, REQUEST_TAKE_PHOTO);
		}
	}

	protected void openAlbum() {
		Intent intent = new Intent(this, AlbumActivity.class);
		ArrayList<ImageItem> selBmps = new ArrayList();
		intent.putExtra("selectedBmp", selBmps);
		intent.putExtra("imgMaxSize", 10);
		intent.putExtra("canChooseOriginalImg", 1);
		startActivityForResult(intent, REQUEST_PICK_IMAGE);
	}

	/**
	 * stype is "1" for groups and "2" for one-to-one chats. The current title becomes the name,
	 * and the chat id goes into emGroupId or personId. The created packet returns as an attachment
	 * under REQUEST_RED_PACKET.
	 */
	protected void sendRedPacket() {
		Intent intent = new Intent(this, CreateRedPacketFragment.class);
		RedPaperParam params = new RedPaperParam();
		params.setStype(isGroupChat ? "1" : "2");
		params.setSid(chatId);
		params.setName(titleView.getText().toString());
		intent.putExtra("attachs", params);
		if(isGroupChat){
			intent.putExtra("emGroupId", chatId);
		} else {
			intent.putExtra("personId", chatId);
		}
		ActivityLauncher.startContainerActivityForResult(this, intent, REQUEST_RED_PACKET);
	}

	protected void openNotePicker() {
		Intent intent = new Intent(this, NoteListFragment.class);
		intent.putExtra("choiceModel", true);
		ActivityLauncher.startContainerActivityForResult(this, intent, REQUEST_PICK_NOTE);
	}

	protected void openResourcePicker() {
		Intent intent = ResourceSelectorFragment.createIntent(this,
				ResourceSelectorFragment.OPEN_MODE.LOCAL_SELECT.ordinal());
		if (intent != null) {
			startActivityForResult(intent, REQUEST_PICK_RESOURCE);
		}
	}

	/**
	 * Needs the member list from buildContactList. When that list is null or empty, nothing opens.
	 */
	protected void openTopicPicker() {
		ArrayList<ContactPersonInfo> contactList = buildContactList();
		if (contactList != null && !contactList.isEmpty()) {
			Intent intent = new Intent(this, TopicDiscussionActivity.class);
			SelPersonInfo selPersonInfo = new SelPersonInfo();
			selPersonInfo.list_person.addAll(contactList);
			intent.putExtra("selPersonInfo", selPersonInfo);
			startActivityForResult(intent, REQUEST_TOPIC);
		}
	}

	/**
	 * Like the other web-tool pages below, this needs the chat's member uid array. A null or empty
	 * array, such as when the group is not fully loaded, opens nothing. The body comes from
	 * buildPostData, and the attachments the page returns are sent by onActivityResult.
	 */
	protected void openVotePage() {
		JSONArray data = buildUidArray();
		if (data != null && data.length() != 0) {
			WebViewerParams params = new WebViewerParams();
			params.setUrl(ApiUrls.getVoteUrl(this, 1));
			params.setUseClientTool(FLAG_DEFAULT);
			String postData = buildPostData(data);
			params.setPostData(postData);
			Intent intent = new Intent(this, WebAppViewerActivity.class);
			intent.putExtra("webViewerParams", params);
			startActivityForResult(intent, REQUEST_VOTE);
		}
	}

	protected void openQaPage() {
		JSONArray jsonArray = buildUidArray();
		if (jsonArray != null && jsonArray.length() != 0) {
			WebViewerParams params = new WebViewerParams();
			params.setUrl(ApiUrls.getQaUrl(this, 1));
			params.setUseClientTool(FLAG_DEFAULT);
			String postData = buildPostData(jsonArray);
			params.setPostData(postData);
			Intent intent = new Intent(this, WebAppViewerActivity.class);
			intent.putExtra("webViewerParams", params);
			startActivityForResult(intent, REQUEST_WEB_APP);
		}
	}

	protected void openLivePage() {
		JSONArray jsonArray = buildUidArray();
		if (jsonArray != null && jsonArray.length() != 0) {
			WebViewerParams params = new WebViewerParams();
			params.setUrl(ApiUrls.getLiveUrl(this, 1));
			params.setUseClientTool(FLAG_DEFAULT);
			String postData = buildPostData(jsonArray);
			params.setPostData(postData);
			Intent intent = new Intent(this, WebAppViewerActivity.class);
			intent.putExtra("webViewerParams", params);
			startActivityForResult(intent, REQUEST_WEB_APP);
		}
	}

	protected void openSignInPage() {
		JSONArray jsonArray = buildUidArray();
		if (jsonArray != null && jsonArray.length() != 0) {
			WebViewerParams params = new WebViewerParams();
			params.setUrl(ApiUrls.getSignInUrl(this, 1));
			params.setUseClientTool(FLAG_DEFAULT);
			String postData = buildPostData(jsonArray);
			params.setPostData(postData);
			Intent intent = new Intent(this, WebAppViewerActivity.class);
			intent.putExtra("webViewerParams", params);
			startActivityForResult(intent, REQUEST_WEB_APP);
		}
	}

	protected void openPreemptiveAnswerPage() {
		JSONArray jsonArray = buildUidArray();
		if (jsonArray != null && jsonArray.length() != 0) {
			WebViewerParams params = new WebViewerParams();
			params.setUrl(ApiUrls.getPreemptiveAnswerUrl(this, 1));
			params.setUseClientTool(FLAG_DEFAULT);
			String postData = buildPostData(jsonArray);
			params.setPostData(postData);
			Intent intent = new Intent(this, WebAppViewerActivity.class);
			intent.putExtra("webViewerParams", params);
			startActivityForResult(intent, REQUEST_WEB_APP);
		}
	}

	protected void openSelectPersonPage() {
		JSONArray jsonArray = buildUidArray();
		if (jsonArray != null && jsonArray.length() != 0) {
			WebViewerParams params = new WebViewerParams();
			params.setUrl(ApiUrls.getSelectPersonUrl(this, 1));
			params.setUseClientTool(FLAG_DEFAULT);
			String postData = buildPostData(jsonArray);
			params.setPostData(postData);
			Intent intent = new Intent(this, WebAppViewerActivity.class);
			intent.putExtra("webViewerParams", params);
			startActivityForResult(intent, REQUEST_WEB_APP);
		}
	}

	protected void openSyncPptPage() {
	}

	protected void openThesisPage() {
		JSONArray jsonArray = buildUidArray();
		if (jsonArray != null && jsonArray.length() != 0) {
			WebViewerParams params = new WebViewerParams();
			params.setUrl(ApiUrls.getThesisUrl(this, 1));
			params.setUseClientTool(FLAG_DEFAULT);
			String postData = buildPostData(jsonArray);
			params.setPostData(postData);
			Intent intent = new Intent(this, WebAppViewerActivity.class);
			intent.putExtra("webViewerParams", params);
			startActivityForResult(intent, REQUEST_WEB_APP);
		}
	}

	protected void openGradePage() {
		JSONArray jsonArray = buildUidArray();
		if (jsonArray != null && jsonArray.length() != 0) {
			WebViewerParams params = new WebViewerParams();
			params.setUrl(ApiUrls.getGradeUrl(this));
			params.setUseClientTool(FLAG_DEFAULT);
			String postData = buildPostData(jsonArray);
			params.setPostData(postData);
			Intent intent = new Intent(this, WebAppViewerActivity.class);
			intent.putExtra("webViewerParams", params);
			startActivityForResult(intent, REQUEST_WEB_APP);
		}
	}

	/**
	 * The selector reports back through groupSelectedListener, which onDestroy clears.
	 */
	protected void openGroupPicker() {
		GroupSelector.getInstance().setListener(groupSelectedListener);
		GroupSelector.start(this);
	}

	protected void openChatGroupPicker(){
		Intent intent = new Intent(this, ForwardSelectFragment.class);
		intent.putExtra(FromConstants.EXTRA_FROM, FromConstants.TYPE_15);
		ActivityLauncher.startContainerActivityForResult(this, intent, REQUEST_PICK_GROUP);
	}

	protected void startVoiceCall() {
		ChatUtil.startVoiceCall(this, chatId);
	}

	protected void openLocationPicker() {
		startActivityForResult(new Intent(this, MyLocationMapActivity.class), REQUEST_LOCATION);
	}

	/**
	 * Returns a JSON string holding general 0 and chatid, or an empty string if building it fails.
	 */
	protected String buildGeneralJson() {
		String result = "";
		try {
			JSONObject body = new JSONObject();
			body.put("general", 0);
			body.put("chatid", chatId);
			result = body.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Produces a form body of the shape data=<json>, where the JSON holds uids, general 0 and
	 * chatid. For example, two members give
	 * data={"uids":[{"uid":"a"},{"uid":"b"}],"general":0,"chatid":"…"}, though the key order may
	 * vary. A JSON error returns an empty string.
	 */
	protected String buildPostData(JSONArray jsonArray) {
		String postData = "";
		try {
			JSONObject dataJson = new JSONObject();
			dataJson.put("uids", jsonArray);
			dataJson.put("general", 0);
			dataJson.put("chatid", chatId);
			postData = "data=" + dataJson.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return postData;
	}

	/**
	 * For a group, rebuilds cachedGroup from its SDK group, takes the member list and appends the
	 * owner. The list only counts as complete if getMemberCount() is at most its size; for
	 * example, 12 members reported against 11 listed plus the owner passes. An incomplete list
	 * starts a background group fetch, shows a toast and returns null, as does a missing
	 * cachedGroup. A one-to-one chat yields the current user and the peer.
	 */
	private JSONArray buildUidArray() {
		boolean fetched = false;
		List<String> uids = new ArrayList();
		if (isGroupChat) {
			if (cachedGroup != null) {
				cachedGroup = new CachedGroup(cachedGroup.getGroup());
				uids = cachedGroup.getMembers();
				uids.add(cachedGroup.getOwner());
				if (cachedGroup.getMemberCount() <= uids.size()) {
					fetched = true;
				} else {
					ChatManager.fetchGroupAsync(cachedGroup.getGroupId(), true, null);
				}
			}
			if (!fetched) {
				ToastUtils.showText(this, "获取群聊信息失败！请稍后重试！");
				return null;
			}
		} else {
			uids.add(ApiUrls.getUid(this));
			uids.add(chatId);
		}
		JSONArray jsonArray = null;
		try {
			jsonArray = new JSONArray();
			for (String uid : uids) {
				JSONObject jsonObject = buildUidObject(uid);
				jsonArray.put(jsonObject);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			jsonArray = null;
		}
		return jsonArray;
	}

	private JSONObject buildUidObject(String uid) throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("uid", uid);
		return jsonObject;
	}

	/**
	 * Unlike buildUidArray, a group here only needs a non-empty member list. The owner is
	 * appended, and there is no count check or fetch. Each uid becomes a ContactPersonInfo holding
	 * only that uid.
	 */
	private ArrayList<ContactPersonInfo> buildContactList() {
		boolean fetched = false;
		List<String> uids = new ArrayList();
		if (isGroupChat) {
			if (cachedGroup != null) {
				uids = cachedGroup.getMembers();
				if (uids != null && !uids.isEmpty()) {
					uids.add(cachedGroup.getOwner());
					fetched = true;
				}
			}
			if (!fetched) {
				ToastUtils.showText(this, "获取群聊信息失败！请稍后重试！");
				return null;
			}
		} else {
			uids.add(ApiUrls.getUid(this));
			uids.add(chatId);
		}
		ArrayList<ContactPersonInfo> contacts = new ArrayList();
		for (String uid : uids) {
			ContactPersonInfo contact = new ContactPersonInfo();
			contact.setUid(uid);
			contacts.add(contact);
		}
		return contacts;
	}

	/**
	 * Returns the images cache directory, creating it if needed, but only while external storage
	 * is mounted. Otherwise it returns an empty string, which takePhoto treats as having no
	 * storage.
	 */
	private String getImageDir() {
		String savePath;
		if ("mounted".equals(Environment.getExternalStorageState())) {
			File file = DiskCache.getInstance().getDir("images");
			if (!file.exists()) {
				file.mkdirs();
			}
			savePath = file.toString();
		} else {
			savePath = "";
		}
		return savePath;
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (takePhotoFile == null) {
			takePhotoFile = (File) savedInstanceState.getSerializable("mTakePhoto");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("mTakePhoto", takePhotoFile);
	}

	/**
	 * Each request code has its own branch. Camera results do not check resultCode: the photo time
	 * is recorded and sendImageFile only sends if the file was written. A chat-info result of 1
	 * rebinds the group and 2 closes the screen. Web-tool, topic and location results return
	 * attachment lists that are sent as they are.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_TAKE_PHOTO) {
			saveLastPictureTime(System.currentTimeMillis());
			sendImageFile(takePhotoFile, false);
		} else if(requestCode == REQUEST_CHAT_INFO){
			if (resultCode == 1) {
				bindGroup(ChatManager.loadGroup(chatId));
			}
			else if (resultCode == 2) {
				finish();
			}
		} else if (requestCode == REQUEST_PICK_IMAGE) {
			if (resultCode == RESULT_OK && data != null) {
				sendImages((List) data.getSerializableExtra("selectedBmp"));
			}
		} else if (requestCode == REQUEST_PICK_NOTE) {
			if (resultCode == RESULT_OK && data != null) {
				ArrayList<NoteBook> noteBookList = data.getParcelableArrayListExtra("listSelectedNoteBook");
				ArrayList<Note> noteList = data.getParcelableArrayListExtra("listSelectedNote");
				// Notebooks and notes share the 10-item cap. For example, 6 notebooks plus 5 notes
				// make 11, and nothing is sent.
				int selCount = 0;
				selCount += noteBookList == null ? 0 : noteBookList.size();
				selCount += noteList == null ? 0 : noteList.size();
				if (selCount > 10) {
					ToastUtils.showText(this, "选择笔记数最多为10");
				} else {
					addNoteBooks(noteBookList);
					addNotes(noteList);
				}
			}
		} else if (requestCode == REQUEST_PICK_RESOURCE) {
			if (resultCode == RESULT_OK && data != null) {
				Bundle bundle = data.getBundleExtra("data");
				if (bundle != null) {
					ArrayList<Resource> resourceList = bundle.getParcelableArrayList("selectedResource");
					int size = resourceList == null ? 0 : resourceList.size();
					if (size > 10) {
						ToastUtils.showText(this, "选择数量最多为10");
					} else {
						addResources(resourceList);
					}
				}
			}
		} else if (requestCode == REQUEST_VOTE || requestCode == REQUEST_WEB_APP || requestCode == REQUEST_TOPIC
				|| requestCode == REQUEST_UNUSED_65328 || requestCode == REQUEST_LOCATION) {
			if (resultCode == RESULT_OK && data != null) {
				sendAttachments((List) data
						.getParcelableArrayListExtra("attachmentList"));
			}
		} else if (requestCode == REQUEST_LIVE) {
			if (resultCode == RESULT_OK && data != null) {
				ChatLiveInfo2 liveInfo = data.getParcelableExtra("chatLiveInfo");
				mainHandler.postDelayed(new ShowLiveRunnable(this, liveInfo), 100L);
			}
		} else if (requestCode == REQUEST_RED_PACKET) {
			if (resultCode == RESULT_OK && data != null) {
				Attachment attachment = data.getParcelableExtra("attachment");
				sendAttachment(attachment);
			}
		}
		//选择群聊或发起对话
		else if (requestCode == REQUEST_PICK_GROUP && data != null) {
			if (resultCode == RESULT_OK) {
				ArrayList<ConversationInfo> selItems = data.getParcelableArrayListExtra("selectedItems");
				int count = selItems == null ? 0 : selItems.size();
				if (count > 10) {
					ToastUtils.showText(this, "选择群聊数最多为10");
				} else {
					if (selItems != null)
						addConversations(selItems);
				}
			}
		}
		else if (requestCode == REQUEST_PICK_CLOUD) {
			if (resultCode == RESULT_OK && data != null) {
				Bundle bundle = data.getBundleExtra("data");
				if (bundle != null) {
					ArrayList<ForwardCloudFile> resourceList = bundle.getParcelableArrayList("selectedCloudList");
					int size = resourceList == null ? 0 : resourceList.size();
					if (size > 10) {
						ToastUtils.showText(this, "选择云盘文件数最多为10");
					} else if (resourceList != null) {
						addCloudFiles(resourceList);
					}
				}
			}
		} else if (requestCode == REQUEST_PICK_PC_CLOUD) {
			if (resultCode == RESULT_OK && data != null) {
				String result = data.getStringExtra("value");
				UserInfo user = SessionManager.getInstance(this).getCurrentUser();
				ArrayList<ForwardCloudFile> fileInfos = CloudDiskUtils.parseCloudDiskFiles(
						result, user);
				int size = fileInfos == null ? 0 : fileInfos.size();
				if (size > 10) {
					ToastUtils.showText(this, "选择电脑文件数最多为10");
				} else {
					if (fileInfos != null)
						addCloudFiles(fileInfos);
				}
			}
		} else if (requestCode == REQUEST_PICK_VIDEO) {
			if (resultCode == RESULT_OK) {
				parseVideo(data.getData());
			}
		} else if (requestCode == 65332) {
			if (resultCode == RESULT_OK) {
				parseVideo(Uri.parse(data.getStringExtra("video_uri")));
			}
		} else if (requestCode == REQUEST_IMPORT_FILE) {
			if (resultCode == RESULT_OK && data != null) {
				Bundle bundle = data.getBundleExtra("data");
				if (bundle != null) {
					@SuppressWarnings({ "unchecked" })
					ArrayList<ImportFileInfo> info = (ArrayList<ImportFileInfo>) bundle
							.getSerializable("selectFile");
					if (info != null && !info.isEmpty()) {
						// Only the first selected file is uploaded. Returning here skips the
						// failure toast below.
						uploadImportFile(info.get(0));
						return;
					}
				}
				ToastUtils.showText(this, "选择文件失败!");
			}
		}
	}

	/**
	 * Uploads to the /Upload-Files folder. The popup controls the task through
	 * TaskControlCallback, and CloudDiskUploadCallback receives the task's events together with
	 * the popup and the file info.
	 */
	private void uploadImportFile(ImportFileInfo importFileInfo) {
		UploadProgressPopup progressPopup = new UploadProgressPopup(
				this, titleView);
		CloudFileUploadTask cloudFileUploadTask = new CloudFileUploadTask(
				importFileInfo, "/Upload-Files");
		progressPopup.setListener(new TaskControlCallback(this, cloudFileUploadTask));
		cloudFileUploadTask
				.setListener(new CloudDiskUploadCallback(this, progressPopup, importFileInfo));
		cloudFileUploadTask.execute(new String[0]);
	}

	private void parseVideo(Uri data) {
		loadingView.setVisibility(View.GONE);
		MediaFileUtil.parseVideoUriWithView(ChattingActivity.this, data, new AttachmentCallback(this),
				titleView);
	}

	/**
	 * A single notebook can expand into several attachments. All of them are collected and sent in
	 * one sendAttachments call.
	 */
	private void addNoteBooks(ArrayList<NoteBook> noteBooks) {
		if (noteBooks != null && !noteBooks.isEmpty()) {
			Iterator<NoteBook> iterator = noteBooks.iterator();
			ArrayList<Attachment> attList = new ArrayList();
			while (iterator.hasNext()) {
				NoteBook noteBook = iterator.next();
				List<Attachment> atts = AttachmentFactory.fromNoteBook(this, noteBook);
				if (atts != null && !atts.isEmpty()) {
					attList.addAll(atts);
				}
			}
			sendAttachments(attList);
		}
	}

	private void addNotes(ArrayList<Note> noteList) {
		if (noteList != null && !noteList.isEmpty()) {
			Iterator<Note> iterator = noteList.iterator();
			ArrayList<Attachment> attList = new ArrayList();
			while (iterator.hasNext()) {
				Note note = iterator.next();
				Attachment attachment = ForwardAttachments.buildNoteAttachment(this, note,
						SessionManager.getInstance(this).getCurrentUser());
				if (attachment != null) {
					attList.add(attachment);
				}
			}
			sendAttachments(attList);
		}
	}

	private void addResources(ArrayList<Resource> resourceList) {
		if (resourceList != null && !resourceList.isEmpty()) {
			Iterator<Resource> iterator = resourceList.iterator();
			ArrayList<Attachment> attList = new ArrayList();
			while (iterator.hasNext()) {
				Resource resource = iterator.next();
				Attachment attachment = ForwardAttachments.buildResourceAttachment(resource,
						SessionManager.getInstance(this).getCurrentUser());
				if (attachment != null) {
					attList.add(attachment);
				}
			}
			sendAttachments(attList);
		}
	}

	void addCloudFiles(ArrayList<ForwardCloudFile> fileInfos) {
		if (fileInfos != null && !fileInfos.isEmpty()) {
			List<Attachment> oldList = new ArrayList();
			for(ForwardCloudFile info : fileInfos){
				Attachment a = ForwardAttachments.buildCloudFileAttachment(info,
						SessionManager.getInstance(this).getCurrentUser());
				oldList.add(a);
			}
			sendAttachments(oldList);
		}
	}

	void addGroups(ArrayList<Group> groups) {
		if (groups != null && !groups.isEmpty()) {
			Iterator<Group> iterator = groups.iterator();
			ArrayList<Attachment> attList = new ArrayList();
			while (iterator.hasNext()) {
				Group group = iterator.next();
				Attachment attachment = ForwardAttachments.buildGroupAttachment(group);
				if (attachment != null) {
					attList.add(attachment);
				}
			}
			sendAttachments(attList);
		}
	}

	private void addConversations(ArrayList<ConversationInfo> conversations) {
		if (conversations != null && !conversations.isEmpty()) {
			Iterator<ConversationInfo> iterator = conversations.iterator();
			ArrayList<Attachment> attList = new ArrayList();
			while (iterator.hasNext()) {
				ConversationInfo conversation = iterator.next();
				Attachment attachment = ForwardAttachments.buildConversationAttachment(conversation);
				if (attachment != null) {
					attList.add(attachment);
				}
			}
			sendAttachments(attList);
		}
	}

	/**
	 * AttachmentSendTask is started with execute rather than on the activity's pool, so the pool's
	 * shutdown does not stop it from starting.
	 */
	public void sendAttachments(List<Attachment> attachments) {
		if (attachments != null && !attachments.isEmpty()) {
			new AttachmentSendTask(this, attachments).execute(new Void[0]);
		}
	}

	/**
	 * Reads the _data column of the first row for the content Uri. The cursor comes from
	 * managedQuery, so the activity manages its lifecycle.
	 */
	protected File getFileFromUri(Uri contentUri) {
		String filePath = "";
		String[] picture = new String[] { "_data" };
		Cursor cursor = managedQuery(contentUri, picture, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(picture[0]);
		cursor.moveToFirst();
		filePath = cursor.getString(column_index);
		return new File(filePath);
	}

	/**
	 * A group chat first tries the circle header from updateGroupChatHeader. Failing that, an
	 * unknown group shows 未命名, and a default-named group shows 群聊 with its member count, such as
	 * 群聊(12). Other groups show their name. A one-to-one chat resets the title style and shows the
	 * contact's display name, or the raw id when the contact is unknown.
	 */
	public void refreshTitle() {
		if (isGroupChat) {
			if (!updateGroupChatHeader()) {
				if (cachedGroup == null) {
					titleView.setText("未命名");
				} else {
					titleView.setText(isDefaultGroupName(cachedGroup) ? "群聊(" + cachedGroup.getMemberCount() + ")"
							: cachedGroup.getGroupName());
				}
			}
		} else if (!TextUtils.isEmpty(chatId)) {
			titleView2.setVisibility(View.GONE);
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
			titleView.setOnClickListener(null);
			ContactPersonInfo info = getContactPerson(chatId);
			if (info != null) {
				titleView.setText(info.getShowName(this));
			} else {
				titleView.setText(chatId);
			}
		}
	}

	protected void fetchContact(String contactId, ContactSelectionListener listener) {
		if (!TextUtils.isEmpty(contactId)) {
			Set<String> contactIds = new HashSet();
			contactIds.add(contactId);
			fetchContacts(contactIds, listener);
		}
	}

	/**
	 * A null or empty set does nothing. Otherwise ContactPersonLoader fetches the persons and
	 * ContactLoadTask forwards them to the listener.
	 */
	public void fetchContacts(Set<String> contactIds, ContactSelectionListener listener) {
		if (contactIds != null && !contactIds.isEmpty()) {
			ContactPersonLoader fetcher = ContactPersonLoader.getInstance(this);
			fetcher.fetchPersons(contactIds, new ContactLoadTask(this, listener));
		}
	}

	@Override
	public void onToggled(boolean showButton) {
		// true shows the no-message tip and false hides it.
		if (showButton) {
			noMessageTip.setVisibility(View.VISIBLE);
		} else {
			noMessageTip.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds a popup toolbar whose first button comes from the base layout; further buttons are
	 * inflated per action. Non-text messages and attachments get forward plus delete when
	 * canForward allows, and delete alone otherwise. Plain text gets copy, forward and delete,
	 * while expression and attChatCall messages get delete only. The user's own sent messages,
	 * except attChatCall ones, also get the 撤回 button.
	 */
	public void showMessageMenu(View view, EMMessage message, Attachment attachment) {
		footerFragment.hideKeyboard();
		footerFragment.hidePanel();
		View layout = getLayoutInflater()
				.inflate(com.elnoren.mobile.wenhuatongchuan.R.layout.pw_toolbar_1, null);
		LinearLayout toolLayout = (LinearLayout) layout
				.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.llItems);
		PopupWindow popupWindow = new PopupWindow(layout, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		toolbarPopup = popupWindow;
		ColorDrawable dw = new ColorDrawable(
				getResources().getColor(android.R.color.transparent));
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setOutsideTouchable(true);
		Button copyView = null;
		Button forwardView = null;
		Button deleteView = (Button) layout.findViewById(R.id.btn);
		Button recallView = null;
		boolean attChatCall = false;
		if (message.getType() != Type.TXT || attachment != null) {
			if (canForward(message, attachment)) {
				forwardView = (Button) layout.findViewById(R.id.btn);
				View v = getLayoutInflater().inflate(
						com.elnoren.mobile.wenhuatongchuan.R.layout.pw_toolbar_item, null);
				deleteView = (Button) v.findViewById(R.id.btn1);
				toolLayout.addView(v);
			}
		} else {
			String expressionId = null;
			try {
				expressionId = message.getStringAttribute("expression_id");
			} catch (HyphenateException e) {
				e.printStackTrace();
			}
			attChatCall = message.getBooleanAttribute("attChatCall", false);
			if (TextUtils.isEmpty(expressionId) && !attChatCall) {
				copyView = (Button) layout.findViewById(R.id.btn);
				View v = getLayoutInflater().inflate(
						com.elnoren.mobile.wenhuatongchuan.R.layout.pw_toolbar_item, null);
				forwardView = (Button) v.findViewById(R.id.btn1);
				toolLayout.addView(v);
				View v1 = getLayoutInflater().inflate(
						com.elnoren.mobile.wenhuatongchuan.R.layout.pw_toolbar_item, null);
				deleteView = (Button) v1.findViewById(R.id.btn1);
				toolLayout.addView(v1);
			} else {
				deleteView = (Button) layout.findViewById(R.id.btn);
			}
		}
		if (message.direct() == Direct.SEND && !attChatCall) {
			View v = getLayoutInflater().inflate(
					com.elnoren.mobile.wenhuatongchuan.R.layout.pw_toolbar_item, null);
			recallView = (Button) v.findViewById(R.id.btn1);
			toolLayout.addView(v);
		}

		if (copyView != null) {
			copyView.setText("复制");
			copyView.setOnClickListener(new CopyMessageClickListener(this, popupWindow, message));
		}

		if (forwardView != null) {
			forwardView.setText("转发");
			forwardView.setOnClickListener(new ForwardMessageClickListener(this, popupWindow,
					message, attachment));
		}

		deleteView.setText("删除");
		deleteView.setOnClickListener(new DeleteMessageClickListener(this, popupWindow, message));

		if (recallView != null) {
			recallView.setText("撤回");
			recallView.setOnClickListener(new ResendMessageClickListener(this, popupWindow,
					message));
		}

		layout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec
				.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int width = layout.getMeasuredWidth();
		int height = layout.getMeasuredHeight();
		// Centres the popup above the anchor view. The x offset is half the anchor's width minus
		// half the popup's width; for example, 300 and 200 give 50. The y offset moves up by the
		// popup height, the anchor height and 6 dp.
		popupWindow.showAsDropDown(view, view.getWidth() / 2 - width / 2, -height - view.getHeight() - DisplayUtils.dp2px(this, 6.0F));
		WindowTracker.getInstance().onPopupShown(popupWindow);
	}

	/**
	 * Image messages can be forwarded, and so can text without an attachment. Attachment type 19
	 * cannot. Type 15 needs a chat-course whose type is 4 or whose atype is 14. Notices tagged
	 * homework cannot be forwarded, and neither can any message type other than image or text.
	 */
	private boolean canForward(EMMessage message, Attachment attachment) {
		Type type = message.getType();
		boolean result = true;
		// 图片
		if (type == Type.IMAGE) {
			result = true;
		} else if (type == Type.TXT) {
			if (attachment != null) {
				if (attachment.getAttachmentType() == 19) {
					result = false;
				} else if (attachment.getAttachmentType() == 15) {
					AttChatCourse att_chat_course = attachment.getAtt_chat_course();
					if (att_chat_course == null) {
						return false;
					} else if (att_chat_course.getType() != 4
							&& att_chat_course.getAtype() != 14) {
						result = false;
					}

				} else if (attachment.getAtt_notice() != null
						&& "homework".equals(attachment.getAtt_notice().getTag())) {
					result = false;
				}
			}
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * Deletion only happens when the dialog's OK button fires DeleteConfirmListener. Cancel just
	 * closes the dialog.
	 */
	void confirmDeleteMessage(EMMessage message) {
		CustomerDialog dialog = new CustomerDialog(this);
		dialog.setMessageRes(R.string.del_chat_message_tip);
		dialog.setPositiveButton(R.string.ok, new DeleteConfirmListener(this, message));
		dialog.setNegativeButton(
				io.vov.vitamio.R.string.cancel, null);
		dialog.show();
	}

	/**
	 * After the removal, a group chat with at most one message left is reset. If the remaining
	 * message is an ordinary one, nothing more happens. If it is the init message, the whole
	 * conversation is deleted. A fresh init message then gets the deleted message's time and the
	 * current user as sender, and is saved locally.
	 */
	void deleteMessage(EMMessage message) {
		conversation.removeMessage(message.getMsgId());
		if (isGroupChat && conversation.getAllMsgCount() <= 1) {
			EMMessage msg = conversation.getLastMessage();
			long msgTime = message.getMsgTime();
			if (msg != null) {
				if (!MessageHelper.isInitMessage(msg)) {
					return;
				}
				EMClient.getInstance().chatManager().deleteConversation(chatId, true);
			}
			msg = MessageHelper.createInitMessage();
			msg.setMsgTime(msgTime);
			msg.setFrom(ApiUrls.getUid(this));
			msg.setTo(chatId);
			ChatManager.saveMessageLocally(msg);
		}
	}

	/**
	 * Only messages at most 120000 ms (2 minutes) old can be recalled; for example, one sent 90 s
	 * ago passes, and one sent 150 s ago gets a toast. The recall is a REVOKE_FLAG command
	 * carrying the original msgId, which handleCmdMessage processes on receiving screens.
	 * RecallCallback is told the send status.
	 */
	void revokeMessage(EMMessage message) {
		long messageTime = message.getMsgTime();
		long now = System.currentTimeMillis();
		if (now - messageTime > 120000L) {
			ToastUtils.showText(this, "只能撤回2分钟内的消息!");
			return;
		}
		EMMessage msg = EMMessage.createSendMessage(Type.CMD);
		if (isGroupChat) {
			msg.setChatType(ChatType.GroupChat);
		}
		EMCmdMessageBody body = new EMCmdMessageBody("REVOKE_FLAG");
		msg.addBody(body);
		msg.setTo(chatId);
		msg.setAttribute("msgId", message.getMsgId());
		msg.setMessageStatusCallback(new RecallCallback(this, message));
		EMClient.getInstance().chatManager().sendMessage(msg);
	}

	final void forwardMessage(EMMessage message, Attachment attachment) {
		if (attachment != null) {
			forwardAttachment(message, attachment);
		} else {
			forwardMessageBody(message);
		}
	}

	/**
	 * Wraps the attachment as source type 9, with the original sender as the user, and hands it to
	 * ForwardAttachments.launchForward.
	 */
	private void forwardAttachment(EMMessage message, Attachment attachment) {
		SourceData sourceData = new SourceData();
		sourceData.setSourceType(9);
		sourceData.setChatAttachment(attachment);
		UserInfo user = new UserInfo();
		user.setId(message.getFrom());
		sourceData.setUser(user);
		ForwardAttachments.launchForward(this, sourceData);
	}

	/**
	 * Image messages first go through ImageDownloadTask. Other types forward their body directly.
	 */
	private void forwardMessageBody(EMMessage message) {
		if (message.getType() == Type.IMAGE) {
			AsyncTask<Void, Void, File> task = new ImageDownloadTask(this, message);
			if (!executor.isShutdown()) {
				task.executeOnExecutor(executor, new Void[0]);
			}
		} else {
			forwardBody(message.getType(), message.getBody());
		}
	}

	void forwardBody(Type type, EMMessageBody body) {
		ChatMessageBody chatBody = new ChatMessageBody();
		chatBody.setType(type);
		chatBody.setMessageBody(body);
		openForwardSelect(chatBody);
	}

	/**
	 * The body is passed both as a one-item list and on its own. Both from extras are TYPE_6, and
	 * choiceModel is false.
	 */
	public void openForwardSelect(ChatMessageBody body) {
		Intent intent = new Intent(this, ForwardSelectFragment.class);
		Bundle bundle = new Bundle();
		bundle.putInt(FromConstants.EXTRA_FROM, FromConstants.TYPE_6);
		bundle.putInt(FromConstants.EXTRA_FROM2, FromConstants.TYPE_6);
		ArrayList bodyList = new ArrayList();
		bodyList.add(body);
		bundle.putParcelableArrayList("chatMessageBodyList", bodyList);
		bundle.putParcelable("EMMessageBody", body);
		bundle.putBoolean("choiceModel", false);
		intent.putExtras(bundle);
		ActivityLauncher.startContainerActivity(this, intent);
	}

	final void copyText(String text) {
		ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(text);
		ToastUtils.showText(this, "内容已成功复制到粘贴板");
	}

	public boolean isGroupChat() {
		return isGroupChat;
	}

	/**
	 * True for a null group, an empty name, or a name ending in _<groupId>. For example, id 123
	 * with the name abc_123 counts as a default name.
	 */
	public static boolean isDefaultGroupName(CachedGroup group) {
		return group == null || "".equals(group.getGroupName()) || group.getGroupName().endsWith("_" + group.getGroupId());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that reaches the activity closes the recent-image popup first.
		if (imagePopup.isShowing()) {
			try {
				imagePopup.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Type 15 without a chat-course is dropped. A chat-course with msgStatus 1 is only saved
	 * locally as a tip, and the list reloads. A type-4 chat-course also opens its live stream from
	 * its description JSON before being sent. Type 19 starts a red-packet status query alongside
	 * the send. Every other case is serialized and sent through sendAttachmentJson.
	 */
	public void sendAttachment(Attachment attachment) {
		if (attachment != null) {
			if (attachment.getAttachmentType() == 15) {
				AttChatCourse att_chat_course = attachment.getAtt_chat_course();
				if (att_chat_course == null) {
					return;
				}
				if (att_chat_course.getMsgStatus() == 1) {
					ChatManager.saveMessageLocally(buildCourseTipMessage(attachment));
					messageManager.loadMessages();
					return;
				}
				if (att_chat_course.getType() == 4) {
					openLiveUrl(JsonParser.getInstance().toJson(att_chat_course.getDescription()));
				}
			} else if (attachment.getAttachmentType() == 19) {
				String url = ApiUrls.getRedPacketStatusUrl(attachment.getId());
				GetRequestTask task = new GetRequestTask<>(this, url, RedPacketPayStatusInfo.class,
						new RedPacketStatusCallback(this));
				if (!executor.isShutdown()) {
					task.executeOnExecutor(executor, new String[0]);
				}
			}
			sendAttachmentJson(JsonParser.getInstance().toJson(attachment), true);
		}
	}

	/**
	 * A group message dated now, from the current user and carrying the attachment. It is saved
	 * locally and never sent.
	 */
	private EMMessage buildCourseTipMessage(Attachment attachment) {
		EMMessage message = EMMessage.createSendMessage(Type.TXT);
		EMTextMessageBody body = new EMTextMessageBody("欢迎使用");
		try {
			message.setAttribute("attachment", new JSONObject(JsonParser.getInstance().toJson(attachment)));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		message.addBody(body);
		message.setFrom(ApiUrls.getUid(this));
		message.setTo(chatId);
		message.setChatType(ChatType.GroupChat);
		message.setMsgTime(System.currentTimeMillis());
		return message;
	}

	/**
	 * The body is fallback text. The payload is the attachment JSON in the attachment attribute. A
	 * malformed JSON string still sends the message, just without that attribute.
	 */
	public void sendAttachmentJson(String attachmentJson, boolean isNew) {
		EMMessage message = EMMessage.createSendMessage(Type.TXT);
		message.addBody(new EMTextMessageBody("您的设备不支持该类型，请升级客户端"));
		try {
			message.setAttribute("attachment", new JSONObject(attachmentJson));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		sendMessage(message);
	}

	public void openUserInfo(String uid) {
		LoginInfoActivity.startInfoActivity(this, uid);
	}

	public void mentionContact(ContactPersonInfo info) {
		// Mentions are only inserted in a group chat, and only when the group is not silenced or
		// the user owns it.
		if (isGroupChat && (cachedGroup == null || !ChatManager.isSilentGroup(cachedGroup.getGroup()) || isGroupOwner())) {
			footerFragment.insertMention(info);
		}
	}

	/**
	 * Detaches the listeners and stops the pool. shutdownNow interrupts the tasks still running on
	 * it.
	 */
	@Override
	protected void onDestroy() {
		GroupSelector.getInstance().clearListener();
		liveStatusManager.release();
		stopVoicePlayback();
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		mentionManager.clearPendingContacts();
		EMClient.getInstance().chatManager().removeMessageListener(messageListener);
		executor.shutdownNow();
		AttachmentViewCache.getInstance().clear();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	public boolean isGroupOwner() {
		// False when no group is bound. Otherwise the group owner is compared with the current
		// user's uid.
		return cachedGroup == null ? false : cachedGroup.getOwner().equals(ApiUrls.getUid(this));
	}

	@Override
	protected void onKeyboardChanged() {
		// Runs KeyboardChangeRunnable after 50 ms. The null check covers calls that come before
		// onCreate has created the footer.
		if (footerFragment != null) {
			mainHandler.postDelayed(new KeyboardChangeRunnable(this), 50L);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onBackPressed() {
		// While a video upload is running, back shows the upload dialog instead of leaving.
		if ((Boolean) PrefsUtils.getValue(this, "UPLOADTASKSTATE", Boolean.valueOf(false))) {
			MediaFileUtil.showUploadDialog(this, titleView);
		} else {
			super.onBackPressed();
		}
	}

	private boolean ensureLoggedIn() {
		return RealNameGuard.ensureRealName(this, false);
	}

	/**
	 * Each event names the activity it is meant for, so only that chat opens the packet. The id is
	 * remembered so the later PacketEvent can be matched.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void openRedPacket(RedPacketOpenEvent event) {
		if (event.getActivity() == this) {
			Intent intent = new Intent(this, OpenRedPacketActivity.class);
			intent.putExtra("redPacketId", event.getRedPacketId());
			intent.putExtra("animType", -1);
			intent.putExtra(FromConstants.EXTRA_FROM, isGroupChat ? FromConstants.TYPE_15 : FromConstants.TYPE_5);
			startActivityForResult(intent, REQUEST_OPEN_RED_PACKET);
			redPacketId = event.getRedPacketId();
		}
	}

	/**
	 * Only the packet this screen opened is handled. When the creator and the receiver are the
	 * same user, a receive tip is saved locally. Otherwise the raw JSON is sent as a
	 * redPacketReceive command.
	 */
	@Subscribe
	public void onRedPacketOpened(PacketEvent event) {
		String result = event.getData();
		PacketReceiveInfo packetInfo = JsonParser.getInstance().fromJson(result, PacketReceiveInfo.class);
		if (packetInfo != null && packetInfo.getPacketId().equals(redPacketId)) {
			if (packetInfo.getCreateId().equals(packetInfo.getReceiveId())) {
				EMMessage msg = TipSpanBuilder.createReceiveTipMessage(packetInfo, chatId);
				ChatManager.saveMessageLocally(msg);
			} else {
				sendRedPacketReceive(result);
			}
		}
	}

	/**
	 * The command message's chat type follows this screen, and the packet JSON goes in the data
	 * attribute. A JSON error sends the command without it.
	 */
	private void sendRedPacketReceive(String json) {
		EMMessage msg = EMMessage.createSendMessage(Type.CMD);
		if (isGroupChat) {
			msg.setChatType(ChatType.GroupChat);
		} else {
			msg.setChatType(ChatType.Chat);
		}
		EMCmdMessageBody body = new EMCmdMessageBody("redPacketReceive");
		msg.addBody(body);
		msg.setTo(chatId);
		try {
			JSONObject jsonObject = new JSONObject(json);
			msg.setAttribute("data", jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		EMClient.getInstance().chatManager().sendMessage(msg);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void updateChatList(ReservedMarker flag) {
		adapter.notifyDataSetChanged();
	}

	@Subscribe
	public void openLive(ChatLiveEvent event) {
		if (event.getActivity() == this) {
			startLive(event.getLiveUrl(), event.getLive().getSubTitle());
		}
	}

	public void openLiveUrl(String liveUrl) {
		startLive(liveUrl, (String) null);
	}

	/**
	 * Launching a live stream always clears the stored live-state keys.
	 */
	public void startLive(String liveUrl, String subTitle) {
		LiveLauncher.launch(this, liveUrl, subTitle);
		clearLiveState();
	}

	/**
	 * puid must be a decimal string, because parseInt throws on anything else.
	 */
	public void startLiveFromInfo(ChatLiveInfo2 liveInfo) {
		LiveParams params = new LiveParams();
		params.setPuid(Integer.parseInt(liveInfo.getPuid()));
		params.setStreamName(liveInfo.getStreamName());
		params.setPushUrl(liveInfo.getPushUrl());
		params.setViewerName(liveInfo.getViewerName());
		params.setPullUrl(liveInfo.getPullUrl());
		params.setChatRoomId(liveInfo.getChatRoomId());
		params.setLiveTitle(liveInfo.getLiveTitle());
		params.setLiveIntroduce(liveInfo.getLiveIntroduce());
		params.setIconUrl(liveInfo.getIconUrl());
		params.setUserName(liveInfo.getUserName());
		startLive(JsonParser.getInstance().toJson(params), (String) null);

		ContactPersonInfo contact = new ContactPersonInfo();
		contact.setName(liveInfo.getUserName());
		contact.setPic(liveInfo.getIconUrl());
	}

	/**
	 * Stores the chat id under the group key or the one-to-one key, plus the live url.
	 */
	protected void saveLiveState(String url) {
		if (isGroupChat()) {
			PrefsUtils.putValue(this,
					SP_LIVE_IMGROUP_ID, chatId);
		} else {
			PrefsUtils.putValue(this,
					SP_LIVE_CHAT_ID, chatId);
		}
		PrefsUtils.putValue(this,
				SP_LIVE_INFO, url);
	}

	public void clearLiveState() {
		PrefsUtils.remove(this,
				SP_LIVE_IMGROUP_ID);
		PrefsUtils.remove(this,
				SP_LIVE_CHAT_ID);
		PrefsUtils.remove(this,
				SP_LIVE_INFO);
		PrefsUtils.remove(this,
				SP_LIVE_ANCHOR_ID);
		PrefsUtils.remove(this,
				SP_LIVE_COURSE_INFO);
	}

	/**
	 * MessageMenuListener receives the choice made for itemText. The popup is centred over the
	 * chat list.
	 */
	public void showLongClickMenu(String itemText) {
		PhonePopupMenu popupMenu = new PhonePopupMenu();
		popupMenu.setListener(new MessageMenuListener(this, itemText));
		PopupWindow popupWindow = popupMenu.createPopup(this, itemText);
		popupWindow.showAtLocation(chatListView, Gravity.CENTER, 0, 0);
		WindowTracker.getInstance().onPopupShown(popupWindow);
	}

	public void sendEmail(String email) {
		String[] reciver = { email };
		Intent myIntent = new Intent(
				android.content.Intent.ACTION_SEND);
		myIntent.setType("plain/text");
		myIntent.putExtra(android.content.Intent.EXTRA_EMAIL, reciver);
		startActivity(Intent.createChooser(myIntent, "发送"));
	}

	/**
	 * If ACTION_CALL throws SecurityException, the number is opened in the dialer instead.
	 */
	public final void callPhone(String number) {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ number));
		try {
			startActivity(intent);
		} catch (SecurityException e) {
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
		}
	}

	void sendSms(String phoneNumber) {
		Uri smsToUri = Uri.parse("smsto:" + phoneNumber);
		Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
		startActivity(intent);
	}

	final void addToContacts(String number) {
		Intent intent = new Intent(Intent.ACTION_INSERT, Uri
				.withAppendedPath(
						Uri.parse("content://com.android.contacts"),
						"contacts"));
		intent.setType("vnd.android.cursor.dir/person");
		intent.setType("vnd.android.cursor.dir/contact");
		intent.setType("vnd.android.cursor.dir/raw_contact");
		intent.putExtra("phone", number);
		startActivity(intent);
	}

	public void addPendingContact(String content) {
		mentionManager.addPendingContact(content);
	}

	/**
	 * Handles the recording timer queued in onEmojiPanelClose. 9 stops a recording that is still
	 * in progress, and 10 shows arg1 as the remaining seconds.
	 */
	private class MessageHandler extends Handler {
		public static final int MSG_STOP_RECORD = 9;
		public static final int MSG_UPDATE_TIMER = 10;

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_STOP_RECORD) {
				if (footerFragment.isRecording()) {
					stopVoiceRecording();
				}
			} else if (msg.what == MSG_UPDATE_TIMER) {
				voiceRcdWindow.showRecordTime(msg.arg1);
			}
		}
	}

	@Subscribe
	public void playNextVoice(StringHolder audioId) {
		messageManager.playNextVoice(audioId.getValue());
	}

	public void saveMessage(EMMessage message) {
		// SendMessageTask runs on the pool only while it has not been shut down.
		AsyncTask<Void, Void, Void> task = new SendMessageTask(this, message);
		if (!executor.isShutdown()) {
			task.executeOnExecutor(executor, new Void[0]);
		}
	}

	protected boolean isCurrentChat(EMMessage message) {
		// A message belongs here if it is a group message to this group, or a one-to-one message
		// from this peer.
		return (message.getChatType() == ChatType.GroupChat && message.getTo().equals(chatId))
				|| (message.getChatType() == ChatType.Chat && message.getFrom().equals(chatId));
	}

	public void notifyDataChanged() {
		adapter.notifyDataSetChanged();
	}

	/**
	 * When the chat belongs to a known circle, the small title reads [小组群聊] and the larger second
	 * title shows the circle name in blue; both are clickable. Returns false otherwise, so
	 * refreshTitle falls back to the group name.
	 */
	protected boolean updateGroupChatHeader() {
		GroupChatInfo info = groupChatManager.getGroupChat(chatId);
		if (info != null) {
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			titleView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
			titleView2.setTextColor(0xFF0099FF);
			titleView.setText("[小组群聊]");
			titleView2.setText(info.getCircleName());
			titleView.setOnClickListener(new GroupChatInfoClickListener(this, info));
			titleView2.setOnClickListener(new GroupChatInfoTapListener(this, info));
			return true;
		}
		return false;
	}

	void openGroupChatCircle(GroupChatInfo info) {
		if (info != null) {
			GroupNavigator.startTopicList(this, "" + info.getCircleId(), null, info.getCircleName());
		}
	}

	@Subscribe
	public void onUpdateGroupChat(GroupUpdateEvent event) {
		updateGroupChatHeader();
	}

	/**
	 * Returns false here, so sendText sends every text. The getlog, getdb and withdraw handlers
	 * below are not called anywhere in this class.
	 */
	public boolean handleDebugCommand(String text) {
		return false;
	}

	/**
	 * getlog5 requests 5 days of log. Plain getlog leaves an empty suffix, parseInt fails, and the
	 * default of 3 days is kept.
	 */
	public boolean handleGetLogCommand(String text) {
		if (!text.startsWith("getlog")) {
			return false;
		}
		String daysStr = text.substring("getlog".length());
		int days = 3;
		try {
			days = Integer.parseInt(daysStr);
		} catch (Exception e) {
			e.printStackTrace();			
		}
		EMMessage msg = EMMessage.createSendMessage(Type.CMD);
		EMCmdMessageBody body = new EMCmdMessageBody("CMD_GET_ERROR_LOG");
		msg.setAttribute("days", days);
		msg.addBody(body);
		msg.setTo(chatId);
		EMClient.getInstance().chatManager().sendMessage(msg);
		messageManager.loadMessages();
		return true;
	}

	/**
	 * getdb alone sends CMD_GET_DB without a name. getdb chat.db adds a dbName of chat.db after
	 * trimming.
	 */
	public boolean handleGetDbCommand(String text) {
		if (!text.startsWith("getdb")) {
			return false;
		}
		EMMessage msg = EMMessage.createSendMessage(Type.CMD);		
		msg.addBody(new EMCmdMessageBody("CMD_GET_DB"));		
		if (text.length() > "getdb".length()) {
			String dbName = text.substring("getdb".length()).trim();
			msg.setAttribute("dbName", dbName);
		}
		msg.setTo(chatId);
		EMClient.getInstance().chatManager().sendMessage(msg);
		messageManager.loadMessages();
		return true;
	}

	/**
	 * Only the exact text withdraw matches. It asks messageManager to revoke the sent messages
	 * with the argument false.
	 */
	public boolean handleWithdrawCommand(String text) {
		boolean result = false;
		if (TextUtils.equals(text, "withdraw")) {
			messageManager.revokeSentMessages(false);
			result = true;
		}
		return result;
	}

	/**
	 * The popup's choices come back through CloudDiskActionsAdapter, which can call
	 * openFileManager, openCloudDisk1 or openWebCommon.
	 */
	private void openCloudDisk() {
		CloudDiskMenuPopup menuPopup = new CloudDiskMenuPopup(
				this, titleView);
		menuPopup.setShowPhoneFile(true);
		menuPopup.show();
		menuPopup.setListener(new CloudDiskActionsAdapter(this));
	}

	final void openFileManager() {
		Intent intent = new Intent(this, FileManagerActivity.class);
		startActivityForResult(intent, REQUEST_IMPORT_FILE);
	}

	final void openCloudDisk1() {
		Intent intent = new Intent(this, CloudDisk1Activity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("editMode", true);
		intent.putExtra("args", bundle);
		startActivityForResult(intent, REQUEST_PICK_CLOUD);
	}

	final void openWebCommon() {
		WebViewerParams params = new WebViewerParams();
		params.setUrl(ApiUrls.uploadKeyUrl());
		params.setUseClientTool(FLAG_DEFAULT);
		Intent intent = new Intent(this, WebAppCommonViewer.class);
		intent.putExtra("webViewerParams", params);
		startActivityForResult(intent, REQUEST_PICK_PC_CLOUD);
	}

	@Subscribe
	public void onChattingActivityOpened(ChattingActivityEvent event) {
		// Unless multiple instances are allowed, a newer chat screen finishes this one. The
		// event's own activity is never finished.
		if (!AppUtil.isMultiInstance(this) && event.getActivity() != this) {
			finish();
		}
	}

	@Subscribe
	public void onChatInputTextViewChangedEvent(ChatInputChangedEvent event) {
		messageManager.refreshMessages();
	}

	@Subscribe
	public void startCall(ContextHolder context) {
		// Only events carrying this activity start a call, and only in a one-to-one chat.
		if (context.getContext() == this && !isGroupChat) {
			startVoiceCall();
		}
	}

	
}
