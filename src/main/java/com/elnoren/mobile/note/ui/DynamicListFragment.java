/*
 * Shows a paged feed whose entries are type 1 (group topics) or type 2 (notes), and lets the user
 * open, praise, share, delete or hide them. Setup runs in order: onAttach (singletons and
 * arguments), then onCreateView/initViews (views and list headers), then onActivityCreated, which
 * picks a title mode and calls loadList. loadList turns the selected group into dynamicType,
 * builds a URL in buildListUrl and starts a loader. Its DynamicListCallback merges each page into
 * dynamicList, the list the adapter shows, and advances the lastUpdateTime/lastIndexId cursor.
 * Loader-based item actions each destroy their own loader id before and after a request. EventBus
 * events patch, add or remove entries in dynamicList in place.
 */
package com.elnoren.mobile.note.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.core.util.WindowTracker;
import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.ActivityLauncher;
import com.elnoren.mobile.app.ChildForwardFragment;
import com.elnoren.mobile.chat.manager.LiveStatusManager;
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.contacts.ContactManager;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.FriendFlowerUpdater;
import com.elnoren.mobile.contacts.event.FriendGroupChangedEvent;
import com.elnoren.mobile.contacts.ui.ValidateFriendActivity;
import com.elnoren.mobile.forward.ForwardAttachments;
import com.elnoren.mobile.forward.SourceData;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.DynamicDataInfo;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.Group4Newest;
import com.elnoren.mobile.group.GroupManager2;
import com.elnoren.mobile.group.GroupTopicNotifier;
import com.elnoren.mobile.group.GroupUnreadMessage;
import com.elnoren.mobile.group.LastReply;
import com.elnoren.mobile.group.NotifyFrom;
import com.elnoren.mobile.group.ReplyMe;
import com.elnoren.mobile.group.TTopicDataList;
import com.elnoren.mobile.group.Topic;
import com.elnoren.mobile.group.Topic4Newest;
import com.elnoren.mobile.group.TopicListLoader;
import com.elnoren.mobile.group.branch.GroupListActivity;
import com.elnoren.mobile.group.branch.GroupNavigator;
import com.elnoren.mobile.group.dao.GroupUnreadMessageDao;
import com.elnoren.mobile.group.ui.ContainerFragmentActivity;
import com.elnoren.mobile.group.ui.CreateTopicActivity;
import com.elnoren.mobile.group.ui.TopicBodyActivity;
import com.elnoren.mobile.group.ui.TopicHolder;
import com.elnoren.mobile.login.RealNameGuard;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.main.Model.TabEvent;
import com.elnoren.mobile.main.SkinManager;
import com.elnoren.mobile.note.AttNote;
import com.elnoren.mobile.note.ContentItems;
import com.elnoren.mobile.note.DynamicDataListLoader;
import com.elnoren.mobile.note.Note;
import com.elnoren.mobile.note.NoteBook;
import com.elnoren.mobile.note.NoteEventAdapter;
import com.elnoren.mobile.note.NoteGroup;
import com.elnoren.mobile.note.NoteImage;
import com.elnoren.mobile.note.NoteInfo;
import com.elnoren.mobile.note.NoteSyncManager;
import com.elnoren.mobile.note.NoteUpdateNotifier;
import com.elnoren.mobile.note.db.NoteBookDao;
import com.elnoren.mobile.note.db.NoteDao;
import com.elnoren.mobile.note.db.NoteImageDao;
import com.elnoren.mobile.note.model.NoteInfoSelection;
import com.elnoren.mobile.note.model.NoteInfoState;
import com.elnoren.mobile.note.model.NoteSavedEvent;
import com.elnoren.mobile.note.model.NoteText2;
import com.elnoren.mobile.note.model.NoteTopic;
import com.elnoren.mobile.note.model.SyncFinishEvent;
import com.elnoren.mobile.note.sync.DynamicCacheManager;
import com.elnoren.mobile.note.widget.DynamicListTitleBar;
import com.elnoren.mobile.note.widget.NoteBookPopup;
import com.elnoren.mobile.note.widget.NoteListTitleBar;
import com.elnoren.mobile.note.widget.ReplyCountBar;
import com.elnoren.mobile.resource.flower.FriendFlowerData;
import com.elnoren.mobile.search.SearchCallback;
import com.elnoren.mobile.search.SearchListener;
import com.elnoren.mobile.search.db.SearchHistoryDao;
import com.elnoren.mobile.search.widget.SearchBar;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.util.PrefsUtils;
import com.gartetor.loader.DepDataLoader;
import com.gartetor.loader.MsgLoader;
import com.gartetor.task.TaskCallback;
import com.gartetor.to.TData;
import com.gartetor.to.TDataDynamicList;
import com.gartetor.to.TMsg;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.SwipeListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own click listener, skin listener, note-group listener and search callback. When
 * setSearchListener has been called, the same class runs in search mode: it hides the title bar
 * and loads nothing until a keyword is set.
 */
