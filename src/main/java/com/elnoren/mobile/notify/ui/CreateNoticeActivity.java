/*
 * Runs the screen for composing a new notice or editing an existing one, which holds title and
 * content fields, an image grid, receiver chips and an attachment list. Many picker activities
 * feed that list through onActivityResult. A new notice is sent by building a NoticeUploadParam
 * from the static selectedReceivers, the edit fields and the AttachmentListManager, then running
 * an upload task on a single-thread executor. An edited notice is instead posted as a multipart
 * form through a LoaderManager loader. Unsent text, images and receivers are written to the
 * notice_info preferences as a draft tied to the user id. The static selectedReceivers and
 * imageCount are reset in onCreate and onDestroy, and initViews must run before any draft or edit
 * data is filled in.
 */
package com.elnoren.mobile.notify.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.common.utils.StringUtils;
import com.bumptech.glide.Glide;
import com.elnoren.bookshelf.imports.ImportFileInfo;
import com.elnoren.core.util.AndroidUtils;
import com.elnoren.core.util.WindowTracker;
import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.KeyboardAwareActivity;
import com.elnoren.mobile.attachment.AttachmentViewLayout;
import com.elnoren.mobile.chat.AttRedPacket;
import com.elnoren.mobile.chat.ChatItem;
import com.elnoren.mobile.chat.ConversationInfo;
import com.elnoren.mobile.chat.bean.AttChatGroup;
import com.elnoren.mobile.chat.bean.ExpressionInfo;
import com.elnoren.mobile.chat.holder.VoiceStateEvent;
import com.elnoren.mobile.chat.manager.ChatManager;
import com.elnoren.mobile.chat.manager.ConversationManager;
import com.elnoren.mobile.chat.ui.CreateRedPacketFragment;
import com.elnoren.mobile.chat.ui.ForwardSelectFragment;
import com.elnoren.mobile.chat.ui.OperationItemAdapter;
import com.elnoren.mobile.chat.ui.RecentImagePopup;
import com.elnoren.mobile.chat.ui.SmileInputCallback;
import com.elnoren.mobile.chat.util.SmileUtils;
import com.elnoren.mobile.clouddisk.CloudDiskMenuPopup;
import com.elnoren.mobile.clouddisk.CloudDiskUtils;
import com.elnoren.mobile.clouddisk.CloudFileUploadTask;
import com.elnoren.mobile.clouddisk.UploadProgressPopup;
import com.elnoren.mobile.clouddisk.ui.CloudDisk1Activity;
import com.elnoren.mobile.clouddisk.ui.FileManagerActivity;
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.ContactsDepartmentInfo;
import com.elnoren.mobile.contacts.SelPersonInfo;
import com.elnoren.mobile.fanya.ui.FanYaWebAppActivity;
import com.elnoren.mobile.fanya.ui.SelClazzReceiverActivity;
import com.elnoren.mobile.forward.ForwardAttachments;
import com.elnoren.mobile.forward.ForwardCloudFile;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.AttachmentFactory;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.TopicImage;
import com.elnoren.mobile.group.branch.GroupSelector;
import com.elnoren.mobile.group.dao.RecentPictureDao;
import com.elnoren.mobile.group.ui.AlbumActivity;
import com.elnoren.mobile.group.ui.AlbumPreviewActivity;
import com.elnoren.mobile.group.widget.TopicGridView;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.note.AttachmentListManager;
import com.elnoren.mobile.note.Note;
import com.elnoren.mobile.note.NoteBook;
import com.elnoren.mobile.note.RedpacketAttchResult;
import com.elnoren.mobile.note.bean.AttRemind;
import com.elnoren.mobile.note.ui.NoteListFragment;
import com.elnoren.mobile.note.ui.VoiceRecordFragment;
import com.elnoren.mobile.note.widget.ContentView;
import com.elnoren.mobile.notify.NoticeInfo;
import com.elnoren.mobile.notify.NoticeUploadParam;
import com.elnoren.mobile.notify.NoticeUploadTask;
import com.elnoren.mobile.notify.NotifyHistory;
import com.elnoren.mobile.notify.SimpleNoticeUploadTask;
import com.elnoren.mobile.notify.bean.NoticeRemindInfo;
import com.elnoren.mobile.notify.dao.NotifyHistoryDao;
import com.elnoren.mobile.notify.widget.VerifyPwdPopupWindow;
import com.elnoren.mobile.redpaper.RedPaperParam;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ui.ResourceSelectorFragment;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.util.ImageUtils;
import com.elnoren.mobile.util.MediaFileUtil;
import com.elnoren.mobile.util.PrefsUtils;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppCommonViewer;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.mobile.widget.WordWrapView;
import com.elnoren.reminder.activity.AddRemindActivity;
import com.elnoren.reminder.bean.RemindBean;
import com.elnoren.util.AppPaths;
import com.elnoren.video.util.AppLogger;
import com.gartetor.cache.CachePaths;
import com.gartetor.common.ImageItem;
import com.gartetor.common.JsonParser;
import com.gartetor.loader.DepDataLoader;
import com.gartetor.task.RequestTask;
import com.gartetor.to.TData;
import com.gartetor.util.BitmapFileUtils;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.hyphenate.chat.EMGroup;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建或编辑发布页面
 */
public class CreateNoticeActivity extends KeyboardAwareActivity implements View.OnClickListener, SmileInputCallback, VoiceRecordFragment.VoiceRecordListener {
	/**
	 * panelState only ever holds PANEL_OPEN or PANEL_CLOSED; the operation-icon branch of onClick
	 * and onRecordError decide whether to open or close the footer from it.
	 */
	public static final int PANEL_OPEN = 101;
	public static final int REQUEST_CLOUD_ADD = 65348;
	public static final int REQUEST_RECEIVER_CHAT = 65298;
	public static final int REQUEST_RECEIVER_CLAZZ = 65299;
	public static final int REQUEST_RECEIVER_PICK = 65299;// 接收者
	public static final int REQUEST_CLAZZ_PICK = 65300;// 班级
	public static final int REQUEST_ATTACH_WEB = 65320;
	public static final int REQUEST_REMIND = 62247;// 打开提醒
	/**
	 * The REQUEST_SETTINGS branch of onActivityResult compares against this value rather than
	 * RESULT_OK, so the reminder settings screen must finish with 101 for its choice to be
	 * applied.
	 */
	public static final int RESULT_OK_CODE = 101;
	public static final int REQUEST_SETTINGS = 1;
	public static final int REQUEST_REMIND_PICK = 1;
	public static final int MAX_CHAT_ITEMS = 999;
	public static final int REQUEST_NOTE_PICK = 65317;// 云笔记
	public static final int REQUEST_FANYA_VOTE = 65318;// 投票
	public static final int REQUEST_RESOURCE_PICK = 65319;
	public static final int REQUEST_WEB_ATTACH = 65320;
	public static final int REQUEST_CLOUD_PICK = 65321;
	public static final int REQUEST_RED_PACKET = 65346;// 红包
	public static final int STATE_NORMAL = 0;
	public static final int STATE_EDIT = 1;
	public static final int PANEL_CLOSED = 100;
	/**
	 * Number of images shown in the grid, read by TopicImageAdapter and by saveDraft when joining
	 * paths. Being static, it is shared across instances and is reset to zero in onDestroy; every
	 * add or replace of selectedImages must update it by hand to keep the two in step.
	 */
	public static int imageCount;
	/**
	 * Static receiver set that outlives any single activity instance. onCreate clears it or swaps
	 * in the intent's SelPersonInfo, buildUploadParam and refreshReceivers read it, and onDestroy
	 * clears it again, so each new screen starts with no receivers from a previous one.
	 */
	public static SelPersonInfo selectedReceivers = new SelPersonInfo();

	private static final int REQUEST_CAMERA = 65313;
	private static final int REQUEST_ALBUM = 65314;
	private static final int REQUEST_ALBUM_SELECT = 65315;
	private static final int REQUEST_CLOUD_DISK = 65347;// 云盘
	private static final int REQUEST_CHAT_GROUP = 65349;
	private static final int REQUEST_NOTE_PREVIEW = 61222;
	private static final int REQUEST_FILE_IMPORT = 61252;// 文件导入
	private static final int LOADER_NOTICE_UPLOAD = 6;
	/**
	 * Cap for the shorter side of an uploaded image, used both as the sampling threshold in
	 * decodeSampledBitmap and as the target in scaleBitmap.
	 */
	private static final int MAX_IMAGE_SIDE = 1080;
	private static final int MAX_ITEM_ID = 99999;
	private static String FRAGMENT_TAG_VOICE = "voice";
	private static int REQUEST_PICK_VIDEO = 65331;
	protected RecentImagePopup inputBar;
	TopicGridView imageGrid;
	private TextView cancelView;
	private TextView sendView;
	private Button addButton;
	EditText contentEdit;
	EditText titleEdit;
	/**
	 * Kept so that onBackPressed can abort and detach an upload that is still running when the
	 * user backs out.
	 */
	private SimpleNoticeUploadTask uploadTask;
	private Bundle arguments;
	private ArrayList<Attachment> attachments;
	TextView loadingText;
	/**
	 * The notice_info preferences: saveDraft writes the draft keys here, loadDraft reads them,
	 * clearDraft removes them, and last_picture_time for the recent-photo prompt also lives here.
	 */
	private SharedPreferences draftPrefs;
	UserInfo currentUser;
	private NoticeInfo editNotice;
	private LoaderManager loaderManager;
	Context appContext;
	private ImageView operationIcon;
	private ViewPager viewPager;
	private CirclePageIndicator pageIndicator;
	private AttachmentListManager attachmentManager;
	private String courseName;
	private String tag;
	private RelativeLayout operaPanel;
	private AttachOperationFragment footerFragment;
	private FrameLayout footerPanel;
	private LinearLayout unreadRemindLayout;
	private TextView unreadRemindText;
	/**
	 * Null until the reminder settings screen returns; buildUploadParam copies its sms, email and
	 * time values only when it is set.
	 */
	private NoticeRemindInfo remindInfo;
	private View placeholderView;
	/**
	 * Output file of the current camera capture. It is written to the instance state because the
	 * activity can be recreated while the camera app is in front, and the REQUEST_CAMERA result
	 * reads the path from here rather than from the result intent.
	 */
	File takePhotoFile;
	String takePhotoName;
	private Animation slideInAnim;
	private Animation slideOutAnim;
	private View createdView;
	private View fixedLayout;
	List<ImageItem> selectedImages;
	/**
	 * Server images of the edited notice, the same objects also placed in selectedImages;
	 * isSameImageList compares the two lists to tell whether the images changed.
	 */
	private List<ImageItem> serverImages;
	private View imageTipView;
	private WordCountWatcher titleWatcher;
	private WordCountWatcher contentWatcher;
	private WordWrapView receiverWrapView;
	/**
	 * Read from args "mFrom". The value 1 switches the receiver picker to classes, sends groups by
	 * bbsid instead of circle id, and turns on selectedContacts tracking.
	 */
	int fromType;
	private int sourceType;
	private int extraSource;
	VerifyPwdPopupWindow attachMenu;
	private AttachmentViewLayout attachmentLayout;
	String pcode;
	private String courseId;
	private NotifyHistoryDao notifyHistoryDao;
	private ImageView remindButton;
	private RecentPictureDao recentPictureDao;
	ContentView contentWidget;
	ImageItem recentPicture;
	private UserInfo loginUser;
	/**
	 * Created on the first buildUploadParam call and reused afterwards, so every send attempt made
	 * from this screen carries the same uuid.
	 */
	UUID noticeUuid;
	protected TextView titleText;
	protected View loadingView;
	protected View receiverLayout;
	/**
	 * Set through setSending by the upload callbacks; it blocks repeated send clicks and the
	 * cancel button, and makes onBackPressed abort the upload instead of leaving.
	 */
	private boolean isSending = false;
	boolean isUpdating = false;
	private boolean unusedFlagPlaceholder = false;
	private boolean firstImageLoad = true;
	int maxImageCount = 9;
	private Handler mainHandler = new Handler();
	private boolean canChangeReceiver = true;
	/**
	 * A single thread makes uploads run one after another. onDestroy calls shutdownNow, and every
	 * submit first checks isShutdown, so no task is started after the screen is destroyed.
	 */
	private ExecutorService executor = Executors.newSingleThreadExecutor();
	private ArrayList<Attachment> attachmentList = new ArrayList<Attachment>();
	private int uiFlag = 0;
	/**
	 * Persons returned by the class receiver picker; buildClassesJson groups them by class id and
	 * removeContact drops them one at a time.
	 */
	private List<ContactPersonInfo> selectedContacts = new ArrayList<ContactPersonInfo>();
	List<Clazz> selectedClazz = new ArrayList<Clazz>();
	/** 缺省的通知标题 */
	public String defaultTitle = "通知";
	private int panelState = PANEL_CLOSED;
	/**
	 * isRecording and isRecordPaused are flipped by the VoiceRecordListener callbacks; the
	 * lifecycle and panel methods read them to decide when to post VoiceStateEvent and which
	 * discard prompt to show.
	 */
	boolean isRecording = false;
	private boolean isRecordPaused = false;
	protected Handler delayHandler = new Handler();
	long pendingTime = 0;
	List<String> imagePaths = new ArrayList<String>();
	Handler uiHandler = new Handler();
	/**
	 * Registered with GroupSelector in openGroupPicker and cleared in onDestroy, so a group
	 * selection is delivered through this listener and not through onActivityResult.
	 */
	private GroupSelector.SelectedGroupsListener groupListener = new GroupListCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = this;
		// Drop receivers left in the static set by an earlier instance before the intent's own
		// receivers are applied. A supplied selPersonInfo then replaces the object outright, and
		// selSubjectItems are added to whichever object is current under type 10.
		selectedReceivers.clear();
		loginUser = SessionManager.getInstance(appContext).getCurrentUser();
		loaderManager = getSupportLoaderManager();
		createdView = getContentView();
		notifyHistoryDao = new NotifyHistoryDao(this);
		attachments = new ArrayList<Attachment>();

		// getContentView can be overridden by subclasses, and the view must be attached before
		// initViews because initViews finds every child by id.
		setContentView(createdView);
		attachMenu = new VerifyPwdPopupWindow(this);

