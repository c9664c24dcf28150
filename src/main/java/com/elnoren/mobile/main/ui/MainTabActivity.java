/*
 * Hosts the app's bottom-tab home screen and routes scan results, login gating and app-wide events
 * to other screens. setupTabs adds the tab fragments to a FragmentTabHost. TabChangeInterceptor
 * blocks the message, note and group tabs until login and remembers the tab that was tapped, which
 * onActivityResult restores once the login screen reports success. onActivityResult passes scanned
 * text to handleScanResult, which picks a screen by prefix or by URL query parameters; course
 * links first load a class list through a loader. onCreate registers receivers, the account
 * binding and EventBus, and onDestroy releases them; guide overlays are placed over the current
 * tab view.
 */
package com.elnoren.mobile.main.ui;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.android.common.utils.CommonUtils;
import com.elnoren.core.BaseFragment;
import com.elnoren.core.widget.CustomerDialog;
import com.gartetor.util.DisplayUtils;
import com.elnoren.email.utils.MessageUtils;
import com.elnoren.fanya.aphone.ui.course.StudentCourseKnowledgeActivity;
import com.elnoren.fanya.common.api.FanyaApi;
import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.ElnoRenApplication;
import com.elnoren.mobile.app.AppInfo;
import com.elnoren.mobile.app.BaseActivity2;
import com.elnoren.mobile.app.StatusBarHelper;
import com.elnoren.mobile.chat.holder.ChatRefreshEvent;
import com.elnoren.mobile.chat.event.ClearAllUnreadEvent;
import com.elnoren.mobile.chat.holder.IntHolder;
import com.elnoren.mobile.chat.manager.ChatConversationManager;
import com.elnoren.mobile.chat.util.AttachmentViewCache;
import com.elnoren.mobile.chat.manager.ConversationFolderManager;
import com.elnoren.mobile.chat.manager.ConversationTopManager;
import com.elnoren.mobile.chat.manager.MessageSpeciesManager;
import com.elnoren.mobile.chat.ui.ConversationTabFragment;
import com.elnoren.mobile.chat.util.StringListHolder;
import com.elnoren.mobile.chat.widget.TabNumberView;
import com.elnoren.mobile.common.ThreadPools;
import com.elnoren.mobile.contacts.ContactManager;
import com.elnoren.mobile.contacts.ContactManager2;
import com.elnoren.mobile.downloadcenter.download.DownloadManager2;
import com.elnoren.mobile.downloadcenter.download.DownloadTask;
import com.elnoren.mobile.group.GroupTabFragment;
import com.elnoren.mobile.group.branch.GroupManager;
import com.elnoren.mobile.group.ui.AddGroupByQRCodeActivity;
import com.elnoren.mobile.live.LiveLauncher;
import com.elnoren.mobile.live.LiveParams;
import com.elnoren.mobile.live.LiveRecord;
import com.elnoren.mobile.login.LoginStateChangedEvent;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.login.session.LoginInitializer;
import com.elnoren.mobile.login.ui.AccountService;
import com.elnoren.mobile.login.ui.LoginInfoLauncher;
import com.elnoren.mobile.login.ui.LoginNavigator;
import com.elnoren.mobile.login.ui.Refreshable;
import com.elnoren.mobile.main.ModuleCoverGuide;
import com.elnoren.mobile.main.SkinManager;
import com.elnoren.mobile.main.branch.SettingStatusStore;
import com.elnoren.mobile.main.event.BottomMenuClickEvent;
import com.elnoren.mobile.main.event.MessageCountEvent;
import com.elnoren.mobile.note.sync.NoteCacheManager;
import com.elnoren.mobile.note.ui.NoteTabFragment;
import com.elnoren.mobile.projector.ProjectorManager;
import com.elnoren.mobile.projector.ProjectorService;
import com.elnoren.mobile.projector.ProjectorServiceConnection;
import com.elnoren.mobile.resource.BranchTabFragment;
import com.elnoren.mobile.resource.ResourceCloudService;
import com.elnoren.mobile.resource.ResourceConverter;
import com.elnoren.mobile.resource.ResourceManager;
import com.elnoren.mobile.resource.ResourceOpener;
import com.elnoren.mobile.resource.ResourceRedCountManager;
import com.elnoren.mobile.resource.TestResourceActivity;
import com.elnoren.mobile.resource.flower.FlowerManager;
import com.elnoren.mobile.resource.home.HomeResourceTabFragment;
import com.elnoren.mobile.resource.ui.ValidateUserCodeActivity;
import com.elnoren.mobile.scan.CaptureISBNLoading;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.util.ProgressBarView;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppCommonViewer;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.util.AppPaths;
import com.gartetor.ProxyConfig;
import com.gartetor.common.JsonParser;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.task.TaskCallback;
import com.gartetor.ui.AnimatedViewContainer;
import com.gartetor.util.ActivityUtils;
import com.gartetor.util.AnimationHelper;
import com.gartetor.util.Md5Utils;
import com.gartetor.util.RegexUtils;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.FragmentTabHost;
import com.gartetor.widget.TabButton;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * onClick serves the guide overlays and the subscription Done button. onChanged (from
 * ModuleCoverGuide) redraws the go-to-top hint, and onSkinChanged reruns refreshTabs.
 * addViewWithAnimation and removeViewWithAnimation attach and detach animated views directly on
 * the tab host.
 */