public class DynamicListFragment extends ChildForwardFragment implements View.OnClickListener,
		SkinManager.SkinListener, NoteListTitleBar.NoteGroupListener, SearchCallback {

	// LoaderId
	private static final int LOADER_REPLY_COUNT = 1;
	/**
	 * All loader ids share one LoaderManager, and each callback's onCreateLoader returns a loader
	 * only for its own id, so the ids must stay distinct.
	 */
	private final static int LOADER_CLOSE_NOTE = 2;
	private static final int LOADER_MISC = 3;
	private final static int LOADER_DELETE_TOPIC = 5;
	private final static int LOADER_CLOSE_CIRCLE = 6;
	private final static int LOADER_NOTE_DETAIL = 18;
	protected static final int LOADER_FRIEND_TOP = 33;
	protected final static int LOADER_ATTENTION = 34;
	private final static int LOADER_DYNAMIC_LIST = 66;
	private final static int LOADER_RESERVED = 68;
	/**
	 * onActivityResult handles these codes as follows: REQUEST_VALIDATE_FRIEND with RESULT_OK
	 * calls refreshOrReload, REQUEST_REFRESH_NOTE with RESULT_OK calls refreshList, and
	 * REQUEST_FRIEND_GROUP calls syncNotesIfNeeded. REQUEST_TOPIC_BODY gets no action.
	 */
	private static final int REQUEST_VALIDATE_FRIEND = 65059;
	public static final int REQUEST_FRIEND_GROUP = 1085;// 选择好友分组请求码
	protected static final int REQUEST_CREATE_TOPIC = 62227;
	protected final static int REQUEST_TOPIC_BODY = 62228;
	public static final int REQUEST_REFRESH_NOTE = 1004; // 刷新笔记

	/**
	 * Page size passed to every list URL and to the reply-count request.
	 */
	protected static final int DEFAULT_PAGE_SIZE = 20;

	/**
	 * Preference keys read when creating a note. One holds the remembered notebook cid, where "-1"
	 * means a placeholder notebook. The other holds the create type: 1 opens the note editor and
	 * any other value goes through prepareNoteBook.
	 */
	public static final String SP_NEW_DYNAMIC_NOTE_BOOK = "sp_new_dynamic_note_book";
	public static final String SP_NEW_DYNAMIC_TYPE = "sp_new_dynamic_type";
	/** 当前分组选择 */
	public static String NOTE_CHECK_POS_KEY = "dynamic_note_check_pos";
	/** 当前好友分组 */
	public static String FRIEND_GROUP_KEY = "sp_dynamic_check_friend_group";
	/** 当前好友分组名称 */
	public static String FRIEND_GROUP_NAME_KEY = "sp_dynamic_check_friend_group_name";

	/**
	 * Backing list of feed entries, handed to the adapter through setDataList. Several paths
	 * replace it with a new ArrayList; handleListResult rebinds the adapter whenever the current
	 * list is still empty.
	 */
	List<DynamicDataInfo> dynamicList;

	SwipeListView listView;

	View reloadView;

	private Button leftButton;
	private Button rightButton;
	private Button rightButton2;

	private TextView titleView;

	ImageView backTopView;

	private LoaderManager loaderManager;

	private String noteBookCid;
	private String noteBookName;
	private String title;

	DynamicListAdapter adapter;

	/** 空内容提示 */
	private TextView emptyTipView;

	private NoteImageDao noteManager;

	private NoteBookDao noteBookDao;

	/**
	 * Set in onAttach as a third of the screen width minus 36 dp. For example, 1080 px at density
	 * 3 gives (1080 - 108) / 3 = 324.
	 */
	private int itemWidth;

	NoteSyncManager noteSyncManager;

	private SearchBar searchBar;

	/** 可选分组Titlebar */
	private DynamicListTitleBar titleBar;

	private List<FriendFlowerData> flowerDataList;

	private NoteDao noteRemover;

	ImageView syncIconView;
	TextView syncNoticeView;

	private SearchHistoryDao searchRecordManager;

	private View noticeBar;

	Activity activity;

	SearchListener shareSearchCallback;

	/**
	 * Set by prepareNoteBook before it starts its background thread, so a second tap while the
	 * flag is set starts no second thread.
	 */
	boolean forwardingPending;
	Group selectedGroup;

	Group currentGroup;

	private ReplyCountBar replyMeHeaderView;

	private View viewNoNoteTip;

	private View rootView;

	View searchContainer;

	private View reloadView2;

	int screenHeight;

	ContactManager contactManager;

	private String myUid;
	private String myPuid;

	private View noticeHeaderView;

	/** 更新头视图 */
	View updateHeaderView;

	protected View loadingView;

	protected NoteListTitleBar noteGroupBar;

	protected String fuid;
	protected String puid;
	protected String searchKeyword;
	protected int sortOrder;

	protected LiveStatusManager messageManager;

	protected String currentGroupId;

	/**
	 * Fragment-wide guard for topic praise. TopicPraiseTask sets it in onPreExecute and clears it
	 * in onPostExecute, so praiseTopic ignores taps on any topic while it is set.
	 */
	private Boolean isTopicPraising = false;

	/**
	 * 1-based page counter. handleListResult increments it after each successful page, and every
	 * reset path sets it back to 1. loadList reads cached pages only while it is 25 or less.
	 */
	protected int pageIndex = 1;

	/**
	 * Reset to 0 together with the cursor. handleListResult stores the list size here when
	 * pageIndex is 3 at merge time.
	 */
	int loadedCount = 0;

	Handler handler = new Handler();

	protected boolean showFriendGroup = false;

	/**
	 * Comes from the "tag" argument. "note", "topic" and "note_topic" each select a per-user URL
	 * in buildListUrl, skip the cache path in loadList and enable openDynamicItem. An empty tag
	 * means the main feed.
	 */
	private String listTag = "";

	public String shareFriendGroupKey = "shareDynamicFriendGroup";

	/**
	 * saveSelectedGroup rewrites dynamicType on every loadList. buildListUrl maps 21, 10 and 1 to
	 * their own URLs and any other value to the friend-group URL with currentGroupId; 3, 6 and 7
	 * change behavior elsewhere. defaultDynamicType is the fallback when no selection is stored.
	 */
	protected int defaultDynamicType = 1;
	protected int dynamicType = 1;

	/**
	 * Time of the last local note deletion. refreshNoteList skips refreshing for 7000 ms after it.
	 */
	private long lastNoteChangeTime = 0L;

	/**
	 * Paging cursor from the last server page. Empty strings request the first page, and a
	 * lastUpdateTime of "-1" after a page marks the end of the data.
	 */
	String lastUpdateTime = "";
	String lastIndexId = "";
	/**
	 * Stays false until the first successful server page; while false, loadTopicPage reads cached
	 * pages even when online. onNoteGroupSelected clears it, so a newly selected group gets that
	 * cache pass again.
	 */
	boolean loadedOnce = false;

	boolean searchHeaderAdded = false;

	/**
	 * Defaults to -1 when the argument is absent. initViews picks the pronoun in the notice text
	 * from the values 1, 0 or anything else.
	 */
	private int gender = -1;
	/**
	 * Makes updateEmptyView run once, after the first successful page of a tagged list.
	 */
	private boolean noteTipShown = false;

	private String noticeText = "";

	/**
	 * Stays true until onActivityCreated flips it. While it is true, onNoteGroupSelected ignores
	 * selections, so a selection made while the group bar is set up does not start a second load
	 * beside the one onActivityCreated starts.
	 */
	private boolean firstCreate = true;

	private NoteEventAdapter noteEventListener = new NoteItemActionListener(this);

	/**
	 * Arguments are attached only when noteBookCid is non-empty. Without them, fuid, puid and
	 * noteBookCid stay null, so onActivityCreated takes the home-feed branch.
	 */
	public static DynamicListFragment newInstance(String noteBookCid, String noteBookName, String title) {
		DynamicListFragment instance = new DynamicListFragment();
		if (!StringUtils3.isEmpty(noteBookCid)) {
			Bundle args = new Bundle();
			args.putString("noteBookCid", noteBookCid);
			args.putString("noteBookName", noteBookName);
			instance.setArguments(args);
		}
		return instance;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		loaderManager = getLoaderManager();
		messageManager = LiveStatusManager.getInstance(activity);
		messageManager.resume();
		messageManager.clearEntries();
		noteManager = NoteImageDao.getInstance(activity);
		noteBookDao = NoteBookDao.getInstance(DynamicListFragment.this.activity);
		noteRemover = NoteDao.getInstance(DynamicListFragment.this.activity);
		searchRecordManager = SearchHistoryDao.getInstance(DynamicListFragment.this.activity);
		contactManager = ContactManager.getInstance(DynamicListFragment.this.activity);

		myUid = SessionManager.getInstance(DynamicListFragment.this.activity).getCurrentUid();
		myPuid = SessionManager.getInstance(DynamicListFragment.this.activity).getPuid2();
		Bundle args = getArguments();
		if (args != null) {
			noteBookCid = args.getString("noteBookCid");
			noteBookName = args.getString("noteBookName");
			fuid = args.getString("fuid");
			title = args.getString("title");
			sortOrder = args.getInt("order");
			puid = args.getString("puid");
			gender = args.getInt("gender", -1);
			listTag = getArguments().getString("tag", "");
		}
		dynamicList = new ArrayList<DynamicDataInfo>();
		adapter = new DynamicListAdapter(DynamicListFragment.this.activity);
		adapter.setFromNoteBook(!StringUtils3.isEmpty(noteBookCid));

		itemWidth = (DisplayUtils.getScreenWidth(activity) - DisplayUtils.dp2px(activity, 36.0F))
				/ 3;

		noteSyncManager = NoteSyncManager.getInstance(DynamicListFragment.this.activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		searchBar = (SearchBar) inflater.inflate(com.elnoren.mobile.wenhuatongchuan.R.layout.search_bar_normal, null);
		noticeHeaderView = inflater.inflate(com.elnoren.mobile.wenhuatongchuan.R.layout.note_bar_less_notice, null);
		searchBar.setViewlineVisible(View.VISIBLE);
		searchBar.setMode(SkinManager.getSkinMode());
		replyMeHeaderView = new ReplyCountBar(activity);
		View view = inflater.inflate(getLayoutId(), null);
		initViews(view);
		return view;
	}

	/**
	 * Runs only for the main untagged feed outside search mode, handing UnsyncedCountCallback to
	 * the note sync manager.
	 */
	private void syncNotesIfNeeded() {
		if (shareSearchCallback == null && StringUtils3.isEmpty(listTag)) {
			noteSyncManager.runCallbackTask(new UnsyncedCountCallback(this));
		}
	}

	/**
	 * Subclasses can swap the layout, but initViews still looks up the same view ids in it.
	 */
	protected int getLayoutId() {
		return com.elnoren.mobile.wenhuatongchuan.R.layout.fragment_share_group_list;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		if (shareSearchCallback != null) {
			titleBar.setVisibility(View.GONE);
		} else if (StringUtils3.isEmpty(noteBookCid) && StringUtils3.isEmpty(fuid) && StringUtils3.isEmpty(puid)) {
			if (sortOrder == 1) {
				leftButton.setVisibility(View.VISIBLE);
				noteGroupBar.showTitle("笔记圈热文");
			} else {
				rightButton.setCompoundDrawablesWithIntrinsicBounds(SkinManager.resolveSkinResource(activity,
						com.elnoren.mobile.wenhuatongchuan.R.drawable.ic_new_topic), 0, 0, 0);
				rightButton.setVisibility(View.VISIBLE);
				titleView.setText("好友");
				titleView.setVisibility(View.GONE);
				noteGroupBar.setNoteGroupListener(this);
				titleView.setOnClickListener(new RefreshClickListener2(this));
				showFriendGroup = true;
			}
		} else {
			adapter.setFromHomeDynamic(false);
			noteGroupBar.radioGroup.setVisibility(View.GONE);
			titleView.setVisibility(View.VISIBLE);

			leftButton.setVisibility(View.VISIBLE);

			// For a user listing, the title is the title argument if given. Otherwise it is
			// aboutUserName with a topic or note suffix chosen by listTag, and failing that the
			// notes tab string.
			String aboutUserName = "";
			if (getArguments() != null) {
				aboutUserName = getArguments().getString("aboutUserName", "");
			}
			if (!StringUtils3.isEmpty(noteBookCid)) {
				titleView.setText(noteBookName);
			} else if (!StringUtils3.isEmpty(fuid) || !StringUtils3.isEmpty(puid)) {
				if (!StringUtils3.isEmpty(title)) {
					titleView.setText(title);
				} else if (!StringUtils3.isEmpty(aboutUserName)) {
					if (listTag.equals("topic")) {
						String hint = aboutUserName + "的话题";
						SpannableString spannable = new SpannableString(hint);
						// The color span covers only the first aboutUserName.length() characters,
						// so just the name is colored and the suffix keeps the default color.
						spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#0099ff")), 0,
								aboutUserName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						titleView.setText(spannable);
					} else {
						String hint = aboutUserName + "的笔记";
						SpannableString spannable = new SpannableString(hint);
						spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#0099ff")), 0,
								aboutUserName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						titleView.setText(spannable);
					}
					titleView.setOnClickListener(new LoginClickListener(this));
				} else {
					titleView.setText(activity.getString(com.elnoren.mobile.wenhuatongchuan.R.string.tab_note));
				}
			}
			rightButton.setVisibility(View.GONE);
		}
		adapter.setContentItemListener(noteEventListener);
		adapter.setTag(listTag);
		// initViews has already added the headers; on older Android releases ListView rejects
		// addHeaderView once an adapter is set.
		listView.setAdapter(adapter);
		bindListClick();
		updateNoteGroupBar();
		syncNotesIfNeeded();
		loadList(false);
		// Leaves firstCreate false after the first pass, which turns on onNoteGroupSelected.
		firstCreate = !firstCreate;
	}

	@Override
	public void onPause() {
		super.onPause();
		messageManager.resume();
	}

	/**
	 * Topics get a Group built from the entry's circle (id, logo, name, check flag) so the share
	 * attachment carries it. Circles with isCheck 1 go through a confirmation dialog first. Every
	 * other type is shared as a note.
	 */
	final void shareDynamicItem(DynamicDataInfo dataInfo) {
		if (dataInfo != null) {
			if (dataInfo.getType() == 1) {
				Topic4Newest topic4Newest = dataInfo.getTopic();
				Group4Newest group4Newest = dataInfo.getCircle();
				Group group = new Group();
				group.setId(group4Newest.getId());
				group.setLogo(group4Newest.getLogo());
				group.setName(group4Newest.getName());
				group.setIsCheck(group4Newest.getIsCheck());
				topic4Newest.setGroup(group);
				if (group4Newest.getIsCheck() == 1) {// 需要审核的小组才提示分享后可能会被非成员阅读
					confirmShareTopic(topic4Newest);
				} else {
					shareTopic((Topic) topic4Newest);
				}
			} else {
				shareNote(dataInfo.getNote());
			}
		}
	}

	/**
	 * The positive button hands the topic to NewestTopicDialogListener; the negative button only
	 * closes the dialog.
	 */
	private void confirmShareTopic(Topic4Newest topic) {
		CustomerDialog dialog = new CustomerDialog(activity);
		dialog.setMessage("该话题分享后可能会被非本小组成员阅读，确定分享吗？");
		dialog.setNegativeButton(io.vov.vitamio.R.string.cancel, null);
		dialog.setPositiveButton(com.elnoren.mobile.wenhuatongchuan.R.string.ok,
				new NewestTopicDialogListener(this, topic));
		dialog.show();
	}

	/**
	 * Source type 1 builds a topic attachment and type 2 a note attachment. Any other type leaves
	 * the attachment null and nothing is launched. The target notebook is looked up by one name,
	 * with a second name as fallback. The editor starts from the activity with request code 62226,
	 * the same code startCreateNote uses.
	 */
	private void startShareCreate(SourceData source) {
		Intent intent = new Intent(activity, CreateNoteActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt(FromConstants.EXTRA_FROM, FromConstants.TYPE_6);
		ArrayList listAttachment = new ArrayList<>();
		int sourceType = source.getSourceType();
		Attachment attachment;
		if (sourceType == 1) {
			attachment = ForwardAttachments.buildTopicAttachment(source.getTopic());
		} else if (sourceType == 2) {
			attachment = buildNoteAttachment(activity, source.getNoteInfo());
		} else {
			attachment = null;
		}
		if (attachment != null) {
			listAttachment.add(attachment);
			bundle.putParcelableArrayList("listAttachment", listAttachment);
			NoteBook selectNote = noteBookDao.getNoteBookByName(null, "公开笔记");
			bundle.putParcelable("noteBook", selectNote == null ? noteBookDao.getNoteBookByName(null, "共享") : selectNote);
			intent.putExtras(bundle);
			activity.startActivityForResult(intent, 62226);
		}
	}

	/**
	 * 创建转发分享的附件笔记
	 */
	public Attachment buildNoteAttachment(Context context, NoteInfo noteInfo) {
		// Copies note fields into an AttNote and wraps it as attachment type 2. When the note has
		// no share URL, one is built from its cid and written back onto the NoteInfo itself, so
		// later shares of that object reuse it.
		int imageCount = 0;
		AttNote attNote = new AttNote();
		if (StringUtils3.isEmpty(noteInfo.getShareUrl())) {
			noteInfo.setShareUrl(String.format("https://notes.example/share/note/%s/note_detail", noteInfo.getCid()));
		}
		attNote.setShareUrl(noteInfo.getShareUrl());
		attNote.setCreatorId(noteInfo.getCreaterId());
		attNote.setCreatorName(noteInfo.getCreaterName());
		attNote.setCreateTime(noteInfo.getUpdateTime());
		attNote.setCreatorAvatar(noteInfo.getCreaterPic());
		attNote.setCid(noteInfo.getCid());
		String title = noteInfo.getTitle();
		if (title != null) {
			title = title.trim();
		}
		// A title longer than 50 chars is cut to its first 45 code points; offsetByCodePoints
		// keeps surrogate pairs whole. A 60-char ASCII title becomes 45 chars, while a 50-char one
		// is kept. If cutting throws, the trimmed title is kept.
		if (title != null && title.length() > 50) {
			try {
				title = StringUtils3.subString(title, 0, title.offsetByCodePoints(0, 45));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		attNote.setTitle(title);
		ContentItems item = new ContentItems(context);
		item.setContentText(noteInfo.getContent());
		// ContentItems turns the note content into plain text, which then gets the same 50/45 rule
		// as the title.
		String content = item.getTxtContentText().trim();
		if (content.length() > 50) {
			try {
				content = StringUtils3.subString(content, 0, content.offsetByCodePoints(0, 45));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		attNote.setContentTxt(content);
		ArrayList<String> images = new ArrayList<String>();
		List<NoteImage> imgList = noteInfo.getImgs();
		if (imgList != null) {
			// Blank URLs are skipped and not counted. The check runs before the increment, so at
			// most 9 URLs are added: after the ninth, imageCount is 9 and the next non-blank URL
			// breaks the loop.
			for (NoteImage image : imgList) {
				if (!StringUtils3.isBlank(image.getImgUrl())) {
					if (imageCount > 8) {
						break;
					}
					imageCount++;
					images.add(image.getImgUrl());
				}
			}
		}
		attNote.setImages(images);
		Attachment attachment = new Attachment();
		attachment.setAttachmentType(2);
		attachment.setAtt_note(attNote);
		return attachment;
	}

	final void shareTopic(Topic topic) {
		SourceData source = new SourceData();
		source.setSourceType(1);
		source.setTopic(topic);
		startShareCreate(source);
	}

	/**
	 * A note owned by someone else with openedState 0 or 2 goes through a confirmation dialog
	 * first. Own notes and other states are forwarded at once, and null does nothing.
	 */
	private void shareNote(NoteInfo note) {
		if (note != null) {
			if (!StringUtils3.isEqual(note.getCreaterPuid(), myPuid)
					&& (note.getOpenedState() == 0 || note.getOpenedState() == 2)) {
				confirmForwardPrivateNote(note);
			} else {
				forwardNote(note);
			}
		}
	}

	final void forwardNote(NoteInfo note) {
		SourceData source = new SourceData();
		source.setSourceType(2);
		source.setNoteInfo(note);
		startShareCreate(source);
	}

	/**
	 * The message depends on openedState 0 or 2, the only states shareNote sends here. The
	 * positive button hands the note to NoteDialogClickListener.
	 */
	private void confirmForwardPrivateNote(NoteInfo note) {
		CustomerDialog dialog = new CustomerDialog(activity);
		if (note.getOpenedState() == 0) {
			dialog.setMessage("该笔记为作者的私有笔记，\n确定要转发吗？");
		} else if (note.getOpenedState() == 2) {
			dialog.setMessage("该笔记是作者共享给部分人的，\n确定要转发吗？");
		}
		dialog.setNegativeButton(io.vov.vitamio.R.string.cancel, null);
		dialog.setPositiveButton(com.elnoren.mobile.wenhuatongchuan.R.string.ok,
				new NoteDialogClickListener(this, note));
		dialog.show();
	}

	/**
	 * Only tagged per-user lists react. A note entry opens this same fragment in
	 * ContainerFragmentActivity, reusing this fragment's argument bundle with the note's notebook
	 * cid and name put into it. A topic entry opens its circle's parent group, but only if the
	 * parent id is non-blank and parses to a positive integer; a parse failure is printed and
	 * treated as invalid.
	 */
	public void openDynamicItem(DynamicDataInfo dataInfo) {
		if (listTag.equals("note_topic") || listTag.equals("note") || listTag.equals("topic")) {
			if (dataInfo.getType() == 2) {
				Intent intent = new Intent(activity, ContainerFragmentActivity.class);
				intent.putExtra("class", DynamicListFragment.class.getName());
				Bundle args = getArguments();
				NoteInfo note = dataInfo.getNote();
				if (note != null) {
					args.putString("noteBookCid", note.getNotebookCid());
					args.putString("noteBookName", note.getNotebookName());
				}
				intent.putExtra("data", args);
				activity.startActivity(intent);
			} else if (dataInfo.getType() == 1) {
				Group4Newest circle = dataInfo.getCircle();
				if (circle != null) {
					Group parent = circle.getParent();
					if (parent != null) {
						try {
							if (StringUtils3.isBlank(parent.getId())) {
								return;
							}
							if (Integer.parseInt(parent.getId()) <= 0) {
								return;
							}
						} catch (Exception e) {
							e.printStackTrace();
							return;
						}
						GroupNavigator.openTopicList(getActivity(), parent);
						// Once the list is open, the stored unread record for that group is
						// deleted if the parent reports unread messages.
						if (parent.getGroupUnReadMsgCount() > 0) {
							getGroupUnreadDao().deleteMessage(toNoteGroup(parent));
						}
					}
				}
			}
		}
	}

	/**
	 * Builds the record the unread DAO deletes: the group's bbsid as group id, plus its name and
	 * last update time.
	 */
	private GroupUnreadMessage toNoteGroup(Group group) {
		GroupUnreadMessage element = new GroupUnreadMessage();
		element.setGroupId(group.getBbsid());
		element.setGroupName(group.getName());
		element.setLastUpdateTime(group.getLastUpdateTime());
		return element;
	}

	/**
	 * The DAO instance is scoped to the current user id.
	 */
	private GroupUnreadMessageDao getGroupUnreadDao() {
		return GroupUnreadMessageDao.getInstance(getActivity(),
				ApiUrls.currentUserId(getActivity()));
	}

	/**
	 * Type 1 follows the entry's circle and type 2 pins its creator as a top friend; other types
	 * do nothing.
	 */
	public void onFollowClick(DynamicDataInfo dataInfo) {
		int type = dataInfo.getType();
		if (type == 1) {
			setCircleAttention(dataInfo, true);
		} else if (type == 2) {
			setFriendTop(dataInfo.getCreateId(), true);
		}
	}

	/**
	 * Builds a full-screen popup (-1 is MATCH_PARENT for both sizes). Its add-attention row is
	 * hidden, and the shield row text depends on the entry type. The shield row, the cancel button
	 * and the backdrop each get a listener that holds the popup.
	 */
	final void showMoreMenu(DynamicDataInfo dataInfo, View view) {
		View menuView = LayoutInflater.from(activity)
				.inflate(com.elnoren.mobile.wenhuatongchuan.R.layout.dynamic_popwindow_view, null);
		PopupWindow mPopupWindow = new PopupWindow(menuView, -1, -1);
		TextView tvAddAttention = (TextView) menuView.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.tvAddAttention);
		TextView tvShield = (TextView) menuView.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.tvShield);
		TextView tvCancel = (TextView) menuView.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.tvCancel);
		View rlpop = menuView.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.rlpop);
		View llShield = menuView.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.llShield);
		tvAddAttention.setVisibility(View.GONE);
		if (dataInfo.getType() == 1) {
			tvShield.setText("不显示小组的动态");
		} else {
			tvShield.setText("不显示Ta的动态");
		}
		llShield.setOnClickListener(new DynamicDataPopupClickListener(this, dataInfo, mPopupWindow));
		tvCancel.setOnClickListener(new PopupCancelListener(this, mPopupWindow));
		rlpop.setOnClickListener(new PopupDismissListener3(this, mPopupWindow));

		mPopupWindow.setOutsideTouchable(true);
		// The non-null background, together with outside-touchable and focusable, lets the popup
		// close on outside touches on older platforms. WindowTracker is then told the popup is
		// shown.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setFocusable(true);
		mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		WindowTracker.getInstance().onPopupShown(mPopupWindow);
	}

	/**
	 * The old loader is destroyed first because initLoader reuses a live loader with the same id
	 * and would not send the new URL. isAttention true sends 1 and false sends 0.
	 * CircleAttentionCallback keeps the entry and the flag so it can patch the list when the
	 * server answers.
	 */
	final void setCircleAttention(DynamicDataInfo dataInfo, boolean isAttention) {
		loaderManager.destroyLoader(LOADER_ATTENTION);
		UserInfo userInfo = SessionManager.getInstance(activity).getCurrentUser();
		String url = ApiUrls.attentionCircleUrl(dataInfo.getCircle().getId(), userInfo.getId(),
				isAttention ? 1 : 0);
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		loadingView.setVisibility(View.VISIBLE);
		loaderManager.initLoader(LOADER_ATTENTION, bundle,
				new CircleAttentionCallback(dataInfo, isAttention));
	}

	private void bindListClick() {
		listView.setOnItemClickListener(new DynamicItemClickListener(this));
	}

	private void openDynamicDetail(DynamicDataInfo dataInfo, int action) {
		openDynamicByAction(dataInfo, action);
	}

	/**
	 * action 1 opens the entry, 2 opens it for commenting and 3 opens its last reply; notes go to
	 * ShowNoteActivity and topics to TopicBodyActivity. isRecom 1 marks the source as TYPE_22 and
	 * any other value as TYPE_23. dynamicType 3 adds isPersonGroupDynamic to note intents.
	 */
	final void openDynamicByAction(DynamicDataInfo dataInfo, int action) {
		int type = dataInfo.getType();
		if (action == 1) {
			if (type == 2) {
				NoteInfo note = dataInfo.getNote();
				Intent intent = new Intent(activity, ShowNoteActivity.class);
				intent.putExtra("noteId", note.getCid());
				if (dataInfo.getIsRecom() == 1) {
					intent.putExtra(FromConstants.EXTRA_FROM, FromConstants.TYPE_22);
				} else {
					intent.putExtra(FromConstants.EXTRA_FROM, FromConstants.TYPE_23);
				}
				intent.putExtra("createrId", note.getCreaterId());
				intent.putExtra("createrPuId", note.getCreaterPuid());
				intent.putExtra("notebookCid", note.getNotebookCid());
				// Only action 1 replaces an empty notebook name, and it does so on the note object
				// itself before passing it on.
				if (TextUtils.isEmpty(note.getNotebookName())) {
					note.setNotebookName("根目录");
				}
				if (dynamicType == 3) {
					intent.putExtra("isPersonGroupDynamic", true);
				}
				intent.putExtra("notebookName", note.getNotebookName());
				startActivity(intent);
			} else if (type == 1) {
				Bundle bundle = new Bundle();
				bundle.putParcelable("topic", dataInfo.getTopic());
				bundle.putInt("topicId", dataInfo.getTopic().getId());
				bundle.putString("groupId", "" + dataInfo.getTopic().getCircleId());
				bundle.putString("groupName", dataInfo.getTopic().getCircleName());
				bundle.putInt("from", 5);
				if (dataInfo.getIsRecom() == 1) {
					bundle.putInt(FromConstants.EXTRA_FROM, FromConstants.TYPE_22);
				} else {
					bundle.putInt(FromConstants.EXTRA_FROM, FromConstants.TYPE_23);
				}
				Intent intent = new Intent(activity, TopicBodyActivity.class);
				intent.putExtra("args", bundle);
				// Only action 1 on a topic starts for a result, using REQUEST_TOPIC_BODY.
				activity.startActivityForResult(intent, REQUEST_TOPIC_BODY);
			}
		} else if (action == 2) {
			if (type == 1) {
				Bundle bundle = new Bundle();
				bundle.putParcelable("topic", dataInfo.getTopic());
				bundle.putInt("topicId", dataInfo.getTopic().getId());
				bundle.putString("groupId", "" + dataInfo.getTopic().getCircleId());
				bundle.putString("groupName", dataInfo.getTopic().getCircleName());
				bundle.putInt("from", 9);
				if (dataInfo.getIsRecom() == 1) {
					bundle.putInt(FromConstants.EXTRA_FROM, FromConstants.TYPE_22);
				} else {
					bundle.putInt(FromConstants.EXTRA_FROM, FromConstants.TYPE_23);
				}
				Intent intent = new Intent(activity, TopicBodyActivity.class);
				intent.putExtra("args", bundle);
				activity.startActivity(intent);
			} else if (type == 2) {
				NoteInfo note = dataInfo.getNote();
				Intent intent = new Intent(activity, ShowNoteActivity.class);
				intent.putExtra("noteId", note.getCid());
				if (dataInfo.getIsRecom() == 1) {
					intent.putExtra(FromConstants.EXTRA_FROM, FromConstants.TYPE_22);
				} else {
					intent.putExtra(FromConstants.EXTRA_FROM, FromConstants.TYPE_23);
				}
				if (dynamicType == 3) {
					intent.putExtra("isPersonGroupDynamic", true);
				}
				intent.putExtra("createrPuId", note.getCreaterPuid());
				intent.putExtra("createrId", note.getCreaterId());
				intent.putExtra("notebookCid", note.getNotebookCid());
				intent.putExtra("notebookName", note.getNotebookName());
				// Action 2 on a note differs from action 1 by isScrollToReply and by leaving an
				// empty notebook name as it is.
				intent.putExtra("isScrollToReply", true);
				activity.startActivity(intent);
			}
		} else if (action == 3) {
			if (type == 1) {
				Topic4Newest topic = dataInfo.getTopic();
				LastReply lastReply = topic.getLastReply();
				// Action 3 does nothing when the topic has no last reply. Otherwise it passes the
				// reply id and from 3.
				if (lastReply != null) {
					Bundle bundle = new Bundle();
					bundle.putParcelable("topic", topic);
					bundle.putInt("topicId", topic.getId());
					bundle.putString("groupId", "" + topic.getCircleId());
					bundle.putString("groupName", topic.getCircleName());
					bundle.putInt("from", 3);
					bundle.putInt("replyId", lastReply.getReplyId());
					if (dataInfo.getIsRecom() == 1) {
						bundle.putInt(FromConstants.EXTRA_FROM, FromConstants.TYPE_22);
					} else {
						bundle.putInt(FromConstants.EXTRA_FROM, FromConstants.TYPE_23);
					}
					Intent intent = new Intent(activity, TopicBodyActivity.class);
					intent.putExtra("args", bundle);
					activity.startActivity(intent);
				}
			} else if (type == 2) {
				NoteInfo note = dataInfo.getNote();
				LastReply lastReply = note.getLastReply();
				// Likewise for notes, no last reply means no navigation.
				if (lastReply != null) {
					Intent intent = new Intent(activity, ShowNoteActivity.class);
					intent.putExtra("noteId", note.getCid());
					intent.putExtra("from", FromConstants.TYPE_29);
					intent.putExtra("replyId", lastReply.getReplyId());
					if (dataInfo.getIsRecom() == 1) {
						intent.putExtra(FromConstants.EXTRA_FROM, FromConstants.TYPE_22);
					} else {
						intent.putExtra(FromConstants.EXTRA_FROM, FromConstants.TYPE_23);
					}
					if (dynamicType == 3) {
						intent.putExtra("isPersonGroupDynamic", true);
					}
					intent.putExtra("createrPuId", note.getCreaterPuid());
					intent.putExtra("createrId", note.getCreaterId());
					intent.putExtra("notebookCid", note.getNotebookCid());
					intent.putExtra("notebookName", note.getNotebookName());
					activity.startActivity(intent);
				}
			}
		}
	}

	/**
	 * Null entries are ignored; others open with action 2.
	 */
	final void onCommentDynamic(DynamicDataInfo dataInfo) {
		if (dataInfo != null) {
			openDynamicDetail(dataInfo, 2);
		}
	}

	/**
	 * 确认是否要删除动态
	 */
	final void confirmDeleteDynamic(DynamicDataInfo dataInfo) {
		// Types 1 and 2 each get their own warning and their own confirm listener; other types
		// show no dialog.
		int type = dataInfo.getType();
		if (type == 1) {
			new CustomerDialog(activity)
					.setMessage("话题删除后将无法恢复！\n确认删除？")
					.setNegativeButton(getString(com.elnoren.mobile.wenhuatongchuan.R.string.Timeline_code_Cancel), null)
					.setPositiveButton(getString(com.elnoren.mobile.wenhuatongchuan.R.string.gTimeline_Delete),
							new DynamicDeleteClickListener(this, dataInfo))
					.show();
		} else if (type == 2) {
			new CustomerDialog(activity)
					.setMessage(getString(com.elnoren.mobile.wenhuatongchuan.R.string.note_deletenoteinfo))
					.setNegativeButton(getString(com.elnoren.mobile.wenhuatongchuan.R.string.Timeline_code_Cancel), null)
					.setPositiveButton(getString(com.elnoren.mobile.wenhuatongchuan.R.string.gTimeline_Delete),
							new DynamicActionClickListener(this, dataInfo))
					.show();
		}
	}

	/**
	 * 不显示该小组或该好友的动态
	 */
	final void closeDynamicItem(DynamicDataInfo dataInfo) {
		// A circle topic closes that circle's whole feed and a note hides its creator's feed;
		// other types do nothing.
		int type = dataInfo.getType();
		if (type == 1 || type == 2) {
			if (type == 1) {
				closeCircleDynamic(dataInfo);
			} else if (type == 2) {
				hideFriendDynamic(dataInfo);
			}
		}
	}

	private void confirmHideDynamic(DynamicDataInfo dataInfo) {
		// Confirmation dialog whose positive button passes type and entry to
		// DynamicOptionClickListener; other types show nothing.
		CustomerDialog dialog = new CustomerDialog(activity);
		int type = dataInfo.getType();
		if (type == 1 || type == 2) {
			if (type == 1) {
				dialog.setMessage(getString(com.elnoren.mobile.wenhuatongchuan.R.string.Timeline_Donotshowatta));
			} else if (type == 2) {
				dialog.setMessage("确定取消特别关注？");
			}
			dialog.setNegativeButton(getString(com.elnoren.mobile.wenhuatongchuan.R.string.Timeline_code_Cancel), null);
			dialog.setPositiveButton(getString(com.elnoren.mobile.wenhuatongchuan.R.string.Timeline_code_Sure),
					new DynamicOptionClickListener(this, type, dataInfo));
			dialog.show();
		}
	}

	final void showHideOptions(DynamicDataInfo dataInfo) {
		// The wording depends on whether the circle is followed (attention 1) or the note's
		// creator is a top contact. Both types hand type and entry to
		// DynamicAttentionClickListener.
		CustomerDialog dialog = new CustomerDialog(activity);
		int type = dataInfo.getType();
		if (type == 1 || type == 2) {
			if (type == 1) {
				// 判断是否已关注该小组
				Group4Newest circle = dataInfo.getCircle();
				if ((circle != null && circle.getAttention() == 1 ? 1 : 0) == 1) {
					dialog.setMessage(getString(com.elnoren.mobile.wenhuatongchuan.R.string.Timeline_Donotshowatta));
				} else {
					dialog.setMessage(getString(com.elnoren.mobile.wenhuatongchuan.R.string.Timeline_Donotshow));
				}
			} else if (type == 2) {
				if (contactManager.isTopContact(dataInfo.getCreateId())) {
					dialog.setMessage(getString(com.elnoren.mobile.wenhuatongchuan.R.string.Timeline_Donotshowatta));
				} else {
					dialog.setMessage(getString(com.elnoren.mobile.wenhuatongchuan.R.string.Timeline_Donotshow));
				}
			}
			dialog.setNegativeButton(getString(com.elnoren.mobile.wenhuatongchuan.R.string.Timeline_code_Cancel), null);
			dialog.setPositiveButton(getString(com.elnoren.mobile.wenhuatongchuan.R.string.Timeline_code_Sure),
					new DynamicAttentionClickListener(this, type, dataInfo));
			dialog.show();
		}
	}

	final void hideFriendDynamic(DynamicDataInfo dataInfo) {
		// Sends state 1 for the entry's creator id.
		requestHideFriend(dataInfo, dataInfo.getCreateId(), 1);
	}

	private void requestHideFriend(DynamicDataInfo dataInfo, String uid, int state) {
		// Same destroy-then-init pattern on LOADER_CLOSE_NOTE. On success NoteCloseCallback
		// removes that creator's notes from the list.
		loaderManager.destroyLoader(LOADER_CLOSE_NOTE);
		loadingView.setVisibility(View.VISIBLE);
		String url = ApiUrls.updateShieldingUserUrl(SessionManager.getInstance(activity).getCurrentUser().getId(),
				uid, "", state);
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		loaderManager.initLoader(LOADER_CLOSE_NOTE, bundle, new NoteCloseCallback(dataInfo));
	}

	@Override
	public void setKeyword(String keyword) {
		searchKeyword = keyword;
		dynamicList.clear();
		pageIndex = 1;
		lastUpdateTime = "";
		lastIndexId = "";
		loadedCount = 0;
		loadList(true);
	}

	@Override
	public void setSearchListener(SearchListener shareSearchCallback) {
		this.shareSearchCallback = shareSearchCallback;
	}

	@Override
	public void onSearchCancel() {
	}

	/**
	 * 关闭某个小组的动态
	 */
	final void closeCircleDynamic(DynamicDataInfo dataInfo) {
		// Sends flag 0 for the topic's circle id. Any exception while building the request is
		// printed and no request is sent.
		try {
			loaderManager.destroyLoader(LOADER_CLOSE_CIRCLE);
			loadingView.setVisibility(View.VISIBLE);
			String url = ApiUrls.showCircleActivityByIdUrl(dataInfo.getTopic().getCircleId(),
					SessionManager.getInstance(activity).getCurrentUid(), 0);
			Bundle bundle = new Bundle();
			bundle.putString("url", url);
			loaderManager.initLoader(LOADER_CLOSE_CIRCLE, bundle,
					new CircleCloseCallback(dataInfo));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除某个笔记
	 */
	final void deleteNoteDynamic(DynamicDataInfo dataInfo) {
		// Deletion is local first: the note is marked deleted in the database and queued for
		// commit, then removed from the list. The timestamp makes refreshNoteList ignore save
		// events for the next 7000 ms. If marking fails, a toast is shown and the list stays as it
		// was.
		if (!noteRemover.markDeleted(dataInfo.getNote())) {
			ToastUtils.show(activity, "删除失败！");
		} else {
			lastNoteChangeTime = System.currentTimeMillis();
			NoteSyncManager.getInstance(activity).commitPending("type_commit_note", dataInfo.getNote().getCid());
			dynamicList.remove(dataInfo);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Null entries are ignored; others open with action 3.
	 */
	public void openLastReply(DynamicDataInfo dataInfo) {
		if (dataInfo != null) {
			openDynamicDetail(dataInfo, 3);
		}
	}

	/**
	 * 删除某个话题
	 */
	final void deleteTopicDynamic(DynamicDataInfo dataInfo) {
		// Asks the server to delete the topic from its circle for the current user.
		// DeleteTopicCallback removes the entry only after the server reports success.
		try {
			loaderManager.destroyLoader(LOADER_DELETE_TOPIC);
			loadingView.setVisibility(View.VISIBLE);
			String url = ApiUrls.deleteTopicUrl(SessionManager.getInstance(activity).getCurrentUid(),
					dataInfo.getTopic().getCircleId(), dataInfo.getTopic().getId());
			Bundle bundle = new Bundle();
			bundle.putString("url", url);
			loaderManager.initLoader(LOADER_DELETE_TOPIC, bundle,
					new DeleteTopicCallback(dataInfo));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onNoteGroupSelected(NoteGroup currentGroup) {
		// Group id 21 narrows the list to the user's own uid and puid, and any other group clears
		// both. Clearing loadedOnce lets the new group read its cache before the first server
		// page.
		if (!firstCreate) {
			if (currentGroup.getId() == 21) {
				SessionManager sessionManager = SessionManager.getInstance(activity);
				fuid = sessionManager.getCurrentUid();
				puid = sessionManager.getPuid2();
			} else {
				puid = null;
				fuid = null;
			}
			loadedOnce = false;
			refreshList();
		}
	}

	@Subscribe
	public void refreshNoteList(NoteSavedEvent event) {
		// For a deletion at time t, an event at t + 5000 ms skips the refresh, while one at t +
		// 8000 ms refreshes.
		if (System.currentTimeMillis() - lastNoteChangeTime > 7000L) {
			refreshList();
		}
	}

	@Subscribe
	public void onBackTop(TabEvent event) {
		// Only tab event type 1 jumps to the top.
		if (event.getType() == 1) {
			listView.setSelection(0);
		}
	}

	/**
	 * 刷新笔记列表
	 */
	public void refreshList() {
		// The list is emptied and the adapter notified before the view check, so a call before the
		// views exist clears the data without loading.
		dynamicList.clear();
		adapter.notifyDataSetChanged();
		if (listView != null) {
			listView.setSelection(0);
			loadingView.setVisibility(View.VISIBLE);
			pageIndex = 1;
			lastUpdateTime = "";
			lastIndexId = "";
			loadedCount = 0;
			loadList(true);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with unregister in onDestroy, so the @Subscribe methods receive events for the
		// whole fragment lifetime, including while it is stopped.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	public void startValidateFriend(DynamicDataInfo dataInfo, boolean forValidate) {
		// Topics pass the creator id and notes the creator puid; the last argument is the negation
		// of forValidate. A RESULT_OK for REQUEST_VALIDATE_FRIEND later triggers refreshOrReload.
		if (dataInfo != null) {
			int type = dataInfo.getType();
			if (type == 1) {
				Topic4Newest topic = dataInfo.getTopic();
				if (topic != null) {
					String fid = "" + topic.getCreaterId();
					if (!StringUtils3.isEmpty(fid)) {
						ValidateFriendActivity.startWithId(activity, REQUEST_VALIDATE_FRIEND, fid, !forValidate);
					}
				}
			} else if (type == 2) {
				NoteInfo note = dataInfo.getNote();
				if (note != null) {
					String createrPuid = note.getCreaterPuid();
					if (!StringUtils3.isEmpty(createrPuid)) {
						ValidateFriendActivity.startWithPid(activity, REQUEST_VALIDATE_FRIEND, createrPuid, !forValidate);
					}
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// REQUEST_TOPIC_BODY and unknown codes fall through with no action.
		if (requestCode == REQUEST_VALIDATE_FRIEND) {
			if (resultCode == Activity.RESULT_OK) {
				refreshOrReload();
			}
		} else if (requestCode != REQUEST_TOPIC_BODY) {
			if (requestCode == REQUEST_REFRESH_NOTE) {
				if (resultCode == Activity.RESULT_OK) {
					refreshList();
				}
			} else if (requestCode == REQUEST_FRIEND_GROUP) {
				syncNotesIfNeeded();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		messageManager.pause();
	}

	@Subscribe
	public void onSyncFinish(SyncFinishEvent event) {
		if (event.isSuccess()) {
			syncNoticeView.setText("同步完毕");
			syncIconView.setImageResource(com.elnoren.mobile.wenhuatongchuan.R.drawable.icon_note_updated);
		} else {
			syncNoticeView.setText("同步失败，请稍后重试");
			syncIconView.setImageResource(com.elnoren.mobile.wenhuatongchuan.R.drawable.icon_note_updated_failed);
		}
		handler.postDelayed(new HideBannerRunnable(this), 2000L);
		syncNoticeView.setTextColor(getResources().getColor(com.elnoren.mobile.wenhuatongchuan.R.color.gray_868686));
	}

	@Subscribe
	public void onNoteOpend(NoteInfoState state) {
		NoteInfo newNote = state.getNoteInfo();
		boolean reload = state.isChecked();
		String cid = newNote.getCid();
		if (reload) {
			loadNoteDetail(newNote);
		} else {
			for (DynamicDataInfo dataInfo : dynamicList) {
				if (dataInfo.getType() == 2) {
					NoteInfo note = dataInfo.getNote();
					if (note.getCid().equals(cid)) {
						note.setPraise_count(newNote.getPraise_count());
						note.setReadPersonCount(newNote.getReadPersonCount());
						note.setReply_count(newNote.getReply_count());
						if (newNote.getReply_count() == 0) {
							note.setLastReply(null);
						}
						note.setIsPraise(newNote.getIsPraise());
						dataInfo.setNote(note);
					}
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Subscribe
	public void onTopicOpend(TopicHolder holder) {
		Topic newTopic = holder.getTopic();
		for (DynamicDataInfo dataInfo : dynamicList) {
			if (dataInfo.getType() == 1) {
				Topic4Newest topic = dataInfo.getTopic();
				if (topic.getId() == newTopic.getId()) {
					topic.setPraise_count(newTopic.getPraise_count());
					topic.setReadPersonCount(newTopic.getReadPersonCount());
					topic.setReply_count(newTopic.getReply_count());
					topic.setIsPraise(newTopic.getIsPraise());
					dataInfo.setTopic(topic);
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

	final void loadNoteDetail(NoteInfo newNote) {
		// Null is ignored; NoteDetailCallback merges the result into the matching entry.
		if (newNote != null) {
			loaderManager.destroyLoader(LOADER_NOTE_DETAIL);
			String url = ApiUrls.updateNoteUrl(activity, newNote.getCid(), 1, 200);
			Bundle bundle = new Bundle();
			bundle.putString("url", url);
			loaderManager.initLoader(LOADER_NOTE_DETAIL, bundle, new NoteDetailCallback());
		}
	}

	@Subscribe
	public void onNoteDel(NoteText2 event) {
		String cid = event.getText();
		for (DynamicDataInfo dataInfo : dynamicList) {
			if (dataInfo.getType() != 2) {
				continue;
			}
			NoteInfo dNote = dataInfo.getNote();
			if (dNote != null && cid.equals(dNote.getCid())) {
				dynamicList.remove(dataInfo);
				break;
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Subscribe
	public void onTopicDel(NoteTopic nTopic) {
		Topic topic = nTopic.getTopic();
		for (DynamicDataInfo dataInfo : dynamicList) {
			if (dataInfo.getType() != 1) {
				continue;
			}
			Topic4Newest dTopic = dataInfo.getTopic();
			if (dTopic != null && topic.getId() == dTopic.getId()) {
				dynamicList.remove(dataInfo);
				break;
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Subscribe
	public void onNewNote(NoteInfoSelection nEvent) {
		if (dynamicType != 3) {
			NoteInfo newNote = nEvent.getNoteInfo();
			if (newNote != null) {
				if (!nEvent.isChecked()) {
					for (DynamicDataInfo dataInfo : dynamicList) {
						NoteInfo note = dataInfo.getNote();
						if (note != null && newNote.getCid().equals(note.getCid())) {
							note.setContent(newNote.getContent());
							note.setImgs(newNote.getImgs());
							note.setAttachment(newNote.getAttachment());
							note.setTitle(newNote.getTitle());
							dataInfo.setNote(note);
							break;
						}
					}
				} else {
					DynamicDataInfo info = new DynamicDataInfo();
					info.setType(2);
					info.setNote(newNote);
					if (newNote.getOpenedState() == 0 && dynamicType != 21) {
						return;
					}
					dynamicList.add(0, info);
				}
				fetchFlowerData();
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Marks the note deleted and queues the commit, as deleteNoteDynamic does, but ignores
	 * markDeleted's result and leaves lastNoteChangeTime alone. It then removes the first matching
	 * entry.
	 */
	private void removeNoteDynamic(Note newNote) {
		noteRemover.markDeleted(newNote);
		NoteSyncManager.getInstance(activity).commitPending("type_commit_note", newNote.getCid());
		for (DynamicDataInfo info : dynamicList) {
			NoteInfo note = info.getNote();
			if (note != null && newNote.getCid().equals(note.getCid())) {
				dynamicList.remove(info);
				break;
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Finds the views, sets the notice text and decides which headers the list gets; titleBar also
	 * serves as noteGroupBar. Headers appear in the order added: notice, search bar, reply bar.
	 */
	private void initViews(View view) {
		searchContainer = searchBar.findViewById(io.vov.vitamio.R.id.container);
		noticeBar = noticeHeaderView.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.noteNoticeBar);
		titleBar = (DynamicListTitleBar) view.findViewById(com.gartetor.core.R.id.viewTitleBar);
		titleBar.setOnClickListener(new RefreshClickListener(this));
		noteGroupBar = titleBar;

		updateHeaderView = view.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.rl_updateHeader);
		updateHeaderView.setOnClickListener(this);
		syncIconView = (ImageView) view.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.ivImage);
		syncNoticeView = (TextView) view.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.tv_Notice);
		listView = (SwipeListView) view.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.listView);

		TextView textView = (TextView) noticeHeaderView.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.tvNotice);
		String pronoun = "TA";
		// gender 1 and 0 pick gendered pronouns; -1 or any other value keeps the neutral one.
		if (gender == 1) {
			pronoun = "他";
		} else if (gender == 0) {
			pronoun = "她";
		}

		noticeText = pronoun + "的部分笔记，不在查看权限范围内哦";

		textView.setText(noticeText);

		loadingView = view.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.viewLoading);
		reloadView = view.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.viewReload);
		reloadView2 = view.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.viewReload2);
		reloadView2.setClickable(false);
		emptyTipView = (TextView) view.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.tvNoDataTip);
		emptyTipView.setText("亲，小伙伴还没有共享笔记哦");

		reloadView.setOnClickListener(this);
		listView.prepareLoadMore();
		listView.setOnRefreshListener(new PullRefreshListener(this));
		listView.setLoadNextPageListener(new LoadMoreListener(this));
		listView.setOnScrollListener(new NoteListScrollListener(this));
		// The permission notice header is added only for another user's tagged list outside search
		// mode.
		if (shareSearchCallback == null && !StringUtils3.isEmpty(listTag)
				&& !StringUtils3.isEqual(myUid, fuid) && !StringUtils3.isEqual(puid, myPuid)) {
			listView.addHeaderView(noticeHeaderView);
		}
		// The search header needs a list that is not a notebook and not the hot list (sortOrder
		// 1). searchHeaderAdded lets handleListResult show its container only when there are
		// entries.
		if (shareSearchCallback == null && TextUtils.isEmpty(noteBookCid) && sortOrder != 1) {
			listView.addHeaderView(searchBar);
			searchHeaderAdded = true;
		}
		// The reply-count header and its first load appear only when fuid or puid equals the
		// current uid.
		if ((!TextUtils.isEmpty(fuid) || !TextUtils.isEmpty(puid)) && shareSearchCallback == null) {
			String currentUid = SessionManager.getInstance(activity).getCurrentUid();
			if (currentUid.equals(fuid) || currentUid.equals(puid)) {
				listView.addHeaderView(replyMeHeaderView);
				loadReplyCount();
			}
		}
		replyMeHeaderView.setOnClickListener(this);
		searchBar.setOnClickListener(this);
		leftButton = (Button) view.findViewById(com.gartetor.core.R.id.btnLeft);
		leftButton.setOnClickListener(this);

		rightButton = (Button) view.findViewById(com.gartetor.core.R.id.btnRight);
		rightButton.setOnClickListener(this);

		rightButton2 = (Button) view.findViewById(com.gartetor.core.R.id.btnRight2);
		rightButton2.setOnClickListener(this);

		titleView = (TextView) view.findViewById(io.vov.vitamio.R.id.tvTitle);
		backTopView = (ImageView) view.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.ivBackTop);
		rootView = view.findViewById(io.vov.vitamio.R.id.container);

		backTopView.setOnClickListener(new RetryClickListener(this));

		// Registers for skin changes (removed in onDestroy) and applies the current skin at once.
		SkinManager.addSkinListener(this);
		applyTheme();
	}

	/**
	 * Does nothing when already at the top. If the last visible position is past 10, it first
	 * jumps to position 10, so the runnable posted 20 ms later starts near the top. The
	 * back-to-top button is hidden.
	 */
	final void scrollToTop() {
		if (listView != null) {
			int firstPosition = listView.getFirstVisiblePosition();
			int lastVisiblePosition = listView.getLastVisiblePosition();
			if (firstPosition != 0) {
				if (lastVisiblePosition > 10) {
					listView.setSelection(10);
				}
				listView.postDelayed(new ScrollToTopRunnable2(this), 20L);
				backTopView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Measures the first non-header child and returns -1 when none is laid out. For example, rows
	 * of 120 px and rowCount 3 give 360.
	 */
	int getHeaderOffset(int rowCount) {
		View childAt = listView.getChildAt(listView.getHeaderViewsCount());
		return childAt == null ? -1 : childAt.getHeight() * rowCount;
	}

	/**
	 * 加载评论数量
	 */
	final void loadReplyCount() {
		// Requests page 1 of the user's replies only to read allCount for the header.
		loaderManager.destroyLoader(LOADER_REPLY_COUNT);
		Bundle bundle = new Bundle();
		bundle.putString("url", ApiUrls.myReplys2Url(SessionManager.getInstance(activity).getCurrentUid(), "", 1,
				DEFAULT_PAGE_SIZE));
		loaderManager.initLoader(LOADER_REPLY_COUNT, bundle, new ReplyCountCallback());
	}

	/**
	 * An empty tip gets the default text. For group bar id 3, the first occurrence of the fixed
	 * keyword becomes a GroupMemberSpan, and LinkMovementMethod is set so the span receives taps.
	 * Without the keyword the tip is shown plain.
	 */
	private void showEmptyTip(String tip) {
		if (StringUtils3.isEmpty(tip)) {
			emptyTipView.setText("亲，小伙伴还没有共享笔记哦");
		} else if (3 == noteGroupBar.getSelNoteGroup().getId()) {
			int startIndex = tip.indexOf("添加");
			if (startIndex >= 0) {
				SpannableString spannableString = new SpannableString(tip);
				spannableString.setSpan(new GroupMemberSpan(this), startIndex, "添加".length() + startIndex,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				emptyTipView.setText(spannableString);
				emptyTipView.setMovementMethod(LinkMovementMethod.getInstance());
			} else {
				emptyTipView.setText(tip);
			}
		} else {
			emptyTipView.setText(tip);
		}
	}

	/**
	 * Outside search mode, the group bar's selection is saved to preferences and used. In search
	 * mode the arguments' shareDynamicType and group id are used, falling back to the saved
	 * preferences when the type is -1 or there are no arguments. Either way the result lands in
	 * dynamicType.
	 */
	protected void saveSelectedGroup() {
		int groupType;
		if (shareSearchCallback == null) {
			NoteGroup group = noteGroupBar.getSelNoteGroup();
			groupType = group.getId();
			currentGroupId = group.getGroupId();
			PrefsUtils.putValue(activity, NOTE_CHECK_POS_KEY, Integer.valueOf(groupType));
			PrefsUtils.putValue(activity, FRIEND_GROUP_KEY, currentGroupId);
			PrefsUtils.putValue(activity, FRIEND_GROUP_NAME_KEY, group.getName());
		} else {
			Bundle data = getArguments();
			if (data != null) {
				groupType = data.getInt("shareDynamicType", -1);
				currentGroupId = data.getString(shareFriendGroupKey, null);
			} else {
				groupType = -1;
			}
			if (groupType == -1) {
				groupType = (Integer) PrefsUtils.getValue(activity, NOTE_CHECK_POS_KEY, Integer.valueOf(defaultDynamicType));
				currentGroupId = (String) PrefsUtils.getValue(activity, FRIEND_GROUP_KEY, "");
			}
		}
		dynamicType = groupType;
	}

	final void loadList(boolean anyway) {
		// Search mode with no keyword loads nothing. The selection is resolved before the URL
		// because buildListUrl reads dynamicType and currentGroupId. Logged-out users send no
		// request.
		if (StringUtils3.isEmpty(searchKeyword) && shareSearchCallback != null) {
			return;
		}
		saveSelectedGroup();
		adapter.setTitleType("" + dynamicType);
		if (SessionManager.getInstance(activity).isLoggedIn()) {
			loaderManager.destroyLoader(LOADER_DYNAMIC_LIST);
			// The spinner shows, and the empty tip hides, only when nothing is on screen yet, so
			// paging keeps the current rows visible.
			if (adapter.getCount() == 0) {
				loadingView.setVisibility(View.VISIBLE);
				emptyTipView.setVisibility(View.GONE);
			}
			reloadView.setVisibility(View.GONE);
			String url = buildListUrl(anyway);
			Bundle bundle = new Bundle();
			bundle.putString("url", url);
			// For the main feed without a keyword, a cached page is read first while pageIndex is
			// 25 or less. Offline, the method stops after that read, so the cache is the only
			// source. Tagged lists and searches go straight to the server.
			if (!listTag.equals("note") && !listTag.equals("topic") && !listTag.equals("note_topic")
					&& StringUtils3.isEmpty(searchKeyword)) {
				if (pageIndex <= 25) {
					bundle.putInt("type", dynamicType);
					bundle.putString("groupId", currentGroupId);
					bundle.putString("puids", puid);
					bundle.putInt("page", pageIndex);
					loadTopicPage(dynamicType, currentGroupId);
				}
				if (!HttpUtils2.isNetworkConnected(activity)) {
					return;
				}
			}
			loaderManager.initLoader(LOADER_DYNAMIC_LIST, bundle, new DynamicListCallback());
		}
	}

	/**
	 * Tagged lists use the newest-note URL with 5 for note, 4 for topic and 1 for note_topic;
	 * otherwise dynamicType picks the URL. Image width is (screen - 90 dp) / 2, for example (1080
	 * - 270) / 2 = 405 px at density 3. Every branch passes the cursor, so empty values fetch the
	 * first page.
	 */
	protected String buildListUrl(boolean anyway) {
		int width = (DisplayUtils.getScreenWidth(activity) - DisplayUtils.dp2px(activity, 90.0F)) / 2;
		int noteRange = sortOrder;

		String url;
		if (listTag.equals("note")) {
			url = ApiUrls.newestNoteUrl(activity, 5, "", puid, noteRange, DEFAULT_PAGE_SIZE, searchKeyword,
					currentGroupId, null, width, lastUpdateTime, lastIndexId);
		} else if (listTag.equals("topic")) {
			url = ApiUrls.newestNoteUrl(activity, 4, "", puid, noteRange, DEFAULT_PAGE_SIZE, searchKeyword,
					currentGroupId, null, width, lastUpdateTime, lastIndexId);
		} else if (listTag.equals("note_topic")) {
			url = ApiUrls.newestNoteUrl(activity, 1, "", puid, noteRange, DEFAULT_PAGE_SIZE, searchKeyword,
					currentGroupId, null, width, lastUpdateTime, lastIndexId);
		} else if (dynamicType == 21) {
			// With a keyword, type 21 also sets the puid field to the user's own puid, and later
			// calls keep that value.
			if (!StringUtils3.isEmpty(searchKeyword)) {
				puid = SessionManager.getInstance(activity).getPuid2();
			}
			url = ApiUrls.activitysMeUrl(activity, DEFAULT_PAGE_SIZE, searchKeyword, width, lastUpdateTime, lastIndexId);
		} else if (dynamicType == 10) {
			url = ApiUrls.activitysAllUrl(activity, DEFAULT_PAGE_SIZE, searchKeyword, width, lastUpdateTime, lastIndexId);
		} else if (dynamicType == 1) {
			url = ApiUrls.activitysAttentionUrl(activity, DEFAULT_PAGE_SIZE, searchKeyword, width, lastUpdateTime,
					lastIndexId);
		} else {
			url = ApiUrls.activitysFriendsGroupUrl(activity, currentGroupId, DEFAULT_PAGE_SIZE, searchKeyword, width,
					lastUpdateTime, lastIndexId);
		}
		return url;
	}

	@Override
	public void setDisplayed(boolean isDisplayed) {
		if (isDisplayed) {
			syncNotesIfNeeded();
			refreshOrReload();
		}
	}

	/**
	 * With the group bar's radio group visible, only the person groups refresh and the rows
	 * redraw. Otherwise it reloads only when getFirstItemIndex() is 0, starting from a new empty
	 * list. When logged out, the adapter gets that empty list; when logged in, loadList runs, plus
	 * the reply count for the user's own listing without a keyword.
	 */
	public void refreshOrReload() {
		if (noteGroupBar.radioGroup.getVisibility() != View.GONE) {
			noteGroupBar.refreshPersonGroups();
			adapter.notifyDataSetChanged();
		} else if (listView.getFirstItemIndex() == 0) {
			dynamicList = new ArrayList<DynamicDataInfo>();
			pageIndex = 1;
			loadedCount = 0;
			lastUpdateTime = "";
			lastIndexId = "";
			if (!SessionManager.getInstance(activity).isLoggedIn()) {
				adapter.setDataList(dynamicList);
				adapter.notifyDataSetChanged();
			} else {
				loadList(true);
				if ((!TextUtils.isEmpty(fuid) || !TextUtils.isEmpty(puid)) && TextUtils.isEmpty(searchKeyword)) {
					String currentUid = SessionManager.getInstance(activity).getCurrentUid();
					if (currentUid.equals(fuid) || currentUid.equals(puid)) {
						loadReplyCount();
					}
				}
			}
		}
	}

	/**
	 * Reads a cached page from DynamicCacheManager. This happens before the first server response, or
	 * whenever the device is offline, and never beyond page 25.
	 */
	private void loadTopicPage(int type, String currentGroupId) {
		// Online with loadedOnce true, no cache read happens; on page 26, none happens either.
		if ((!loadedOnce || !HttpUtils2.isNetworkConnected(activity)) && pageIndex <= 25) {
			DynamicCacheManager.getInstance(activity).loadDynamicList(type, currentGroupId, puid, pageIndex,
					new NoteListLoadTask(this));
		}
	}

	/**
	 * 把缓存列表去除重复元素以后添加到原列表中.
	 */
	void filterFolders(List<DynamicDataInfo> list) {
		// Dedup keeps the existing row: an incoming topic whose id is present, or note whose cid
		// is present, is dropped from list. Incoming entries of types other than 1 or 2 are
		// dropped too, and the rest are appended. i steps back after each removal so the next
		// element is not skipped.
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				DynamicDataInfo info1 = list.get(i);
				int type1 = info1.getType();
				if (type1 == 1 || type1 == 2) {
					for (int j = 0; j < dynamicList.size(); j++) {
						DynamicDataInfo info2 = dynamicList.get(j);
						int type2 = info2.getType();
						// An existing entry of another type is removed from dynamicList as soon as
						// it is met, and the inner scan for this incoming entry ends there.
						if (type2 != 1 && type2 != 2) {
							dynamicList.remove(info2);
							j--;
							break;
						}
						if (type1 == type2) {
							if (type2 == 1) {
								if (info1.getTopic().getId() == info2.getTopic().getId()) {
									list.remove(info1);
									i--;
									break;
								}
							} else if (type2 == 2 && info1.getNote().getCid().equals(info2.getNote().getCid())) {
								list.remove(info1);
								i--;
								break;
							}
						}
					}
				} else {
					list.remove(info1);
					i--;
				}
			}
			if (list != null && !list.isEmpty()) {
				dynamicList.addAll(list);
			}
		}
	}

	/**
	 * Acts only when the radio group is visible. In friend-group mode it restores the saved
	 * selection, where a saved 0 means defaultDynamicType. For example, with nothing saved and a
	 * default of 1, it selects group 1 with the saved friend group id and name.
	 */
	protected void updateNoteGroupBar() {
		if (noteGroupBar.radioGroup.getVisibility() != View.GONE) {
			// 通知当前笔记分组发生改变
			noteGroupBar.setType(0);
			noteGroupBar.refreshPersonGroups();

			// 显示可选好友分组
			if (showFriendGroup) {
				int currentNoteGroup = (Integer) PrefsUtils.getValue(activity, NOTE_CHECK_POS_KEY, Integer.valueOf(0));
				String friendCircleId = (String) PrefsUtils.getValue(activity, FRIEND_GROUP_KEY, "");
				int selectedGroup = currentNoteGroup == 0 ? defaultDynamicType : currentNoteGroup;
				String friendCircleName = (String) PrefsUtils.getValue(activity,
						DynamicListFragment.FRIEND_GROUP_NAME_KEY, "");
				noteGroupBar.selectGroup(selectedGroup, friendCircleId, friendCircleName);
			}
		}
	}

	private void updateEmptyView() {
		// Applies only to another user's note_topic list without a keyword. With entries, the
		// notice and search bar show; without entries, the empty tip shows the permission notice
		// text.
		if (listTag.equals("note_topic") && !StringUtils3.isEqual(myUid, fuid) && !StringUtils3.isEqual(puid, myPuid)
				&& StringUtils3.isEmpty(searchKeyword)) {
			if (!dynamicList.isEmpty()) {
				noticeBar.setVisibility(View.VISIBLE);
				searchContainer.setVisibility(View.VISIBLE);
				emptyTipView.setVisibility(View.GONE);
			} else {
				searchContainer.setVisibility(View.GONE);
				noticeBar.setVisibility(View.GONE);
				emptyTipView.setVisibility(View.VISIBLE);
				emptyTipView.setText(noticeText);
			}
		}
	}

	/**
	 * Unlike filterFolders, a duplicate removes the older row from dynamicList, so the incoming
	 * copy, appended at the end, wins. Incoming entries of other types are dropped from list in
	 * place, and existing entries of other types are removed when met.
	 */
	void appendDataList(List<DynamicDataInfo> list) {
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				DynamicDataInfo info1 = list.get(i);
				int type1 = info1.getType();
				if (type1 == 1 || type1 == 2) {
					for (int j = 0; j < dynamicList.size(); j++) {
						DynamicDataInfo info2 = dynamicList.get(j);
						int type2 = info2.getType();
						if (type2 != 1 && type2 != 2) {
							dynamicList.remove(info2);
							j--;
							break;
						}
						if (type1 == type2) {
							if (type1 == 1) {
								if (info1.getTopic().getId() == info2.getTopic().getId()) {
									dynamicList.remove(info2);
									j--;
									break;
								}
							} else if (type1 == 2 && info1.getNote().getCid().equals(info2.getNote().getCid())) {
								dynamicList.remove(info2);
								j--;
								break;
							}
						}
					}
				} else {
					list.remove(info1);
					i--;
				}
			}
			if (list != null && !list.isEmpty()) {
				dynamicList.addAll(list);
			}
		}
	}

	/**
	 * Optimistic toggle: isPraise and the count flip locally and the rows redraw before the
	 * request. The URL comes from the state before the flip. For example, isPraise 0 with count 4
	 * sends the add URL and shows 1 and 5. The per-note isPraiseing flag, set by NotePraiseTask,
	 * blocks repeat taps while the request runs.
	 */
	private void onPraiseNoteClick(NoteInfo note) {
		if (!note.isPraiseing()) {// 防止重复点击
			String url = note.getIsPraise() == 0 ? ApiUrls.addNotePraiseUrl(activity, note.getCid())
					: ApiUrls.cancelNotePraiseUrl(activity, note.getCid());
			if (note.getIsPraise() == 0) {
				note.setIsPraise(1);
				note.setPraise_count(note.getPraise_count() + 1);
			} else {
				note.setIsPraise(0);
				note.setPraise_count(note.getPraise_count() - 1);
			}
			adapter.notifyDataSetChanged();
			com.elnoren.mobile.group.TopicPraiseTask taskGroup = new com.elnoren.mobile.group.TopicPraiseTask(activity);
			taskGroup.setListener(new NotePraiseTask(note));
			taskGroup.doPraise(new String[]{url});
		}
	}

	final void onPraiseNote(DynamicDataInfo dataInfo) {
		// Routes to topic or note praise by type; other types do nothing.
		int type = dataInfo.getType();
		if (type == 1) {
			praiseTopic(dataInfo.getTopic());
		} else if (type == 2) {
			onPraiseNoteClick(dataInfo.getNote());
		}
	}

	private void praiseTopic(Topic4Newest topic) {
		// Same optimistic toggle as for notes, but guarded by the fragment-wide isTopicPraising,
		// so one pending topic praise blocks praising any topic.
		if (!isTopicPraising) {
			String url = topic.getIsPraise() == 0
					? ApiUrls.addTopicPraiseUrl(topic.getId(), ApiUrls.currentUserId(activity))
					: ApiUrls.cancelTopicPraiseUrl(topic.getId(), ApiUrls.currentUserId(activity));
			if (topic.getIsPraise() == 0) {
				topic.setIsPraise(1);
				topic.setPraise_count(topic.getPraise_count() + 1);
			} else {
				topic.setIsPraise(0);
				topic.setPraise_count(topic.getPraise_count() - 1);
			}
			adapter.notifyDataSetChanged();
			com.elnoren.mobile.group.TopicPraiseTask taskGroup = new com.elnoren.mobile.group.TopicPraiseTask(activity);
			taskGroup.setListener(new TopicPraiseTask(topic));
			taskGroup.doPraise(new String[]{url});
		}
	}

	final void openShareNoteList(String notebookCid, String notebookName) {
		Intent intent = new Intent(activity, ShareNoteListActivity.class);
		intent.putExtra("noteBookCid", notebookCid);
		intent.putExtra("noteBookName", notebookName);
		startActivity(intent);
	}

	final void openCircleOrNotebook(DynamicDataInfo dataInfo) {
		// Topics open their circle only when circleId is positive. Notes open the notebook's
		// shared list, titled with the notebook name and the creator name in parentheses.
		int type = dataInfo.getType();
		if (type == 1) {
			int circleId = dataInfo.getTopic().getCircleId();
			if (circleId > 0) {
				GroupNavigator.openGroupResourceById(getActivity(), "" + circleId, null, 0);
			}
		} else if (type == 2) {
			NoteInfo note = dataInfo.getNote();
			openShareNoteList(note.getNotebookCid(), note.getNotebookName() + "(" + note.getCreaterName() + ")");
		}
	}

	@Override
	public void onClick(View v) {
		// The left button finishes the activity, and the friend button is excluded here. The
		// search bar opens the search activity with this fragment's arguments. When there are no
		// arguments, it sends the saved type and friend group under the keys saveSelectedGroup
		// reads in search mode. The sync header shows a syncing state and calls syncNow, and
		// onSyncFinish updates it later.
		if (v == leftButton) {
			activity.finish();
		} else if (v == noteGroupBar.myButton) {
			Bundle args = new Bundle();
			args.putParcelable("selFriendGroup", noteGroupBar.getSelNoteGroup());
			NoteListFragment.newInstance(args);
			Intent intent = new Intent();
			intent.putExtras(args);
			ActivityLauncher.startSwipeBackActivity(activity, intent);
		} else if (v != noteGroupBar.friendButton) {
			if (v == searchBar) {
				Intent intent = new Intent(activity, ShareDynamicSearchActivity.class);
				Bundle bundle = getArguments();
				if (bundle == null) {
					bundle = new Bundle();
					bundle.putInt("shareDynamicType",
							(Integer) PrefsUtils.getValue(activity, NOTE_CHECK_POS_KEY, Integer.valueOf(defaultDynamicType)));
					bundle.putString(shareFriendGroupKey, (String) PrefsUtils.getValue(activity, FRIEND_GROUP_KEY, ""));
				}
				intent.putExtras(bundle);
				startActivity(intent);
			} else if (v == rightButton) {
				onCreateNoteClick("");
			} else if (v == replyMeHeaderView) {
				startActivity(new Intent(activity, MyReplyListActivity.class));
			} else if (v == updateHeaderView) {
				syncIconView.setImageResource(com.elnoren.mobile.wenhuatongchuan.R.drawable.icon_note_updating);
				syncNoticeView.setText("正在同步......");
				syncNoticeView.setTextColor(getResources().getColor(com.elnoren.mobile.wenhuatongchuan.R.color.gray_868686));
				noteSyncManager.syncNow();
			} else if (v == reloadView) {
				loadList(true);
			}
		}
	}

	private void showSortPopup(View v) {
		// Shows NoteBookPopup below the anchor view; PopupActionListener receives the popup
		// window.
		NoteBookPopup notePopup = new NoteBookPopup();
		PopupWindow popupWindow = notePopup.createPopupWindow(activity);
		notePopup.setListener(new PopupActionListener(this, popupWindow));
		popupWindow.showAsDropDown(v);
	}

	public void openGroupList() {
		startActivity(new Intent(getActivity(), GroupListActivity.class));
	}

	public void onCreateNoteClick(String url) {
		// Continues only when RealNameGuard.ensureRealName returns true. Preference type 1 (the
		// default) opens the editor directly; any other value takes prepareNoteBook.
		if (RealNameGuard.ensureRealName(getContext(), false)) {
			if (((Integer) PrefsUtils.getValue(activity, SP_NEW_DYNAMIC_TYPE, Integer.valueOf(1))).intValue() == 1) {
				startCreateNote(url);
			} else {
				prepareNoteBook();
			}
		}
	}

	public void startCreateNote(String url) {
		Intent intent = new Intent(activity, CreateNoteActivity.class);
		// The notebook comes from the saved cid: "-1" builds a placeholder NoteBook with cid -1,
		// and any other cid is looked up. With nothing saved, it is looked up by name with a
		// second name as fallback. dynamicType 3 starts the editor without a result; other types
		// use request code 62226.
		String pref = (String) PrefsUtils.getValue(activity, SP_NEW_DYNAMIC_NOTE_BOOK, "");
		NoteBook selectNote;
		if (!TextUtils.isEmpty(pref)) {
			if ("-1".equals(pref)) {
				selectNote = new NoteBook();
				selectNote.setCid("-1");
			} else {
				selectNote = NoteBookDao.getInstance(activity).getNoteBookByCid(pref);
			}
		} else {
			selectNote = noteBookDao.getNoteBookByName(null, "公开笔记");
			if (selectNote == null) {
				selectNote = noteBookDao.getNoteBookByName(null, "共享");
			}
		}
		intent.putExtra("noteBook", selectNote);
		intent.putExtra("action", url);
		intent.putExtra(FromConstants.EXTRA_FROM, FromConstants.TYPE_23);
		if (dynamicType == 3) {
			intent.putExtra("isPersonGroupDynamic", true);
			activity.startActivity(intent);
		} else {
			activity.startActivityForResult(intent, 62226);
		}
	}

	private void prepareNoteBook() {
		if (!forwardingPending) {
			forwardingPending = true;
			new Thread(new DefaultGroupLoader(this)).start();
		}
	}

	final void openCreateTopic(Group group) {
		// Starts topic creation for the given group from the activity with REQUEST_CREATE_TOPIC.
		Bundle bundle = new Bundle();
		bundle.putParcelable("groupInfo", group);
		bundle.putInt("from", FromConstants.TYPE_23);
		Intent intent = new Intent(activity, CreateTopicActivity.class);
		intent.putExtra("args", bundle);
		activity.startActivityForResult(intent, REQUEST_CREATE_TOPIC);
	}

	public void fetchFlowerData() {
		// Applies cached flower data first so rows update at once. It then collects each distinct
		// creator puid of note entries that have no flower data yet and requests them; topics are
		// never requested here. An empty list, or no missing puids, sends nothing.
		if (dynamicList != null && !dynamicList.isEmpty()) {
			// 优先使用本地鲜花数据
			applyFlowerData();

			// 增加网络请求
			List<String> list = new ArrayList<String>();
			for (DynamicDataInfo data : dynamicList) {
				int type = data.getType();
				String uid;
				if (type == 1) {
					uid = null;
				} else if (type == 2) {
					NoteInfo note = data.getNote();
					if (note != null && note.getFlowerData() == null) {
						uid = note.getCreaterPuid();
					} else {
						uid = null;
					}
				} else {
					uid = null;
				}
				if (!StringUtils3.isEmpty(uid) && !list.contains(uid)) {
					list.add(uid);
				}
			}
			if (!list.isEmpty()) {
				FriendFlowerUpdater updater = new FriendFlowerUpdater(activity);
				updater.setPuids(list);
				updater.loadFlowers(new TopicListLoadTask(this));
			}
		}
	}

	void updateFlowerData(List<FriendFlowerData> dataList) {
		// Merges fresh data into the cache. An old entry matching any new one by uid or by puid is
		// removed, walking backwards so removals do not shift unvisited indices. All new entries
		// are then appended and applied.
		if (flowerDataList == null) {
			flowerDataList = new ArrayList<FriendFlowerData>();
		}
		for (int i = flowerDataList.size() - 1; i >= 0; --i) {
			FriendFlowerData flowerData = flowerDataList.get(i);
			for (FriendFlowerData nData : dataList) {
				if (StringUtils3.isEqual(flowerData.getUid(), nData.getUid())
						|| StringUtils3.isEqual(flowerData.getPuid(), nData.getPuid())) {
					flowerDataList.remove(i);
					break;
				}
			}
		}
		flowerDataList.addAll(dataList);
		applyFlowerData();
	}

	private void applyFlowerData() {
		// For each entry, the first matching cache item wins: topics match by creator id as a
		// string against uid, notes by creator puid against puid.
		if (dynamicList != null && flowerDataList != null) {
			for (DynamicDataInfo data : dynamicList) {
				for (int i = 0; i < flowerDataList.size(); ++i) {
					FriendFlowerData flowerData = flowerDataList.get(i);
					if (flowerData != null) {
						int type = data.getType();
						if (type == 1) {
							Topic4Newest topic = data.getTopic();
							if (topic != null && StringUtils3.isEqual("" + topic.getCreaterId(), flowerData.getUid())) {
								topic.setFlowerData(flowerData);
								break;
							}
						} else if (type == 2) {
							NoteInfo note = data.getNote();
							if (note != null && StringUtils3.isEqual(note.getCreaterPuid(), flowerData.getPuid())) {
								note.setFlowerData(flowerData);
								break;
							}
						}
					}
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 打开朋友分组选择列表
	 */
	final void openFriendGroupSelect() {
		// Uses the request code REQUEST_FRIEND_GROUP, which onActivityResult answers with
		// syncNotesIfNeeded.
		Intent intent = new Intent(activity, NoteListFragment.class);
		intent.putExtras(new Bundle());
		startFragmentForResult(intent, REQUEST_FRIEND_GROUP);
	}

	protected void setFriendTop(String uid, boolean isTop) {
		// isTop true sends 1, else 0. The ContactPersonInfo carries the uid and the same flag so
		// FriendTopCallback can update ContactManager once the server confirms.
		loaderManager.destroyLoader(LOADER_FRIEND_TOP);
		SessionManager sessionManager = SessionManager.getInstance(activity);
		String url = ApiUrls.updateFriendTopsignUrl(sessionManager.getPuid2(),
				sessionManager.getCurrentUid(), "", uid, isTop ? 1 : 0);
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		loadingView.setVisibility(View.VISIBLE);
		ContactPersonInfo ci = new ContactPersonInfo();
		ci.setUid(uid);
		ci.setTopsign(!isTop ? 0 : 1);
		loaderManager.initLoader(LOADER_FRIEND_TOP, bundle, new FriendTopCallback(ci));
	}

	@Subscribe
	public void onFriendGroupRefresh(FriendGroupChangedEvent event) {
		// The null check covers an event that arrives before initViews assigns noteGroupBar.
		if (noteGroupBar != null) {
			noteGroupBar.refreshPersonGroups();
		}
	}

	@Override
	public void onDestroy() {
		// Undoes the EventBus registration from onCreate and the skin listener added in initViews.
		EventBus.getDefault().unregister(this);
		SkinManager.removeSkinListener(this);
		super.onDestroy();
	}

	@Override
	public void onSkinChanged() {
		applyTheme();
		adapter.notifyDataSetChanged();
	}

	private void applyTheme() {
		// Needs every view from initViews; initViews itself makes the first call.
		rootView.setBackgroundResource(SkinManager.resolveSkinResource(activity, com.elnoren.email.R.color.background));
		listView.setBackgroundResource(SkinManager.resolveSkinResource(activity, com.elnoren.email.R.color.background));
		titleView.setTextColor(SkinManager.getSkinColor(activity, com.elnoren.email.R.color.CommentTextColor));
		noteGroupBar.friendButton.setTextColor(SkinManager.getSkinColor(activity, com.elnoren.email.R.color.CommentTextColor));
		searchBar.applySkin(SkinManager.getSkinMode());
		titleBar.setTitleBackgroundColor(SkinManager.resolveSkinResource(activity, com.gartetor.core.R.drawable.top_toolbar_bg));
		listView.setThemeMode(SkinManager.getSkinMode());
	}

	/**
	 * One-shot callback for LOADER_ATTENTION that holds the entry and the requested state.
	 */
	private class CircleAttentionCallback implements LoaderManager.LoaderCallbacks<TMsg<String>> {

		DynamicDataInfo dynamicInfo;
		Boolean attention;

		public CircleAttentionCallback(DynamicDataInfo dynamicInfo, Boolean attention) {
			this.dynamicInfo = dynamicInfo;
			this.attention = attention;
		}

		@Override
		public void onLoadFinished(Loader<TMsg<String>> loader, TMsg<String> result) {
			handleAttentionResult(loader, result);
		}

		@Override
		public Loader<TMsg<String>> onCreateLoader(int id, Bundle args) {
			return id == LOADER_ATTENTION ? new MsgLoader<String>(activity, args, String.class, false) : null;
		}

		public void handleAttentionResult(Loader<TMsg<String>> loader, TMsg<String> result) {
			// The loader is destroyed at once so the next initLoader with this id creates a new
			// one. On success, every type 1 entry of the same circle gets the new attention flag;
			// for dynamicType 6 or 7 the whole list reloads from page 1 instead. On failure, the
			// server message, or a default text when it is blank, is toasted.
			loaderManager.destroyLoader(LOADER_ATTENTION);
			loadingView.setVisibility(View.GONE);
			if (result.getResult() == 1) {
				int itag = attention.booleanValue() ? 1 : 0;
				for (DynamicDataInfo data : dynamicList) {
					if (data.getType() == 1 && data.getCircle().getId().equals(dynamicInfo.getCircle().getId())) {
						data.getCircle().setAttention(itag);
					}
				}
				if (dynamicType != 6 && dynamicType != 7) {
					adapter.notifyDataSetChanged();
				} else {
					dynamicList = new ArrayList<DynamicDataInfo>();
					pageIndex = 1;
					loadedCount = 0;
					lastIndexId = "";
					lastUpdateTime = "";
					loadList(true);
				}
			} else {
				String errorMsg = result.getErrorMsg();
				String message = StringUtils3.isBlank(errorMsg) ? "加载失败了，稍候再试吧" : errorMsg;
				ToastUtils.show(activity, message);
			}
		}

		@Override
		public void onLoaderReset(Loader<TMsg<String>> loader) {
		}
	}

	private class FriendTopCallback implements LoaderManager.LoaderCallbacks<TMsg<String>> {

		private ContactPersonInfo contactInfo;

		public FriendTopCallback(ContactPersonInfo contactInfo) {
			this.contactInfo = contactInfo;
		}

		@Override
		public void onLoadFinished(Loader<TMsg<String>> loader, TMsg<String> result) {
			handleTopResult(loader, result);
		}

		@Override
		public Loader<TMsg<String>> onCreateLoader(int id, Bundle args) {
			return id == LOADER_FRIEND_TOP ? new MsgLoader<String>(activity, args, String.class, false) : null;
		}

		/**
		 * On success, ContactManager marks or unmarks the contact according to the requested flag.
		 * Reloading and error handling match CircleAttentionCallback.
		 */
		public void handleTopResult(Loader<TMsg<String>> loader, TMsg<String> result) {
			loaderManager.destroyLoader(LOADER_FRIEND_TOP);
			loadingView.setVisibility(View.GONE);
			if (result.getResult() == 1) {
				if (contactInfo.getTopsign() == 1) {
					contactManager.setTopContact(contactInfo.getUid());
				} else {
					contactManager.cancelTopContact(contactInfo.getUid());
				}
				if (dynamicType != 6 && dynamicType != 7) {
					adapter.notifyDataSetChanged();
				} else {
					dynamicList = new ArrayList<DynamicDataInfo>();
					pageIndex = 1;
					loadedCount = 0;
					lastUpdateTime = "";
					lastIndexId = "";
					loadList(true);
				}
			} else {
				String errorMsg = result.getErrorMsg();
				String message = StringUtils3.isBlank(errorMsg) ? "加载失败了，稍候再试吧" : errorMsg;
				ToastUtils.show(activity, message);
			}
		}

		@Override
		public void onLoaderReset(Loader<TMsg<String>> loader) {
		}
	}

	/**
	 * onPreExecute sets the note's isPraiseing flag and notifies NoteUpdateNotifier. onPostExecute
	 * notifies GroupManager2 and NoteUpdateNotifier of the update on server success, then clears
	 * the flag in either case.
	 */
	private class NotePraiseTask implements TaskCallback {

		private NoteInfo note;

		public NotePraiseTask(NoteInfo note) {
			this.note = note;
		}

		@Override
		public void onPreExecute() {
			note.setPraiseing(true);
			NoteUpdateNotifier.getInstance().notifyPraise(note.isPraiseing(), NotifyFrom.TOPICBODY, note);
		}

		@Override
		public void onUpdateProgress(Object progress) {
		}

		@Override
		public void onPostExecute(Object result) {
			if (((TData) result).getResult() == 1) {
				GroupManager2.getInstance().notifyDataChanged();
				NoteUpdateNotifier.getInstance().notifyUpdate(note, NotifyFrom.TOPICBODY);
			}
			note.setPraiseing(false);
			NoteUpdateNotifier.getInstance().notifyPraise(note.isPraiseing(), NotifyFrom.TOPICBODY, note);
		}
	}

	/**
	 * Mirrors NotePraiseTask for topics, using the fragment-wide isTopicPraising flag and
	 * GroupTopicNotifier.
	 */
	private class TopicPraiseTask implements TaskCallback {

		private Topic4Newest topic;

		public TopicPraiseTask(Topic4Newest topic) {
			this.topic = topic;
		}

		@Override
		public void onPreExecute() {
			isTopicPraising = true;
			GroupTopicNotifier.getInstance().notifyPraise(isTopicPraising.booleanValue(), NotifyFrom.TOPICBODY, topic);
		}

		@Override
		public void onUpdateProgress(Object progress) {
		}

		@Override
		public void onPostExecute(Object result) {
			if (((TData) result).getResult() == 1) {
				GroupManager2.getInstance().notifyDataChanged();
				GroupTopicNotifier.getInstance().notifyUpdate(topic, NotifyFrom.TOPICBODY);
			}
			isTopicPraising = false;
			GroupTopicNotifier.getInstance().notifyPraise(isTopicPraising.booleanValue(), NotifyFrom.TOPICBODY, topic);
		}
	}

	/**
	 * Receives each list page loaded under LOADER_DYNAMIC_LIST.
	 */
	final class DynamicListCallback implements LoaderManager.LoaderCallbacks<TDataDynamicList<DynamicDataInfo>> {
		final DynamicListFragment fragment = DynamicListFragment.this;

		private DynamicListCallback() {
		}

		@Override
		public void onLoadFinished(Loader<TDataDynamicList<DynamicDataInfo>> loader,
				TDataDynamicList<DynamicDataInfo> result) {
			handleListResult(loader, result);
		}

		@Override
		public Loader<TDataDynamicList<DynamicDataInfo>> onCreateLoader(int id, Bundle args) {
			return id == LOADER_DYNAMIC_LIST ? new DynamicDataListLoader(activity, args) : null;
		}

		public void handleListResult(Loader<TDataDynamicList<DynamicDataInfo>> loader,
				TDataDynamicList<DynamicDataInfo> result) {
			// Destroyed first so the next loadList can create a loader with new arguments.
			// Refresh, empty and reload indicators are cleared for both outcomes.
			loaderManager.destroyLoader(LOADER_DYNAMIC_LIST);
			listView.refreshComplete();
			emptyTipView.setVisibility(View.GONE);
			reloadView.setVisibility(View.GONE);
			if (result.getResult() == 1) {
				loadingView.setVisibility(View.GONE);
				// If no server page has arrived yet and pageIndex already stands at 2, the current
				// contents are cleared and paging restarts at 1. The first server page then
				// replaces the earlier content instead of following it.
				if (!loadedOnce && pageIndex == 2) {
					dynamicList.clear();
					pageIndex = 1;
				}
				loadedOnce = true;
				// The cursor is stored as strings; the next buildListUrl sends them to continue
				// after this page.
				lastUpdateTime = "" + result.getData().getIndex_updateTime();
				lastIndexId = "" + result.getData().getIndex_Id();
				// An empty list may be a newly created one, so the adapter is rebound to the
				// current object before merging.
				if (dynamicList.isEmpty()) {
					adapter.setDataList(dynamicList);
				}
				List<DynamicDataInfo> list = result.getData().getList();
				// appendDataList merges with dedup and may remove entries from the page list
				// itself.
				appendDataList(list);
				if (pageIndex == 3) {
					loadedCount = dynamicList.size();
				}
				adapter.notifyDataSetChanged();
				// More pages exist unless the server sent "-1" as the update time or an empty
				// page.
				if (!lastUpdateTime.equals("-1") && !list.isEmpty()) {
					listView.setHasMoreData(true);
				} else {
					listView.setHasMoreData(false);
				}
				// An empty result shows the server message through showEmptyTip, or a fixed text
				// when there is none. A non-empty list fetches flower data.
				if (dynamicList.isEmpty()) {
					emptyTipView.setVisibility(View.VISIBLE);
					if (StringUtils3.isEmpty(result.getMsg())) {
						emptyTipView.setText("没有数据");
					} else {
						showEmptyTip(result.getMsg());
					}
				} else {
					fetchFlowerData();
				}
				if (!noteTipShown && !StringUtils3.isEmpty(listTag)) {
					updateEmptyView();
					noteTipShown = true;
				}
				if (!dynamicList.isEmpty() && searchHeaderAdded) {
					searchContainer.setVisibility(View.VISIBLE);
				} else {
					searchContainer.setVisibility(View.GONE);
				}
				// Advances only on success, so the next request asks for the following page.
				pageIndex = pageIndex + 1;
			} else {
				// A failure posts LoadErrorRunnable with the result after 1000 ms and leaves
				// pageIndex and the cursor unchanged, so a retry asks for the same page.
				handler.postDelayed(new LoadErrorRunnable(this, result), 1000L);
			}
			// Both outcomes end the load-more state and post LoadMoreRunnable.
			listView.loadMoreComplete(true, null);
			handler.post(new LoadMoreRunnable(this));
		}

		@Override
		public void onLoaderReset(Loader<TDataDynamicList<DynamicDataInfo>> loader) {
		}
	}

	private class ReplyCountCallback implements LoaderManager.LoaderCallbacks<TTopicDataList<ReplyMe>> {

		@Override
		public void onLoadFinished(Loader<TTopicDataList<ReplyMe>> loader, TTopicDataList<ReplyMe> result) {
			handleReplyCount(loader, result);
		}

		@Override
		public Loader<TTopicDataList<ReplyMe>> onCreateLoader(int id, Bundle args) {
			return id == LOADER_REPLY_COUNT ? new TopicListLoader<ReplyMe>(getActivity(), args, ReplyMe.class, false)
					: null;
		}

		/**
		 * Negative counts are clamped to 0, and a failed request also shows 0.
		 */
		public void handleReplyCount(Loader<TTopicDataList<ReplyMe>> loader, TTopicDataList<ReplyMe> result) {
			loaderManager.destroyLoader(LOADER_REPLY_COUNT);
			if (result.getResult() == 1) {
				int count = result.getData().getAllCount();
				count = Math.max(count, 0);
				replyMeHeaderView.setCount(count);
			} else {
				replyMeHeaderView.setCount(0);
			}
		}

		@Override
		public void onLoaderReset(Loader<TTopicDataList<ReplyMe>> loader) {
		}
	}

	private final class NoteDetailCallback implements LoaderManager.LoaderCallbacks<TMsg<DynamicDataInfo>> {

		@Override
		public void onLoadFinished(Loader<TMsg<DynamicDataInfo>> loader, TMsg<DynamicDataInfo> result) {
			handleNoteDetail(loader, result);
		}

		@Override
		public Loader<TMsg<DynamicDataInfo>> onCreateLoader(int id, Bundle args) {
			return id == LOADER_NOTE_DETAIL
					? new MsgLoader<DynamicDataInfo>(activity, args, DynamicDataInfo.class, false) : null;
		}

		/**
		 * Only a note detail whose cid matches an entry replaces that entry's note. The local
		 * flower data and openedState are first copied onto the new object, because it replaces
		 * the old one. Returning after the first match also ends the for-each right after the
		 * change.
		 */
		public void handleNoteDetail(Loader<TMsg<DynamicDataInfo>> loader, TMsg<DynamicDataInfo> result) {
			loaderManager.destroyLoader(LOADER_NOTE_DETAIL);
			if (result.getResult() == 1) {
				DynamicDataInfo detail = result.getMsg();
				if (detail != null) {
					int type = detail.getType();
					for (DynamicDataInfo data : dynamicList) {
						if (type == 2 && data.getType() == 2
								&& data.getNote().getCid().equals(detail.getNote().getCid())) {
							detail.getNote().setFlowerData(data.getNote().getFlowerData());
							detail.getNote().setOpenedState(data.getNote().getOpenedState());
							data.setNote(detail.getNote());
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
							return;
						}
					}
				}
			}
		}

		@Override
		public void onLoaderReset(Loader<TMsg<DynamicDataInfo>> loader) {
		}
	}

	private class DeleteTopicCallback implements LoaderManager.LoaderCallbacks<TData<String>> {

		DynamicDataInfo dynamicInfo;

		DeleteTopicCallback(DynamicDataInfo dynamicInfo) {
			this.dynamicInfo = dynamicInfo;
		}

		@Override
		public void onLoadFinished(Loader<TData<String>> loader, TData<String> result) {
			handleDeleteResult(loader, result);
		}

		@Override
		public Loader<TData<String>> onCreateLoader(int id, Bundle args) {
			return id == LOADER_DELETE_TOPIC ? new DepDataLoader<String>(activity, args, String.class, false) : null;
		}

		/**
		 * On success, group data listeners are notified, the server message is toasted and the
		 * entry is removed. Failures toast the server error, or a default text when it is blank.
		 */
		public void handleDeleteResult(Loader<TData<String>> loader, TData<String> result) {
			loaderManager.destroyLoader(LOADER_DELETE_TOPIC);
			loadingView.setVisibility(View.GONE);
			if (result.getResult() == 1) {
				GroupManager2.getInstance().notifyDataChanged();
				ToastUtils.show(activity, result.getMsg());
				dynamicList.remove(dynamicInfo);
				adapter.notifyDataSetChanged();
			} else {
				String errorMsg = result.getErrorMsg();
				String message = StringUtils3.isBlank(errorMsg)
						? "抱歉，话题删除失败~~(>_<)~~，请稍后再试" : errorMsg;
				ToastUtils.show(activity, message);
			}
		}

		@Override
		public void onLoaderReset(Loader<TData<String>> loader) {
		}
	}

	class CircleCloseCallback implements LoaderManager.LoaderCallbacks<TData<String>> {

		DynamicDataInfo dynamicInfo;

		CircleCloseCallback(DynamicDataInfo dynamicInfo) {
			this.dynamicInfo = dynamicInfo;
		}

		@Override
		public void onLoadFinished(Loader<TData<String>> loader, TData<String> result) {
			handleCloseResult(loader, result);
		}

		@Override
		public Loader<TData<String>> onCreateLoader(int id, Bundle args) {
			return id == LOADER_CLOSE_CIRCLE ? new DepDataLoader<String>(activity, args, String.class, false) : null;
		}

		/**
		 * Removes every type 1 entry of the closed circle, stepping i back after each removal. If
		 * that empties the list, paging resets and a new load starts instead of showing an empty
		 * list.
		 */
		public void handleCloseResult(Loader<TData<String>> loader, TData<String> result) {
			loaderManager.destroyLoader(LOADER_CLOSE_CIRCLE);
			loadingView.setVisibility(View.GONE);
			if (result.getResult() == 1) {
				ToastUtils.show(activity, result.getMsg());
				for (int i = 0; i < dynamicList.size(); i++) {
					DynamicDataInfo data = dynamicList.get(i);
					if (data.getType() == 1
							&& StringUtils3.isEqual(data.getCircle().getId(), dynamicInfo.getCircle().getId())) {
						dynamicList.remove(data);
						i--;
					}
				}
				if (dynamicList.isEmpty()) {
					dynamicList = new ArrayList<DynamicDataInfo>();
					pageIndex = 1;
					loadedCount = 0;
					lastIndexId = "";
					lastUpdateTime = "";
					loadList(true);
				} else {
					adapter.notifyDataSetChanged();
				}
			} else {
				String errorMsg = result.getErrorMsg();
				String message = StringUtils3.isBlank(errorMsg)
						? "抱歉，关闭动态中该内容失败~~(>_<)~~，请稍后再试" : errorMsg;
				ToastUtils.show(activity, message);
			}
		}

		@Override
		public void onLoaderReset(Loader<TData<String>> loader) {
		}
	}

	private class NoteCloseCallback implements LoaderManager.LoaderCallbacks<TMsg<String>> {

		private DynamicDataInfo dynamicInfo;

		public NoteCloseCallback(DynamicDataInfo dynamicInfo) {
			this.dynamicInfo = dynamicInfo;
		}

		@Override
		public void onLoadFinished(Loader<TMsg<String>> loader, TMsg<String> result) {
			handleCloseResult(loader, result);
		}

		@Override
		public Loader<TMsg<String>> onCreateLoader(int id, Bundle args) {
			return id == LOADER_CLOSE_NOTE ? new MsgLoader<String>(activity, args, String.class, false) : null;
		}

		/**
		 * Same as the circle close, but removes every note whose creator puid matches the hidden
		 * creator.
		 */
		public void handleCloseResult(Loader<TMsg<String>> loader, TMsg<String> result) {
			loaderManager.destroyLoader(LOADER_CLOSE_NOTE);
			loadingView.setVisibility(View.GONE);
			if (result.getResult() == 1) {
				ToastUtils.show(activity, result.getMsg());
				for (int i = 0; i < dynamicList.size(); i++) {
					DynamicDataInfo data = dynamicList.get(i);
					if (data.getType() == 2 && StringUtils3.isEqual(data.getNote().getCreaterPuid(),
							dynamicInfo.getNote().getCreaterPuid())) {
						dynamicList.remove(data);
						i--;
					}
				}
				if (dynamicList.isEmpty()) {
					dynamicList = new ArrayList<DynamicDataInfo>();
					pageIndex = 1;
					loadedCount = 0;
					lastIndexId = "";
					lastUpdateTime = "";
					loadList(true);
				} else {
					adapter.notifyDataSetChanged();
				}
			} else {
				String errorMsg = result.getErrorMsg();
				String message = StringUtils3.isBlank(errorMsg) ? "关闭失败了,请重试" : errorMsg;
				ToastUtils.show(activity, message);
			}
		}

		@Override
		public void onLoaderReset(Loader<TMsg<String>> loader) {
		}
	}
}