		draftPrefs = getSharedPreferences("notice_info", Context.MODE_PRIVATE);
		Intent intent = getIntent();
		SelPersonInfo spInfo = intent.getParcelableExtra("selPersonInfo");
		ArrayList<ContactPersonInfo> subjectItems = intent.getParcelableArrayListExtra("selSubjectItems");
		canChangeReceiver = intent.getBooleanExtra("canChangeReceiver", true);
		tag = intent.getStringExtra("tag");
		uiFlag = intent.getIntExtra(FromConstants.UI_FLAG, 0);
		if (spInfo != null) {
			selectedReceivers = spInfo;
		}
		if (subjectItems != null && !subjectItems.isEmpty()) {
			selectedReceivers.addPersonList(subjectItems, 10);
		}
		sourceType = intent.getIntExtra(FromConstants.EXTRA_SOURCE, 0);
		arguments = intent.getBundleExtra("args");
		editNotice = intent.getParcelableExtra("notice");
		currentUser = SessionManager.getInstance(this).getCurrentUser();
		selectedImages = new ArrayList<ImageItem>();
		serverImages = new ArrayList<ImageItem>();
		inputBar = new RecentImagePopup(this);
		// initViews has to run before fillEditNotice or loadDraft, since both write into titleEdit
		// and contentEdit and refresh imageGrid.
		initViews();
		contentEdit.requestFocus();
		// An edited notice fills the fields from the server copy; otherwise loadDraft decides
		// whether a saved draft is applied.
		if (editNotice != null) {
			fillEditNotice();
		} else {
			loadDraft();
		}
		inputBar.setListener(new CreateNoticePicSelectListener(this));
		attachmentManager = new AttachmentListManager(this);
		attachmentManager.setAttachmentLayout(attachmentLayout);
		if (arguments != null) {
			// 课程群组入口
			fromType = arguments.getInt("mFrom");
			// The course entry needs clazzList in args; its classes seed selectedClazz so that
			// buildClassesJson sends them with an empty student id.
			if (fromType == 1) {
				ArrayList<Clazz> clazzList = arguments.getParcelableArrayList("clazzList");
				courseId = arguments.getString("courseid");
				courseName = arguments.getString("courseName");
				selectedClazz.addAll(clazzList);
			}
		}
		if (sourceType == FromConstants.ATTACHMENT_LIST) {
			attachmentList = getIntent().getParcelableArrayListExtra("attachmentList");
		}
		// When both the intent's attachment list and an edited notice are present, the notice's
		// list wins because it is assigned second.
		if (editNotice != null) {
			attachmentList = editNotice.getList_attachment();
		}

		// addInitialAttachments resets the changed flag after loading, so attachments shown at
		// start do not count as an edit when the send button checks hasDraftAttachments.
		if (attachmentList != null) {
			addInitialAttachments(attachmentList);
			refreshAttachmentView();
		}

		refreshSendButton();
		if (!canChangeReceiver) {
			addButton.setVisibility(View.GONE);
		}
		//创建底部Fragment
		footerFragment = new AttachOperationFragment();
		// The footer fragment receives the UI flag so it can build its item list for note mode or
		// notice mode; this activity receives its item taps through onPageChanged as the operation
		// listener.
		if (footerFragment != null) {
			Bundle bundle = new Bundle();
			bundle.putInt("UI_FLAG", uiFlag);
			footerFragment.setArguments(bundle);
		}
		footerFragment.setOperationListener(this);