public class MainTabActivity extends BaseActivity2 implements View.OnClickListener, ProgressBarView.ProgressListener,
		ModuleCoverGuide.ModuleCoverListener, SkinManager.SkinListener, AnimatedViewContainer {
	/**
	 * Tab spec tags. They are also accepted by selectTab, the "tabTag" intent extra and
	 * BottomMenuClickEvent. The group tab is registered under TAB_ACTIVE, so that is the tag to
	 * use when selecting it.
	 */
	public static final String TAB_HOME = "tabHome";
	public static final String TAB_ACTIVE = "tabActive";
	public static final String TAB_MESSAGE = "tabMessage";
	public static final String TAB_GROUP = "tabGroup";
	public static final String TAB_NOTE = "tabNote";
	public static final String TAB_MINE = "tabMine";

	/**
	 * Broadcast action handled by ProjectorReceiver; its "args" bundle carries a "status" int that
	 * starts or stops projection.
	 */
	public final static String SCREEN_CAPTURE_ACTION = "com.elnoren.mobile.broadcast.screen_capture";

	private static final String TAG_HOME = "Home";
	private static final String TAG_MESSAGES = "Messages";
	private static final String TAG_COURSES = "Courses";
	private static final String TAG_NOTES = "Notes";
	private static final String TAG_COLLECTIONS = "Collections";
	/**
	 * Passed to accountService.checkLogin. A RESULT_OK reply with isLoginSuccess switches to the
	 * tab TabChangeInterceptor held back.
	 */
	public static final int REQUEST_LOGIN = 1001;
	public static final int REQUEST_CODE_ONE = 0x01;
	public static final int REQUEST_CODE_TWO = 0x02;
	public static final int REQUEST_CODE_THREE = 0x03;
	public static final int REQUEST_CODE_FOUR = 0x04;
	public static final int REQUEST_CODE_FIVE = 0x05;

	/**
	 * The only loader id used for class lists. loadClazzList destroys it before init so a new scan
	 * restarts with fresh args and callbacks instead of reusing the previous loader.
	 */
	private static final int CLASS_LOADER_ID = 0x8990;
	/**
	 * Executor that runs PushInitTask from runBackgroundTask.
	 */
	protected static Executor EXECUTOR = ThreadPools.defaultExecutor();
	public static int CURRENT_PAGE = 1;

	private TabNumberView groupTabView;

	private TabNumberView messageTabView;
	private TabNumberView homeTabView;
	private TabNumberView noteTabView;
	private TabNumberView mineTabView;

	private TabButton groupTabButton;
	private TabButton messageTabButton;
	private TabButton homeTabButton;
	private TabButton noteTabButton;
	private TabButton mineTabButton;

	FragmentTabHost tabHost;
	TabWidget tabWidget;

	private TabHost.OnTabChangeListener tabChangeListener = new TabChangeListener(this);
	private int pendingState = 0;

	private SubscriptionFragment.EditModeListener bindListener = new BottomBarAnimListener(this);
	private ShareIntentHandler loginHelper;
	private TabChangeInterceptor tabChangeInterceptor = new TabChangeInterceptor();
	private ServiceConnection accountConnection = new AccountServiceConnection(this);
	/**
	 * Null until the account service connects. onDestroy and TabChangeInterceptor check for null,
	 * so tab gating is off until then.
	 */
	AccountService.LoginBinder accountService;
	LoginNavigator loginListener = new LoginSuccessCallback(this);
	Refreshable loginStateListener = new LogoutCallback(this);
	private BroadcastReceiver networkReceiver = new NetworkReceiver(this);

	int retryCount = 0;
	int resumeCount = 0;

	private GroupManager.FinishListener groupListener = new GroupCallback(this);

	LoaderManager loaderManager;

	private ChatConversationManager chatManager;
	private MessageSpeciesManager messageSpeciesManager;
	private ResourceOpener resourceDispatcher;

	private ResourceRedCountManager.ResourceCountListener resourceListener = new ResourceCallback(this);
	ContactManager contactsManager;

	/**
	 * Non-null only while a ProjectorService binding is active. Every unbind resets it to null so
	 * onDestroy or the receiver never unbinds the same connection twice.
	 */
	private ProjectorReceiver projectorReceiver;
	private ProjectorServiceConnection projectorConnection;
	Button btnDone;  // 订阅Tab编辑模式的完成按钮
	private RelativeLayout flagRoomLayout, newVersionLayout, groupNewVersionLayout;
	private ImageView logImageView, instructImageView, newVersionSureImage;

	// 我的tab新功能引导
	private RelativeLayout newVersionModelLayout;
	private ImageView tagImage, sureImage, tagMessageImage;

	// 笔记tab新功能引导
	private RelativeLayout createNoteLayout;

	private View placeholderView;
	/**
	 * Gets every touch event before normal dispatch; its boolean result is ignored, so it can
	 * observe touches but not consume them.
	 */
	private TouchInterceptor touchInterceptor;
	protected ConversationFolderManager conversationFolderManager;

	private Runnable refreshRunnable = new MainRefreshTask(MainTabActivity.this);
	/**
	 * Created while the activity is being constructed, so it posts to the main thread; all delayed
	 * UI tasks in this class go through it.
	 */
	Handler uiHandler = new Handler();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before any findViewById below. setupTabs must run before
		// messageTabView is used further down, because it creates that view.
		super.onCreate(savedInstanceState);
		// 设置界面布局
		setContentView(R.layout.activity_main_tab);
		StatusBarHelper mStatusBarK = new StatusBarHelper(this);
		mStatusBarK.setTranslucent(true);//设置状态栏透明
		mStatusBarK.setStatusBarColor(Color.BLACK);//设置背景颜色

		// loadClazzList and ClassListLoaderCallbacks depend on this field, so it is set before any
		// scan result can arrive.
		loaderManager = getSupportLoaderManager();
		chatManager = ChatConversationManager.getInstance(this);
		messageSpeciesManager = new MessageSpeciesManager(this);
		conversationFolderManager = ConversationFolderManager.getInstance(this);
		contactsManager = ContactManager.getInstance(this);

		btnDone = (Button) findViewById(com.gartetor.core.R.id.btnDone);
		btnDone.setOnClickListener(this);
		tabWidget = (TabWidget) findViewById(android.R.id.tabs);
		initLayoutParams();

		// Passes true unconditionally, so the home tab is added on every start whatever the login
		// state.
		setupTabs(true);
		initFlowerTabs();
		// Per-user setup runs only with a session. The same check is repeated below for group and
		// resource loading after the services and receivers are in place.
		if (SessionManager.getInstance(this).isLoggedIn()) {
			SettingStatusStore.status = SettingStatusStore.getStatus(this,
					SessionManager.getInstance(this).getCurrentUid());
			promptRealName();
			initAfterLogin();
			CurrentUserAuthManager.getInstance(this).init(loaderManager);
			syncUserTag(TAG_HOME);
		}

		// Flags 0 means this binding does not create AccountService; the connection fires only
		// once the service runs for another reason.
		bindService(new Intent(this, AccountService.class), accountConnection, 0);
		// The screens that keep subscriptions bind the resource sync service with flags 0.
		startService(new Intent(this, ResourceCloudService.class));
		((ElnoRenApplication) getApplication()).registerService(ResourceCloudService.CLASS_NAME);
		// Connectivity changes go to NetworkReceiver until onDestroy unregisters it.
		IntentFilter networkFilter = new IntentFilter();
		networkFilter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(networkReceiver, networkFilter);
		new UpdateChecker2(this).checkUpdate();
		registerProjectorReceiver();
		// Registration must come before any event this activity subscribes to; onDestroy
		// unregisters first thing after super.
		EventBus.getDefault().register(this);
		showLiveDialog();

		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		if (SessionManager.getInstance(this).isLoggedIn()) {
			GroupManager.getInstance(this).refreshIfOnline(this);
			ResourceManager.getInstance(this).load(this);
		}

		// Dragging the message badge is handled by ClearUnreadListener; messageTabView exists only
		// after setupTabs.
		messageTabView.setOnDragViewListener(new ClearUnreadListener(this));
		resourceDispatcher = new ResourceOpener(this);
		SkinManager.addSkinListener(this);
		registerResourceListener();

		runBackgroundTask();
	}

	/**
	 * Finds the guide overlays, hides them and routes their clicks to onClick. It also makes this
	 * activity the ModuleCoverGuide listener, which onDestroy clears.
	 */
	private void initLayoutParams() {

		logImageView = (ImageView) findViewById(R.id.ivShowLog);
		instructImageView = (ImageView) findViewById(R.id.ivShowInstruct);

		flagRoomLayout = (RelativeLayout) findViewById(R.id.rlFlagRoom);
		flagRoomLayout.setOnClickListener(this);
		flagRoomLayout.setVisibility(View.GONE);

		newVersionLayout = (RelativeLayout) findViewById(R.id.rlNewVersion);
		newVersionLayout.setOnClickListener(this);
		newVersionLayout.setVisibility(View.GONE);
		ModuleCoverGuide.getInstance().setListener(this);

		// 群组新版引导
		groupNewVersionLayout = (RelativeLayout) findViewById(R.id.rlShowGroupNewVerson);
		groupNewVersionLayout.setVisibility(View.GONE);

		newVersionSureImage = (ImageView) findViewById(R.id.ivNewVersionSure);
		newVersionSureImage.setOnClickListener(this);

		// 我的界面新版引导相关
		newVersionModelLayout = (RelativeLayout) findViewById(R.id.rlShowNewVersonInModel);
		newVersionModelLayout.setVisibility(View.GONE);
		tagImage = (ImageView) findViewById(R.id.ivTag);
		sureImage = (ImageView) findViewById(R.id.ivSure);
		tagMessageImage = (ImageView) findViewById(R.id.ivTagMessage);

		// 笔记Tab引导
		createNoteLayout = (RelativeLayout) findViewById(R.id.rlShowCreateNote);

		tagImage.setOnClickListener(this);
		sureImage.setOnClickListener(this);
		createNoteLayout.setOnClickListener(this);
	}

	private void openTestResource() {
		startActivity(new Intent(this, TestResourceActivity.class));
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
	}

	/**
	 * The note task runs 2000 ms later and ClearTaskRunnable 10 ms later, so both run after the
	 * current message finishes. StringListHolder.items is emptied so nothing carries over from an
	 * earlier session, and pinned conversations are reloaded.
	 */
	final void initAfterLogin() {
		syncContacts();
		NoteCacheManager noteCacheManager = NoteCacheManager.getInstance(this);
		uiHandler.postDelayed((new NoteTask(this, noteCacheManager)), 2000);
		messageSpeciesManager.loadSpecies();
		MessageUtils.getInstance(this).startMailChecks();
		uiHandler.postDelayed(new ClearTaskRunnable(this), 10L);
		StringListHolder.items.clear();
		ConversationTopManager.getInstance(MainTabActivity.this).loadTops(true);
	}

	/**
	 * The host is built and given its listeners only on the first call, but each call adds tabs.
	 * Tabs are added in this order: home (only when isLoggedIn), message, active, note, then mine.
	 * The ints passed to bindTabTouchListener (0, 4, 3, 1) are positions handed to
	 * TabTouchListener; the mine tab gets no touch listener.
	 */
	void setupTabs(boolean isLoggedIn) {
		if (tabHost == null) {
			// android.R.id.tabhost是框架中定义好的常量，accessor可以帮你获得相应的FragmentTabHost对象
			tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
			tabHost.setup(this,
					getSupportFragmentManager(),
					com.gartetor.bookstore.R.id.realtabcontent);
			tabHost.setmBeforeTabChangeListener(tabChangeInterceptor);
			tabHost.setOnTabChangedListener(tabChangeListener);
		}

		if (isLoggedIn) {
			homeTabView = createTabView(R.string.tab_home, R.drawable.tab_discovery);
			tabHost.addTab(
					tabHost.newTabSpec(MainTabActivity.TAB_HOME).setIndicator(homeTabView),
					HomeResourceTabFragment.class, null);
			homeTabButton = homeTabView.getTabButton();
			bindTabTouchListener(homeTabButton,MainTabActivity.TAB_HOME, 0);
		}

		messageTabView = createTabView(R.string.tab_message, R.drawable.tab_message);
		tabHost.addTab(
				tabHost.newTabSpec(MainTabActivity.TAB_MESSAGE).setIndicator(messageTabView),
				ConversationTabFragment.class, null);
		messageTabButton = messageTabView.getTabButton();
		bindTabTouchListener(messageTabButton,MainTabActivity.TAB_MESSAGE, 4);

		groupTabView = createTabView(R.string.tab_groups, R.drawable.tab_active);
		tabHost.addTab(
				tabHost.newTabSpec(MainTabActivity.TAB_ACTIVE).setIndicator(groupTabView),
				GroupTabFragment.class, null);
		groupTabButton = groupTabView.getTabButton();
		bindTabTouchListener(groupTabButton,MainTabActivity.TAB_ACTIVE, 3);
		Bundle bundle = new Bundle();
		// NoteTabFragment receives its title through the "title" argument.
		bundle.putString("title", getString(R.string.tab_dynamic));
		noteTabView = createTabView(R.string.tab_dynamic, R.drawable.tab_note);
		tabHost.addTab(tabHost.newTabSpec(MainTabActivity.TAB_NOTE).setIndicator(noteTabView),
				NoteTabFragment.class, bundle);
		noteTabButton = noteTabView.getTabButton();
		bindTabTouchListener(noteTabButton,MainTabActivity.TAB_NOTE, 1);
		mineTabView = createTabViewWithText(getString(R.string.tab_my), R.drawable.tab_my);
		mineTabButton = mineTabView.getTabButton();
		tabHost.addTab(
				tabHost.newTabSpec(MainTabActivity.TAB_MINE).setIndicator(mineTabView),
				BranchTabFragment.class, null);
		refreshTabs();
		// Only a "setCurrentTabTag" equal to TAB_MINE is honored. It is removed after use so later
		// calls with the same intent do not jump again.
		Bundle args = getIntent().getBundleExtra("args");
		if (null != args) {
			final String etabTag = args.getString("setCurrentTabTag");
			if (StringUtils3.isEqual(MainTabActivity.TAB_MINE, etabTag)) {
				tabHost.setCurrentTabByTag(etabTag);
				args.remove("setCurrentTabTag");
			}
		}


	}
	/**
	 * Each button gets its own TabTouchListener holding the tab tag and position it was bound
	 * with.
	 */
	public void bindTabTouchListener(View buttonView,final String tabTag,final int position) {
		buttonView.setOnTouchListener(new TabTouchListener(this, tabTag, position));
	}

	private void refreshTabs() {
	}

	final void onTabsReset() {
	}

	@Override
	public void onSkinChanged() {
		refreshTabs();
	}

	/**
	 * Conversations reload on every resume. The "tabTag" extra is removed once read, so a tab
	 * requested by the launching intent is selected only on the first resume.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		refreshConversations();
		String tag = getIntent().getStringExtra("tabTag");
		getIntent().removeExtra("tabTag");
		if (!StringUtils3.isBlank(tag)) {
			selectTab(tag);
		}
	}

	private TabNumberView createTabView(int labelId, int imageId) {
		String label = getString(labelId);
		return createTabViewWithText(label, imageId);

	}

	/**
	 * Inflated without a parent because the tab host attaches the view as an indicator. The icon
	 * sits above the label.
	 */
	private TabNumberView createTabViewWithText(String label, int imageId) {
		TabNumberView abButton = (TabNumberView) LayoutInflater.from(this).inflate(
				R.layout.tab_main_bottom_button_view, null);

		setTabIcon(abButton.getTabButton(), imageId);
		abButton.getTabButton().setText(label);
		return abButton;
	}

	private void setTabIconAndText(TabButton button, int labelId, int imageResourceId) {
		setTabIcon(button, imageResourceId);
		button.setText(labelId);
	}

	private void setTabIcon(TabButton button, int imageResourceId) {
		button.setCompoundDrawablesWithIntrinsicBounds(0, imageResourceId, 0, 0);
	}

	/**
	 * When the requested tag is already current and its fragment implements ReselectableTab, a
	 * TabActivateTask is posted for it. setCurrentTabByTag still runs afterwards. Example: while
	 * on TAB_MESSAGE, a BottomMenuClickEvent for TAB_MESSAGE triggers the reselect task and leaves
	 * the tab unchanged.
	 */
	public void selectTab(String tag) {
		if (!StringUtils3.isBlank(tag) && tag.equals(tabHost.getCurrentTabTag())) {
			Fragment fragment = tabHost.getTabFragment(tag);
			if (null != fragment && fragment instanceof FragmentTabHost.ReselectableTab) {
				FragmentTabHost.ReselectableTab activeFragment = (FragmentTabHost.ReselectableTab) fragment;
				uiHandler.post(new TabActivateTask(MainTabActivity.this, activeFragment));
			}
		}
		tabHost.setCurrentTabByTag(tag);
	}

	@Override
	public void addViewWithAnimation(View view,int animId) {
		// Skips the add if the view is already a child, so repeated calls do not attach it twice
		// or replay the animation.
		if (!containsChild(tabHost, view)) {
			tabHost.addView(view);
			AnimationHelper.startViewAnimation(view, animId);
		}
	}

	/**
	 * Does nothing without a session. The URL carries the puid, the tab tag and an uppercase
	 * signature, and it is handed to ToastRunnable on a new thread so the caller's thread is not
	 * blocked.
	 */
	public void syncUserTag(String tabTag) {
		SessionManager sessionManager = SessionManager.getInstance(this);
		if (sessionManager.isLoggedIn()) {
			UserInfo userInfo = sessionManager.getCurrentUser();
			String signString = buildSignature(userInfo.getPuid(), tabTag).toUpperCase();
			String url = ApiUrls.analysisTabUrl(userInfo.getPuid(), tabTag, signString);
			new Thread(new ToastRunnable(this, url)).start();
		}
	}

	/**
	 * MD5 of tabTag, then puid, then the fixed key, in that order. For tab "tabHome" and puid "42"
	 * the hashed text begins "tabHome42". syncUserTag uppercases the result.
	 */
	private String buildSignature(String puid, String tabTag) {
		String keyString = "qK`b3XjC";
		return Md5Utils.md5(tabTag + puid + keyString);
	}

	@Override
	public void removeViewWithAnimation(View root, int animId) {
		// Only starts the animation; the view is passed to RemoveViewAnimListener, and views not
		// under the tab host are ignored.
		if (containsChild(tabHost, root)) {
			Animation animation = AnimationUtils.loadAnimation(root.getContext(), animId);
			animation.setAnimationListener(new RemoveViewAnimListener(this, root));
			root.startAnimation(animation);
		}
	}


	/**
	 * Compares with equals over direct children only, last to first. Views nested deeper in the
	 * host are reported as absent.
	 */
	private boolean containsChild(ViewGroup parent, View v) {
		for (int i = parent.getChildCount()-1; i >= 0; --i) {
			if (v.equals(parent.getChildAt(i))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Hands over accountService as it is at this moment, which is null if the account service has
	 * not connected yet.
	 */
	protected void initLoginHelper() {
		loginHelper = new ShareIntentHandler(this);
		loginHelper.handleIntent();
		loginHelper.setAccountCallback(accountService);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each request code has its own branch. Only codes no branch claims reach loginHelper and
		// then super, so results for those codes are never forwarded.
		if (requestCode == 991) {
			if (data != null) {
				handleScanResult(data);
			}
		} else if (requestCode == 993) {
			if (resultCode == 1) {
				showAlreadyAddedDialog();
			}
		} else if (requestCode == REQUEST_LOGIN) {
			if (resultCode == RESULT_OK && data != null) {
				boolean isLoginSuccess = data.getBooleanExtra("isLoginSuccess", false);
				if (isLoginSuccess) {
					tabHost.setCurrentTabByTag(tabChangeInterceptor.getPendingTab());
				}
			}
		} else if (requestCode == 889 || requestCode == 886 || requestCode == 885) {
			if (resultCode == RESULT_OK && data != null) {
				boolean isRefreshTab = data.getBooleanExtra("refreshTabHost", false)
						|| data.getBooleanExtra("isQuiteInviteCode", false) || data.getBooleanExtra("isSwitchAccount", false);
				if (isRefreshTab) {
					reloadAfterAccountChange();
				}
			}
		} else if (requestCode == 884) {
			// Reinitializes the app for the new login, syncs and reloads contacts, then resets the
			// tabs.
			if (resultCode == RESULT_OK) {
				LoginInitializer.initApp(this);
				ContactManager2 manager = new ContactManager2(this);
				manager.syncContacts(null);
				contactsManager.reloadContacts((TaskCallback) null);
				reloadAfterAccountChange();
			}

		} else if (loginHelper == null || !loginHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void showAlreadyAddedDialog() {
		CustomerDialog dialog = new CustomerDialog(this);
		dialog.setMessageRes(com.gartetor.core.R.string.already_add_to_bookshelf)
				.setNegativeButton(com.gartetor.core.R.string.goto_bookshelf, new CancelDialogListener(this))
				.setPositiveButton(com.gartetor.core.R.string.continue_to_scan, new ConfirmDialogListener(this))
				.show();
	}

	/**
	 * CLEAR_TOP pops activities above an existing instance of the main action's target rather than
	 * stacking a new one on top.
	 */
	final void openMainIntent() {
		Intent intent = new Intent(AppPaths.MAIN_ACTION);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * Checks run in order and the first match wins. Text containing "BORROWMACHINE:" or "GEDE:"
	 * anywhere is caught before the prefix checks, and URL detection comes before ISBN extraction,
	 * so a URL with digits never reaches the ISBN branch. Example: "GROUP:abc" opens
	 * AddGroupByQRCodeActivity with the full text; "userInviteCodeQR:XYZ" passes inviteCode "XYZ".
	 */
	private void handleScanResult(Intent data) {
		String result = data.getStringExtra("CaptureIsbn");
		if (null != result) {
			ActivityUtils.hideInput(this);
			Intent intent = new Intent(this, CaptureISBNLoading.class);
			intent.putExtra("CaptureIsbn", result);
			if (result.contains("BORROWMACHINE:") || result.contains("GEDE:")) {
				// Started for a result so that a reply of 1 on request 993 shows the already-added
				// dialog.
				startActivityForResult(intent, 993);
			} else if (result.startsWith("GROUP:")) {
				intent = new Intent(this, AddGroupByQRCodeActivity.class);
				intent.putExtra("CaptureIsbn", result);
				startActivity(intent);
			} else if (result.startsWith("userInfoQR:")) {
				if (redirectIfNotLogin()) {
					return;
				}
				LoginInfoLauncher.launch(this, result.replace("userInfoQR:", ""));
			} else if (result.startsWith("userInviteCodeQR:")) {
				if (redirectIfNotLogin()) {
					return;
				}
				String inviteCode = result.substring("userInviteCodeQR:".length());
				intent = new Intent(this, ValidateUserCodeActivity.class);
				Bundle args = new Bundle();
				args.putString("inviteCode", inviteCode);
				intent.putExtra("args", args);
				startActivity(intent);
			} else if (result.startsWith("SIGNIN:")) {
				try {
					WebViewerParams params = new WebViewerParams();
					UserInfo userInfo = SessionManager.getInstance(this).getCurrentUser();
					// The whole scanned text, prefix included, is URL-encoded into the sign-in URL
					// together with the user's puid.
					String url = ApiUrls.studentSignUrl(URLEncoder.encode(result, "utf-8"), userInfo.getPuid());
					params.setUseClientTool(0);
					params.setToolbarType(2);
					params.setUrl(url);
					intent = new Intent(this,WebAppCommonViewer.class);
					intent.putExtra("webViewerParams", params);
					startActivity(intent);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else if (RegexUtils.containsUrl(result)) {
				String[] params = splitQueryParams(result);

				int type = parseTypeParam(params);
				String inviteCode = parseInviteCode(params);
				if (type == 1 && !StringUtils3.isEmpty(inviteCode)) {
					if (redirectIfNotLogin()) {
						return;
					}
					String[] uidpuid = parseUidPuidParams(params);
					// Falls back to invite-code validation when the params JSON is absent, failed
					// to parse, or holds neither uid nor puid.
					if (uidpuid == null || (StringUtils3.isEmpty(uidpuid[0]) && StringUtils3.isEmpty(uidpuid[1]))) {
						intent = new Intent(this, ValidateUserCodeActivity.class);
						Bundle args = new Bundle();
						args.putString("inviteCode", inviteCode);
						intent.putExtra("args", args);
						startActivity(intent);
					} else {
						LoginInfoLauncher.launchWithUid(this, uidpuid[0], uidpuid[1]);
					}
				} else if (type == 3) {
					if (redirectIfNotLogin()) {
						return;
					}
					String courseId = parseCourseId(params);
					String knowledgeId = parseKnowledgeId(params);
					loadClazzList(courseId, knowledgeId);
				} else {
					WebViewerParams params2 = new WebViewerParams();
					params2.setUseClientTool(1);
					params2.setUrl(result);

					intent = new Intent(this, WebAppViewerActivity.class);
					intent.putExtra("webViewerParams", params2);
					startActivity(intent);
				}
			} else if (RegexUtils.extractIsbn(result) != null) {
				// Describes the scan as a resource record: the scanned text goes in the
				// description and the app id comes from site_id_scan. Nothing opens if
				// resourceDispatcher is still null.
				AppInfo book = new AppInfo();
				book.setCataId("100000009");
				book.setAppId(getString(R.string.site_id_scan));
				book.setResourceType(0);
				book.setAvailable(1);
				book.setNeedLogin(1);
				book.setLoginId(1);
				book.setDescription(result);
				if(resourceDispatcher != null) {
					resourceDispatcher.openResource(ResourceConverter.appToResource(book));
				}
			} else {
				ToastUtils.showToast(this, R.string.scan_result_cannot_process);
			}
		}
	}

	/**
	 * The URL template is filled with the course id, an empty string and the user's puid, in that
	 * order.
	 */
	private void loadClazzList(String courseId, String knowledgeId) {
		loaderManager.destroyLoader(CLASS_LOADER_ID);
		Bundle args = new Bundle();
		UserInfo user = SessionManager.getInstance(this).getCurrentUser();
		String url = String.format(com.elnoren.fanya.common.api.ApiUrls.getClazzListUrl(),
				courseId, "", user.getPuid());
		args.putString("apiUrl", url);
		loaderManager.initLoader(CLASS_LOADER_ID, args,
			new ClassListLoaderCallbacks(courseId, knowledgeId));
	}

	/**
	 * Takes everything after the first "?" and splits it on "&". Without a "?" the index is -1 + 1
	 * = 0, so the whole string is split. Example: "a?x=1&y=2" gives ["x=1", "y=2"]. Null or empty
	 * input gives null.
	 */
	private String[] splitQueryParams(String url) {
		String[] params = null;
		if (!StringUtils3.isEmpty(url)) {
			int pos = url.indexOf("?") + 1;
			String paramstr = url.substring(pos);
			params = paramstr.split("&");
		}
		return params;
	}

	/**
	 * Returns -50 when no usable value is found. Any parameter containing "_type" counts, in its
	 * name or its value, and the value is the text after the last "=". Non-numeric values are
	 * skipped and the search goes on. Example: "_type=abc&_type=3" gives 3.
	 */
	private int parseTypeParam(String[] params) {
		int type = -50;
		if (params != null) {
			for (String param : params) {
				if (param.indexOf("_type") != -1) {
					String value = param.substring(param.lastIndexOf("=") + 1);
					if (!StringUtils3.isEmpty(value)) {
						try {
							type = Integer.parseInt(value);
							break;
						} catch (NumberFormatException e) {
							// 非数字的值，继续查找
						}
					}
				}
			}
		}
		return type;
	}

	/**
	 * The first parameter containing "inviteCode" wins. Without any "=", lastIndexOf gives -1, so
	 * the whole parameter is returned.
	 */
	private String parseInviteCode(String[] params) {
		String inviteCode = null;
		if (params != null) {
			for (String param : params) {
				if (param.indexOf("inviteCode") != -1) {
					inviteCode = param.substring(param.lastIndexOf("=") + 1);
					break;
				}
			}
		}
		return inviteCode;
	}

	/**
	 * Same matching as parseInviteCode: first parameter containing "courseId", value after the
	 * last "=", null if none matches.
	 */
	private String parseCourseId(String[] params) {
		String courseId = null;
		if (params != null) {
			for (String param : params) {
				if (param.indexOf("courseId") != -1) {
					courseId = param.substring(param.lastIndexOf("=") + 1);
					break;
				}
			}
		}
		return courseId;
	}

	/**
	 * Same matching for "knowledgeId"; null if none matches.
	 */
	private String parseKnowledgeId(String[] params) {
		String knowledgeId = null;
		if (params != null) {
			for (String param : params) {
				if (param.indexOf("knowledgeId") != -1) {
					knowledgeId = param.substring(param.lastIndexOf("=") + 1);
					break;
				}
			}
		}
		return knowledgeId;
	}

	/**
	 * Uses the first parameter containing "params": its value is URL-decoded and read as JSON with
	 * uid and puid. optString turns a missing key into an empty string. A JSONException yields
	 * null. Any other failure, such as a bad percent escape, leaves a two-element array of nulls.
	 */
	private String[] parseUidPuidParams(String[] params) {
		String[] values = null;
		if (params != null) {
			for (String param : params) {
				if (param.indexOf("params") != -1) {
					values = new String[2];
					String value = param.substring(param.lastIndexOf("=") + 1);
					try {
						String json = URLDecoder.decode(value, "UTF-8");
						JSONObject data = new JSONObject(json);
						values[0] = data.optString("uid");
						values[1] = data.optString("puid");
					} catch (JSONException e) {
						values = null;
						e.printStackTrace();
					} catch (Exception e) {

					}
					break;
				}
			}
		}
		return values;
	}

	/**
	 * Returns true after opening the login screen, so callers return at once instead of going on
	 * without a session.
	 */
	private boolean redirectIfNotLogin() {
		boolean isLoggedIn = SessionManager.getInstance(this).isLoggedIn();
		if (!isLoggedIn) {
			Intent intent = new Intent();
			intent.putExtra("animType", 2);
			intent.setAction(ProxyConfig.ACTION_LOGIN);
			startActivity(intent);
		}
		return !isLoggedIn;
	}

	private UserInfo getCurrentUser() {
		return SessionManager.getInstance(this).getCurrentUser();
	}

	/**
	 * Called only when logged in. The LoginCheckTask is posted, not run inline, so it runs after
	 * onCreate finishes.
	 */
	final void promptRealName() {
		String realName = getCurrentUser().getRealName();
		if (StringUtils3.isBlank(realName)) {
			uiHandler.post(new LoginCheckTask(this));
		}
	}

	@Override
	public void onBackPressed() {
		// The current tab's fragment is found by its tab tag. Two unrelated BaseFragment types are
		// supported, each with its own back API. If neither consumes the press, the task moves to
		// the background and the activity is not finished.
		String currentTabTag = tabHost.getCurrentTabTag();
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(currentTabTag);
		if (fragment instanceof BaseFragment) {
			boolean returnValue = ((BaseFragment) fragment).isBackHandled();
			if (returnValue) {
				((BaseFragment) fragment).onBackPressed2();
				return;
			}
		} else if (fragment instanceof com.elnoren.mobile.app.BaseFragment) {
			com.elnoren.mobile.app.BaseFragment baseFragment = (com.elnoren.mobile.app.BaseFragment) fragment;
			if (baseFragment.onBackPressed()) {
				return;
			}
		}
		handleBackPress();
	}

	@Override
	protected void onDestroy() {
		// Cleanup releases only what was set up: each binding or receiver is released behind its
		// own null check, and the projector fields are nulled after release.
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		
		if (projectorConnection != null) {
			unbindService(projectorConnection);
			projectorConnection = null;
		}

		if (projectorReceiver != null) {
			unregisterReceiver(projectorReceiver);
			projectorReceiver = null;
		}

		// Listener removal needs the binder, so it is skipped when the service never connected.
		if (accountService != null) {
			unbindService(accountConnection);
			accountService.removeLoginListener(loginListener);
			accountService.removeLogoutListener(loginStateListener);
		}

		if (networkReceiver != null) {
			unregisterReceiver(networkReceiver);
		}

		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		AttachmentViewCache.getInstance().clear();
		GroupManager.getInstance(this).setFinishListener(null);
		SkinManager.removeSkinListener(this);
		ModuleCoverGuide.getInstance().setListener(null);
	}

	private void handleBackPress() {
		moveToBackground();
	}

	private void moveToBackground() {
		moveTaskToBack(true);
	}

	private void releaseDownloads() {
		DownloadManager2 downloadManager = DownloadManager2.getInstance(this);
		List<DownloadTask> tasks = downloadManager.getTasks();
		for (DownloadTask task : tasks) {
			downloadManager.removeTask(task);
		}
	}

	@Override
	public void onClick(View v) {
		// Done leaves subscription edit mode by refreshing the current tab's children with false.
		// It applies only when that tab's fragment is a SubscriptionParentFragment.
		if (v.getId() == com.gartetor.core.R.id.btnDone) { // 订阅Tab编辑模式的完成按钮
			String mCurrentTag = tabHost.getCurrentTabTag();
			Fragment fragment = getSupportFragmentManager().findFragmentByTag(mCurrentTag);
			if (fragment != null && fragment instanceof SubscriptionParentFragment) {
				((SubscriptionParentFragment)fragment).refreshChildren(false);
			}
		} else if (v.getId() == R.id.rlFlagRoom) { //引导标示
			dismissHints();
		} else if (v.getId() == R.id.rlNewVersion) { //首次进入新版引导
			dismissHints();
		} else if (v.getId() == R.id.ivNewVersionSure) {
			handleNewVersionSure();

		} else if (v.getId() == R.id.ivSure) {  // 笔记
			hideNoteHint();

		} else if (v.getId() == R.id.ivTag) {
			hideNoteHint();
		} else if (v.getId() == R.id.rlShowCreateNote) {
			hideNoteHint();
		}

	}

	@Override
	public void onProgressChanged(ProgressBarView progressBarView) {
	}

	/**
	 * Posted instead of run inline, so the tab reset never runs inside the onActivityResult call
	 * that triggered it.
	 */
	private void reloadAfterAccountChange() {
		uiHandler.post(new ResetTabsTask(this));
	}

	private void syncContacts() {
		ContactManager2 manager = new ContactManager2(this);
		manager.loadLocalContacts();
	}

	/**
	 * POSTING mode delivers on the poster's thread, which may not be the main thread, so the work
	 * is posted to uiHandler.
	 */
	@Subscribe(priority = 0, threadMode = ThreadMode.POSTING)
	public void updateUnReadMsgCount(ChatRefreshEvent event) {
		uiHandler.post(new DelayedInitTask(this));
	}

	@Subscribe(priority = 0, threadMode = ThreadMode.MAIN)
	public void updateUnReadMsgCount(IntHolder action) {
		// A login state of 0 clears the badge and posts no count. Otherwise the badge is set and a
		// sticky MessageCountEvent lets later subscribers read the latest count.
		if (SessionManager.getInstance(getApplicationContext()).getLoginState2() == 0) {
			messageTabView.setNumText(formatBadgeCount(0));
		} else {
			messageTabView.setNumText(formatBadgeCount(action.getValue()));
			EventBus.getDefault().postSticky(new MessageCountEvent(action.getValue(), 0));
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onClickBottomMenu(BottomMenuClickEvent event) {
		if (!StringUtils3.isBlank(event.getTabTag())) {
			selectTab(event.getTabTag());
		}
	}

	public void refreshConversations() {
		chatManager.reloadConversations();
	}

	/**
	 * Example: 0 or negative gives "" (badge hidden), 7 gives "7", and 120 gives "99+".
	 */
	private String formatBadgeCount(int i) {
		return i <= 0 ? "" : (i > 99) ? "99+" : "" + i;
	}

	private void registerProjectorReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(SCREEN_CAPTURE_ACTION);
		projectorReceiver = new ProjectorReceiver();
		registerReceiver(projectorReceiver, filter);
	}

	/**
	 * Returns quietly when there is no session, no saved live record, or its params fail to parse.
	 * The dialog cannot be cancelled, so one of its two buttons must be chosen.
	 */
	final void showLiveDialog() {
		if (SessionManager.getInstance(this).isLoggedIn() == false) {
			return;
		}
		
		LiveRecord record = LiveLauncher.loadRecord(this);
		if (record == null) {
			return;
		}
		
		String liveParams = record.getLiveParams();
		JsonParser parser = JsonParser.getInstance();
		LiveParams params = parser.fromJson(liveParams, LiveParams.class);
		if (params == null) {
			return;
		}
		
		CustomerDialog dialog = new CustomerDialog(this);
		dialog.setMessage("您有未结束的直播");
		dialog.setPositiveButton("继续直播", new LiveDialogClickListener(this, record));
		dialog.setNegativeButton("取消", new LiveParamsDialogListener(this, params));
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Marks all conversations read, then posts ChatRefreshEvent, which this activity also receives
	 * and forwards to DelayedInitTask.
	 */
	@Subscribe
	public void clearAllNoReadMessage(ClearAllUnreadEvent event) {
		chatManager.markAllRead();
		EventBus.getDefault().post(new ChatRefreshEvent());
	}

	/**
	 * Broadcasts within the fast-click window are dropped. A missing bundle or status 0 unbinds
	 * any projector connection. Status 1 binds ProjectorService with the args unless a device is
	 * already active; any other status is ignored. A leftover connection with no current device is
	 * unbound and replaced.
	 */
	public class ProjectorReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (CommonUtils.isFastClick()) {
				return;
			}
			Bundle args = intent.getBundleExtra("args");
			if (args == null || args.getInt("status") == 0) {
				if (projectorConnection != null) {
					unbindService(projectorConnection);
					projectorConnection = null;
				}
				return;
			}
			
			if (args == null || args.getInt("status") != 1) {
				return;
			}

			if (projectorConnection != null && ProjectorManager.getInstance().getCurrentDevice() != null) {
				ToastUtils.showToast(MainTabActivity.this, "投影正在进行中");
				return;
			}
			
			if (projectorConnection != null) {
				unbindService(projectorConnection);
				projectorConnection = null;
			}
			
			projectorConnection = new ProjectorServiceConnection(MainTabActivity.this);
			Intent serviceIntent = new Intent(MainTabActivity.this, ProjectorService.class);
			serviceIntent.putExtra("args", args);
			bindService(serviceIntent, projectorConnection, Context.BIND_AUTO_CREATE);
		}

	}

	/**
	 * Runs before every tab change. The message, note and active tabs are gated only when
	 * accountService is bound and the target differs from lastTab. When checkLogin returns true,
	 * the host is sent back to lastTab and the target is kept in pendingTab. Example: on the home
	 * tab, tapping the note tab without a session keeps home selected and stores TAB_NOTE for
	 * REQUEST_LOGIN.
	 */
	private class TabChangeInterceptor implements FragmentTabHost.OnBeforeTabChangeListener {
		private String lastTab;
		private String pendingTab;

		@Override
		public boolean onBeforeTabChange(String tabId) {
			boolean allowChange = true;
			if ((tabId.equals(TAB_MESSAGE) || tabId.equals(TAB_NOTE) || tabId.equals(TAB_ACTIVE))
					&& accountService != null && StringUtils3.isEqual(lastTab, tabId) == false) {
				if (accountService.checkLogin(MainTabActivity.this, REQUEST_LOGIN, 0)) {
					tabHost.setCurrentTabByTag(lastTab);
					allowChange = false;
					pendingTab = tabId;
				}
			}
			
			// Only an allowed change clears the guide overlays and updates lastTab, so a blocked
			// tap leaves both as they were.
			if (allowChange) {
				dismissHints();
				this.lastTab = tabId;
			}
			return allowChange;
		}

		public String getPendingTab() {
			return pendingTab;
		}
	}

	/**
	 * Loads both flower configurations, the resource petal standards and the fanya flower config,
	 * each reporting to its own callback.
	 */
	private void initFlowerTabs() {
		loadFlowerResource();
		loadFanyaFlower();
	}

	final void loadFlowerResource() {
		FlowerManager.getInstance().loadPetalStandards(this, new FlowerCallback(this));
	}

	final void loadFanyaFlower() {
		com.elnoren.mobile.fanya.flower.FlowerManager.getInstance().loadConfig(this, new FanyaFlowerCallback(this));
	}

	private void updateNewVersionTag() {
		boolean isLoggedIn = SessionManager.getInstance(this).isLoggedIn();
		boolean isCurrentTab = tabHost != null && TAB_MINE.equals(tabHost.getCurrentTabTag()); 
		if (isLoggedIn && isCurrentTab && ModuleCoverGuide.getInstance().needsNewVersionCover(this)) {
			if (flagRoomLayout.getVisibility() == View.VISIBLE) {
				flagRoomLayout.setVisibility(View.GONE);
			}
			ModuleCoverGuide.getInstance().setIndex(1);
			newVersionLayout.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onChanged() {
		updateGoToTopButton();
	}

	/**
	 * The message and active tabs get the plain arrow with onTopMenu false. All other tabs get the
	 * reversed arrow with onTopMenu true. Nothing is shown before the tab view exists.
	 */
	public void updateGoToTopButton() {
		if (tabHost != null) {
			String currentTabTag = tabHost.getCurrentTabTag();
			View mCurrentView = tabHost.getCurrentTabView();
			if (mCurrentView != null) {
				if (TAB_MESSAGE.equals(currentTabTag) || TAB_ACTIVE.equals(currentTabTag)) {
					showGoToTopHint(false, R.drawable.img_gototop_text_new, R.drawable.img_gototop_arrow, mCurrentView);
				} else {
					showGoToTopHint(true, R.drawable.img_gototop_text_new, R.drawable.img_gototop_arrow_reverse, mCurrentView);
				}
			}
		}
	}

	/**
	 * The text image is centered over the tab and kept at least 20 dp from both screen edges.
	 * Example: a tab at x=200 with width 100 centers at 250; a 160-px image gives left 170. Its
	 * top sits above the arrow image plus 30 dp. The arrow starts 5 dp right of the tab's left
	 * edge, or 5 dp left of its center when onTopMenu is false.
	 */
	public void showGoToTopHint(boolean onTopMenu, int resID, int resID2, View mCurrentView) {
		if (mCurrentView == null || !SessionManager.getInstance(this).isLoggedIn()) {
			return;
		}

		// Hides the new-version cover so it does not overlap the hint being shown.
		if (newVersionLayout.getVisibility() == View.VISIBLE) {
			newVersionLayout.setVisibility(View.GONE);
		}
		if (mCurrentView != null) {
			int[] location = new int[2];
			mCurrentView.getLocationOnScreen(location);
			int x = location[0];
			int y = location[1];
			int tabWidth = mCurrentView.getWidth();
			logImageView.setBackgroundResource(resID);
			instructImageView.setBackgroundResource(resID2);
			int[] InstructImageSize = getDrawableSize(resID2);
			int[] LogImageSize = getDrawableSize(resID);
			int logImageWidth = LogImageSize[0];
			int logImageHeight = LogImageSize[1];
			int centerViewX = tabWidth / 2 + x;// 选中tab
			int left = centerViewX - logImageWidth / 2;
			DisplayMetrics dm = getResources().getDisplayMetrics();
			int widthPixels = dm.widthPixels;
			if (DisplayUtils.dpToPx(this, 20) > left) {
				left = DisplayUtils.dpToPx(this, 20);
			}
			if (left + logImageWidth > widthPixels) {
				left = widthPixels - logImageWidth - DisplayUtils.dpToPx(this, 20);
			}

			MarginLayoutParams logLp = (MarginLayoutParams) logImageView.getLayoutParams();
			logLp.topMargin = y - InstructImageSize[1] - logImageHeight - DisplayUtils.dpToPx(this, 30);
			logLp.leftMargin = left;
			logImageView.setLayoutParams(logLp);

			MarginLayoutParams imageViewlp = (MarginLayoutParams) instructImageView.getLayoutParams();
			if (onTopMenu) {
				imageViewlp.leftMargin = x + DisplayUtils.dpToPx(this, 5);
			} else {
				imageViewlp.leftMargin = tabWidth / 2 + x - DisplayUtils.dpToPx(this, 5);
			}
			instructImageView.setLayoutParams(imageViewlp);
			flagRoomLayout.setVisibility(View.VISIBLE);
		}

	}
	

	/**
	 * Decodes the resource only to read its pixel size, then recycles the bitmap. Returns {0, 0}
	 * when decoding fails, which would place the hint as if both images were empty.
	 */
	private int[] getDrawableSize(int res) {
		int[] widthAndHeight = new int[2];
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), res);
		if (null != bmp) {
			widthAndHeight[0] = bmp.getWidth();
			widthAndHeight[1] = bmp.getHeight();
			bmp.recycle();
			bmp = null;
		}
		return widthAndHeight;
	}

	/**
	 * Shown only on the note tab, with a session, and while ModuleCoverGuide still reports module
	 * 3 as pending.
	 */
	final void showNoteHint() {
		if (!SessionManager.getInstance(this).isLoggedIn() || tabHost == null) {
			return;
		}
		String currentTabTag = tabHost.getCurrentTabTag();
		View mCurrentView = tabHost.getCurrentTabView();

		if (mCurrentView != null && !StringUtils3.isBlank(currentTabTag) && currentTabTag.equals(MainTabActivity.TAB_NOTE)) {// 当前页面是笔记页
			if (ModuleCoverGuide.getInstance().isModuleNewVersionCoverPending(this, 3)) {
				tagImage.setImageResource(R.drawable.icon_newversion_note);
				tagMessageImage.setImageResource(R.drawable.icon_newversion_noteishere);
				createNoteLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Module 3 is marked shown only when the note tab is current, but the layout is hidden
	 * whenever a current tab view exists.
	 */
	private void hideNoteHint() {
		if (tabHost == null) {
			return;
		}
		String currentTabTag = tabHost.getCurrentTabTag();
		View mCurrentView = tabHost.getCurrentTabView();

		if (mCurrentView != null && !StringUtils3.isBlank(currentTabTag)) {
			if (currentTabTag.equals(TAB_NOTE)) {
				ModuleCoverGuide.getInstance().markModuleNewVersionCoverShown(this, 3);
			}
			createNoteLayout.setVisibility(View.GONE);
		}
	}


	private void handleNewVersionSure() {
		dismissHints();
	}

	private void showGroupNewVersion() {
		groupNewVersionLayout.setVisibility(View.VISIBLE);
		newVersionLayout.setVisibility(View.GONE);
	}

	/**
	 * Each overlay is marked in ModuleCoverGuide only if it was visible, so calling this with
	 * nothing shown records nothing. TabChangeInterceptor calls it on every allowed tab change.
	 */
	public void dismissHints() {
		if (groupNewVersionLayout.getVisibility() == View.VISIBLE) {
			groupNewVersionLayout.setVisibility(View.GONE);
			ModuleCoverGuide.getInstance().markNewVersionCoverShown(this);
		}
		if (newVersionLayout.getVisibility() == View.VISIBLE) {
			newVersionLayout.setVisibility(View.GONE);
			ModuleCoverGuide.getInstance().markNewVersionCoverShown(this);
		}
		if (flagRoomLayout.getVisibility() == View.VISIBLE) {
			flagRoomLayout.setVisibility(View.GONE);
			ModuleCoverGuide.getInstance().markModuleCoverShown(this);
		}
	}

	final void checkFinishing() {
		if (isFinishing()) {
		}
	}

	final void registerResourceListener() {
		// Skips loading the resource red-count summary once the activity is finishing.
		if (isFinishing() == false) {
			ResourceRedCountManager.getInstance().loadRedCountSummary(this);
		}
	}

	private void runBackgroundTask() {
		PushInitTask initTask = new PushInitTask(this);
		initTask.executeOnExecutor(EXECUTOR);
	}


	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The interceptor only observes; the event always continues to normal dispatch.
		if (touchInterceptor != null) {
			touchInterceptor.intercept(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	public void setTouchInterceptor(TouchInterceptor interceptor) {
		this.touchInterceptor = interceptor;
	}

	public interface TouchInterceptor {
		boolean intercept(MotionEvent ev);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void logout(LoginStateChangedEvent event) {
		// Refreshes the session when the account service is bound, then restarts the whole app for
		// any login state change.
		if (accountService != null) {
			accountService.refreshSession();
		}
		((ElnoRenApplication)getApplication()).restartApp(this);
	}

	/**
	 * Raw-typed callbacks, so onLoadFinished casts to Loader<Result> and Result. courseId and
	 * knowledgeId are kept until the class list arrives.
	 */
	private class ClassListLoaderCallbacks implements LoaderManager.LoaderCallbacks {

		private String courseId;
		private String knowledgeId;

		@SuppressWarnings("unchecked")
		@Override
		public void onLoadFinished(Loader loader, Object data) {
			handleLoaderResult((Loader<Result>) loader, (Result) data);
		}

		public ClassListLoaderCallbacks(String courseId, String knowledgeId) {
			this.courseId = courseId;
			this.knowledgeId = knowledgeId;
		}

		@Override
		public Loader<Result> onCreateLoader(int id, Bundle args) {
			// The apiUrl placed in args by loadClazzList reaches the DataLoader here.
			// ClassListParser turns the raw response into Clazz objects before delivery.
			DataLoader dataLoader = new DataLoader(MainTabActivity.this, args);
			dataLoader.setOnCompleteListener(new ClassListParser());
			return dataLoader;
		}

		public void handleLoaderResult(Loader<Result> loader, Result result) {
			// Destroying the loader right away means a later scan loads again instead of getting
			// this cached result.
			loaderManager.destroyLoader(loader.getId());
			// With status 1 and a list: zero or one class opens the knowledge page directly, more
			// than one shows the picker. Any other status does nothing.
			if (result.getStatus() == 1 && result.getData() != null) {
				List<Clazz> clazzes = (List<Clazz>) result.getData();
				if (clazzes.size() <= 1) {
					openKnowledge(knowledgeId, courseId);
				} else {
					showClazzPicker(knowledgeId, courseId, clazzes);
				}
			}
		}

		@Override
		public void onLoaderReset(Loader loader) {
			
		}

	}

	/**
	 * Fills the Result in the background. Status 1 with a possibly empty list comes from valid
	 * JSON. Status 0 with an empty list comes from empty raw data. Status 0 with data unset comes
	 * from bad JSON. Example: {"data":[{"clazzid":"7","clazzname":"A"}]} gives one Clazz, so the
	 * knowledge page opens directly.
	 */
	private class ClassListParser implements DataLoader.OnCompleteListener {

		@Override
		public void onCompleteInBackground(int id, Result result) {
			String rawData = result.getRawData();

			List<Clazz> classes = new ArrayList<Clazz>();
			if (!StringUtils3.isEmpty(rawData)) {
				JSONObject json;
				try {
					json = new JSONObject(rawData);
					JSONArray array = json.optJSONArray("data");
                    if (array != null && array.length() > 0) {
                    	for (int i = 0; i < array.length(); i++) {
                    		JSONObject obj = array.getJSONObject(i);
                    		String clazzid = obj.optString("clazzid");
                    		String clazzname =obj.optString("clazzname");
                    		Clazz clazz = new Clazz();
                    		clazz.id = clazzid;
                    		clazz.name = clazzname;
                    		classes.add(clazz);
                    	}
                    }
                    result.setStatus(1);
                	result.setData(classes);
				} catch (JSONException e) {
					result.setStatus(0);
					e.printStackTrace();
				}
			} else {
				result.setStatus(0);
				result.setData(classes);
			}
		}
	}

	private void showClazzPicker(String knowledgeId, String courseId,
	                             List<Clazz> clazzes) {
		// The picker is anchored to the tab host at the top. ClazzCallback gets the picker itself
		// along with the knowledge and course ids.
		ClazzSelectPopup picker = new ClazzSelectPopup();
		picker.init(this, clazzes);
		picker.show(tabHost, Gravity.TOP);
		picker.setCallback(new ClazzCallback(this, knowledgeId, courseId, picker));
	}

	/**
	 * Builds a minimal Course and Clazz holding only the ids needed. comeFrom is sent as whatever
	 * the fresh Clazz holds by default.
	 */
	final void openKnowledge(String knowledgeId, String courseId) {
		Course course = new Course();
		course.id = courseId;

		Clazz clazz = new Clazz();
		clazz.knowledgeId = knowledgeId;
		clazz.course = course;

		Intent intent = new Intent(this, StudentCourseKnowledgeActivity.class);
		intent.putExtra("clazz", (Parcelable) clazz);
		intent.putExtra("knowledgeId", clazz.knowledgeId);
		intent.putExtra("from", clazz.comeFrom);
		startActivity(intent);
	}

}