		// Unread-reminder settings apply only to a new notice, so the row is hidden while editing.
		if (editNotice != null) {
			unreadRemindLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 增加一条图片消息
	 */
	void addImagePath(String imagePath) {
		// Adds a local image and sets imageCount to the new list size before the grid is redrawn,
		// keeping the adapter's count in step with the list.
		ImageItem item = new ImageItem();
		item.setImagePath(imagePath);
		selectedImages.add(item);
		imageCount = selectedImages.size();
		imageGrid.refreshChildren();
	}

	/**
	 * Copies title and content with the cursor at the end. Each server image becomes one ImageItem
	 * placed in both selectedImages and serverImages, with the thumbnail as imagePath, the full
	 * URL as imgUrl and fromServer set, so the adapter and the update loader treat it as remote.
	 */
	private void fillEditNotice() {
		String title = editNotice.getTitle();
		String content = editNotice.getContent();
		if (!StringUtils2.isEmpty(title)) {
			titleEdit.setText(title);
			titleEdit.setSelection(title.length());
		}
		if (!StringUtils2.isEmpty(content)) {
			contentEdit.setText(content);
			contentEdit.setSelection(content.length());
		}
		List<TopicImage> imgs = editNotice.getImgs();
		if (imgs != null && !imgs.isEmpty()) {
			for (int i = 0; i < imgs.size(); i++) {
				ImageItem item = new ImageItem();
				TopicImage topicImage = imgs.get(i);
				item.setImgUrl(topicImage.getImgUrl());
				item.setImagePath(topicImage.getLitimg());
				item.setFromServer(true);
				selectedImages.add(item);
				serverImages.add(item);
			}
			imageCount = imgs.size();
			imageGrid.refreshChildren();
		} else {
			imageTipView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Stores the photo time in a separate recent_picture preferences file, apart from the
	 * draftPrefs key written by saveLastPictureTime; recentPicture must already be set.
	 */
	private void saveRecentPictureTime() {
		appContext.getSharedPreferences("recent_picture", Context.MODE_PRIVATE).edit()
				.putLong("last_picture_time", recentPicture.getTokenTime()).commit();
	}

	/**
	 * Opens a preview of just the recent photo; the REQUEST_NOTE_PREVIEW result merges what the
	 * user keeps into selectedImages, subject to the nine-image cap.
	 */
	private void openPreview() {
		Intent intent = new Intent(this, AlbumPreviewActivity.class);
		intent.putExtra("canChooseOriginalImg", 1);
		ArrayList<ImageItem> imageItems = new ArrayList<ImageItem>();
		imageItems.add(recentPicture);
		intent.putExtra("showImgList", imageItems);
		startActivityForResult(intent, REQUEST_NOTE_PREVIEW);
	}

	/**
	 * Shown when leaving a screen opened with an attachment list; only the positive button has a
	 * listener, ExitConfirmListener.
	 */
	private void confirmDiscard() {
		CustomerDialog dialog = new CustomerDialog(appContext);
		dialog.setTitleText("亲，您真的要放弃此次编辑吗？");
		dialog.setPositiveButton(getString(R.string.Timeline_code_Sure), new ExitConfirmListener(this)).
		setNegativeButton(getString(R.string.Timeline_code_Cancel), null).show();
	}

	protected View getContentView() {
		return this.getLayoutInflater().inflate(R.layout.create_notify_view, null);
	}

	/**
	 * Looks up every view the rest of the activity uses and wires the click, item and text
	 * listeners, so no other method may touch these fields before it runs.
	 */
	private void initViews() {
		addButton = (Button) findViewById(R.id.btn_add);
		titleEdit = (EditText) findViewById(R.id.etTitle);
		contentEdit = (EditText) findViewById(io.vov.vitamio.R.id.etContent);
		cancelView = (TextView) findViewById(R.id.tvCanncel);
		sendView = (TextView) findViewById(R.id.tvSend);//发布按钮
		imageGrid = (TopicGridView) findViewById(R.id.imgGridView);

		imageTipView = findViewById(R.id.llImgChooseTip);
		operationIcon = (ImageView) findViewById(R.id.iv_operation);
		receiverLayout = findViewById(R.id.vg_receiver);
		titleText = (TextView) findViewById(io.vov.vitamio.R.id.tvTitle);

		attachmentLayout = (AttachmentViewLayout) findViewById(R.id.ll_add_attachment);
		attachmentLayout.setEditMode(true);
		attachmentLayout.setShowTailView(false);
		operaPanel = (RelativeLayout) this.findViewById(R.id.rlOperaPanel);
		footerPanel = (FrameLayout) this.findViewById(R.id.fl_footer_panel);

		unreadRemindLayout = (LinearLayout) findViewById(R.id.ll_UnreadNoticeRemind);
		unreadRemindText = (TextView) findViewById(R.id.tv_UnreadNoticeRemind);
		unreadRemindLayout.setOnClickListener(this);

		remindButton = (ImageView) findViewById(R.id.iv_remind);
		remindButton.setOnClickListener(this);
		// In note mode the remind button doubles as a camera button (see the iv_remind branch of
		// onClick), and the content hint and send label change to note wording.
		if (uiFlag == FromConstants.UI_FLAG_NOTE) {
			remindButton.setBackgroundResource(R.drawable.note_pic_camera);
			contentEdit.setHint("这一刻的想法...");
			sendView.setText("完成");
		} else {
			remindButton.setBackgroundResource(R.drawable.icon_remind);
			sendView.setText("发布");
		}

		contentWidget = (ContentView) findViewById(R.id.contentView);
		TopicImageAdapter adapter = new TopicImageAdapter(this);
		imageGrid.setAdpter(adapter);
		imageGrid.setOnItemClickListener(new TopicGridClickListener(this));
		imageGrid.setOnItemLongClickListener(new TopicGridItemClickListener(this));
		addButton.setOnClickListener(this);
		cancelView.setOnClickListener(this);
		sendView.setOnClickListener(this);
		// An edited notice starts with the send button enabled and blue before any
		// refreshSendButton call.
		if (editNotice != null) {
			sendView.setText("发布");
			sendView.setTextColor(getResources().getColor(R.color.blue_0099ff));
			sendView.setClickable(true);
			sendView.setVisibility(View.VISIBLE);
		}
		operationIcon.setOnClickListener(this);
		// Both watchers only call refreshSendButton when the trimmed text turns empty or
		// non-empty.
		titleWatcher = new WordCountWatcher(0);
		contentWatcher = new WordCountWatcher(1);
		titleEdit.addTextChangedListener(titleWatcher);
		contentEdit.addTextChangedListener(contentWatcher);
		loadingView = findViewById(com.gartetor.core.R.id.loading_view);
		loadingText = (TextView) findViewById(io.vov.vitamio.R.id.tvLoading);
		slideInAnim = AnimationUtils.loadAnimation(this, io.vov.vitamio.R.anim.slide_in_bottom);
		slideOutAnim = AnimationUtils.loadAnimation(this, io.vov.vitamio.R.anim.slide_out_bottom);
		receiverWrapView = (WordWrapView) findViewById(R.id.view_wordwrap);
		receiverWrapView.setPaddingHor(0);
		receiverWrapView.setPaddingVertical(0);
		receiverWrapView.setTextMargin(0);
	}

	/**
	 * 加弹出菜单
	 */
	void addPopupActions(View v, final int pos) {
		// Builds a one-button delete popup over an image cell; PopupDeleteClickListener gets the
		// popup and the position so it can remove that image and dismiss.
		View popupView = LayoutInflater.from(this).inflate(R.layout.pw_toolbar_1, null);
		final PopupWindow popup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setBackgroundDrawable(new ColorDrawable(this.getResources().getColor(android.R.color.transparent)));
		popup.setOutsideTouchable(true);
		Button btn = (Button) popupView.findViewById(R.id.btn);
		btn.setText("删除");
		btn.setOnClickListener(new PopupDeleteClickListener(this, popup, pos));
		// Measuring with UNSPECIFIED gives the popup's natural size before it is shown, which the
		// offsets below need.
		popupView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		final int width = popupView.getMeasuredWidth();
		final int contentHeight = popupView.getMeasuredHeight();
		// Centres the popup over the anchor: with an anchor 200 px wide and a popup 120 px wide,
		// xoff is (200 - 120) / 2 = 40. A popup wider than the anchor gets xoff 0.
		int xoff = v.getWidth() > width ? (v.getWidth() - width) / 2 : 0;
		// showAsDropDown positions relative to the anchor's bottom edge, so shifting up by the
		// popup height plus the anchor height puts the popup's bottom on the anchor's top.
		int yoff = -contentHeight - v.getHeight();// 向上弹出
		popup.showAsDropDown(v, xoff, yoff);
		WindowTracker.getInstance().onPopupShown(popup);
	}

	/**
	 * A stored draft whose user id differs from the current user's is deleted. For the same user
	 * the content is restored only when the screen was opened from a cloud-disk source; otherwise
	 * the draft stays in preferences and only the image tip is shown.
	 */
	protected void loadDraft() {
		String userId = draftPrefs.getString("userId", "");
		if (!userId.equals(currentUser.getId())) {
			clearDraft();
		} else {
			if (sourceType == FromConstants.FROM_CLOUD_DISK || sourceType == FromConstants.FROM_CLOUD_DISK_NORMAL) {
				String tempTopicTitle = draftPrefs.getString("topicTitle", "");
				String tempTopicContent = draftPrefs.getString("topicContent", "");
				String imgList = draftPrefs.getString("selectImg", "");
				// Each receiver list was saved as JSON by saveDraft and is parsed back with a
				// type-token class for its element type. Null results are skipped, and parsed
				// lists are appended to the receivers already set from the intent rather than
				// replacing them.
				final Type groupListType = new GroupListTypeToken(this).getType();
				final String listGroupContent = draftPrefs.getString("receiver_group", "");
				if (!TextUtils.isEmpty(listGroupContent)) {
					ArrayList<Group> listGroup = (ArrayList<Group>) JsonParser.getInstance().fromJson(listGroupContent, groupListType);
					if (listGroup != null) {
						selectedReceivers.list_group.addAll(listGroup);
					}
				}
				final Type chatGroupListType = new AttChatGroupListTypeToken(this).getType();
				final String listGroupCharContent = draftPrefs.getString("receiver_attchatgroup", "");
				if (!TextUtils.isEmpty(listGroupCharContent)) {
					ArrayList<AttChatGroup> listGroup = (ArrayList<AttChatGroup>) JsonParser.getInstance().fromJson(listGroupCharContent, chatGroupListType);
					if (listGroup != null) {
						selectedReceivers.list_chat_group.addAll(listGroup);
					}
				}
				final Type contactsDepartmentListType = new ContactsDepartmentListTypeToken(this).getType();
				final String listDeptContent = draftPrefs.getString("receiver_dept", "");
				if (!TextUtils.isEmpty(listDeptContent)) {
					ArrayList<ContactsDepartmentInfo> listDept = (ArrayList<ContactsDepartmentInfo>) JsonParser.getInstance().fromJson(listDeptContent, contactsDepartmentListType);
					if (listDept != null) {
						selectedReceivers.list_dept.addAll(listDept);
					}
				}
				final Type contactPersonListType = new ContactPersonListTypeToken(this).getType();
				final String listPersonContent = draftPrefs.getString("receiver_contact", "");
				if (!TextUtils.isEmpty(listPersonContent)) {
					ArrayList<ContactPersonInfo> listPerson = (ArrayList<ContactPersonInfo>) JsonParser.getInstance().fromJson(listPersonContent, contactPersonListType);
					if (listPerson != null) {
						// Persons with an empty name are removed before being added, so they never
						// show up as blank chips.
						removeEmptyNames(listPerson);
						selectedReceivers.addPersonList(listPerson);
					}
				}
				final Type publishListType = new NoticeClazzListToken(this).getType();
				final String listPublishTypeContent = draftPrefs.getString("receiver_clazz", "");
				if (!TextUtils.isEmpty(listPublishTypeContent)) {
					ArrayList<Clazz> listClazz = (ArrayList<Clazz>) JsonParser.getInstance().fromJson(listPublishTypeContent, publishListType);
					if (listClazz != null) {
						selectedReceivers.list_clazz.addAll(listClazz);
					}
				}
				// The draft is cleared as soon as its receivers are read, so it is applied at most
				// once; title, content and image paths were read into locals before the clear.
				clearDraft();
				if (tempTopicTitle.length() > 0) {
					titleEdit.setText(tempTopicTitle);
					titleEdit.setSelection(tempTopicTitle.length());
				}
				if (tempTopicContent.length() > 0) {
					contentEdit.setText(tempTopicContent);
					contentEdit.setSelection(tempTopicContent.length());
				}
				// Only paths whose files still exist are kept. For a stored "a.jpg;b.jpg" where
				// b.jpg has been deleted, one item is added and imageCount becomes 1.
				int j = 0;
				if (imgList.length() > 0) {
					imageTipView.setVisibility(View.VISIBLE);
					String[] images = imgList.split(";");
					for (String image : images) {
						ImageItem imageItem = new ImageItem();
						imageItem.setImagePath(image);
						if (new File(image).exists()) {
							selectedImages.add(imageItem);
							j++;
						}
					}
					imageCount = j;
					imageGrid.refreshChildren();
				} else {
					imageTipView.setVisibility(View.VISIBLE);
				}
			} else {
				imageTipView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 草稿箱如果有空的，去掉
	 */
	private void removeEmptyNames(List<ContactPersonInfo> listPerson) {
		// Walks backwards so that removing index i never shifts an index not yet visited. For
		// names ["", "Li", ""], index 2 is removed first and then index 0, leaving ["Li"].
		if (listPerson != null) {
			for (int i = listPerson.size() - 1; i >= 0; i--) {
				ContactPersonInfo personInfo = listPerson.get(i);
				if (TextUtils.isEmpty(personInfo.getName())) {
					listPerson.remove(i);
				}
			}
		}
	}

	/**
	 * Splits the items into pages of eight. For 17 items the page count is 16 / 8 + 1 = 3, holding
	 * items 0–7, 8–15 and 16. For an empty list, -1 / 8 truncates to 0, so one empty page is
	 * built.
	 */
	private void setupOperationPager(List<ChatItem> datalist) {
		List<View> pages = new ArrayList<View>();
		int pageSize = (datalist.size() - 1) / 8 + 1;
		LayoutInflater inflater = LayoutInflater.from(this);
		GridView gridView;
		OperationItemAdapter adapter;
		for (int i = 0; i < pageSize; i++) {
			View layout = inflater.inflate(R.layout.fra_operation_sub, null);
			layout.setBackgroundColor(Color.WHITE);
			gridView = (GridView) AndroidUtils.findViewById(layout, R.id.gv_operation);
			adapter = new OperationItemAdapter(this, 1, datalist.subList(i * 8, Math.min(datalist.size(), (i + 1) * 8)));
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(new ChatItemClickListener(this, adapter));
			pages.add(layout);
		}
		ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(pages);
		viewPager.setAdapter(pagerAdapter);
		pageIndicator.setViewPager(viewPager);
		// A single page needs no dots, so the indicator is hidden but still takes its space.
		if (pageSize == 1) {
			pageIndicator.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * createIntent may return null, in which case nothing is opened.
	 */
	protected void openLocalSelector() {
		Intent intent = ResourceSelectorFragment.createIntent(this, ResourceSelectorFragment.OPEN_MODE.LOCAL_SELECT.ordinal());
		if (intent != null) {
			startActivityForResult(intent, REQUEST_RESOURCE_PICK);
		}
	}

	/**
	 * Produces the form body data={"general":0} sent to the web attachment pages; if JSON building
	 * fails it returns an empty string.
	 */
	protected String buildPostData() {
		String postData = "";
		try {
			JSONObject o = new JSONObject();
			o.put("general", 0);
			postData = "data=" + o.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return postData;
	}

	/**
	 * Sends the notes (type 2) and notebooks (type 10) already attached so the picker can show
	 * them as selected; the result replaces those attachments through setAttachments.
	 */
	private void openNoteSelector() {
		Intent intent = new Intent(this, NoteListFragment.class);
		intent.putExtra("choiceModel", true);
		intent.putParcelableArrayListExtra("listSelectedNote", attachmentManager.getAttachmentsOfType(Note.class, 2));
		intent.putParcelableArrayListExtra("listSelectedNoteBook", attachmentManager.getAttachmentsOfType(NoteBook.class, 10));
		startFragmentForResult(intent, REQUEST_NOTE_PICK);
	}

	/**
	 * Passes the current image list and the cap of nine; the REQUEST_ALBUM result replaces
	 * selectedImages with the album's list.
	 */
	private void openAlbum() {
		Intent intent = new Intent();
		intent.setClass(this, AlbumActivity.class);
		intent.putExtra("selectedBmp", (Serializable) selectedImages);
		intent.putExtra("imgMaxSize", maxImageCount);
		startActivityForResult(intent, REQUEST_ALBUM);
	}

	@Override
	public void onSmileSelected(SmileUtils.Smile smile) {
	}

	@Override
	public void onExpressionSelected(ExpressionInfo info) {
	}

	/**
	 * @param selectedItem 选择的操作项对应的字符串资源 Id
	 */
	@Override
	public void onPageChanged(int selectedItem) {
		boolean isUploadTaskRunning = (Boolean) PrefsUtils.getValue(this, "UPLOADTASKSTATE", false);
		if (selectedItem == R.string.attach_video) {
			if (isUploadTaskRunning) {
				MediaFileUtil.showUploadDialog(this, sendView);
			} else {
				MediaFileUtil.pickVideoFile(this);
			}
		} else {
			if (isUploadTaskRunning) {
				ToastUtils.showText(this, "视频上传中,请稍后...");
			} else {
				if (selectedItem == R.string.attach_take_pic) {
					takePhoto();
				} else if (selectedItem == R.string.attach_picture) {
					openAlbum();
				} else if (selectedItem == R.string.attach_note) {
					openNoteSelector();
				} else if (selectedItem == R.string.attach_vote) {
					openVotePage();
				} else if (selectedItem == R.string.attach_my) {
					openLocalSelector();
				} else if (selectedItem == R.string.attach_yun_pan) {
					openCloudDisk();
				} else if (selectedItem == R.string.attach_qa) {
					openQaPage();
				} else if (selectedItem == R.string.attach_sign_in) {
					openSignInPage();
				} else if (selectedItem == R.string.attach_preemptive_answer) {
					openPreemptiveAnswer();
				} else if (selectedItem == R.string.attach_sel_person) {
					openSelPersonPage();
				} else if (selectedItem == R.string.attach_red_packet) {
					openRedPacket();
				} else if (selectedItem == R.string.attach_live) {
					openLive();
				} else if (selectedItem == R.string.attach_remind) {
					openRemind();
				} else if (selectedItem == R.string.attach_voice) {
					openVoiceRecord();
				} else if (selectedItem == R.string.attach_group) {
					openGroupPicker();
				} else if (selectedItem == R.string.attach_chat_group) {
					openChatGroupPicker();
				}
			}
		}
	}

	/**
	 * Conversations already attached (type 23) are passed as the preselection; the result comes
	 * back under REQUEST_CHAT_GROUP.
	 */
	protected void openChatGroupPicker() {
		Intent intent = new Intent(this, ForwardSelectFragment.class);
		intent.putParcelableArrayListExtra("selectedItems", attachmentManager.getAttachmentsOfType(ConversationInfo.class, 23));
		startFragmentForResult(intent, REQUEST_CHAT_GROUP);
	}

	protected void openGroupPicker() {
		GroupSelector.getInstance().setListener(groupListener);
		GroupSelector.start(CreateNoticeActivity.this);
	}

	protected void openVoiceRecord() {
		showVoiceFragment();
	}

	/**
	 * The REQUEST_REMIND result is turned into a type 27 attachment in onActivityResult.
	 */
	protected void openRemind() {
		Intent intent = new Intent(this, AddRemindActivity.class);
		intent.putExtra("fromFlag", 1);
		startActivityForResult(intent, CreateNoticeActivity.REQUEST_REMIND);
	}

	/**
	 * The live page's result arrives under REQUEST_WEB_ATTACH and is handled like other web
	 * attachment lists.
	 */
	protected void openLive() {
		WebViewerParams p = new WebViewerParams();
		p.setUrl(ApiUrls.noteLiveUrl(this, 2));
		p.setUseClientTool(1);
		Intent intent = new Intent(this, WebAppViewerActivity.class);
		intent.putExtra("webViewerParams", p);
		startActivityForResult(intent, REQUEST_WEB_ATTACH);
	}

	/**
	 * Stype "5" here matches the stype that uploadRedPacketAttachments later sends when binding
	 * the packet to the published notice.
	 */
	protected void openRedPacket() {
		Intent intent = new Intent(this, CreateRedPacketFragment.class);//创建红包的Fragment
		RedPaperParam redPackageParam = new RedPaperParam();
		redPackageParam.setStype("5");
		intent.putExtra("attachs", redPackageParam);
		intent.putExtra(FromConstants.EXTRA_SOURCE, FromConstants.ECHAT_RED_PACKAGE);
		startFragmentForResult(intent, REQUEST_RED_PACKET);
	}

	@Override
	public boolean onTextSubmit(CharSequence input) {
		return false;
	}

	@Override
	public void onEmojiPanelClose() {
	}

	/**
	 * 刷新发送按钮
	 */
	final void refreshSendButton() {
		if (uiFlag == FromConstants.UI_FLAG_NOTE) {
			if ((titleEdit.getText().toString().trim().length() > 0)) {
				sendView.setTextColor(getResources().getColor(R.color.blue_0099ff));
				sendView.setClickable(true);
			} else if ((contentEdit.getText().toString().trim().length() > 0)) {
				sendView.setTextColor(getResources().getColor(R.color.blue_0099ff));
				sendView.setClickable(true);
			} else if (selectedImages != null && selectedImages.size() > 0) {
				sendView.setTextColor(getResources().getColor(R.color.blue_0099ff));
				sendView.setClickable(true);
			}
			else {
				sendView.setTextColor(getResources().getColor(R.color.gray_999999));
				sendView.setClickable(false);
				imageTipView.setVisibility(View.VISIBLE);
			}
		} else {
			if (editNotice == null) {
				// && binds tighter than ||, so this reads as (title, content, attachments and
				// images all empty) OR no receivers.
				if ((titleEdit.getText().toString().trim().length() <= 0)
						&& ((contentEdit.getText().toString().trim().length() <= 0)) &&
						(attachmentLayout.getChildCount() <= 0) &&
						(selectedImages == null || selectedImages.isEmpty())
						|| selectedReceivers.getSize() <= 0) {
					sendView.setTextColor(getResources().getColor(R.color.gray_999999));
					sendView.setClickable(false);
					imageTipView.setVisibility(View.VISIBLE);
				} else {
					sendView.setTextColor(getResources().getColor(R.color.blue_0099ff));
					sendView.setClickable(true);
				}
			} else {
				if ((titleEdit.getText().toString().trim().length() == 0)
						&& ((contentEdit.getText().toString().trim().length() == 0)) &&
						(attachmentLayout.getChildCount() == 0) &&
						(selectedImages == null || selectedImages.isEmpty())
						|| selectedReceivers.getSize() > 0) {
					sendView.setTextColor(getResources().getColor(R.color.gray_999999));
					sendView.setClickable(false);
					imageTipView.setVisibility(View.VISIBLE);

				} else {
					sendView.setTextColor(getResources().getColor(R.color.blue_0099ff));
					sendView.setClickable(true);
				}
			}
		}

	}

	/**
	 * 发布通知
	 */
	final void sendNotice() {
		// While a voice recording is pending, the send is handed to confirmDiscardUpload as
		// CreateNoticeRunnable instead of running now.
		if (isRecording) {
			confirmDiscardUpload(new CreateNoticeRunnable(this));
		} else {
			if (!HttpUtils2.isNetworkConnected(this)) {
				ToastUtils.showNoNetwork(this);
				return;
			}
			// buildUploadParam returns null only when no user is logged in; it has already shown a
			// toast in that case.
			NoticeUploadParam uploadParam = buildUploadParam();
			if (uploadParam == null) {
				return;
			}
			// New-course sends go through NoticeUploadTask with its own callback; every other
			// source uses SimpleNoticeUploadTask, which onBackPressed can cancel.
			if (sourceType == FromConstants.NEW_COURSE) {
				uploadNotice(uploadParam);
			} else {
				uploadTask = new SimpleNoticeUploadTask();
				uploadTask.setCallback(new PublishTaskCallback(this, uploadParam));
				if (!executor.isShutdown()) {
					uploadTask.executeOnExecutor(executor, uploadParam);
				}
			}
		}
	}

	private void uploadNotice(NoticeUploadParam uploadParam) {
		NoticeUploadTask newCourseUploadTask = new NoticeUploadTask();
		newCourseUploadTask.setCallback(new PublishFallbackCallback(this, uploadParam));
		if (!executor.isShutdown()) {
			newCourseUploadTask.executeOnExecutor(executor, uploadParam);
		}
	}

	/**
	 * Collects reminder attachments (type 27) that have a RemindBean but a remind id of 0, i.e.
	 * reminders whose bean carried no id.
	 */
	final List<Attachment> getRemindAttachments() {
		List<Attachment> attachments = attachmentManager.getAttachmentsOfType(Attachment.class, 27);
		List<Attachment> createAttachments = new ArrayList<>();
		if (attachments != null && !attachments.isEmpty()) {
			for (Attachment attachment : attachments) {
				AttRemind attRemind = attachment.getAtt_remind();
				if (attRemind != null && attRemind.getRemindId() == 0 && attRemind.getRemindBean() != null) {
					createAttachments.add(attachment);
				}
			}
		}
		return createAttachments;
	}

	/**
	 * An empty notice id does nothing; otherwise the work runs on a new plain thread, not on the
	 * executor.
	 */
	void startUploadThread(String noticeId) {
		if (!TextUtils.isEmpty(noticeId)) {
			Thread thread = new Thread(new StudyControlPublishRunnable(CreateNoticeActivity.this, noticeId));
			thread.start();
		}
	}

	/**
	 * Groups the class picker's persons by class id and joins their puids with commas. For persons
	 * (c1,p1), (c1,p2), (c2,p3) the entries are c1:"p1,p2" and c2:"p3". Each selected class is
	 * then added with an empty stuid. HashMap order decides the entry order.
	 */
	String buildClassesJson(String message) {
		String sendMessageClasses = null;
		Map<String, String> classIds = new HashMap<String, String>();
		List<FanyaNoticeMissionItemModle> classIsList = new ArrayList<FanyaNoticeMissionItemModle>();
		for (int i = 0; selectedContacts.size() > i; i++) {
			ContactPersonInfo contactPersonInfo = selectedContacts.get(i);
			String classId = contactPersonInfo.getClassId();
			if (!TextUtils.isEmpty(classId)) {
				if (classIds.containsKey(classId)) {
					classIds.put(classId, classIds.get(classId) + "," + contactPersonInfo.getPuid());
				} else {
					classIds.put(classId, contactPersonInfo.getPuid());
				}
			}
		}
		for (Map.Entry<String, String> entry : classIds.entrySet()) {
			classIsList.add(new FanyaNoticeMissionItemModle(entry.getKey(), entry.getValue()));
		}
		for (Clazz clazz : selectedClazz) {
			classIsList.add(new FanyaNoticeMissionItemModle(clazz.id, ""));
		}
		try {
			JSONObject jSONObject = new JSONObject();
			String j = JsonParser.getInstance().toJson(classIsList);
			jSONObject.put("classes", new JSONArray(j));
			// message must be JSON object text; otherwise the JSONException is caught and the
			// method returns null.
			jSONObject.put("message", new JSONObject(message));
			sendMessageClasses = jSONObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return sendMessageClasses;
	}

	/**
	 * Binds every red packet attachment (type 19) to the published notice in one request. Each
	 * packet's JSON carries its id and a RedPaperParam naming the notice id, a title from
	 * resolveTitle and stype "5".
	 */
	void uploadRedPacketAttachments(String noticeId, NoticeUploadParam noticeUploadParam) {
		ArrayList<Attachment> redPacketAttachments = attachmentManager.getAttachmentsOfType(Attachment.class, 19);
		if (redPacketAttachments != null && !redPacketAttachments.isEmpty()) {
			RedPaperParam redPaperParam = new RedPaperParam();
			redPaperParam.setSid(noticeId);
			redPaperParam.setName(resolveTitle(noticeUploadParam));
			redPaperParam.setStype("5");
			JSONArray redPacketJsonArray = new JSONArray();
			try {
				for (Attachment attachment : redPacketAttachments) {
					AttRedPacket attRedPacket = attachment.getAtt_red_packet();
					JSONObject jSONObject = new JSONObject();
					jSONObject.put("id", attRedPacket.getId());
					// attachs holds the RedPaperParam serialised to a string, so it appears as a
					// JSON string inside the object, not as a nested object.
					jSONObject.put("attachs", JsonParser.getInstance().toJson(redPaperParam));
					redPacketJsonArray.put(jSONObject);
				}
				if (redPacketJsonArray.length() > 0) {
					String url = ApiUrls.updateAttachsUrl();
					List<NameValuePair> param = new ArrayList<NameValuePair>();
					param.add(new BasicNameValuePair("redpacketAttach", redPacketJsonArray.toString()));
					RequestTask task = new RequestTask<>(getApplicationContext(), url, param, RedpacketAttchResult.class, new CreateNoticeTask(this));
					if (!executor.isShutdown()) {
						task.executeOnExecutor(executor);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Picks a display title: the typed title, else the content, else an image, attachment or red
	 * packet label, else defaultTitle. Content of 40 characters becomes its first 28 characters
	 * plus "...", 31 in all. Content of exactly 30 characters is used whole.
	 */
	private String resolveTitle(NoticeUploadParam noticeUploadParam) {
		String title = noticeUploadParam.getTitle();
		if (TextUtils.isEmpty(title)) {
			if (!TextUtils.isEmpty(noticeUploadParam.getContent())) {
				if (noticeUploadParam.getContent().length() > 30) {
					title = noticeUploadParam.getContent().substring(0, 28) + "...";
				} else {
					title = noticeUploadParam.getContent();
				}
			} else {
				if (noticeUploadParam.getImageItems() != null && noticeUploadParam.getImageItems().size() > 0) {
					title = "[图片]";
				} else {
					ArrayList<Attachment> attachments = attachmentManager.getAttachmentList();
					if (attachments != null && !attachments.isEmpty()) {
						// The first attachment without a red packet returns the generic attachment
						// label at once; only when every attachment is a red packet does the red
						// packet label apply.
						for (Attachment attachment : attachments) {
							AttRedPacket attRedPacket = attachment.getAtt_red_packet();
							if (attRedPacket == null) {
								title = "[附件]";
								return title;
							}
						}
						title = "[红包]";
					} else {
						title = defaultTitle;
					}
				}
			}
		}
		return title;
	}

	/**
	 * 保存历史记录
	 */
	private void saveReceiverHistory(SelPersonInfo selPersonInfo) {
		String loginUid = SessionManager.getInstance(this).getCurrentUser().getId();
		ArrayList<Group> listGroup = selPersonInfo.list_group;
		ArrayList<Clazz> listClazz = selPersonInfo.list_clazz;
		ArrayList<ContactsDepartmentInfo> deptList = selPersonInfo.list_dept;
		ArrayList<ContactPersonInfo> personList = selPersonInfo.list_person;
		ArrayList<AttChatGroup> chatGroups = selPersonInfo.list_chat_group;
		List<NotifyHistory> notifyHistoryList = new ArrayList<NotifyHistory>();
		if (listGroup != null) {
			for (Group group : listGroup) {
				if (group != null) {
					NotifyHistory notifyHistory = new NotifyHistory();
					notifyHistory.setUserId(loginUid);
					notifyHistory.setId(group.getId());
					notifyHistory.setTargetType(1);
					notifyHistory.setJson(JsonParser.getInstance().toJson(group));
					notifyHistory.setUpdateTime(System.currentTimeMillis());
					notifyHistoryList.add(notifyHistory);
				}
			}
		}
		if (listClazz != null) {
			for (Clazz clazz : listClazz) {
				if (clazz != null) {
					NotifyHistory notifyHistory = new NotifyHistory();
					notifyHistory.setUserId(loginUid);
					notifyHistory.setId(clazz.id);
					notifyHistory.setTargetType(4);
					notifyHistory.setJson(JsonParser.getInstance().toJson(clazz));
					notifyHistory.setUpdateTime(System.currentTimeMillis());
					notifyHistoryList.add(notifyHistory);
				}
			}
		}
		if (deptList != null) {
			for (ContactsDepartmentInfo dept : deptList) {
				if (dept != null) {
					NotifyHistory notifyHistory = new NotifyHistory();
					notifyHistory.setUserId(loginUid);
					notifyHistory.setId(dept.getId());
					notifyHistory.setTargetType(2);
					notifyHistory.setJson(JsonParser.getInstance().toJson(dept));
					notifyHistory.setUpdateTime(System.currentTimeMillis());
					notifyHistoryList.add(notifyHistory);
				}
			}
		}
		if (personList != null) {
			for (ContactPersonInfo person : personList) {
				if (person != null) {
					NotifyHistory notifyHistory = new NotifyHistory();
					notifyHistory.setUserId(loginUid);
					notifyHistory.setId(person.getPuid());
					notifyHistory.setTargetType(3);
					notifyHistory.setJson(JsonParser.getInstance().toJson(person));
					notifyHistory.setUpdateTime(System.currentTimeMillis());
					notifyHistoryList.add(notifyHistory);
				}
			}
		}
		if (personList != null) {
			for (AttChatGroup group : chatGroups) {
				if (group != null) {
					NotifyHistory notifyHistory = new NotifyHistory();
					notifyHistory.setUserId(loginUid);
					notifyHistory.setId(group.getGroupId());
					notifyHistory.setTargetType(5);
					notifyHistory.setJson(JsonParser.getInstance().toJson(group));
					notifyHistory.setUpdateTime(System.currentTimeMillis());
					notifyHistoryList.add(notifyHistory);
				}
			}
		}
		if (!notifyHistoryList.isEmpty()) {
			// One receiver is stored as its own row. Several are merged into a single type 6 row
			// whose JSON is the whole list, so the history offers that combination as one entry.
			if (notifyHistoryList.size() == 1) {
				NotifyHistory newHistory = notifyHistoryList.get(0);
				notifyHistoryDao.insertOrUpdate(newHistory);
			} else {
				// 多个接收者合成一条组记录
				NotifyHistory group = new NotifyHistory();
				group.setUserId(loginUid);
				group.setTargetType(6);
				group.setListReceverGroup(notifyHistoryList);
				group.createReceverGroupId();
				group.setJson(JsonParser.getInstance().toJson(notifyHistoryList));
				group.setUpdateTime(System.currentTimeMillis());
				notifyHistoryDao.insertOrUpdate(group);
			}
			trimReceiverHistory();
		}
	}

	/**
	 * 历史记录只保留最近 30 条
	 */
	private void trimReceiverHistory() {
		String loginUid = SessionManager.getInstance(this).getCurrentUser().getId();
		List<NotifyHistory> listHistory = notifyHistoryDao.getHistoryList(loginUid);
		if (listHistory.size() > 30) {
			int count = listHistory.size() - 30;
			for (int i = 0; i < count; i++) {
				NotifyHistory history = listHistory.get(i);
				if (history != null) {
					notifyHistoryDao.delete(history.getUserId(), history.getId(), history.getTargetType());
				}
			}
		}
	}

	/**
	 * 发布完成，退出
	 */
	protected void onSendSuccess(int type) {
		saveReceiverHistory(selectedReceivers);
		ToastUtils.showText(this, "发送成功");
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * Shows the loading view and reloads the notice by id, handing the given attachments to
	 * RemindPublishTask to handle once the notice arrives.
	 */
	final void fetchNoticeWithAttachments(int noticeId, boolean needLiteImg, List<Attachment> attachments) {
		loadingView.setVisibility(View.VISIBLE);
		String noticeUrl = ApiUrls.getNoticeUrl(this, noticeId, 1);
		final RemindPublishTask task = new RemindPublishTask(this, this, noticeUrl, NoticeInfo.class, null, noticeId, attachments);
		task.execute();
	}

	private void fetchNotice(int noticeId) {
		loadingView.setVisibility(View.VISIBLE);
		String noticeUrl = ApiUrls.getNoticeUrl(this, noticeId, 1);
		final StudyControlTask task = new StudyControlTask(this, this, noticeUrl, NoticeInfo.class, null, noticeId);
		task.execute();
	}

	/**
	 * Returns null when no active attachment (type 15) exists. Two actives a and b give one data
	 * field: {"noticeid":N,"activeids":[{"activeid":a},{"activeid":b}]}.
	 */
	List<NameValuePair> buildActiveIdParams(String noticeId) {
		List<Attachment> attachments = getActiveAttachments();
		if (attachments.isEmpty()) {
			return null;
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		try {
			JSONObject dataJson = new JSONObject();
			dataJson.put("noticeid", noticeId);
			JSONArray activesArray = new JSONArray();
			for (Attachment attachment : attachments) {
				JSONObject activeObject = new JSONObject();
				activeObject.put("activeid", attachment.getId());
				activesArray.put(activeObject);
			}
			dataJson.put("activeids", activesArray);
			params.add(new BasicNameValuePair("data", dataJson.toString()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * 把通知作为消息发到所选班级的会话
	 */
	void saveNoticeChats(NoticeInfo notice) {
		List<Attachment> messageLite = AttachmentFactory.fromNotice(this, notice);
		if (messageLite == null || messageLite.isEmpty()) {
			return;
		}
		ConversationManager manager = new ConversationManager(this);
		for (Clazz clazz : selectedReceivers.list_clazz) {
			String chatId = clazz.chatid;
			if (!TextUtils.isEmpty(chatId)) {
				manager.addConversation(chatId);
			}
		}
		manager.sendAttachments(messageLite, new NoticeIdTask(this, notice));
	}

	void setSending(boolean flag) {
		this.isSending = flag;
	}

	void setUpdating(boolean flag) {
		this.isUpdating = flag;
	}

	/**
	 * Builds the upload request from receivers, fields and attachments. Returns null only when no
	 * user is logged in.
	 */
	protected NoticeUploadParam buildUploadParam() {
		String toUids = "";
		String toCircles = "";
		String toBbsids = "";
		String toClazzIds = "";
		String pUids = "";
		JSONArray jsonArray = new JSONArray();
		JSONArray toPuidJson = new JSONArray();
		// updateData(true) refreshes the receiver object's derived lists before they are read; it
		// is called again before the person sets are collected.
		selectedReceivers.updateData(true);
		ArrayList<Group> listGroup = selectedReceivers.list_group;
		// Course-entry groups are sent as bbs ids and all other groups as circle ids; one
		// comma-joined string is filled, the other stays empty.
		for (Group group : listGroup) {
			if (fromType == 1) {
				toBbsids = toBbsids + group.getBbsid() + ",";
			} else {
				toCircles = toCircles + group.getId() + ",";
			}
		}
		try {
			for (ContactsDepartmentInfo d : this.selectedReceivers.list_dept) {
				JSONObject json = new JSONObject();
				json.put("deptId", d.getId());
				json.put("deptName", d.getName());
				jsonArray.put(json);
			}
			// Persons stored under type 10 are sent as a JSON array of {id, name} pairs in
			// tozhuantiids.
			for (ContactPersonInfo person : this.selectedReceivers.getPersonList(10)) {
				JSONObject json = new JSONObject();
				json.put("id", person.getUid());
				json.put("name", person.getName());
				toPuidJson.put(json);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		selectedReceivers.updateData(true);
		Set<String> toUidSet = collectUserIds();
		Set<String> puidSet = collectPuids();
		// Ids are joined with a trailing comma that is cut off below; for uids u1 and u2 the
		// string goes "u1,u2," then "u1,u2". Set iteration order decides the order.
		for (String uid : toUidSet) {
			toUids = toUids + uid + ",";
		}
		for (String uid : puidSet) {
			pUids = pUids + uid + ",";
		}
		for (Clazz clazz : selectedReceivers.list_clazz) {
			toClazzIds = toClazzIds + clazz.id + ",";
		}
		if (toCircles.length() > 0) {
			toCircles = toCircles.substring(0, toCircles.length() - 1);
		}
		if (toBbsids.length() > 0) {
			toBbsids = toBbsids.substring(0, toBbsids.length() - 1);
		}
		if (toUids.length() > 0) {
			toUids = toUids.substring(0, toUids.length() - 1);
		}
		if (toClazzIds.length() > 0) {
			toClazzIds = toClazzIds.substring(0, toClazzIds.length() - 1);
		}
		// The login check comes after the receiver strings are built, and returns null so
		// sendNotice stops.
		if (currentUser == null) {
			ToastUtils.showText(this, "未登录");
			return null;
		}
		currentUser.getId();
		String title = titleEdit.getText().toString().trim();
		if (noticeUuid == null) {
			noticeUuid = UUID.randomUUID();
		}

		// A course name is prefixed in corner brackets; title "Week 1" with course "Math" becomes
		// 《Math》Week 1. The title is trimmed but the content is sent untrimmed.
		if (!TextUtils.isEmpty(courseName)) {
			title = "《" + courseName + "》" + title;
		}
		String content = contentEdit.getText().toString();
		NoticeUploadParam noticeUploadParam = new NoticeUploadParam();
		noticeUploadParam.setUid(currentUser.getId());
		noticeUploadParam.setTouids(toUids);
		noticeUploadParam.setPuid(ApiUrls.getPuid(this));
		noticeUploadParam.setTopuids(pUids);
		noticeUploadParam.setUuid(noticeUuid.toString());
		noticeUploadParam.setTocircles(toCircles);
		noticeUploadParam.setTobbsids(toBbsids);
		noticeUploadParam.setToclazzids(toClazzIds);
		noticeUploadParam.setTozhuantiids(toPuidJson);
		noticeUploadParam.setTitle(title);
		noticeUploadParam.setContent(content);
		noticeUploadParam.setTodeptids(jsonArray);
		noticeUploadParam.setPcode(pcode);
		noticeUploadParam.setCircleId(toCircles);
		noticeUploadParam.setTransfer("1");
		if (remindInfo != null) {
			noticeUploadParam.setSend_msg_sms(remindInfo.getSend_msg_sms());
			noticeUploadParam.setSend_msg_email(remindInfo.getSend_msg_email());
			noticeUploadParam.setSend_msg_time(remindInfo.getSend_msg_time());
		}
		// A course id is sent as tag "courseId" followed by the id, with source_type "14";
		// otherwise the tag passed in the intent is used, if any.
		if (!TextUtils.isEmpty(courseId)) {
			noticeUploadParam.setTag("courseId" + courseId);
			noticeUploadParam.setSource_type("14");
		} else if (!TextUtils.isEmpty(tag)) {
			noticeUploadParam.setTag(tag);
		}
		noticeUploadParam.setMoocUrl(currentUser.getMoocDomain());
		ArrayList<Attachment> ats = attachmentManager.getAttachmentList();
		if (ats != null) {
			noticeUploadParam.setAttachments(JsonParser.getInstance().toJson(ats));
		}
		noticeUploadParam.setImageItems(selectedImages);
		return noticeUploadParam;
	}

	/**
	 * A person's uid is sent only when the person has no puid; persons with a puid go through
	 * collectPuids instead. Chat groups add every member uid plus the owner, and the set removes
	 * duplicates across both sources.
	 */
	private Set<String> collectUserIds() {
		Set<String> uidSet = new HashSet<String>();
		for (ContactPersonInfo contactPersonInfo : selectedReceivers.getList_person_all()) {
			// 只有两个条件同时满足时，userId才需要发送
			if (!StringUtils.isEmpty(contactPersonInfo.getUid()) && StringUtils.isEmpty(contactPersonInfo.getPuid())) {
				uidSet.add(contactPersonInfo.getUid());
			}

		}
		for (AttChatGroup chatGroup : selectedReceivers.list_chat_group) {
			EMGroup emGroup = ChatManager.loadGroup(chatGroup.getGroupId());
			if (emGroup != null) {
				List<String> groupMembers = emGroup.getMembers();
				if (groupMembers != null) {
					// The owner is appended to the list returned by getMembers before the list is
					// copied into the set.
					groupMembers.add(emGroup.getOwner());
					for (String uid : groupMembers) {
						uidSet.add(uid);
					}
				}

			}
		}
		return uidSet;
	}

	/**
	 * Collects the non-empty puids of all persons; these become the topuids field.
	 */
	private Set<String> collectPuids() {
		Set<String> puidSet = new HashSet<String>();
		for (ContactPersonInfo contactPersonInfo : selectedReceivers.getList_person_all()) {
			if (!StringUtils.isEmpty(contactPersonInfo.getPuid())) {
				puidSet.add(contactPersonInfo.getPuid());
			}
		}
		return puidSet;
	}

	@Override
	protected void onResume() {
		super.onResume();
		recentPictureDao = new RecentPictureDao();
		recentPictureDao.register(this);
		if (isRecording && !isRecordPaused) {
			EventBus.getDefault().post(new VoiceStateEvent(false));
		}
		refreshReceivers();
	}

	@Override
	protected void onPause() {
		super.onPause();
		recentPictureDao.unregister();
		recentPictureDao = null;
		if (isRecording && !isRecordPaused) {
			EventBus.getDefault().post(new VoiceStateEvent(true));
		}
		CommonUtils2.hideSoftKeyboard(this, getCurrentFocus());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		if (v == cancelView) {
			if (!isSending) {
				// Cancel saves a draft except for the attachment-list source, then asks before
				// discarding an edit, or falls through to onBackPressed for a new notice.
				if (sourceType != FromConstants.ATTACHMENT_LIST) {
					saveDraft();
				}
				if (editNotice != null) {
					confirmDiscardEdit();// 修改通知
				} else {
					onBackPressed();
				}
			}
		} else if (v == sendView) {
			// A video upload in progress, flagged in preferences, blocks every send path and shows
			// the upload dialog instead.
			boolean isUploadTaskRunning = (Boolean) PrefsUtils.getValue(this, "UPLOADTASKSTATE", false);
			if (isUploadTaskRunning) {
				MediaFileUtil.showUploadDialog(this, sendView);
			} else {
				if (editNotice != null) {
					// Null or empty server title and content are normalised to "" so the trimmed
					// field text can be compared with equals below.
					if (TextUtils.isEmpty(editNotice.getTitle())) {
						editNotice.setTitle("");
					}
					if (TextUtils.isEmpty(editNotice.getContent())) {
						editNotice.setContent("");
					}
					// An edit counts as unchanged only if trimmed title and content match, the
					// image list matches by URL, and no attachment was changed; then only a
					// no-change toast is shown.
					if ((titleEdit.getText().toString().trim().equals(editNotice.getTitle()))
							&& (contentEdit.getText().toString().trim().equals(editNotice.getContent())) &&
							isSameImageList(selectedImages, serverImages) && !hasDraftAttachments()) {
						ToastUtils.showText(appContext, defaultTitle + "没有变化");
						CommonUtils2.hideSoftKeyboard(this, sendView);
					} else {
						// 修改通知
						if (!isUpdating) {
							CommonUtils2.hideSoftKeyboard(this, sendView);
							updateNotice();
						}

					}
				} else {
					// Note mode does not publish a notice; it uploads the selected images and
					// EditorResultListener handles the rest.
					if (uiFlag == FromConstants.UI_FLAG_NOTE) {
						CommonUtils2.hideSoftKeyboard(this, sendView);
						uploadImages(selectedImages);
						Log.e("TAG", "发布话题编辑器");
					} else {
						if (!isSending) {
							CommonUtils2.hideSoftKeyboard(this, sendView);
							sendNotice();
						}
					}
				}
			}
		} else if (v.getId() == R.id.choose_camera) {
			takePhoto();
			hideFooterPanel();
		} else if (v.getId() == R.id.choose_pick) {
			Intent intent = new Intent();
			intent.setClass(this, AlbumActivity.class);
			intent.putExtra("selectedBmp", (Serializable) selectedImages);
			intent.putExtra("imgMaxSize", maxImageCount);
			intent.putExtra("canChooseOriginalImg", 1);
			startActivityForResult(intent, REQUEST_ALBUM);
			hideFooterPanel();
		} else if (v.getId() == R.id.choose_canncel || v.getId() == R.id.rlMain) {
		}
		else if (v.getId() == R.id.iv_operation) {
			// The recent-photo prompt is checked on every tap of the operation icon. During a
			// recording the first tap opens the panel and a tap on the open panel asks to discard
			// the recording.
			checkRecentPicture();
			if (isRecording) {
				if (panelState == PANEL_CLOSED) {
					showFooterPanel();
				} else if (panelState == PANEL_OPEN) {
					confirmDiscardRecording();
				}
			} else {
				if (panelState == PANEL_CLOSED) {
					// The attachment footer fragment replaces whatever is in the footer, such as
					// the voice fragment, each time the panel opens.
					getSupportFragmentManager().beginTransaction().replace(R.id.fl_footer_panel, footerFragment).commitAllowingStateLoss();
					showFooterPanel();
				} else if (panelState == PANEL_OPEN) {
					hideFooterPanel();
					CommonUtils2.showSoftKeyboard(this, getCurrentFocus());
				}
			}
		} else if (v == addButton) {
			openReceiverPicker();
		} else if (v.getId() == R.id.ivDis) {
			CommonUtils2.hideSoftKeyboard(this, findViewById(R.id.ivDis));

		} else if (v.getId() == R.id.ll_UnreadNoticeRemind) {
			Intent intent = new Intent(this, NoticeUnreadRemindtimeActivity.class);
			intent.putExtra("noticeRemindInfo", remindInfo);
			startActivityForResult(intent, REQUEST_SETTINGS);
		} else if (v.getId() == R.id.iv_remind) {
			if (uiFlag == FromConstants.UI_FLAG_NOTE) {
				takePhoto();
				hideFooterPanel();
			} else {
				Intent intent = new Intent(this, NoticeUnreadRemindtimeActivity.class);
				intent.putExtra("noticeRemindInfo", remindInfo);
				startActivityForResult(intent, REQUEST_SETTINGS);
			}
		}
	}

	/**
	 * 上传所选图片
	 */
	private void uploadImages(List<ImageItem> datalist) {
		loadingView.setVisibility(View.VISIBLE);
		List<String> imageList = new ArrayList<String>();
		if (datalist != null && datalist.size() > 0) {
			for (int i = 0; i < datalist.size(); i++) {
				imageList.add(datalist.get(i).getImagePath());
			}
		}
		ImageUtils.uploadImageList(this, imageList, new EditorResultListener(this));
	}

	protected long getLastPictureTime() {
		return draftPrefs.getLong("last_picture_time", 0);
	}

	protected void saveLastPictureTime(long lastPictureTime) {
		SharedPreferences.Editor editor = draftPrefs.edit();
		editor.putLong("last_picture_time", lastPictureTime);
		editor.commit();
	}

	/**
	 * 十分钟内拍的新图片弹出提示
	 */
	protected void checkRecentPicture() {
		recentPicture = recentPictureDao.getRecentImage();
		if (recentPicture != null) {
			long lastPicture = getLastPictureTime();
			if (recentPicture.getTokenTime() > lastPicture && System.currentTimeMillis() - recentPicture.getTokenTime() <= 10 * 60 * 1000) {
			} else {
				return;
			}
			saveLastPictureTime(recentPicture.getTokenTime());
			String recentImg = recentPicture.getImagePath();
			if (StringUtils3.isBlank(recentImg)) {
				recentImg = recentPicture.getImagePath();
			}
			if (StringUtils3.isBlank(recentImg)) {
				return;
			}
			Glide.with(this).load(recentImg).into(inputBar.imageView);
			inputBar.bindImagePath(recentImg);
			saveRecentPictureTime();
			// The popup shows 300 ms later and is dismissed 5,000 ms after that, at 5,300 ms.
			delayHandler.postDelayed(new ShowPopupRunnable(this), 300);
			delayHandler.postDelayed(new DismissPopupRunnable(this), 300 + 5000);
		}
	}

	/**
	 * True once attachments were added or removed after addInitialAttachments reset the flag.
	 */
	private boolean hasDraftAttachments() {
		return attachmentManager.isChanged();
	}

	/**
	 * Sends the edited notice through the loader. The loader with this id is destroyed first
	 * because initLoader reuses an existing loader, which would skip onCreateLoader and resend
	 * stale form data.
	 */
	final void updateNotice() {
		if (isRecording) {
			confirmDiscardUpload(new UpdateNoticeRunnable(this));
		} else {
			if (!HttpUtils2.isNetworkConnected(this)) {
				ToastUtils.showNoNetwork(this);
				return;
			}
			if (currentUser == null) {
				ToastUtils.showText(appContext, "未登录");
				return;
			}
			try {
				loaderManager.destroyLoader(LOADER_NOTICE_UPLOAD);
				setUpdating(true);
				loadingView.setVisibility(View.VISIBLE);
				loadingText.setText("正在更新...");
				String url = ApiUrls.updateNoticeUrl(appContext);
				Bundle args = new Bundle();
				args.putString("url", url);
				loaderManager.initLoader(LOADER_NOTICE_UPLOAD, args, new NoticeLoaderCallbacks(editNotice));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Decodes the image subsampled, scales it so the shorter side is at most 1080, and compresses
	 * it to a JPEG body named after the file. An OutOfMemoryError while decoding returns null, and
	 * the loader then skips that image.
	 */
	private ContentBody buildImagePart(String makePicPath) {
		ByteArrayBody sendFile = null;
		Bitmap bitmap = null;
		try {// 防止OOM
			bitmap = decodeSampledBitmap(makePicPath);
		} catch (OutOfMemoryError e) {
			AppLogger.error("TopicUploadTask", "out of memory");
			System.gc();
			return sendFile;
		}
		bitmap = scaleBitmap(bitmap);
		if (bitmap != null) {
			ByteArrayOutputStream os = compressToStream(bitmap);
			// The part's file name is everything after the last slash, e.g. "IMG_1.jpg" for
			// "/sdcard/topicimg/IMG_1.jpg".
			String fname = makePicPath.substring(makePicPath.lastIndexOf("/") + 1);
			sendFile = new ByteArrayBody(os.toByteArray(), fname);
			bitmap.recycle();
			try {
				os.flush();
				os.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sendFile;
	}

	/**
	 * JPEG at quality 60 trades detail for upload size; the stream is returned open and closed by
	 * the caller.
	 */
	private ByteArrayOutputStream compressToStream(Bitmap bitmap) {
		int quality = 60;
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
		return os;
	}

	/**
	 * Scales by the shorter side only: a 2000×1500 bitmap has height 1500 > 1080, so it goes to
	 * scaleToHeight with 1080. A 1000×1200 bitmap has width 1000 ≤ 1080 and is returned unchanged.
	 */
	private Bitmap scaleBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		if (height < width) {
			if (height > MAX_IMAGE_SIDE) {
				bitmap = BitmapFileUtils.scaleToHeight(bitmap, MAX_IMAGE_SIDE);
			}
		} else {
			if (width > MAX_IMAGE_SIDE) {
				bitmap = BitmapFileUtils.scaleToWidth(bitmap, MAX_IMAGE_SIDE);
			}
		}
		return bitmap;
	}

	/**
	 * A bounds-only pass reads the size without allocating pixels, then the real decode uses a
	 * sample from the shorter side. For 4000×3000, sample = 3000 / 1080 = 2, giving roughly
	 * 2000×1500. Android's decoder uses powers of two for inSampleSize, so a computed 3 acts as 2.
	 */
	public Bitmap decodeSampledBitmap(String filepath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filepath, options);
		int width = options.outWidth;
		int height = options.outHeight;
		int sample = 1;
		if (height < width) {
			if (height > MAX_IMAGE_SIDE) {
				sample = height / MAX_IMAGE_SIDE;
			}
		} else {
			if (width > MAX_IMAGE_SIDE) {
				sample = width / MAX_IMAGE_SIDE;
			}
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		options.inPurgeable = true;
		options.inInputShareable = true;
		return BitmapFactory.decodeFile(filepath, options);
	}

	/**
	 * Encodes form fields as UTF-8 so non-ASCII titles and content reach the server intact;
	 * returns null if the charset cannot be used.
	 */
	private ContentBody toStringBody(String content) {
		StringBody sb = null;
		try {
			sb = new StringBody(content, Charset.forName("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return sb;
	}

	/**
	 * Equal only when both lists have the same size and every old URL appears somewhere in the new
	 * list; order is ignored. Example: [a,b] against [b,a] is the same, and [a,b] against [a,a,b]
	 * is not, because the sizes differ. An item with a null imgUrl, such as a local image, matches
	 * no server item.
	 */
	public boolean isSameImageList(List<ImageItem> old, List<ImageItem> news) {
		if (old.size() == news.size()) {
			Boolean isSame = true;
			Boolean temp = false;
			for (int i = 0; i < old.size(); i++) {
				String imageUrlOld = old.get(i).getImgUrl();
				temp = false;
				for (int j = 0; j < news.size(); j++) {
					if (imageUrlOld != null && imageUrlOld.equals(news.get(j).getImgUrl())) {
						temp = true;
						break;
					}
				}
				isSame = isSame & temp;
			}
			return isSame;
		}
		return false;
	}

	/**
	 * 发布通知添加接收人
	 */
	private void openReceiverPicker() {
		if (fromType == 1) {
			Intent intent = new Intent(this, SelClazzReceiverActivity.class);//课程群组接收对象
			intent.putExtra("selectedClazzItems", selectedReceivers.list_clazz);
			intent.putParcelableArrayListExtra("selectedItems", selectedReceivers.getPersonList(7));
			startActivityForResult(intent, REQUEST_CLAZZ_PICK);
		} else {
			Intent intent = new Intent(this, SelReceiverActivity.class);
			startActivityForResult(intent, REQUEST_RECEIVER_PICK);
		}
	}

	/**
	 * 投票
	 */
	protected void openVotePage() {
		String url = ApiUrls.preAddVoteUrl(this, 2);
		WebViewerParams params = new WebViewerParams();
		params.setUrl(url);
		params.setUseClientTool(2);
		params.setPostData(buildPostData());
		Intent intent = new Intent(this, FanYaWebAppActivity.class);
		intent.putExtra("webViewerParams", params);
		startActivityForResult(intent, REQUEST_FANYA_VOTE);
	}

	protected void openQaPage() {
		String url = ApiUrls.preAddQuestionUrl(this, 2);
		WebViewerParams params = new WebViewerParams();
		params.setUrl(url);
		params.setPostData(buildPostData());
		params.setUseClientTool(2);
		Intent intent = new Intent(this, FanYaWebAppActivity.class);
		intent.putExtra("webViewerParams", params);
		startActivityForResult(intent, REQUEST_ATTACH_WEB);
	}

	protected void openSignInPage() {
		String url = ApiUrls.produceSignViewUrl(this, 2);
		WebViewerParams params = new WebViewerParams();
		params.setUrl(url);
		params.setUseClientTool(1);
		params.setPostData(buildPostData());
		Intent intent = new Intent(this, WebAppViewerActivity.class);
		intent.putExtra("webViewerParams", params);
		startActivityForResult(intent, REQUEST_ATTACH_WEB);
	}

	protected void openPreemptiveAnswer() {
		String url = ApiUrls.productAnswerViewUrl(this, 2);
		WebViewerParams params = new WebViewerParams();
		params.setUrl(url);
		params.setUseClientTool(1);
		params.setPostData(buildPostData());
		Intent intent = new Intent(this, WebAppViewerActivity.class);
		intent.putExtra("webViewerParams", params);
		startActivityForResult(intent, REQUEST_ATTACH_WEB);
	}

	protected void openSelPersonPage() {
		String url = ApiUrls.produceViewUrl(this, 2);
		WebViewerParams params = new WebViewerParams();
		params.setUrl(url);
		params.setUseClientTool(1);
		params.setPostData(buildPostData());
		Intent intent = new Intent(this, WebAppViewerActivity.class);
		intent.putExtra("webViewerParams", params);
		startActivityForResult(intent, REQUEST_ATTACH_WEB);
	}

	/**
	 * 开始拍照
	 */
	private void takePhoto() {
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			ToastUtils.showTextRes(this, R.string.msg_no_sdcard);
			return;
		}
		File folder = new File(AppPaths.ROOT_PATH + "/topicimg/");
		if (!folder.exists()) {
			folder.mkdirs();
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd HHmmss");
		Date date = new Date();
		takePhotoName = format.format(date) + ".jpg";
		takePhotoFile = new File(folder, takePhotoName);
		Uri captureUri = Uri.fromFile(takePhotoFile);
		// With EXTRA_OUTPUT the camera writes the full image to the file, which is why the result
		// branch reads takePhotoFile instead of the returned intent.
		intent.putExtra("orientation", 0);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
		startActivityForResult(intent, REQUEST_CAMERA);
	}

	@Override
	public void onBackPressed() {
		boolean isUploadTaskRunning = (Boolean) PrefsUtils.getValue(this, "UPLOADTASKSTATE", false);
		if (isUploadTaskRunning) {
			MediaFileUtil.showUploadDialog(this, sendView);
			return;
		}

		if (sourceType == FromConstants.ATTACHMENT_LIST) {
			confirmDiscard();
		} else {
			if (editNotice != null) {
				if (isUpdating) {
					loadingView.setVisibility(View.GONE);
					setUpdating(false);
				} else {
					confirmDiscardEdit();
				}
			} else {
				if (isSending) {
					cancelTask(uploadTask);
					loadingView.setVisibility(View.GONE);
					setSending(false);
				} else {
					saveDraft();
					finish();
				}
			}
		}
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

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		boolean needUpdate = false;
		if (requestCode == REQUEST_CAMERA) {
			if (resultCode == RESULT_OK) {
				ImageItem imageItem = new ImageItem();
				imageItem.setImagePath(takePhotoFile.getPath());
				selectedImages.add(imageItem);
				refreshSendButton();
				notifyImageAdded();
				// The camera path increments imageCount rather than recounting, so it relies on
				// imageCount already equalling the list size.
				imageCount++;
				needUpdate = true;
			}
		} else if (requestCode == REQUEST_ALBUM) {
			if (resultCode == RESULT_OK) {
				// The album returns the whole selection, so the list is replaced and imageCount is
				// recounted from it.
				selectedImages = (List<ImageItem>) data.getSerializableExtra("selectedBmp");
				refreshSendButton();
				imageCount = selectedImages.size();
				needUpdate = true;
			}
		} else if (requestCode == REQUEST_ALBUM_SELECT) {
			if (resultCode == RESULT_OK) {
				selectedImages = (List<ImageItem>) data.getSerializableExtra("selectedBmp");
				refreshSendButton();
				imageCount = selectedImages.size();
				needUpdate = true;
			}
		} else if (requestCode == REQUEST_CLAZZ_PICK && data != null) {
			if (resultCode == RESULT_OK) {
				ArrayList<ContactPersonInfo> list = data.getParcelableArrayListExtra("selectedItems");
				ArrayList<Clazz> selectedClazzItems = data.getParcelableArrayListExtra("selectedClazzItems");
				if (selectedClazzItems != null) {
					this.selectedReceivers.list_clazz.clear();
					this.selectedReceivers.list_clazz.addAll(selectedClazzItems);

					this.selectedClazz.clear();
					this.selectedClazz.addAll(selectedClazzItems);
				}
				if (list != null) {
					// Persons from the class picker replace the type 7 persons and are also
					// mirrored into selectedContacts for buildClassesJson.
					this.selectedReceivers.setPersonList(list, 7);
					this.selectedContacts.clear();
					this.selectedContacts.addAll(list);
				}
			}
		} else if (requestCode == REQUEST_NOTE_PICK && data != null) {
			if (resultCode == RESULT_OK) {
				ArrayList<Note> listNotes = data.getParcelableArrayListExtra("listSelectedNote");
				ArrayList<NoteBook> listNoteBooks = data.getParcelableArrayListExtra("listSelectedNoteBook");
				if (listNotes != null) {
					addNotes(listNotes);
				}
				if (listNoteBooks != null) {
					addNoteBooks(listNoteBooks);
				}
				refreshAttachmentView();
				refreshSendButton();
			}
		} else if (requestCode == REQUEST_CHAT_GROUP && data != null) {
			if (resultCode == RESULT_OK) {
				ArrayList<ConversationInfo> conversationInfos = data.getParcelableArrayListExtra("selectedItems");
				if (conversationInfos != null) {
					addChatGroups(conversationInfos);
				}
				refreshAttachmentView();
			}
		} else if (requestCode == REQUEST_RESOURCE_PICK && data != null) {
			Bundle args = data.getBundleExtra("data");
			if (args != null) {
				ArrayList<Resource> listResource = args.getParcelableArrayList("selectedResource");
				if (listResource != null) {
					addResources(listResource);
					refreshAttachmentView();
					refreshSendButton();
				}
			}
		} else if (requestCode == REQUEST_ATTACH_WEB && data != null) {
			ArrayList<Attachment> listAttachment = data.getParcelableArrayListExtra("attachmentList");
			if (listAttachment != null) {
				addAttachmentsFromList(listAttachment);
				refreshAttachmentView();
				refreshSendButton();
			}
		} else if (requestCode == REQUEST_RED_PACKET) {/*红包逻辑*/
			if (resultCode == RESULT_OK && data != null) {
				Attachment attachment = data.getParcelableExtra("attachment");
				attachRedPacket(attachment);
				refreshAttachmentView();
				refreshSendButton();
			}
		} else if (requestCode == REQUEST_CLOUD_DISK) {
			if (resultCode == RESULT_OK && data != null) {
				Bundle args = data.getBundleExtra("data");
				if (args != null) {
					ArrayList<ForwardCloudFile> listResource = args.getParcelableArrayList("selectedCloudList");
					if (listResource != null) {
						addCloudFiles(listResource);
						refreshAttachmentView();
						refreshSendButton();
					}
				}
			}
		} else if (requestCode == REQUEST_WEB_ATTACH) {
			if (resultCode == RESULT_OK && data != null) {
				ArrayList<Attachment> attachments = data.getParcelableArrayListExtra("attachmentList");
				if (attachments != null) {
					addAttachments((List<Attachment>) attachments);
					bindAttachmentsAndRefresh();
				}
			}
		} else if (requestCode == REQUEST_CLOUD_ADD) {
			if (resultCode == RESULT_OK && data != null) {
				ArrayList<ForwardCloudFile> forwardCloudFiles = CloudDiskUtils.parseCloudDiskFiles(data.getStringExtra("value"),
						SessionManager.getInstance(this).getCurrentUser());
				if (forwardCloudFiles != null) {
					addCloudFiles(forwardCloudFiles);
					refreshAttachmentView();
					refreshSendButton();
				}
			}
		} else if (requestCode == REQUEST_REMIND) {
			if (resultCode == RESULT_OK && data != null) {
				RemindBean remindBean = (RemindBean) data.getParcelableExtra("reminder");
				if (remindBean != null) {
					AttRemind attRemind = new AttRemind();
					attRemind.setHappenTime(remindBean.happenTime);
					attRemind.setRemindContent(remindBean.remindContent);
					attRemind.setCreatTime(remindBean.getCreatTime());
					attRemind.setRemindId(remindBean.getId());
					attRemind.setRemindTime(remindBean.getRemindTime());
					attRemind.setRemindBean(remindBean);
					Attachment attachment = new Attachment();
					attachment.setAttachmentType(27);
					attachment.setAtt_remind(attRemind);
					addAttachment(attachment);
					refreshAttachmentView();
				}
			}
		} else if (requestCode == REQUEST_SETTINGS) {
			// The reminder label lists the chosen channels in a fixed order, email first and then
			// SMS, and is blank when neither is set.
			if (resultCode == RESULT_OK_CODE) {
				remindInfo = (NoticeRemindInfo) data.getParcelableExtra("noticeRemindInfo");
				if (remindInfo != null) {
					String remindtime = "";
					if (remindInfo.getSend_msg_email() == 1) {
						remindtime += "邮件";
					}
					if (remindInfo.getSend_msg_sms() == 1) {
						remindtime += "短信";
					}
					unreadRemindText.setText(remindtime);
				}
			}
		} else if (requestCode == REQUEST_NOTE_PREVIEW && resultCode == RESULT_OK) {
			// Preview results are refused once nine images are chosen. Otherwise they are appended
			// and the list is cut to its first nine; 7 existing plus 4 new gives 11, trimmed to 9.
			if (imageCount >= maxImageCount) {
				ToastUtils.showText(this, String.format(getString(R.string.choose_pic_max_count), maxImageCount));
				return;
			}
			ArrayList<ImageItem> tmpImgs = (ArrayList<ImageItem>) data.getSerializableExtra("selectedImages");
			if (tmpImgs != null) {
				selectedImages.addAll(tmpImgs);
				if (selectedImages.size() > 9) {
					List<ImageItem> images = new ArrayList<ImageItem>();
					images.addAll(selectedImages.subList(0, 9));
					selectedImages.clear();
					selectedImages.addAll(images);
				}
				imageCount = selectedImages.size();
				needUpdate = true;
			}
		} else if (requestCode == REQUEST_PICK_VIDEO) {
			if (resultCode == RESULT_OK) {
				Uri videoUri = data.getData();
				handleVideoUri(videoUri);
			}
		} else if (requestCode == 65332) {
			if (resultCode == RESULT_OK) {
				Uri videoUri = Uri.parse(data.getStringExtra("video_uri"));
				handleVideoUri(videoUri);
			}
		} else if (requestCode == REQUEST_FILE_IMPORT && resultCode == RESULT_OK && data != null) {
			Bundle args = data.getBundleExtra("data");
			if (args != null) {
				ArrayList<ImportFileInfo> listResource = (ArrayList<ImportFileInfo>) args.getSerializable("selectFile");
				if (listResource != null && !listResource.isEmpty()) {
					uploadLocalFile(listResource.get(0));
					return;
				}
			}
			ToastUtils.showText(appContext, "选择文件失败!");
		}
		// Refreshes once for every branch that changed images, after the new list and count are in
		// place.
		if (needUpdate) {
			imageGrid.refreshChildren();
			refreshSendButton();
		}
	}

	private void addChatGroups(List<ConversationInfo> conversationInfoList) {
		attachmentManager.setAttachments(conversationInfoList, new ConversationAttachmentConverter(CreateNoticeActivity.this));
	}

	/**
	 * Uploads a local file to the cloud disk folder /Upload-Files; the popup's listener gets the
	 * task so it can control it, and the task reports progress and results to the popup.
	 */
	void uploadLocalFile(final ImportFileInfo importFileInfo) {
		UploadProgressPopup uploadProgressPopup = new UploadProgressPopup(this, titleText);
		final CloudFileUploadTask uploadTask = new CloudFileUploadTask(importFileInfo, "/Upload-Files");
		uploadProgressPopup.setListener(new CloudDiskTaskCallback(this, uploadTask, importFileInfo));
		uploadTask.setListener(new CloudDiskUploadCallback(this, uploadProgressPopup, importFileInfo));
		uploadTask.execute();
	}

	void addGroups(List<Group> listGroups) {
		attachmentManager.appendAttachments(listGroups, new GroupAttachmentConverter(CreateNoticeActivity.this));
	}

	private void handleVideoUri(Uri videoUri) {
		loadingView.setVisibility(View.GONE);
		MediaFileUtil.parseVideoUriWithView(this, videoUri, new AttachmentCallback(this), sendView);
	}

	private void updateAttachment(Attachment attachment) {
		attachmentManager.addAttachment(attachment, new AttachmentToListConverter(CreateNoticeActivity.this));
	}

	void addAttachment(Attachment attachment) {
		attachmentManager.addAttachment(attachment, new AttachmentToListWrapper(CreateNoticeActivity.this));
	}

	private void bindAttachmentsAndRefresh() {
		attachmentManager.bindAttachmentLayout(new ActivityRefreshListener(CreateNoticeActivity.this));
		refreshSendButton();
	}

	private void addAttachments(List<Attachment> listAttachment) {
		attachmentManager.appendAttachments(listAttachment, new AttachmentListAdapter(CreateNoticeActivity.this));
	}

	List<Attachment> toAttachments(ArrayList<ForwardCloudFile> listResource) {
		List<Attachment> listAttachment = new ArrayList<Attachment>();
		for (ForwardCloudFile forwardCloudFile : listResource) {
			listAttachment.add(ForwardAttachments.buildCloudFileAttachment(forwardCloudFile,
					SessionManager.getInstance(this).getCurrentUser()));
		}
		return listAttachment;
	}

	private void addCloudFiles(ArrayList<ForwardCloudFile> listResource) {
		if (listResource != null) {
			attachmentManager.appendAttachments(listResource, new ForwardCloudFileConverter(CreateNoticeActivity.this, listResource));
		}
	}

	private void attachRedPacket(Attachment attachment) {
		if (attachment != null) {
			attachmentManager.addAttachment(attachment, new AttachmentSingleAdapter(this));
		}
	}

	private void addResources(ArrayList<Resource> listResource) {
		attachmentManager.appendAttachments(listResource, new ResourceAttachmentConverter(CreateNoticeActivity.this));
	}

	private void addNotes(ArrayList<Note> listResource) {
		attachmentManager.setAttachments(listResource, new NoteAttachmentConverter(CreateNoticeActivity.this));
	}

	private void addNoteBooks(ArrayList<NoteBook> listResource) {
		attachmentManager.setAttachments(listResource, new NoteBookAttachmentConverter(CreateNoticeActivity.this));
	}

	/**
	 * Rebinds the attachment layout from the manager and then refreshes the send button, since
	 * attachments count toward the enable rule.
	 */
	final void refreshAttachmentView() {
		attachmentManager.bindAttachmentLayout(new CreateNoticeCallback(CreateNoticeActivity.this));
		refreshSendButton();
	}

	private void addInitialAttachments(List<Attachment> listAttachment) {
		if (listAttachment != null) {
			attachmentManager.appendAttachments(listAttachment, new AttachmentBoxAdapter(this));
			attachmentManager.setChanged(false);
		}
	}

	private void notifyImageAdded() {
		new SaveAndScanThread(this).run();
	}

	/**
	 * Aborts the HTTP request and drops the callback before cancelling, so a cancelled notice
	 * upload cannot report back to the screen.
	 */
	private void cancelTask(AsyncTask task) {
		if (task != null && !task.isCancelled()) {
			if (task instanceof SimpleNoticeUploadTask) {
				SimpleNoticeUploadTask noticeTask = (SimpleNoticeUploadTask) task;
				noticeTask.abortRequest();
				noticeTask.setCallback(null);
			}
			task.cancel(true);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		imageCount = 0;
		selectedImages.clear();
		serverImages.clear();
		selectedReceivers.clear();
		executor.shutdownNow();
		GroupSelector.getInstance().clearListener();
	}

	/**
	 * 保存草稿
	 */
	protected void saveDraft() {
		if (editNotice == null) {
			String topicTitle = titleEdit.getText().toString().trim();
			String topicContent = contentEdit.getText().toString().trim();
			String imgStr = "";
			for (int i = 0; i < imageCount; i++) {
				if (i == imageCount - 1) {
					imgStr += selectedImages.get(i).getImagePath();
					break;
				}
				imgStr += selectedImages.get(i).getImagePath() + ";";
			}
			SharedPreferences.Editor editor = draftPrefs.edit();
			editor.putString("topicTitle", topicTitle);
			editor.putString("topicContent", topicContent);
			editor.putString("selectImg", imgStr);
			editor.putString("userId", currentUser.getId());
			if (attachments != null && !attachments.isEmpty()) {
				editor.putString("list_attachment", JsonParser.getInstance().toJson(attachments));
			}
			if (!selectedReceivers.list_group.isEmpty()) {
				editor.putString("receiver_group", JsonParser.getInstance().toJson(selectedReceivers.list_group));
			}
			if (!selectedReceivers.list_dept.isEmpty()) {
				editor.putString("receiver_dept", JsonParser.getInstance().toJson(selectedReceivers.list_dept));
			}
			if (!selectedReceivers.list_person.isEmpty()) {
				editor.putString("receiver_contact", JsonParser.getInstance().toJson(selectedReceivers.list_person));
			}
			if (!selectedReceivers.list_clazz.isEmpty()) {
				editor.putString("receiver_clazz", JsonParser.getInstance().toJson(selectedReceivers.list_clazz));
			}
			if (!selectedReceivers.list_chat_group.isEmpty()) {
				editor.putString("receiver_attchatgroup", JsonParser.getInstance().toJson(selectedReceivers.list_chat_group));
			}
			editor.commit();
		}
	}

	/**
	 * Removes every draft key, including receiver keys saveDraft itself does not write, so no
	 * older receiver entries survive.
	 */
	final void clearDraft() {
		// 清空草稿
		SharedPreferences.Editor editor = draftPrefs.edit();
		editor.remove("topicContent");
		editor.remove("selectImg");
		editor.remove("userId");
		editor.remove("topicTitle");
		editor.remove("list_attachment");
		editor.remove("receiver_group");
		editor.remove("receiver_dept");
		editor.remove("receiver_contact");
		editor.remove("receiver_subject");
		editor.remove("receiver_clazz_person");
		editor.remove("receiver_clazz");
		editor.remove("receiver_attchatgroup");
		editor.remove("receiver_group_person");
		editor.commit();
	}

	/**
	 * Exactly one argument is expected to be non-null; the label is chosen in the order group,
	 * person, department, class, chat group. The delete icon is hidden when receivers may not be
	 * changed, and SelectedItemRemover gets all five so it can remove whichever one is set.
	 */
	private View createReceiverView(Group group, ContactsDepartmentInfo department, Clazz clazz, ContactPersonInfo person, AttChatGroup chatGroup) {
		View view = getLayoutInflater().inflate(R.layout.item_receiver, null);
		TextView tv_name = (TextView) view.findViewById(com.elnoren.email.R.id.tv_name);
		if (group != null) {
			tv_name.setText(group.getName());
		} else if (person != null) {
			tv_name.setText(person.getShowName(this));
		} else if (department != null) {
			tv_name.setText(department.getName());
		} else if (clazz != null) {
			tv_name.setText(clazz.name);
		} else if (chatGroup != null) {
			tv_name.setText(chatGroup.getGroupName());
		}
		View vg_delete = view.findViewById(R.id.ivDelete);
		if (canChangeReceiver) {
			vg_delete.setVisibility(View.VISIBLE);
		} else {
			vg_delete.setVisibility(View.GONE);
		}
		vg_delete.setOnClickListener(new SelectedItemRemover(this, group, person, department, clazz, chatGroup));
		return view;
	}

	/**
	 * Only the course entry tracks selectedContacts; the first contact with a matching puid is
	 * removed and the search stops.
	 */
	void removeContact(ContactPersonInfo person) {
		if (fromType == 1) {
			for (int i = 0; i < selectedContacts.size(); i++) {
				ContactPersonInfo contactPersonInfo = selectedContacts.get(i);
				if (TextUtils.equals(contactPersonInfo.getPuid(), person.getPuid())) {
					selectedContacts.remove(contactPersonInfo);
					return;
				}
			}
		}
	}

	private void addAttachmentsFromList(ArrayList<Attachment> merged) {
		if (merged != null) {
			attachmentManager.appendAttachments(merged, new AttachmentBoxAdapter(this));
		}
	}

	/**
	 * Active attachments are those of type 15; buildActiveIdParams sends their ids.
	 */
	final ArrayList<Attachment> getActiveAttachments() {
		return attachmentManager.getAttachmentsOfType(Attachment.class, 15);
	}

	/**
	 * Read-only chip for an edited notice's receiver names, with the delete icon always hidden.
	 */
	private View createNameView(String name) {
		View view = getLayoutInflater().inflate(R.layout.item_receiver, null);
		TextView tv_name = (TextView) view.findViewById(com.elnoren.email.R.id.tv_name);
		if (name != null) {
			tv_name.setText(name);
		}
		View vg_delete = view.findViewById(R.id.ivDelete);
		vg_delete.setVisibility(View.GONE);
		return view;
	}

	/**
	 * 刷新接收者列表
	 */
	final void refreshReceivers() {
		receiverWrapView.removeAllViews();
		if (editNotice == null) {
			for (Group group : selectedReceivers.list_group) {
				View view = createReceiverView(group, null, null, null, null);
				receiverWrapView.addView(view);
			}
			for (ContactsDepartmentInfo departmentInfo : selectedReceivers.list_dept) {
				View view = createReceiverView(null, departmentInfo, null, null, null);
				receiverWrapView.addView(view);
			}
			selectedReceivers.updateData(true);
			for (ContactPersonInfo personInfo : selectedReceivers.getList_person_all()) {
				View view = createReceiverView(null, null, null, personInfo, null);
				receiverWrapView.addView(view);
			}
			for (Clazz clazz : selectedReceivers.list_clazz) {
				View view = createReceiverView(null, null, clazz, null, null);
				receiverWrapView.addView(view);
			}
			for (AttChatGroup chatGroup : selectedReceivers.list_chat_group) {
				View view = createReceiverView(null, null, null, null, chatGroup);
				receiverWrapView.addView(view);
			}
			receiverWrapView.requestLayout();
			addButton.setBackgroundResource(R.drawable.add_contact);
			addButton.setText("");
			refreshSendButton();
		} else {
			for (String name : editNotice.getToNames()) {
				View view = createNameView(name);
				receiverWrapView.addView(view);
			}
			receiverWrapView.requestLayout();
			addButton.setBackgroundResource(R.drawable.add_contact);
			addButton.setText("");
			addButton.setVisibility(View.GONE);
		}
	}

	/**
	 * 打开云盘操作面板
	 */
	private void openCloudDisk() {
		CloudDiskMenuPopup menuPopup = new CloudDiskMenuPopup(this, titleText);
		menuPopup.setShowPhoneFile(true);
		menuPopup.show();
		menuPopup.setListener(new CloudDiskActionListener(this));
	}

	/**
	 * The three cloud-disk entries return under different codes: the file manager under
	 * REQUEST_FILE_IMPORT, the disk list under REQUEST_CLOUD_DISK, and the web disk under
	 * REQUEST_CLOUD_ADD.
	 */
	final void openFileManager() {
		startActivityForResult(new Intent(this, FileManagerActivity.class), REQUEST_FILE_IMPORT);
	}

	final void openCloudDisk1() {
		Intent intent = new Intent(this, CloudDisk1Activity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("editMode", true);
		intent.putExtra("args", bundle);
		startActivityForResult(intent, REQUEST_CLOUD_DISK);
	}

	final void openCloudDiskWeb() {
		WebViewerParams params = new WebViewerParams();
		params.setUrl(ApiUrls.cloudDiskWebUrl());
		params.setUseClientTool(1);
		Intent intent = new Intent(this, WebAppCommonViewer.class);
		intent.putExtra("webViewerParams", params);
		startActivityForResult(intent, REQUEST_CLOUD_ADD);
	}

	/**
	 * Hides the keyboard and opens the footer on its first page. An active, unpaused recording is
	 * told to pause while the panel covers it.
	 */
	private void showFooterPanel() {
		CommonUtils2.hideSoftKeyboard(this, this.getCurrentFocus());
		footerFragment.setCurrentPage(0);
		footerPanel.setVisibility(View.VISIBLE);
		operaPanel.setVisibility(View.VISIBLE);
		operationIcon.setImageResource(R.drawable.note_panel_close);
		panelState = PANEL_OPEN;
		if (isRecording && !isRecordPaused) {
			EventBus.getDefault().post(new VoiceStateEvent(true));
		}
	}

	/**
	 * Closes the footer and resets it to the first page; an active recording is told it may
	 * resume.
	 */
	final void hideFooterPanel() {
		footerFragment.setCurrentPage(0);
		footerPanel.setVisibility(View.GONE);
		operaPanel.setVisibility(View.GONE);
		operationIcon.setImageResource(R.drawable.note_panel_open);
		panelState = PANEL_CLOSED;
		if (isRecording && !isRecordPaused) {
			EventBus.getDefault().post(new VoiceStateEvent(false));
		}
	}

	/**
	 * Any earlier voice fragment is removed before a fresh one is added under the same tag, so the
	 * footer holds one recorder. Both recording flags are reset and the panel opens.
	 */
	private void showVoiceFragment() {
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_VOICE);
		if (fragment != null) {
			getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
		}
		VoiceRecordFragment voiceRecordFragment = new VoiceRecordFragment();
		voiceRecordFragment.setListener(this);
		getSupportFragmentManager().beginTransaction().add(R.id.fl_footer_panel, voiceRecordFragment,
				FRAGMENT_TAG_VOICE).commitAllowingStateLoss();
		isRecording = false;
		isRecordPaused = false;
		showFooterPanel();
	}

	/**
	 * The message depends on isRecordPaused; ConfirmDialogClickListener handles the discard.
	 */
	public void confirmDiscardRecording() {
		CustomerDialog dialog = new CustomerDialog(this);
		if (isRecordPaused) {
			dialog.setMessage("录音未上传，是否放弃上传？");
		} else {
			dialog.setMessage("录音未完成，是否放弃录音？");
		}
		dialog.setNegativeButton(io.vov.vitamio.R.string.cancel, null).setPositiveButton(R.string.ok, new ConfirmDialogClickListener(this));
		dialog.show();
	}

	/**
	 * The positive button runs the given action through DialogRunnableClickListener, which is how
	 * sendNotice and updateNotice continue after a confirmed discard.
	 */
	public void confirmDiscardUpload(final Runnable action) {
		CustomerDialog dialog = new CustomerDialog(this);
		dialog.setMessage("录音还未上传，决定放弃录音发布吗？");
		dialog.setNegativeButton(io.vov.vitamio.R.string.cancel, null).setPositiveButton(R.string.ok, new DialogRunnableClickListener(this, action));
		dialog.show();
	}

	public void confirmDiscardEdit() {
		CustomerDialog dialog = new CustomerDialog(this);
		dialog.setMessage("真的要放弃此次编辑吗？");
		dialog.setNegativeButton(io.vov.vitamio.R.string.cancel, null).setPositiveButton(R.string.ok, new DialogCloseClickListener(this));
		dialog.show();
	}

	@Override
	public void onRecordRequested() {
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_VOICE);
		if (fragment != null) {
			getSupportFragmentManager().beginTransaction().remove(fragment);
		}
		isRecording = false;
		hideFooterPanel();
	}

	@Override
	public void onRecordDeleted() {
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_VOICE);
		if (fragment != null) {
			getSupportFragmentManager().beginTransaction().remove(fragment);
		}
		isRecording = false;
		hideFooterPanel();
	}

	@Override
	public void onRecordBegun() {
		// onRecordBegun and onPlaybackPaused set the two flags that the panel, lifecycle and send
		// code read: here isRecordPaused becomes true.
		isRecordPaused = true;
	}

	@Override
	public void onRecordEnded() {
		// The loading view stays up until onAttachmentChosen or onPlaybackEnded hides it.
		loadingView.setVisibility(View.VISIBLE);
		loadingText.setText("录音上传中.....");
	}

	@Override
	public void onPlaybackPaused() {
		isRecording = true;
		isRecordPaused = false;
	}

	@Override
	public void onAttachmentChosen(Attachment attachment) {
		if (attachment != null) {
			addAttachment(attachment);
			refreshAttachmentView();
		}
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_VOICE);
		if (fragment != null) {
			getSupportFragmentManager().beginTransaction().remove(fragment);
		}
		isRecording = false;
		loadingView.setVisibility(View.GONE);
		hideFooterPanel();
	}

	@Override
	public void onPlaybackEnded() {
		isRecording = false;
		loadingView.setVisibility(View.GONE);
	}

	@Override
	public void onRecordError() {
		// A recording error reopens the panel if it was closed, so the recorder is visible again.
		if (panelState == PANEL_CLOSED) {
			showFooterPanel();
		}
	}

	// 键盘弹出
	@Override
	protected void onKeyboardShown() {
		// Waits 30 ms after the keyboard appears before RefreshRunnable runs.
		mainHandler.postDelayed(new RefreshRunnable(CreateNoticeActivity.this), 30);
	}

	/**
	 * 修改通知的上传回调
	 */
	private final class NoticeLoaderCallbacks implements LoaderManager.LoaderCallbacks {
		private NoticeInfo notice;

		@Override
		public void onLoadFinished(Loader loader, Object data) {
			onResult(loader, (TData) data);
		}

		public NoticeLoaderCallbacks(NoticeInfo editNotice) {
			this.notice = editNotice;
		}

		@Override
		public Loader<TData<NoticeInfo>> onCreateLoader(int id, Bundle args) {
			DepDataLoader loader;
			if (id == LOADER_NOTICE_UPLOAD) {
				MultipartEntity entity = new MultipartEntity();
				entity.addPart("uid",
						CreateNoticeActivity.this.toStringBody(SessionManager.getInstance(CreateNoticeActivity.this.appContext).getCurrentUid()));
				entity.addPart("noticeId", CreateNoticeActivity.this.toStringBody("" + notice.getId()));
				String title = CreateNoticeActivity.this.titleEdit.getText().toString().trim();
				if (!TextUtils.isEmpty(title)) {
					entity.addPart("title", CreateNoticeActivity.this.toStringBody(title));
				} else {
					entity.addPart("title", CreateNoticeActivity.this.toStringBody(""));
				}
				String content = CreateNoticeActivity.this.contentEdit.getText().toString().trim();
				if (!TextUtils.isEmpty(content)) {
					entity.addPart("content", CreateNoticeActivity.this.toStringBody(content));
				} else {
					entity.addPart("content", CreateNoticeActivity.this.toStringBody(""));
				}
				int size = CreateNoticeActivity.this.selectedImages.size();
				List<ImageItem> localImages = new ArrayList<ImageItem>();
				String filesUrl = "";
				// Server images are kept by URL, joined as "u1;u2;"; local images are uploaded as
				// files.
				for (int i = 0; i < size; i++) {
					ImageItem item = CreateNoticeActivity.this.selectedImages.get(i);
					if (item.isFromServer()) {
						filesUrl = filesUrl + item.getImgUrl() + ";";
					} else {
						localImages.add(CreateNoticeActivity.this.selectedImages.get(i));
					}
				}
				if (localImages != null && localImages.size() > 0) {
					for (ImageItem item : localImages) {
						// Images marked as original are sent as the file itself; the rest are
						// recompressed through buildImagePart, and those that fail are skipped.
						if (item.isUploadOriginal()) {
							entity.addPart("files", new FileBody(new File(item.getImagePath())));
							continue;
						}
						ContentBody body = CreateNoticeActivity.this.buildImagePart(item.getImagePath());
						if (body != null) {
							entity.addPart("files", body);
						}
					}
				}
				// With no server images left, files_url is a single ";" so the part is never
				// empty.
				if (filesUrl.length() == 0) {
					filesUrl = ";";
				}
				if (!TextUtils.isEmpty(filesUrl)) {
					entity.addPart("files_url", CreateNoticeActivity.this.toStringBody(filesUrl));
				} else {
					entity.addPart("files_url", CreateNoticeActivity.this.toStringBody(""));
				}
				ArrayList<Attachment> ats = CreateNoticeActivity.this.attachmentManager.getAttachmentList();
				if (ats != null) {
					String attachmentJson = JsonParser.getInstance().toJson(ats);
					if (!StringUtils2.isEmpty(attachmentJson)) {
						entity.addPart("attachment", CreateNoticeActivity.this.toStringBody(attachmentJson));
					}
				}
				loader = new DepDataLoader<>(CreateNoticeActivity.this.appContext, args, entity, NoticeInfo.class, false);
			} else {
				loader = null;
			}
			return loader;
		}

		/**
		 * The loader is destroyed so the next update builds a new form. A result of 1 returns the
		 * updated NoticeInfo with RESULT_OK and finishes; any other result shows the error message
		 * and keeps the screen open.
		 */
		public void onResult(Loader<TData<NoticeInfo>> loader, TData<NoticeInfo> data) {
			CreateNoticeActivity.this.loaderManager.destroyLoader(LOADER_NOTICE_UPLOAD);
			CreateNoticeActivity.this.loadingView.setVisibility(View.GONE);
			CreateNoticeActivity.this.setUpdating(false);
			if (data.getResult() == 1) {
				Intent intent = new Intent();
				intent.putExtra("noticeInfo", data.getData());
				CreateNoticeActivity.this.setResult(RESULT_OK, intent);
				CreateNoticeActivity.this.finish();
				ToastUtils.showText(CreateNoticeActivity.this.appContext, data.getMsg());
			} else {
				ToastUtils.showText(CreateNoticeActivity.this.appContext, data.getErrorMsg());
			}
		}

		@Override
		public void onLoaderReset(Loader loader) {
		}
	}

	/**
	 * 图片网格View的Adapter
	 */
	public class TopicImageAdapter implements TopicGridView.GridAdapter {
		private DisplayImageOptions imageOptions;
		LayoutInflater inflater;
		private ImageLoader imageLoader;

		public TopicImageAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			imageLoader = ImageLoader.getInstance();
			initImageOptions();
		}

		/**
		 * No memory or disk caching, and RGB_565 uses 2 bytes per pixel instead of 4 for
		 * ARGB_8888, which keeps grid memory low.
		 */
		private void initImageOptions() {
			imageOptions = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(false)
					.cacheOnDisk(false).build();
		}

		@Override
		public int getCount() {
			return imageCount == maxImageCount ? maxImageCount : imageCount;
		}

		/**
		 * 设置图片到图片控件中
		 */
		@Override
		public View getView(View view, int position) {
			ImageViewHolder holder;
			if (view == null) {
				holder = new ImageViewHolder();
				view = inflater.inflate(R.layout.item_topicimg_grid, null, false);
				holder.imageView = (ImageView) view.findViewById(R.id.item_grid_image);
				view.setTag(holder);
			} else {
				holder = (ImageViewHolder) view.getTag();
				// On the first recycled cell at position 0 the stale bitmap is cleared once, so an
				// old picture is not briefly shown there.
				if (firstImageLoad && position == 0) {
					holder.imageView.setImageBitmap(null);
					firstImageLoad = false;
				}
			}
			if (position == imageCount) {
				holder.imageView.setImageResource(R.drawable.topic_img_add);// 最后的默认加号
				holder.imageView.setBackgroundResource(0);
				if (position == 9) {
					holder.imageView.setVisibility(View.GONE);
				}
			} else {
				String imagePath;
				ImageItem imageItem = selectedImages.get(position);
				if (imageItem.isFromServer()) {
					String cachePath = CachePaths.getCachePath(imageItem.getImagePath());
					if (!StringUtils2.isEmpty(cachePath)) {
						File cacheFile = new File(cachePath);
						if (!cacheFile.exists()) {
							cachePath = imageItem.getImagePath();
						} else {
							cachePath = "file://" + cachePath;
						}
					}
					imagePath = cachePath;
				} else {
					String thumb = imageItem.getThumbnailPath();
					if (StringUtils2.isEmpty(thumb)) {
						thumb = imageItem.getImagePath();
					} else {
						File thumbFile = new File(thumb);
						if (!thumbFile.exists()) {
							thumb = imageItem.getImagePath();
						}
					}
					imagePath = "file://" + thumb;
				}
				imageLoader.displayImage(imagePath, holder.imageView, imageOptions);
				holder.imageView.setBackgroundResource(R.drawable.ic_topic_image_border);
			}
			return view;
		}

		public class ImageViewHolder {
			public ImageView imageView;
		}
	}

	/**
	 * One entry of the classes array in buildClassesJson: cid is the class id and stuid the
	 * comma-joined puids, empty for a whole class.
	 */
	class FanyaNoticeMissionItemModle implements Serializable {
		private String cid;
		private String stuid;

		public FanyaNoticeMissionItemModle(String cid, String stuid) {
			this.cid = cid;
			this.stuid = stuid;
		}
	}

	/**
	 * Calls refreshSendButton only when the trimmed text moves between empty and non-empty, not on
	 * every keystroke.
	 */
	private class WordCountWatcher implements TextWatcher {
		int lastLength = 0;
		private int watcherType;

		public WordCountWatcher(int type) {
			watcherType = type;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int before, int count) {
			// The trimmed length before the edit, compared in afterTextChanged.
			lastLength = s.toString().trim().length();
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Typing "a" into an empty field gives 0 → 1 and refreshes; "a" → "ab" gives 1 → 2 and
			// does not.
			int currentLength = s.toString().trim().length();
			if (lastLength == 0 && currentLength > 0) {
				refreshSendButton();
			} else if (lastLength > 0 && currentLength == 0) {
				refreshSendButton();
			}
		}

		/**
		 * ASCII 字符按半个字计
		 */
		private int countChars(CharSequence input) {
			double count = 0;
			for (int i = 0; i < input.length(); i++) {
				char c = input.charAt(i);
				if (c > 0 && c < 127) {
					count += 0.5;
				} else {
					count++;
				}
			}
			return (int) Math.round(count);
		}
	}

	/**
	 * Pager over prebuilt page views: each page view is its own key, added on instantiate and
	 * removed on destroy, so isViewFromObject is an identity check.
	 */
	class ViewPagerAdapter extends PagerAdapter {
		List<View> pages;

		public ViewPagerAdapter(List<View> pages) {
			this.pages = pages;
		}

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(pages.get(position));
			return pages.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(pages.get(position));
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}
}
