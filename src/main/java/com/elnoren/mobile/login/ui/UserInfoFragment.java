/*
 * Shows one person's profile page, either the signed-in user's own or another user's, and drives
 * the follow, remark, shield, ban, chat and friend-validation actions from it. onAttach caches the
 * activity, the loader manager and the manager singletons. onCreateView reads the uid/puid
 * arguments and binds the views, and onViewCreated starts the profile request. That request's
 * callback replaces the shared userProfile, starts the flower and follow-state requests, and
 * redraws the views through refreshUserViews. Each later network action follows the same order:
 * destroyLoader, showLoading, initLoader. Its callback destroys the loader, hides waitingView and
 * updates userProfile or the follow flags, which buildResultIntent and onDestroy later report to
 * the caller.
 */
package com.elnoren.mobile.login.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.core.util.DisplayUtil;
import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.chat.manager.ChatGroupCreator;
import com.elnoren.mobile.chat.ui.ChattingActivity;
import com.elnoren.mobile.chat.util.ChatUtil;
import com.elnoren.mobile.contacts.ContactManager;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.PersonGroup;
import com.elnoren.mobile.contacts.SelPersonInfo;
import com.elnoren.mobile.contacts.cache.AttentionManager;
import com.elnoren.mobile.contacts.dao.PersonDao;
import com.elnoren.mobile.contacts.ui.ValidateFriendActivity;
import com.elnoren.mobile.forward.ForwardAttachments;
import com.elnoren.mobile.forward.SourceData;
import com.elnoren.mobile.group.ImageUrlUtils;
import com.elnoren.mobile.group.ResponseResult;
import com.elnoren.mobile.group.UserProfile;
import com.elnoren.mobile.group.bean.CommentValudateBean;
import com.elnoren.mobile.group.branch.TopicManager;
import com.elnoren.mobile.group.ui.ContainerFragmentActivity;
import com.elnoren.mobile.group.ui.GroupReportActivity;
import com.elnoren.mobile.group.ui.UserAvatarViewerActivity;
import com.elnoren.mobile.group.widget.UserForwordInfo;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.login.personalInfo.PersonAboutActivity;
import com.elnoren.mobile.login.personalInfo.PersonalDynamicFragment;
import com.elnoren.mobile.main.Model.CurrentUserAuth;
import com.elnoren.mobile.main.ui.CurrentUserAuthManager;
import com.elnoren.mobile.note.model.NoteRemovedEvent;
import com.elnoren.mobile.note.model.NoteSavedEvent;
import com.elnoren.mobile.resource.flower.FlowerManager;
import com.elnoren.mobile.resource.flower.StatisUserDataView;
import com.elnoren.mobile.resource.flower.UserFlower;
import com.elnoren.mobile.resource.flower.UserFlowerData;
import com.elnoren.mobile.resource.ui.SubscriptionTabFragment;
import com.elnoren.mobile.unit.UnitInfo;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.image.loader.ImageSize;
import com.gartetor.loader.DepDataLoader;
import com.gartetor.loader.MsgLoader;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.to.TData;
import com.gartetor.to.TMsg;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.Switch;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class UserInfoFragment extends AvatarPickerFragment implements OnClickListener {

	/**
	 * Request codes for the screens started from here. onActivityResult tells the results apart by
	 * these values, so they must stay distinct. A code not matched there goes to
	 * super.onActivityResult.
	 */
	private static final int REQUEST_VALIDATE_FRIEND = 0xff01;
	private static final int REQUEST_FOLLOW = 0xff02;
	private static final int REQUEST_SHIELD = 0xff03;
	private static final int REQUEST_VALIDATE_ALT = 0xff04;
	private static final int REQUEST_REMARK = 0xff05;
	private static final int REQUEST_ABOUT = 0xff06;
	private static final String KEY_USER = "user";
	public static final int VALUE_FIVE = 0x5;
	public static final int VALUE_ZERO = 0x0;
	public static final int VALUE_ONE = 0x1;
	public static final String KEY_ACCOUNT_INFO = "accountInfo";
	/**
	 * Loader IDs for this fragment's LoaderManager. Each request kind has its own ID, so
	 * destroying and re-initialising one request never touches another's loader. Each
	 * onCreateLoader that checks the ID returns null for any ID it does not own.
	 */
	private static final int LOADER_USER_PROFILE = 0x1;
	private static final int LOADER_SET_SHIELD = 0x2;
	private static final int LOADER_CANCEL_STAR_USER = 0x3;
	private static final int LOADER_SHARE_CHECK = 0x4;
	private static final int LOADER_ID_VALIDATE_RESULT = 64773;
	private static final int LOADER_ID_SIGN_BAN = 64775;
	private static final int LOADER_ID_FOLLOW_STATE = 64776;
	private static final int VALUE_180 = 180;
	private static final int VALUE_1024 = 1024;
	
	protected static final String TAG = UserInfoFragment.class.getSimpleName();
	ImageView avatarView;
	private Button leftButton;
	private Button rightButton;
	private TextView titleView;
	private View reloadView;
	
	// 性别
	private ImageView sexView;
	private TextView realNameView;
	private View infoRealNameView;
	private TextView schoolNameView;
	private View infoDepartmentView;
	private TextView departmentView;
	private TextView phoneView;
	private ImageView phoneCallButton;
	private ImageView phoneMessageButton;
	private TextView emailView;
	private ImageView sendEmailButton;
	private Button logoutButton;
	private Button startImButton;

	View waitingView;
	TextView loadingText;
	
	TextView progressText;
	private ProgressBar progressBar;
	
	private ImageLoader2 imageLoader2 = ImageLoader2.getInstance();
	/**
	 * Guards loadAvatar in refreshUserViews: the avatar is fetched only while this is false.
	 */
	private boolean isLoaded = false;
	/**
	 * Special-focus state. toggleStar asks the server for the opposite of this value, and
	 * StarLoaderCallbacks flips it only after the server reports success.
	 */
	boolean isStarred = false;
	/**
	 * Shield state captured the last time applyUserProfile ran. onDestroy compares it with the
	 * profile's current isShield to decide whether a NoteSavedEvent must be posted.
	 */
	private boolean isShielded = false;
	
	private RelativeLayout hisActivesLayout;
	private TextView hisActivesText;
	private RelativeLayout hisActionLayout;
	private TextView hisActionText;
	private Button specialFocusButton;
	private Button commonButton;

	private View othersBtnLayout;
	private Button operateButton;
	private Button banButton;
	private View hideHimLayout;
	private Switch hideSwitch;
	private View reportLayout;

	UserProfile userProfile;
	private RelativeLayout bottomBtnLayout;
	
	private RelativeLayout validMsgLayout;
	private View remarkLayout;
	private TextView remarkText;
	private TextView userStateTag;
	
	private RelativeLayout contentLayout;
	private RelativeLayout infoOtherLayout;
	private View infoLayout;
	
	private TextView focusedTag;
	private View userOperateLayout;
	
	Activity activity;
	private LoaderManager loaderManager;
	AccountService.LoginBinder accountService;
	/**
	 * The same instance has to be the one used when binding, because onDestroy passes it to
	 * unbindService.
	 */
	private ServiceConnection serviceConnection = new BindServiceConnection(this);
	Refreshable accountCallback = new StatusCallbackAdapter(this);
	
	/**
	 * Follow flags filled by the follow-state request. isFollower decides the friend buttons, the
	 * remark text and which kind of add commonButton starts. isFollowed only matters for showing
	 * focusedTag when isFollower is false. An OK result from REQUEST_VALIDATE_ALT flips isFollower
	 * locally.
	 */
	boolean isFollower = false;
	boolean isFollowed = false;
	/**
	 * Alias shown in the remark row. It is read from PersonDao by puid when following, cleared
	 * when not, and replaced by the remark returned from UserRemarkActivity.
	 */
	private String friendMark = "";
	
	/**
	 * Either flag makes buildResultIntent return an intent. isMsgChanged is set after a validation
	 * answer succeeds, and isResultChanged after the friend-request screen returns OK.
	 */
	private boolean isMsgChanged = false;
	private boolean isResultChanged = false;
	
	/**
	 * Passed to PersonAboutActivity as userFlowerData by openAbout.
	 */
	UserFlower userFlower;
	private boolean canEdit;
	private ImageSize avatarImageSize;

	/**
	 * Set by setFriendButtons to the star argument it was given.
	 */
	private Boolean isFocusedState;

	private ContactManager contactsManager;
	private FlowerManager flowerManager;
	/**
	 * Invite-code dialog, created on the first specialFocusButton tap and reused afterwards. The
	 * current profile is set on it before each show.
	 */
	private InviteCodeDialog shareMenu;
	PersonDao contactsGroupManager;

	private ChatVoiceMenu voiceMenu;

	private ContactManager groupContactsManager;
	private CommentValudateBean validateBean;
	
	/**
	 * Caches the host activity, the loader manager, the session user and the manager singletons
	 * before any view exists. onCreateView, the click handlers and every loader callback read
	 * these fields, so they must be assigned here first.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = getActivity();
		loaderManager = getLoaderManager();
		userInfo = SessionManager.getInstance(this.activity).getCurrentUser();
		contactsManager = ContactManager.getInstance(activity);
		flowerManager = FlowerManager.getInstance();
		contactsGroupManager = PersonDao.getInstance(this.activity);
		groupContactsManager = ContactManager.getInstance(this.activity);
	}

	/**
	 * The arguments bundle must be present, and at least one of uid or puid must be non-empty.
	 * Otherwise a toast is shown and the host activity finishes. A fresh UserProfile holds only
	 * the ids until the profile request fills it in. Views and the optional validation message are
	 * bound only on the valid path, so onViewCreated checks the ids again before loading.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.user_detail_info, null);
		userProfile = new UserProfile();
		Bundle args = getArguments();
		String uid = args.getString("uid");
		canEdit = args.getBoolean("canEdit", false);
		String puid = args.getString("puid");
		CommentValudateBean validMsg = args.getParcelable("validMsg");
		if(StringUtils3.isEmpty(uid) && StringUtils3.isEmpty(puid)) {
			ToastUtils.showLongToast(getActivity(), "");
			getActivity().finish();
		}else{
			if(!StringUtils3.isBlank(uid)){
				userProfile.setUid(uid);
			}
			if(!StringUtils3.isBlank(puid)) {
				userProfile.setPuid(puid);
			}
			bindViews(view);
			bindValidateMsg(view, validMsg);
		}
		return view;
	}

	/**
	 * Avatar size comes from integer resources; loadAvatar uses it when building the image URL.
	 * The profile request starts only when onCreateView stored at least one id.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		int avatarWidth = getResources().getInteger(R.integer.avatar_width);
		int avatarHeight = getResources().getInteger(R.integer.avatar_height);
		avatarImageSize = new ImageSize(avatarWidth, avatarHeight);
		
		if(!StringUtils3.isEmpty(userProfile.getUid()) || !StringUtils3.isEmpty(userProfile.getPuid())){
			loadUserProfile();
		}
	}
	
	/**
	 * Each info row reuses one item layout, so a row's label and value are found inside that row
	 * by the shared labelInfo and itemInfo ids, and the label text is set here. The click and
	 * long-click listeners are attached at the end, after every field they reference has been
	 * assigned.
	 */
	private void bindViews(View view) {
	
		titleView = (TextView) view.findViewById(io.vov.vitamio.R.id.tvTitle);
		titleView.setText(R.string.personal_info);
		avatarView = (ImageView) view.findViewById(R.id.ivAvatar);
		progressBar = (ProgressBar) view.findViewById(R.id.pbAvatar);
		progressText = (TextView) view.findViewById(R.id.tvAvatarProgress);
		leftButton = (Button) view.findViewById(com.gartetor.core.R.id.btnLeft);
		leftButton.setVisibility(View.VISIBLE);
		rightButton = (Button) view.findViewById(com.gartetor.core.R.id.btnRight);
		logoutButton = (Button) view.findViewById(R.id.btnLogout);
		startImButton = (Button) view.findViewById(R.id.btnStartIM);
		sexView = (ImageView) view.findViewById(R.id.ivSex);
		realNameView = (TextView) view.findViewById(R.id.tvRealName);
		
		//title： 真实姓名
		infoRealNameView = view.findViewById(R.id.infoRealName);
		TextView title = (TextView) infoRealNameView.findViewById(R.id.labelInfo);
		title.setText(R.string.name_label);
		TextView realtitle = (TextView) infoRealNameView.findViewById(R.id.itemInfo);
		realtitle.setText("");

		//title:学校名称
		RelativeLayout infoSchoolName = (RelativeLayout) view.findViewById(R.id.infoSchoolName);
		TextView title1 = (TextView) infoSchoolName.findViewById(R.id.labelInfo);
		title1.setText(R.string.school_name_label);
		schoolNameView = (TextView) infoSchoolName.findViewById(R.id.itemInfo);

		//title:单位部门
		infoDepartmentView = view.findViewById(R.id.infoDepartment);
		departmentView = (TextView) infoDepartmentView.findViewById(R.id.itemInfo);
		TextView title2 = (TextView) infoDepartmentView.findViewById(R.id.labelInfo);
		title2.setText(R.string.department_label);
		
		// 手机
		View infoPhone = view.findViewById(R.id.infoPhone);
		phoneView = (TextView) infoPhone.findViewById(R.id.tv_phone);
		phoneView.setInputType(InputType.TYPE_CLASS_PHONE);
		phoneCallButton = (ImageView) infoPhone.findViewById(R.id.btnPhoneCall);
		phoneMessageButton = (ImageView) infoPhone.findViewById(R.id.btnPhoneMessage);

		//title:邮箱
		View infoEmail = view.findViewById(R.id.infoEmail);
		emailView = (TextView) infoEmail.findViewById(R.id.tv_email);
		sendEmailButton = (ImageView) infoEmail.findViewById(R.id.btnSendEmail);
		waitingView = view.findViewById(R.id.pbWaiting);
		loadingText = (TextView) view.findViewById(io.vov.vitamio.R.id.tvLoading);
		reloadView = view.findViewById(R.id.viewReload);
		// Star controls inside the statistics view are enabled; showFlowerData later decides
		// whether the whole view is visible.
		statisDataView = (StatisUserDataView)view.findViewById(R.id.statisDataView);
		statisDataView.setStarEnabled(true);
		// 关注底部部分
		bottomBtnLayout = (RelativeLayout) view.findViewById(R.id.rlBottomBtn);

		hisActivesLayout = (RelativeLayout) view.findViewById(R.id.rlHisActives);
		hisActivesText = (TextView) hisActivesLayout.findViewById(R.id.tvHisActives);
		hisActionLayout = (RelativeLayout) view.findViewById(R.id.rlHisAction);
		hisActionText = (TextView) hisActionLayout.findViewById(R.id.tvHisAction);

		hideHimLayout = (RelativeLayout)  view.findViewById(R.id.rlHideHim);
		hideSwitch = (Switch) hideHimLayout.findViewById(R.id.cbHideHim);
	
		
		reportLayout = view.findViewById(R.id.rlReport);
		
		specialFocusButton = (Button) view.findViewById(R.id.btnSpecialFocus);
		// Restyles specialFocusButton as an icon-only QR-code button; onClick opens the
		// invite-code dialog for it. setStarButtonText restyles the same button with text and
		// borders.
		specialFocusButton.setText("");
		specialFocusButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_group_qrcode, 0);
		specialFocusButton.setBackgroundResource(0);
		commonButton = (Button) view.findViewById(R.id.btnCommon);
		commonButton.setTextColor(getResources().getColor(com.gartetor.core.R.color.account_gray));
		commonButton.setText(R.string.persioninfo_added_friend);
		commonButton.setBackgroundResource(R.drawable.bg_circle_border_ffcccccc);
		
		othersBtnLayout = view.findViewById(R.id.llOthersBtn);
		operateButton = (Button) view.findViewById(R.id.btnOperate);
		operateButton.setVisibility(View.GONE);
		banButton = (Button) view.findViewById(R.id.btnBan);
		remarkLayout =  view.findViewById(R.id.rlRemark);
		remarkText = (TextView) view.findViewById(R.id.tvRemark);
		remarkLabel = (TextView) view.findViewById(R.id.tvRemarkLabel);
		userStateTag = (TextView) view.findViewById(R.id.tvUserStateTag);
		
		contentLayout = (RelativeLayout) view.findViewById(com.gartetor.core.R.id.rlContent);
		infoOtherLayout = (RelativeLayout) view.findViewById(R.id.rlInfoOther);
		infoLayout = view.findViewById(R.id.InfoLayout);
		focusedTag = (TextView) view.findViewById(R.id.tvFocusedTag);
		userOperateLayout = view.findViewById(R.id.llUserOperate);
		bindClickListeners();
		bindLongClickListeners();
		
		// A non-zero showUnit argument hides the school and department rows. A missing bundle or
		// key yields 0, which keeps them visible.
		Bundle arguments = getArguments();
		int showUnit = arguments != null ? arguments.getInt("showUnit") : 0;
		if(showUnit == 0) {
			infoSchoolName.setVisibility(View.VISIBLE);
			infoDepartmentView.setVisibility(View.VISIBLE);
		}else{
			infoSchoolName.setVisibility(View.GONE);
			infoDepartmentView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Every listener here routes into onClick, which tells the sources apart by identity.
	 * emailView, reportLayout and startImButton get this listener later in refreshUserViews, and
	 * only when the shown profile allows it.
	 */
	private void bindClickListeners() {
		avatarView.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		phoneView.setOnClickListener(this);
		phoneCallButton.setOnClickListener(this);
		phoneMessageButton.setOnClickListener(this);
		sendEmailButton.setOnClickListener(this);
		reloadView.setOnClickListener(this);
		specialFocusButton.setOnClickListener(this);
		hisActivesLayout.setOnClickListener(this);
		operateButton.setOnClickListener(this);
		banButton.setOnClickListener(this);
		remarkLayout.setOnClickListener(this);
		commonButton.setOnClickListener(this);
		hisActionLayout.setOnClickListener(this);
	}
	
	/**
	 * Handles a friend-validation message passed in the arguments. Status 0 shows agree and
	 * disagree buttons that call submitValidateResult with 1 or -1. Status -1 hides the buttons,
	 * shows the result text and makes the layout visible. Any other status hides the buttons and
	 * shows the result text but leaves the layout's visibility as the layout file sets it. The
	 * bean is kept in validateBean so its updated status can go back through buildResultIntent.
	 */
	private void bindValidateMsg(final View view, final CommentValudateBean validateMsg) {
		if(validateMsg != null) {
			this.validateBean = validateMsg;
			validMsgLayout = (RelativeLayout) view.findViewById(R.id.rlValidMsg);
			final Button agreeButton = (Button) validMsgLayout.findViewById(R.id.btnAgree);
			final Button disagreeButton = (Button) validMsgLayout.findViewById(R.id.btnDisagree);
			final TextView resultText = (TextView) validMsgLayout.findViewById(R.id.tvAddResult);
			
			int status = validateMsg.getStatus();
			if (status == 0) {
				agreeButton.setOnClickListener(new VoteUpClickListener(this, validateMsg));
				disagreeButton.setOnClickListener(new VoteDownClickListener(this, validateMsg));
				agreeButton.setVisibility(View.VISIBLE);
				disagreeButton.setVisibility(View.VISIBLE);
				resultText.setVisibility(View.GONE);
				validMsgLayout.setVisibility(View.VISIBLE);
			} else {
				agreeButton.setVisibility(View.GONE);
				disagreeButton.setVisibility(View.GONE);
				resultText.setVisibility(View.VISIBLE);
				if (status != 1 && status == -1) {
					resultText.setText("");
					validMsgLayout.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * A long press copies these values, and the row's label resource names the copied item in the
	 * toast.
	 */
	private void bindLongClickListeners() {
		realNameView.setOnLongClickListener(new CopyLongClickListener(
				R.string.name_label));
		schoolNameView.setOnLongClickListener(new CopyLongClickListener(
				R.string.school_name_label));
		departmentView.setOnLongClickListener(new CopyLongClickListener(
				R.string.department_label));
	}

	/**
	 * Copies the view's text, then toasts a label. A string resource id above zero wins, then a
	 * non-empty desc, each followed by copy_tip. With neither, or while the fragment is detached
	 * and its resources cannot be read, only copy_tip is shown. EditText is tested first because
	 * it is a TextView subclass. Any other view type copies an empty string.
	 */
	private void copyToClipboard(View text, String desc, int strId) {
		android.text.ClipboardManager cmb = (android.text.ClipboardManager) activity
				.getSystemService(Context.CLIPBOARD_SERVICE);
		String txt = "";
		if (text instanceof EditText) {
			txt = ((EditText)text).getText().toString();
		} else if (text instanceof TextView) {
			txt = ((TextView)text).getText().toString();
		}
		cmb.setText(txt);
		
		String result = "";
		if (isAdded()) {
			if (strId > 0) {
				result = getResources().getString(strId) + getResources().getString(R.string.copy_tip);
			} else if (!StringUtils3.isEmpty(desc)) {
				result = desc + getResources().getString(R.string.copy_tip);
			}	
		}
		
		if (!StringUtils3.isEmpty(result)) {
			ToastUtils.showToast(activity, result);
		} else {
			ToastUtils.showToast(activity, R.string.copy_tip);
		}
	}

	
	private StatisUserDataView statisDataView;
	private TextView remarkLabel;

	/**
	 * Redraws every section from userProfile. It runs after each successful profile load and from
	 * onUserInfoChanged. The self page hides the chat, remark and user-operation rows. Another
	 * user's page shows the remark, report and shield rows and then branches on whether a uid
	 * exists. Without a uid, the bottom bar is hidden and the state tag shown. With one, the chat
	 * button and admin controls appear.
	 */
	private void refreshUserViews() {
		if (!isLoaded) {
			loadAvatar();
		}
		boolean isSelf = isSelf(userProfile);
		// Sex 0 selects the female icon and 1 the male icon; any other value clears the image.
		if(userProfile.getSex()==0){
			sexView.setImageResource(R.drawable.female);
		}else if(userProfile.getSex()==1){
			sexView.setImageResource(R.drawable.male);
		}else{
			sexView.setImageBitmap(null);
		}
		if (isSelf) {
			logoutButton.setVisibility(View.GONE);
			showShareButton();
			startImButton.setVisibility(View.GONE);
			othersBtnLayout.setVisibility(View.GONE);
			bottomBtnLayout.setVisibility(View.VISIBLE);
			hisActivesLayout.setVisibility(View.VISIBLE);
			specialFocusButton.setVisibility(View.GONE);
			hisActionLayout.setVisibility(View.GONE);
			remarkLayout.setVisibility(View.GONE);
			userOperateLayout.setVisibility(View.GONE);
		} else {
			logoutButton.setVisibility(View.GONE);
			remarkLayout.setVisibility(View.VISIBLE);
			hisActivesLayout.setVisibility(View.VISIBLE);
			reportLayout.setVisibility(View.VISIBLE);
			hideHimLayout.setVisibility(View.VISIBLE);
			userOperateLayout.setVisibility(View.VISIBLE);
			rightButton.setVisibility(View.VISIBLE);
			reportLayout.setOnClickListener(this);
			if(StringUtils3.isEmpty(userProfile.getUid())){
				bottomBtnLayout.setVisibility(View.GONE);
				userStateTag.setVisibility(View.VISIBLE);	
				specialFocusButton.setVisibility(View.GONE);
				hisActionLayout.setVisibility(View.GONE);
				commonButton.setVisibility(View.GONE);
			}else{
				bottomBtnLayout.setVisibility(View.VISIBLE);
				specialFocusButton.setVisibility(View.GONE);
				startImButton.setVisibility(View.VISIBLE);
				hisActionLayout.setVisibility(View.GONE);
				startImButton.setOnClickListener(this);
				// Admin controls depend on the signed-in user's role, not on the viewed profile.
				updateAdminControls();
			}
			showShareButton();
			// The shield switch is synced only for other users; the self branch never touches it.
			applyUserProfile(userProfile);
		}
		setLabels(isSelf);
		// An empty name blanks realNameView; a non-empty one is drawn in the dark text colour.
		if(StringUtils3.isEmpty(userProfile.getName())){
			infoRealNameView.setVisibility(View.VISIBLE);
			realNameView.setText("");
		}else{
			realNameView.setTextColor(Color.parseColor("#333333"));
			realNameView.setText(userProfile.getName());
		}
		
		phoneView.setText(userProfile.getPhone());
		phoneView.setEnabled(false);
		// Call and SMS buttons appear only for another user whose phone is neither hidden nor
		// blank. Only then is phoneView enabled with a copy long-press, so a tap on the number
		// dials it.
		if(userProfile.getHiddenPhone()==1 || isSelf){
			phoneCallButton.setVisibility(View.GONE);
			phoneMessageButton.setVisibility(View.GONE);
		}else{
			if(StringUtils3.isBlank(userProfile.getPhone())){
				phoneCallButton.setVisibility(View.GONE);
				phoneMessageButton.setVisibility(View.GONE);
			}else{
				phoneView.setEnabled(true);
				phoneView.setOnLongClickListener(new CopyLongClickListener(""));
				phoneCallButton.setVisibility(View.VISIBLE);			
				phoneMessageButton.setVisibility(View.VISIBLE);
			}
		}

		emailView.setText(userProfile.getEmail());
		// For a visible email of another user, the text accepts taps and a copy long-press even
		// when blank; the send button appears only for a non-blank address, and onClick ignores an
		// empty address.
		if(userProfile.getHiddenEmail()==1 || isSelf){
			emailView.setEnabled(false);
			sendEmailButton.setVisibility(View.GONE);
		}else{
			emailView.setEnabled(true);
			emailView.setOnClickListener(this);
			emailView.setOnLongClickListener(new CopyLongClickListener(""));
			if(StringUtils3.isBlank(userProfile.getEmail())){
				sendEmailButton.setVisibility(View.GONE);
			}else{
				sendEmailButton.setVisibility(View.VISIBLE);
			}
		}
		
		
		// A missing school name leaves only a hint; a missing department leaves the previous text
		// in place.
		if (!StringUtils3.isEmpty(userProfile.getSchoolname())) {
			schoolNameView.setText(userProfile.getSchoolname());
		}else{
			schoolNameView.setHint("");
		}		
		
		if (!StringUtils3.isEmpty(userProfile.getDept())) {
			departmentView.setText(userProfile.getDept());
		}	
	}

	/**
	 * Picks the two row titles: the self wording first, then wording for sex 0 or 1. Any other sex
	 * keeps the neutral defaults read at the top. openAbout and openUserInfoPage later pass these
	 * titles on as activityTitle.
	 */
	private void setLabels(boolean isSelf) {
		String title = getString(R.string.something_xuexitong_abouthim);
		String title2 = getString(R.string.something_xuexitong_taActions);
		if (isSelf) {
			title = getString(R.string.something_xuexitong_aboutme);
			title2 = getString(R.string.something_xuexitong_myActions);
		} else if (userProfile.getSex() == 0) {
			title = getString(R.string.something_xuexitong_abouther);
			title2 = getString(R.string.something_xuexitong_herActions);
		} else if (userProfile.getSex() == 1) {	
			title = getString(R.string.something_xuexitong_abouthis);
			title2 = getString(R.string.something_xuexitong_hisActions);
		}
		hisActivesText.setText(title);
		hisActionText.setText(title2);
	}

	/**
	 * The right title button becomes the share icon. onClick sends its taps to forwardUser, and
	 * loadUserProfile hides it until the next redraw.
	 */
	private void showShareButton() {
		rightButton.setText("");
		rightButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.group_shared,0,0,0);
		rightButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Reads the signed-in user's role. Role 1 shows banButton styled by sign_ban: 0 red, 1 gray,
	 * other values keep the previous style. Any role above 0 appends the profile's puid in
	 * brackets to the title. For example, role 1 with sign_ban 0 gives a visible red button whose
	 * tap goes to confirmSignBan.
	 */
	private void updateAdminControls() {
		CurrentUserAuth curUserAuth = CurrentUserAuthManager
				.getInstance((FragmentActivity) activity).getCurrentUserAuth();
		if(curUserAuth !=null){
			int rights = curUserAuth.getRole();
			if (rights == 1) {
				int signban = userProfile.getSign_ban();
				if (signban == 0) {//没有被封
					banButton.setBackgroundResource(R.drawable.btn_red_color_bg);
					banButton.setText("");
				} else if (signban == 1) {//已被封
					banButton.setBackgroundResource(R.drawable.btn_gray_bg);
					banButton.setText("");
					
				}
				banButton.setVisibility(View.VISIBLE);
			}
			if (rights > 0) {
				titleView.setText(titleView.getText().toString()+"("+ userProfile.getPuid() + ")");
			}
		}
	
	}

	/**
	 * Removes the logout listener and unbinds the account service only when accountService is set.
	 * Then, for a profile with an id, it posts NoteSavedEvent if isShield no longer matches the
	 * snapshot from applyUserProfile. For example, the snapshot is false, the user turns the
	 * switch on, and ShieldLoaderCallbacks sets isShield to 1, so leaving the page posts the
	 * event.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(accountService!=null){
			accountService.removeLogoutListener(accountCallback);
			activity.unbindService(serviceConnection);
			accountService = null;
		}
		
		if(!StringUtils3.isEmpty(userProfile.getUid()) || !StringUtils3.isEmpty(userProfile.getPuid())){
			boolean isShielded = userProfile.getIsShield() == 1 ? true : false;
			if(isShielded != this.isShielded) {
				EventBus.getDefault().post(new NoteSavedEvent());
			}
		}
	}

	/**
	 * Copies the edited user and unit data into userProfile and redraws. unitInfo must be non-null
	 * because its name becomes the school name.
	 */
	public void onUserInfoChanged(UnitInfo unitInfo, UserInfo userInfo) {
		applyUserInfo(userInfo, unitInfo);
		refreshUserViews();
	}

	/**
	 * A null or whitespace URL shows the default head image. URLs containing the checked host
	 * marker are converted by ImageUrlUtils.getLargeUrl; others get a suffix formatted from the
	 * avatar width and height. Both kinds then pass through getResizedImageUrl with 100, 100 and 1
	 * before CommonUtils2 loads them into avatarView.
	 */
	final void loadAvatar() {
		String url = userProfile.getPic();
		if (url == null || url.trim().equals("")) {
			avatarView.setImageResource(R.drawable.icon_user_head_portrait);
		} else {
			if (url.contains("photo.example")) {
				url = ImageUrlUtils.getLargeUrl(activity, url);
			} else {
				url = url + String.format("", avatarImageSize.getWidth(), avatarImageSize.getHeight());
			}
			url = CommonUtils2.getResizedImageUrl(url,100,100,1);
			CommonUtils2.loadImage(activity, url, avatarView);
		}
	}

	/**
	 * Used after a validation request is accepted. With true it shows the common button and the
	 * voice-chat operate button, loads the alias and group names into the remark row, and hides
	 * the special-focus button and the validation layout. With false it shows a blue follow
	 * operate button and the special-focus button and hides the common button.
	 */
	private void setFriendButtons(boolean isStarred) {
		if (isStarred) {
			isFocusedState = true;
			commonButton.setVisibility(View.VISIBLE);
			operateButton.setText(R.string.persioninfo_chat_voice);
			operateButton.setVisibility(View.VISIBLE);
			
			friendMark = PersonDao.getInstance(activity).getAliasByPuid(userProfile.getPuid());
			String groupNames = getGroupNames();
			setFriendMarkText(friendMark, groupNames);
			remarkLayout.setVisibility(View.VISIBLE);
			//已经关注的隐藏这个按钮
			specialFocusButton.setVisibility(View.GONE);
			
			if(validMsgLayout!=null){
				validMsgLayout.setVisibility(View.GONE);
			}
		} else {// 此时未关注好友
			isFocusedState = false;
			operateButton.setText(R.string.user_unFocus);
			operateButton.setBackgroundResource(com.gartetor.core.R.drawable.btn_blue_bg);
			if(isAdded()){
				operateButton.setTextColor(Color.parseColor("#FFFFFF"));
			}
			operateButton.setVisibility(View.VISIBLE);
			//未关注，则显示"特别关注"按钮
			specialFocusButton.setVisibility(View.VISIBLE);
			commonButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Three states from the follow flags. Mutual following shows a gray added-friend button, voice
	 * chat and the alias. isFollower alone shows a gray followed button and the alias, without
	 * voice chat. Otherwise a blue follow button appears, the alias is cleared, and focusedTag is
	 * shown only when isFollowed. Example: isFollower false and isFollowed true gives the blue
	 * button plus the tag. A profile without a uid hides commonButton in every state.
	 */
	private void updateFriendButtons() {
		
		if (isFollower && isFollowed) {
			//互相关注
			commonButton.setBackgroundResource(R.drawable.bg_circle_border_ffcccccc);
			commonButton.setTextColor(getResources().getColor(com.gartetor.core.R.color.account_gray));
			commonButton.setText(R.string.persioninfo_added_friend);
			commonButton.setVisibility(View.VISIBLE);
			
			//聊一聊
			operateButton.setText(R.string.persioninfo_chat_voice);
			operateButton.setVisibility(View.VISIBLE);
			updateFriendMark(true);
			//已经关注的隐藏这个按钮
			specialFocusButton.setVisibility(View.GONE);
			focusedTag.setVisibility(View.GONE);
		} else if (isFollower) {
			//灰色字体边框：已经关注
			commonButton.setText(R.string.user_Focused);
			commonButton.setBackgroundResource(R.drawable.bg_circle_border_ffcccccc);
			commonButton.setTextColor(getResources().getColor(com.gartetor.core.R.color.account_gray));
			commonButton.setVisibility(View.VISIBLE);
			//已经关注的隐藏这个按钮
			specialFocusButton.setVisibility(View.GONE);
			operateButton.setVisibility(View.GONE);
			updateFriendMark(true);		
		} else {
			//蓝色字体边框按钮：加关注
			commonButton.setText(R.string.user_unFocus);
			commonButton.setBackgroundResource(R.drawable.blue_btn_border_ff0098fe);
			commonButton.setTextColor(getResources().getColor(com.gartetor.core.R.color.user_change_btn));
			commonButton.setVisibility(View.VISIBLE);
			specialFocusButton.setVisibility(View.GONE);
			operateButton.setVisibility(View.GONE);
			if(isFollowed){
				focusedTag.setVisibility(View.VISIBLE);
			}else{
				focusedTag.setVisibility(View.GONE);
			}
			updateFriendMark(false);
		}
		
		if(StringUtils3.isEmpty(userProfile.getUid())){
			commonButton.setVisibility(View.GONE);
		}
		// Visibility changes above can alter the name row's widths, so the wrap check is repeated.
		adjustLayout();
	}

	/**
	 * With show true, the alias is reloaded from PersonDao by puid; otherwise it is cleared. The
	 * group names are redrawn in both cases, so the row stays consistent with local contact data.
	 */
	private void updateFriendMark(boolean show){
		if(show) {
			friendMark = PersonDao.getInstance(activity).getAliasByPuid(userProfile.getPuid());
		}else{
			friendMark = "";
		}
		String groupNames = getGroupNames();
		setFriendMarkText(friendMark, groupNames);
	}
	
	/**
	 * Looks up the person's contact groups by uid when present, else by puid. Returns null when
	 * there is no id or no group. Otherwise the names are joined in list order, and only the last
	 * name is appended without the separator. Callers test the result with StringUtils3.isEmpty,
	 * so null and empty are handled alike.
	 */
	private String getGroupNames(){
		List<PersonGroup> personGroups = null;
		String groupNamesString = null;
		if(!StringUtils3.isEmpty(userProfile.getUid())){
			personGroups = groupContactsManager.getGroupsByUid(userProfile.getUid());
		}else if(!StringUtils3.isEmpty(userProfile.getPuid())){
			personGroups = groupContactsManager.getGroupsByPuid(userProfile.getPuid());
		}
		if(personGroups !=null && !personGroups.isEmpty()){
			int groupNum = personGroups.size();
			String groupNames = "";
			for(int i=0;i<groupNum;i++){
				PersonGroup personGroup = personGroups.get(i);
				if(i==groupNum-1){
					groupNames = groupNames + personGroup.getName();
				}else{
					groupNames = groupNames + personGroup.getName()+"";
				}
			}
			groupNamesString = ""+groupNames;
		}

		return groupNamesString;
	}
	
	/**
	 * Builds the remark row label. While following, no alias and no groups shows
	 * make_group_default all in gray. Alias and groups together are joined, and a gray span starts
	 * one past the alias length and ends three characters later; a 3-character alias grays from
	 * index 4 up to but not including 7. Groups alone gray indices 0 to 5, and an alias alone is
	 * shown plain. While not following, group_label is shown in gray when there are no groups;
	 * otherwise the first three characters of the names are gray.
	 */
	private void setFriendMarkText(String friendMark, String groupNames) {
		String remarkString = friendMark;
		SpannableString spannableString = null;
		if(isFollower){
			if(StringUtils3.isEmpty(friendMark) && StringUtils3.isEmpty(groupNames)){
				remarkString = getString(R.string.make_group_default);
				spannableString = new SpannableString(remarkString);
				ForegroundColorSpan textSpan = new ForegroundColorSpan(Color.parseColor("#999999"));
				spannableString.setSpan(textSpan, 0, remarkString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}else if(!StringUtils3.isEmpty(friendMark) && !StringUtils3.isEmpty(groupNames)){
				remarkString = friendMark+""+groupNames;
				spannableString = new SpannableString(remarkString);
				
				ForegroundColorSpan textSpan1 = new ForegroundColorSpan(Color.parseColor("#999999"));
				// Span bounds must lie within remarkString, so the joined text must run at least
				// four characters past the alias.
				spannableString.setSpan(textSpan1, friendMark.length()+1, friendMark.length()+4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}else if(StringUtils3.isEmpty(friendMark)){
				if(!StringUtils3.isEmpty(groupNames)){
					remarkString = ""+groupNames;
					spannableString = new SpannableString(remarkString);
					
					ForegroundColorSpan textSpan2 = new ForegroundColorSpan(Color.parseColor("#999999"));
					spannableString.setSpan(textSpan2, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}else{
					remarkString = "";
				}
			}else{
				remarkString = friendMark;
			}
		}else{
			if(StringUtils3.isEmpty(groupNames)){
				remarkString = getString(R.string.group_label);
				spannableString = new SpannableString(remarkString);
				ForegroundColorSpan textSpan = new ForegroundColorSpan(Color.parseColor("#999999"));
				spannableString.setSpan(textSpan, 0, remarkString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}else{
				remarkString = groupNames;
				spannableString = new SpannableString(remarkString);
				ForegroundColorSpan textSpan1 = new ForegroundColorSpan(Color.parseColor("#999999"));
				spannableString.setSpan(textSpan1, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		// Spanned text is used when one was built, so the gray ranges survive; otherwise the plain
		// string is set.
		if(spannableString!=null){
			remarkLabel.setText(spannableString);
		}else{
			remarkLabel.setText(remarkString);
		}
	}
	 

	/**
	 * Dispatches by view identity. commonButton starts a direct or a validated friend request
	 * depending on isFollower. banButton asks for confirmation before banning but lifts a ban at
	 * once. The report row needs a numeric puid because the id is parsed with Integer.parseInt.
	 * The operate button starts voice chat only when a uid exists.
	 */
	@Override
	public void onClick(View v) {
		if (v.equals(leftButton)) {
			activity.onBackPressed();
		} else if(v.equals(rightButton)) {
			forwardUser();
		} else if(v.equals(startImButton)) {
			openChat();
		} else if (v.equals(sendEmailButton)||v.equals(emailView)) {
			if (!StringUtils3.isEmpty(userProfile.getEmail())) {
				sendEmail(userProfile.getEmail());
			}
		} else if (v.equals(phoneCallButton)||v.equals(phoneView)) {
			callPhone(userProfile.getPhone());
		} else if (v.equals(phoneMessageButton)) {
			sendSms(userProfile.getPhone());
		} else if (v.equals(logoutButton)) {
			showQuitDialog();
		} else if (v.equals(reloadView)) {
			loadUserProfile();
		} else if (v.equals(avatarView)) {
			openAvatar();
		} else if (v.equals(specialFocusButton)) {
			if(shareMenu == null){
				shareMenu = new InviteCodeDialog(activity);
			}
			shareMenu.setProfile(userProfile);
			if(!shareMenu.isShowing()){
				shareMenu.show();
			}
		}  else if(v.equals(hisActivesLayout)) {
			openAbout();
		} else if(v.equals(operateButton)) {
			if(!StringUtils3.isEmpty(userProfile.getUid())){
				ChatUtil.startVoiceChat(activity, userProfile.getUid());
			}else{
				ToastUtils.showToast(activity,R.string.persioninfo_uid_null);
			}
		} else if(v.equals(banButton)) {
			if(userProfile.getSign_ban()==0){
				confirmSignBan();
			}else{
				setSignBan(0);
			}
		} else if(v.equals(remarkLayout)) {
			openRemark();
		} else if(v.equals(commonButton)) {
			if(isFollower){
				addFriendDirectly(userProfile);
			}else{
				addFriendWithValidation(userProfile);
			}
		} else if(v.equals(hisActionLayout)) {
			openUserInfoPage();
		} else if(v.equals(reportLayout)) {
			if(!StringUtils3.isEmpty(userProfile.getPuid())){
				openReport("user",Integer.parseInt(userProfile.getPuid()));
			}
		}
	}

	private void addFriendDirectly(UserProfile userProfile) {
		openValidateFriend(userProfile, false);
	}

	private void addFriendWithValidation(UserProfile userProfile) {
		openValidateFriend(userProfile, true);
	}
	
	/**
	 * Starts the validate screen under REQUEST_VALIDATE_ALT. The last flag is the inverse of
	 * isValidate, so addFriendDirectly passes true and addFriendWithValidation passes false. An OK
	 * result flips isFollower in onActivityResult.
	 */
	private void openValidateFriend(UserProfile userProfile, boolean isValidate) {
		ValidateFriendActivity.startWithId(activity, REQUEST_VALIDATE_ALT, userProfile.getUid(), !isValidate);
	}
	
	/**
	 * With a uid, opens ChattingActivity using the uid as the IM user name and the nick and avatar
	 * for display. Without one, it falls back to sending a contact card.
	 */
	private void openChat() {
		if(!TextUtils.isEmpty(userProfile.getUid())) {
			Intent chattingActivity = new Intent(activity, ChattingActivity.class);
			chattingActivity.putExtra("imUsername", userProfile.getUid());
			chattingActivity.putExtra("showUsername", userProfile.getNick());
			chattingActivity.putExtra("avatarUrl", userProfile.getPic());
			startActivity(chattingActivity);
		} else {
			sendContactCard();
		}
	}

	/**
	 * The positive button only dismisses the dialog; the negative button runs LogoutDialogListener
	 * with this fragment.
	 */
	private void showQuitDialog() {
		final CustomerDialog dialog = new CustomerDialog(activity);
		dialog.setMessage(getString(R.string.something_xuexitong_quitinfo));
		dialog.setPositiveButton("",new DismissDialogListener2(this, dialog));
		dialog.setNegativeButton("", new LogoutDialogListener(this));
		dialog.show();
	}

	/**
	 * Wraps the profile's email, phone and name in a single-person selection with type 2.
	 * ChatGroupCreator then creates a group from it, reporting through a WaitingTask tied to this
	 * fragment.
	 */
	private void sendContactCard() {
		SelPersonInfo selPersonInfo = new SelPersonInfo();
		ContactPersonInfo personInfo = new ContactPersonInfo();
		personInfo.setEmail(userProfile.getEmail());
		personInfo.setPhone(userProfile.getPhone());
		personInfo.setName(userProfile.getName());
		personInfo.setType(2);
		selPersonInfo.list_person.add(personInfo);
		new ChatGroupCreator(activity, selPersonInfo, new WaitingTask(this)).createGroup();
	}
	
	/**
	 * The smsto: URI opens a messaging app with the number as recipient, and nothing is sent
	 * automatically.
	 */
	private void sendSms(String phoneNo) {  
		Uri uri = Uri.parse("smsto:" + phoneNo);  
		Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri);  
		activity.startActivity(sendIntent);  
	}

	/**
	 * ACTION_DIAL only fills the dialer with the number; the user still has to place the call.
	 */
	private void callPhone(String phoneNo) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNo));
		activity.startActivity(intent);
	}
	
	/**
	 * The message/rfc822 type limits the handlers to email-capable apps, and EXTRA_EMAIL expects
	 * an array of recipients. The intent starts only while the fragment is attached.
	 */
	private void sendEmail(String email) {
		Intent intent = new Intent(Intent.ACTION_SEND).setType("message/rfc822");	

		intent.putExtra(Intent.EXTRA_EMAIL, new String[] {email});
		
		if (isAdded()) {
			activity.startActivity(intent);	
		}
	}
	
	/**
	 * Without a picture, it toasts a message that differs for the self page. With one, URLs
	 * containing the host marker are turned into their original-size form, and the chosen URL goes
	 * to UserAvatarViewerActivity inside an "args" bundle.
	 */
	private void openAvatar() {
		if (StringUtils3.isEmpty(userProfile.getPic())) {
			if (isSelf(userProfile)) {
				ToastUtils.showToast(activity, R.string.msg_you_haven_t_upload_picture);
			} else {
				ToastUtils.showToast(activity, "用户还没有上传头像");
			}
		} else {
			String imageUrl = "";
			if (userProfile.getPic().contains("photo.example")) {
				imageUrl = ImageUrlUtils.toOriginalUrl(userProfile.getPic());
			} else {
				imageUrl = userProfile.getPic() + ""; 
			}
			Intent intent = new Intent(activity, UserAvatarViewerActivity.class);
			Bundle args = new Bundle();
			intent.putExtra("args", args);
			args.putString("imageUrl", imageUrl);
			activity.startActivity(intent);
		}
	}
	

	/**
	 * Opens SubscriptionTabFragment inside ContainerFragmentActivity, keyed by uid when present
	 * and by puid otherwise. ShareCheckLoaderCallbacks calls this only after the server reports
	 * isExists 1.
	 */
	private void openShareFiles() {
		Intent intent = new Intent(activity, ContainerFragmentActivity.class);
		intent.putExtra("class", SubscriptionTabFragment.class.getName());
		Bundle data = new Bundle();
		data.putString("name", userProfile.getName());
		data.putString("commonTitle", "");
		if(StringUtils3.isEmpty(userProfile.getUid())) {
			data.putString("puid", userProfile.getPuid());
		} else {
			data.putString("uid", userProfile.getUid());
		}
		intent.putExtra("data", data);
		activity.startActivity(intent);
	}

	/**
	 * Converts the profile into forward info with source type 20 and hands it to the forward flow.
	 */
	private void forwardUser() {
		UserForwordInfo info = UserForwordInfo.castUserInfo(userProfile);
		SourceData sourceData = new SourceData();
		sourceData.setSourceType(20);
		sourceData.setUserForwordInfo(info);
		ForwardAttachments.launchForward(activity, sourceData);
	}
	
	//封号
	private void confirmSignBan() {
		// Confirmation before banning. Both dialog listeners receive this fragment.
		final CustomerDialog dialog = new CustomerDialog(activity);
		dialog.setMessage("确定要冻结吗？");
		dialog.setPositiveButton("",
				new ConfirmDialogListener(this, dialog));
		dialog.setNegativeButton("", new DismissOtherDialogListener(this));
		dialog.show();
	}
	
	/**
	 * Passes the profile, the current alias and isFollower. The result is started on the host
	 * activity under REQUEST_REMARK and carries the new remark back.
	 */
	private void openRemark() {
		Intent intent = new Intent(activity, UserRemarkActivity.class);
		Bundle args = new Bundle();
		args.putSerializable("userInfo", userProfile);
		args.putString("friendMark", friendMark);
		args.putBoolean("isMyAttent", this.isFollower);
		intent.putExtra("args", args);
		activity.startActivityForResult(intent, REQUEST_REMARK);
	}
	
	/**
	 * Opens the dynamic feed in a container with a top bar, titled with the text currently in
	 * hisActionText.
	 */
	private void openUserInfoPage() {
		Intent intent = new Intent(activity, ContainerFragmentActivity.class);
		intent.putExtra("class", PersonalDynamicFragment.class.getName());
		Bundle data = new Bundle();
		data.putSerializable(KEY_USER, userProfile);
		data.putBoolean("isShowTopBar", true);
		data.putString("activityTitle", hisActionText.getText().toString());
		intent.putExtra("data", data);
		activity.startActivity(intent);
	}
	
	/**
	 * Opens the about page with the profile and flower data. An OK result under REQUEST_ABOUT
	 * carries back a profile whose isShield is copied into userProfile.
	 */
	private void openAbout() {
		Intent intent = new Intent(activity, PersonAboutActivity.class);
		Bundle args = new Bundle();
		args.putSerializable(KEY_USER, userProfile);
		args.putParcelable("userFlowerData", userFlower);
		args.putBoolean("isShowTopBar", true);
		args.putString("activityTitle", hisActivesText.getText().toString());
		intent.putExtra("data", args);
		activity.startActivityForResult(intent, REQUEST_ABOUT);
	}

	/**
	 * Only RESULT_OK results are handled, and the superclass receives only OK results with codes
	 * not matched here. Under REQUEST_REMARK, if the person has groups but is not followed, a
	 * validated friend request starts at once. Under REQUEST_ABOUT, isShield changes without
	 * touching the switch or the snapshot, so onDestroy later sees the difference.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == Activity.RESULT_OK) {
			if(requestCode == REQUEST_VALIDATE_ALT) {
				if(!StringUtils3.isEmpty(userProfile.getUid()) || !StringUtils3.isEmpty(userProfile.getPuid())){
					isFollower = !isFollower;
					updateFriendButtons();
					isResultChanged = true;
					// Listeners registered with TopicManager are told to refresh, because the
					// follow relation changed.
					TopicManager.getInstance().notifyListenersRefresh();
				}
			} else if(requestCode == REQUEST_REMARK) {
				if (data != null) {
					Bundle args = data.getBundleExtra("args");
					if (args != null) {
						friendMark = args.getString("remark");
						
						String groupNames = getGroupNames();
						
						if(!StringUtils3.isEmpty(groupNames)) {
							if(!this.isFollower) {
								addFriendWithValidation(userProfile);
							}
						}
						setFriendMarkText(friendMark, groupNames);
					}
				}
			} else if(requestCode == REQUEST_ABOUT) {
				if(data != null) {
					Bundle args = data.getBundleExtra("args");
					UserProfile userProfileResult = (UserProfile) args.getSerializable("userProfile");
					if(userProfile.getIsShield() != userProfileResult.getIsShield()) {
						userProfile.setIsShield(userProfileResult.getIsShield());
					}
				}
			} else {
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}
	
	/**
	 * Posts to handler so AvatarRefreshRunnable runs on that handler's thread rather than on the
	 * thread reporting the upload.
	 */
	@Override
	protected void onUploadResult(String url, boolean isOk) {
		handler.post(new AvatarRefreshRunnable(this,isOk,url));
	}

	/**
	 * The text resets to 0% on every show, so a new upload never starts with the previous upload's
	 * figure.
	 */
	void setLoadingVisible(int visibility) {
		if (visibility == View.VISIBLE) {
			progressText.setText("0%");
		}
		progressBar.setVisibility(visibility);
		progressText.setVisibility(visibility);
	}
	
	/**
	 * Shows the picked local file at once and blocks avatar taps, so openAvatar cannot run
	 * mid-upload. It then shows the 0% progress and hands the upload to super.uploadAvatar.
	 */
	@Override
	protected void uploadAvatar(String picPath) {
		imageLoader2.displayImage(Uri.fromFile(new File(picPath)).toString(), avatarView);	
		avatarView.setClickable(false);
		setLoadingVisible(View.VISIBLE);
		super.uploadAvatar(picPath);
	}
	
	/**
	 * The progress goes through ProgressTextRunnable posted on progressText, so the update runs on
	 * the UI thread whichever thread reports it.
	 */
	@Override
	protected void onImageSourceChosen(int progress) {
		progressText.post(new ProgressTextRunnable(this,progress));
	}
	
	/**
	 * destroyLoader comes first because initLoader returns an existing loader for the same ID and
	 * ignores the new bundle. Reload and share are hidden until the result arrives. Colour -1 is
	 * the ARGB int 0xFFFFFFFF, an opaque white overlay that hides the content. Other requests pass
	 * 0, which is fully transparent.
	 */
	private void loadUserProfile() {
		loaderManager.destroyLoader(LOADER_USER_PROFILE);
		reloadView.setVisibility(View.GONE);
		rightButton.setVisibility(View.GONE);
		showLoading(-1);
		String apiUrl = ApiUrls.getUserProfileUrl(userProfile.getUid(), userInfo
				.getId(), userProfile.getPuid());
		Bundle arg = new Bundle();
		arg.putString("url", apiUrl);
		
		
		loaderManager.initLoader(LOADER_USER_PROFILE, arg,
				new UserProfileLoaderCallbacks());
	}
	
	/**
	 * Skipped when there is no session user or the session is a guest. FlowerLoadCallback receives
	 * the data.
	 */
	private void loadFlowerData() {
		if(userInfo !=  null && !SessionManager.getInstance(activity).isGuest()) {
			flowerManager.loadUserFlowers(activity, loaderManager, userInfo.getId(),
					userProfile.getUid(), userProfile.getPuid(), new FlowerLoadCallback(this));
		}
	}

	/**
	 * bindFlowerData returns a total; 0 hides the statistics view and anything else shows it.
	 */
	void showFlowerData(UserFlowerData flowerData) {	
		int total = statisDataView.bindFlowerData(flowerData, buildUserInfo());
		if(total == 0){
			statisDataView.setVisibility(View.GONE);
		}else{
			statisDataView.setVisibility(View.VISIBLE);
		}
	}
	
	// 名字一行放不下时，把其余信息移到名字下方
	final void adjustLayout() {
		// Moves infoOtherLayout below the name row when the name row is too wide. Available width
		// is the screen width minus the avatar, the right part, three right paddings and the left
		// margin. Example: 12, 10 and 18 dip converting to 24, 20 and 36 px, with a 1080 screen,
		// 200 avatar and 160 right part, gives 1080-200-160-72-36 = 612. A name of 400, sex 40,
		// padding 20 and stats 180 total 640, which exceeds 612, so the layout wraps.
		RelativeLayout rlName = (RelativeLayout) contentLayout.findViewById(R.id.rlName);
		RelativeLayout rlAvatar = (RelativeLayout) infoLayout.findViewById(R.id.rlAvatar);
		RelativeLayout rlRight = (RelativeLayout) infoLayout.findViewById(com.gartetor.core.R.id.rlRight);
		
		int screenWidth = screenWidth();
		int avatarWidth = measureWidth(rlAvatar);
		int rightPart = measureWidth(rlRight);
		int nameItemPaddingRight = DisplayUtil.dipToPx(activity, 12.0f);
		int nameItemPaddingLeft = DisplayUtil.dipToPx(activity, 10.0f);
		int nameItemMarginLeft = DisplayUtil.dipToPx(activity, 18.0f);
		int contentLayoutWidth = screenWidth - avatarWidth - rightPart - nameItemPaddingRight * 3 - nameItemMarginLeft;
		
		int realNamePart = measureWidth(realNameView);
		int sexImageViewPart = measureWidth(sexView);
		int hisDynamicPart = measureWidth(statisDataView);
		
		int totalNameTextPart = realNamePart + sexImageViewPart + nameItemPaddingLeft + hisDynamicPart;
		// The state tag counts only while visible, since a gone view still measures a width.
		if(userStateTag.getVisibility() == View.VISIBLE) {
			totalNameTextPart += measureWidth(userStateTag);
		}
		if(totalNameTextPart > contentLayoutWidth) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.BELOW,rlName.getId());
			infoOtherLayout.setLayoutParams(params);
		}
	}

	/**
	 * Measures with UNSPECIFIED in both directions, so the result is the view's natural width,
	 * ignoring its parent's limits. This replaces the view's measured size until the next layout
	 * pass.
	 */
	private int measureWidth(View view) {
		view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return view.getMeasuredWidth();
	}

	/**
	 * Returns the default display's full pixel width, not the width of the fragment's container.
	 */
	private int screenWidth() {
		DisplayMetrics outMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}

	/**
	 * Sends the target state, the opposite of isStarred: isStarred false sends 1. A transparent
	 * overlay with a waiting message covers the page until StarLoaderCallbacks responds.
	 */
	private void toggleStar() {
		loaderManager.destroyLoader(LOADER_CANCEL_STAR_USER);
		String apiUrl = ApiUrls.getStarUserUrl(userInfo.getId(),
				userProfile.getUid(), isStarred ? 0 : 1);
		Bundle arg = new Bundle();
		arg.putString("url", apiUrl);
		TextView loadingText = (TextView) waitingView.findViewById(io.vov.vitamio.R.id.tvLoading);
		loadingText.setText("正在设置，请稍候");
		showLoading(0);
		loaderManager.initLoader(LOADER_CANCEL_STAR_USER, arg,
				new StarLoaderCallbacks());
	}

	/**
	 * Starred shows the remove-focus text on a gray border; otherwise the add-focus text on a blue
	 * border.
	 */
	private void setStarButtonText(boolean isStarred) {
		if (isStarred) {
			specialFocusButton
					.setText(getString(R.string.pcenter_contents_RemoveFocus));
			specialFocusButton.setBackgroundResource(R.drawable.bg_circle_border_ffcccccc);
			specialFocusButton.setTextColor(getResources().getColor(com.gartetor.core.R.color.account_gray));
		} else {
			specialFocusButton
					.setText(getString(R.string.pcenter_contents_addFocus));
			specialFocusButton.setBackgroundResource(R.drawable.blue_btn_border_ff0098fe);
			specialFocusButton.setTextColor(getResources().getColor(com.gartetor.core.R.color.user_change_btn));
		}
	}


	private void showStarButton(boolean isStarred) {
		specialFocusButton.setVisibility(View.VISIBLE);
		setStarButtonText(isStarred);
	}

	/**
	 * Every DataLoader request here passes its URL under "apiUrl", while the MsgLoader and
	 * DepDataLoader requests use "url".
	 */
	private void openShareCheck() {
		loaderManager.destroyLoader(LOADER_SHARE_CHECK);
		String apiUrl = ApiUrls.getShareFileCheckUrl(userProfile.getUid(),
				userProfile.getPuid());
		Bundle args = new Bundle();
		args.putString("apiUrl", apiUrl);
		TextView loadingText = (TextView) waitingView.findViewById(io.vov.vitamio.R.id.tvLoading);
		loadingText.setText("正在打开，请稍候…");
		showLoading(0);
		loaderManager.initLoader(LOADER_SHARE_CHECK, args,
				new ShareCheckLoaderCallbacks());
	}

	/**
	 * type is 1 for agree and -1 for reject, as sent by the two listeners. The message id and type
	 * are sent as strings.
	 */
	private void submitValidateResult(CommentValudateBean validateMsg, int type) {
		loaderManager.destroyLoader(LOADER_ID_VALIDATE_RESULT);
		showLoading(0);
		String url = ApiUrls.getFriendValidateUrl(getActivity(), ""+validateMsg.getId(), ""+type);
		Bundle args = new Bundle();
		args.putString("url", url);
		loaderManager.initLoader(LOADER_ID_VALIDATE_RESULT, args, new ValidateResultLoaderCallbacks(validateMsg, type));
	}

	/**
	 * status 0 lifts a ban. SignBanLoaderCallbacks flips sign_ban from its current value on
	 * success rather than reading this argument.
	 */
	void setSignBan(int status){
		loaderManager.destroyLoader(LOADER_ID_SIGN_BAN);
		showLoading(0);
		String apiUrl = ApiUrls.getSignBanUrl(userProfile.getUid(), ""+status);
		Bundle args = new Bundle();
		args.putString("apiUrl", apiUrl);
		loaderManager.initLoader(LOADER_ID_SIGN_BAN, args, new SignBanLoaderCallbacks());
	}
	
	/**
	 * Runs only for other users, from the profile callback. The response sets both follow flags
	 * and syncs local contacts.
	 */
	private void loadFollowState(){
		loaderManager.destroyLoader(LOADER_ID_FOLLOW_STATE);
		showLoading(0);
		String apiUrl = ApiUrls.getFollowStateUrl(userProfile.getUid(),userProfile.getPuid());
		Bundle arg = new Bundle();
		arg.putString("apiUrl", apiUrl);
		loaderManager.initLoader(LOADER_ID_FOLLOW_STATE, arg, new FollowStateLoaderCallbacks());
	}
	
	/**
	 * Agree handler: the first constructor argument is not stored, and a tap submits the bean with
	 * type 1.
	 */
	private class VoteUpClickListener implements OnClickListener {
		
		CommentValudateBean validateMsg;
		
		public VoteUpClickListener(Object obj, CommentValudateBean validateMsg) {
			this.validateMsg = validateMsg;
		}

		@Override
		public void onClick(View v) {
			submitValidateResult(validateMsg, 1);
		}
	}

	/**
	 * Reject handler: it submits the same bean with type -1.
	 */
	private class VoteDownClickListener implements OnClickListener {
		
		CommentValudateBean validateMsg;
		
		public VoteDownClickListener(Object obj, CommentValudateBean validateMsg) {
			this.validateMsg = validateMsg;
		}

		@Override
		public void onClick(View v) {
			submitValidateResult(validateMsg, -1);
		}
	}

	/**
	 * The listener is detached while setChecked runs, so a programmatic change does not trigger
	 * setShieldStatus and a network request. The isShielded snapshot is taken here. It is called
	 * on each redraw of another user's page and to roll the switch back after a failed shield
	 * request.
	 */
	public void applyUserProfile(UserProfile userProfile) {
		hideSwitch.setOnCheckedChangeListener(null);
		boolean isChecked = userProfile.getIsShield() == 1 ? true : false;
		hideSwitch.setChecked(isChecked);
		hideSwitch.setOnCheckedChangeListener(new ShieldCheckListener());
		isShielded = userProfile.getIsShield() == 1 ? true : false;
	}
	
	/**
	 * Sends the target shield state, 1 or 0, with the session user's id, the uid from the switch
	 * listener and the profile's puid. It uses the fragment's loadingText field for the waiting
	 * message.
	 */
	private void setShieldStatus(String puid,int isShield){
		loaderManager.destroyLoader(LOADER_SET_SHIELD);
		showLoading(0);
		loadingText.setText("正在设置，请稍候");	
		String apiUrl = ApiUrls.getShieldUrl(userInfo.getId(), puid,userProfile.getPuid(), isShield);
		Bundle arg = new Bundle();
		arg.putString("url", apiUrl);
		loaderManager.initLoader(LOADER_SET_SHIELD, arg, new ShieldLoaderCallbacks());
	}
	
	/**
	 * The blacklist update runs on its own thread, off the UI thread.
	 */
	private void updateShieldAsync(int isShield){
		new BlacklistThread(this, isShield).start();
	}
	
	/**
	 * The reporter ids come from the session user; sourceId is the reported item's numeric id,
	 * here the viewed user's puid.
	 */
	private void openReport(String type,int sourceId) {
		Intent intent = new Intent(activity, GroupReportActivity.class);
		Bundle args = new Bundle();
		args.putString("uid", userInfo.getId());
		args.putString("puid", userInfo.getPuid());
		args.putString("type", type);
		args.putInt("sourceId", sourceId);
		intent.putExtra("args", args);
		activity.startActivity(intent);
	}
	
	/**
	 * color is an ARGB int: 0 leaves the overlay transparent over the content, and -1 paints it
	 * opaque white.
	 */
	private void showLoading(int color) {
		waitingView.setBackgroundColor(color);
		waitingView.setVisibility(View.VISIBLE);
	}

	private UserInfo getCurrentUser() {
		return SessionManager.getInstance(activity).getCurrentUser();
	}

	/**
	 * Matches on either id, so a page opened by puid alone still counts as self when the puid
	 * equals the session user's.
	 */
	private boolean isSelf(UserProfile userProfile) {
		boolean isSelf = StringUtils3.isEquals(userInfo.getId(), userProfile.getUid()) ||
				StringUtils3.isEquals(userInfo.getPuid(), userProfile.getPuid());
		return isSelf;
	}
	
	/**
	 * Each constructor sets one of the two fields; the other keeps its default, null or 0, which
	 * copyToClipboard treats as absent. Views with empty text are skipped. The long press is
	 * consumed in every case.
	 */
	private class CopyLongClickListener implements OnLongClickListener {
		
		private String desc;
		private int strId;
		
		public CopyLongClickListener(String desc) {
			this.desc = desc;
        }
		
		public CopyLongClickListener(int strId) {
			this.strId = strId;
        }

		@Override
		public boolean onLongClick(View v) {
			if (v instanceof TextView && !StringUtils3.isEmpty(((TextView) v).getText().toString())) {
				copyToClipboard(v, desc, strId);
			}
			return true;
		}

	}
	
	
	/**
	 * Returns null when nothing changed, so callers must treat null as no result. Otherwise an
	 * "args" bundle carries the validation bean, which is null when no message was passed in,
	 * together with the message-change flag and isFollower.
	 */
	public Intent buildResultIntent() {
		Intent intent = null;
		if(this.isMsgChanged || this.isResultChanged) {
			intent = new Intent();
			Bundle args = new Bundle();
			args.putParcelable("changeMsg", this.validateBean);
			args.putBoolean("isMsgChange", this.isMsgChanged);
			args.putBoolean("isMyAttent", this.isFollower);
			intent.putExtra("args", args);
		}
		return intent;
	}
	
	/**
	 * Maps the profile onto a UserInfo for StatisUserDataView. It returns null only when
	 * userProfile is null.
	 */
	private UserInfo buildUserInfo() {
		if(userProfile == null)
			return null;
		UserInfo userInfo = new UserInfo();
		userInfo.setId(userProfile.getUid());
		userInfo.setRealName(userProfile.getName());
        userInfo.setSex(userProfile.getSex());
        userInfo.setAvatarUrl(userProfile.getPic());
        userInfo.setUnitId(userProfile.getFid());
        userInfo.setDepartment(userProfile.getDept());
        userInfo.setRights(userProfile.getRights());
        userInfo.setEmail(userProfile.getEmail());
        userInfo.setPhone(userProfile.getPhone());
        userInfo.setPuid(userProfile.getPuid());
        return userInfo;
	}
	
	/**
	 * The uid is not copied, so the profile keeps its existing uid. The unit name becomes the
	 * school name.
	 */
	private void applyUserInfo(UserInfo userInfo, UnitInfo unitInfo) {
		userProfile.setName(userInfo.getRealName());
		userProfile.setSex(userInfo.getSex());
		userProfile.setPic(userInfo.getAvatarUrl());
		userProfile.setFid(userInfo.getUnitId());
		userProfile.setSchoolname(unitInfo.getName());
		userProfile.setDept(userInfo.getDepartment());
		userProfile.setEmail(userInfo.getEmail());
		userProfile.setPhone(userInfo.getPhone());
		userProfile.setPuid(userInfo.getPuid());
	}

	
	/**
	 * Full-screen popup with a transparent background. It is focusable and outside-touchable, and
	 * taps on the root view dismiss it as well. Voice starts a voice chat when a uid exists and
	 * dismisses. Video only shows a toast and leaves the popup open.
	 */
	class ChatVoiceMenu extends android.widget.PopupWindow implements OnClickListener {

		private Activity activity;
		private Button voiceButton;
		private Button videoButton;
		private Button cancelButton;
		
		public ChatVoiceMenu(Activity ctx) {
			super(ctx);
			this.activity = ctx;
			LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.personinfo_chat_voice_menu, null);
			voiceButton = (Button) view.findViewById(R.id.btnVoice);
			videoButton = (Button) view.findViewById(R.id.btnVideo);
			cancelButton = (Button) view.findViewById(io.vov.vitamio.R.id.btnCancel);
			
			voiceButton.setOnClickListener(this);
			videoButton.setOnClickListener(this);
			cancelButton.setOnClickListener(this);
			view.setOnClickListener(this);

			this.setContentView(view);
			
			this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			this.setFocusable(true);
			
			ColorDrawable dw = new ColorDrawable(ctx.getResources().getColor(android.R.color.transparent));
			this.setBackgroundDrawable(dw);
			setOutsideTouchable(true);
			setAnimationStyle(com.elnoren.email.R.style.popup_window);
		}

		@Override
		public void onClick(View v) {
			if (v.equals(voiceButton)) {
				if(!StringUtils3.isEmpty(userProfile.getUid())){
					ChatUtil.startVoiceChat(activity, userProfile.getUid());
				}else{
					ToastUtils.showToast(activity,R.string.persioninfo_uid_null);
				}
				dismiss();
			} else if (v.equals(videoButton)) {
				ToastUtils.showToast(activity, "");
			} else if (v.equals(cancelButton)) {
				dismiss();
			} else {
				dismiss();
			}
			
		}
		
	}
	
	/**
	 * Receives the profile request. Only LOADER_USER_PROFILE builds a MsgLoader that parses
	 * UserProfile.
	 */
	class UserProfileLoaderCallbacks implements LoaderCallbacks {
		private UserProfileLoaderCallbacks() {
		}

		@Override
		public Loader onCreateLoader(int id, Bundle args) {
			if (id == LOADER_USER_PROFILE) {
				return new MsgLoader(activity, args, UserProfile.class, false);
			} else {
				return null;
			}
		}

		@Override
		public void onLoadFinished(Loader loader, Object data) {
			handleResult(loader, (TMsg) data);
		}

		/**
		 * The loader is destroyed and the overlay hidden first, in both outcomes. On result 1 with
		 * a profile, the server object replaces userProfile; then the flower load starts, follow
		 * state loads for others only, and the views redraw. A null profile with result 1 changes
		 * nothing else. Any other result shows the error toast and the reload view.
		 */
		public void handleResult(Loader loader, final TMsg<UserProfile> result) {
			loaderManager.destroyLoader(LOADER_USER_PROFILE);
			waitingView.setVisibility(View.GONE);
			
			if (result.getResult() == 1) {
				final UserProfile userProfile = result.getMsg();
				if (userProfile != null) {			
					// ProfileUpdateRunnable receives the same object on a new thread before the
					// field is replaced, so the UI continues with that instance.
					new Thread(new ProfileUpdateRunnable(this,userProfile)).start();
					
					UserInfoFragment.this.userProfile = userProfile;
					loadFlowerData();
					if(!isSelf(UserInfoFragment.this.userProfile)){
						loadFollowState();
					}
					refreshUserViews();
		
				}
			} else {
				String errorMsg = result.getErrorMsg();
				if(StringUtils3.isEmpty(errorMsg)) errorMsg = "";
				ToastUtils.showToast(activity, errorMsg);
				reloadView.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onLoaderReset(Loader loader) {
		}
	}
	

	
	/**
	 * Each user toggle sends the target state, 1 for on and 0 for off. applyUserProfile detaches
	 * this listener during programmatic changes, so those send nothing.
	 */
	private class ShieldCheckListener implements OnCheckedChangeListener {

		public ShieldCheckListener() {
			super();
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			setShieldStatus(userProfile.getUid(),isChecked?1:0);			
		}
		
	}
	
	
	/**
	 * Receives the shield request. Only LOADER_SET_SHIELD builds a MsgLoader with a String
	 * payload.
	 */
	private class ShieldLoaderCallbacks implements LoaderCallbacks {
		private ShieldLoaderCallbacks() {

		}

		@Override
		public Loader onCreateLoader(int id, Bundle args) {
			switch (id) {
			case LOADER_SET_SHIELD:
				return new MsgLoader(
						activity, args, String.class, false);
			default:
				return null;
			}
			
		}

		@Override
		public void onLoadFinished(Loader loader, Object data) {
			handleResult(loader, (TMsg) data);
		}

		/**
		 * On success, the old isShield is kept to pick the fallback toast. userProfile takes the
		 * switch state, the blacklist thread runs, and the NoteSaved and NoteRemoved events are
		 * posted. On failure, applyUserProfile puts the switch back to the stored value without
		 * resending.
		 */
		public void handleResult(Loader loader, final TMsg<String> result) {
			loaderManager.destroyLoader(LOADER_SET_SHIELD);
			waitingView.setVisibility(View.GONE);
			if (result.getResult() == 1) {
				int isShield = userProfile.getIsShield();
				userProfile.setIsShield(hideSwitch.isChecked() ? 1 : 0);
				UserInfoFragment.this.updateShieldAsync(userProfile.getIsShield());
				EventBus.getDefault().post(new NoteSavedEvent());
				EventBus.getDefault().post(new NoteRemovedEvent(userProfile.getUid(), userProfile.getPuid()));
				String msg = result.getMsg();
				if (StringUtils3.isEmpty(msg)) {
					msg = isShield == 1 ? "" : "";
				}
				ToastUtils.showToast(activity, msg);
			} else {
				applyUserProfile(userProfile);
				String errorMsg = result.getErrorMsg();
				if (StringUtils3.isEmpty(errorMsg)) errorMsg = "";
				ToastUtils.showToast(activity, errorMsg);
			}
		}
	

		@Override
		public void onLoaderReset(Loader loader) {

		}


	}

	
	/**
	 * Receives the follow-state request with a plain DataLoader, whose raw JSON body is parsed by
	 * hand.
	 */
	private class FollowStateLoaderCallbacks implements LoaderCallbacks{

		@Override
		public Loader onCreateLoader(int id, Bundle args) {
			return new DataLoader(activity, args);
		}

		@Override
		public void onLoadFinished(Loader loader, Object data) {
			handleResult(loader, (Result) data);
		}

		/**
		 * An empty body or a result other than 1 only hides the overlay. On result 1, both flags
		 * update, the buttons redraw, local contacts update (mutual flag when following, friend
		 * removed otherwise) and AttentionManager records both flags. A missing data object or bad
		 * JSON lands in the catch block.
		 */
		public void handleResult(Loader loader, Result result) {
			loaderManager.destroyLoader(LOADER_ID_FOLLOW_STATE);
			waitingView.setVisibility(View.GONE);
			String resultData = result.getRawData();
			try {
				if(!StringUtils3.isEmpty(resultData)) {
					JSONObject resultObj = new JSONObject(resultData);
					int resultState = resultObj.optInt("result");
					
					if (resultState == 1) {
						JSONObject data = resultObj.optJSONObject("data");
						isFollower = data.optBoolean("isFollower");
						isFollowed = data.optBoolean("isFollowed");
						updateFriendButtons();
						if(isFollower){
							groupContactsManager.setEachother(userProfile.getUid(), isFollowed);
						}else{
							groupContactsManager.removeFriend(userProfile.getUid(), userProfile.getPuid());
						}
						AttentionManager.getInstance(activity).setFollowedAndFollower(userProfile.getUid(),userProfile.getPuid(), isFollower, isFollowed);	
					}
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onLoaderReset(Loader loader) {
			
		}
		
	}
	
	
	/**
	 * Only the type is stored; the handler updates validateBean, the bean bindValidateMsg saved,
	 * which is the one the listeners submitted.
	 */
	private class ValidateResultLoaderCallbacks implements LoaderCallbacks {
		
		int type;

		ValidateResultLoaderCallbacks(CommentValudateBean validMsg, int type) {
			this.type = type;
		}

		@Override
		public Loader onCreateLoader(int id, Bundle args) {
			if (id == LOADER_ID_VALIDATE_RESULT) {
				return new DepDataLoader<ResponseResult>(activity, args,
						ResponseResult.class, false);
			} else {
				return null;
			}
		}

		@Override
		public void onLoadFinished(Loader loader, Object data) {
			handleResult(loader, (TData<ResponseResult>) data);
		}

		/**
		 * On success, the agree and disagree buttons are hidden and the result text shown. Type 1
		 * sets status 1 and shows the friend buttons; type -1 sets status -1. isMsgChanged is set
		 * so buildResultIntent reports it. Failure only toasts. validMsgLayout is set because only
		 * its buttons start this request.
		 */
		public void handleResult(Loader<TData<ResponseResult>> loader,
				final TData<ResponseResult> result) {
			loaderManager.destroyLoader(LOADER_ID_VALIDATE_RESULT);
			waitingView.setVisibility(View.GONE);

			if (result.getResult() == 1) {
				TextView resultText = (TextView) validMsgLayout.findViewById(R.id.tvAddResult);
				validMsgLayout.findViewById(R.id.btnAgree).setVisibility(View.GONE);
				validMsgLayout.findViewById(R.id.btnDisagree).setVisibility(View.GONE);
				resultText.setVisibility(View.VISIBLE);
				if(type == 1) {
					validateBean.setStatus(1);
					resultText.setText("");
					setFriendButtons(true);
				} else if(type == -1) {
					validateBean.setStatus(-1);
					resultText.setText("");
				}
				isMsgChanged = true;
			} else {
				String errorMsg = result.getErrorMsg();
				if (StringUtils3.isEmpty(errorMsg))
					errorMsg = "";
				ToastUtils.showToast(activity, errorMsg);
			}
		}

		@Override
		public void onLoaderReset(Loader loader) {
		}

	}
	
	/**
	 * Receives the ban request. The DataLoader also gets a LoaderCompleteListener for this
	 * callback object.
	 */
	class SignBanLoaderCallbacks implements LoaderCallbacks {
		private SignBanLoaderCallbacks() {

		}

		@Override
		public Loader onCreateLoader(int id, Bundle args) {
			DataLoader loader = new DataLoader(activity, args);
			loader.setOnCompleteListener(new LoaderCompleteListener(this));
			return loader;
		}

		@Override
		public void onLoadFinished(Loader loader, Object data) {
			handleResult(loader, (Result) data);
		}

		/**
		 * Success is read from getStatus, not getResult. On success, sign_ban flips from its
		 * current value: 0 becomes a gray button with sign_ban 1, and 1 becomes a red button with
		 * sign_ban 0. A toast follows in every case.
		 */
		public void handleResult(Loader loader, final Result result) {
			loaderManager.destroyLoader(LOADER_ID_SIGN_BAN);
			waitingView.setVisibility(View.GONE);
			String message = result.getMessage();
			if (result.getStatus() == 1) {
				if (userProfile.getSign_ban() == 0) {// 封号
					banButton.setBackgroundResource(R.drawable.btn_gray_bg);
					banButton.setText("");
					userProfile.setSign_ban(1);
					if (StringUtils3.isEmpty(message))
						message = "";
				} else if (userProfile.getSign_ban() == 1) {// 解封
					banButton.setBackgroundResource(com.gartetor.core.R.drawable.btn_red_bg);
					banButton.setText("");
					userProfile.setSign_ban(0);
					if (StringUtils3.isEmpty(message))
						message = "";
				}
			} else {
				if (StringUtils3.isEmpty(message))
					message = "";
			}
			ToastUtils.showToast(activity, message);
		}

		@Override
		public void onLoaderReset(Loader loader) {

		}
	}
	
	/**
	 * Receives the share-file check with a plain DataLoader and reads the raw JSON body.
	 */
	private class ShareCheckLoaderCallbacks implements LoaderCallbacks {
		private ShareCheckLoaderCallbacks() {
		}

		@Override
		public Loader onCreateLoader(int id, Bundle args) {
			return new DataLoader(activity, args);
		}

		@Override
		public void onLoadFinished(Loader loader, Object data) {
			handleResult(loader, (Result) data);
		}

		/**
		 * An empty body shows the generic data error. Result 1 with isExists 1 opens the shared
		 * files, and any other isExists toasts that nothing is shared. Other results show the
		 * server's errorMsg or the generic error. Parse failures show CommonUtils2's message for
		 * the exception.
		 */
		public void handleResult(Loader loader, Result result) {
			loaderManager.destroyLoader(LOADER_SHARE_CHECK);
			waitingView.setVisibility(View.GONE);
			String resultData = result.getRawData();
			if(StringUtils3.isEmpty(resultData)){
				ToastUtils.showToast(activity, activity.getString(com.elnoren.email.R.string.exception_data_get_error));
			}else{
				try {
					JSONObject resultObj = new JSONObject(resultData);
					int resultState = resultObj.optInt("result");
					
					if (resultState == 1) {
						JSONObject data = resultObj.optJSONObject("data");
						int isExists = data.optInt("isExists");
						if(isExists==1){
							openShareFiles();
						}else{
							ToastUtils.showToast(activity, "\u8be5\u597d\u53cb\u6ca1\u6709\u53ef\u5206\u4eab\u7684\u6587\u4ef6\u5662");
						}
						
					}else{
						String errorMsg = resultObj.optString("errorMsg");
						if(StringUtils3.isEmpty(errorMsg)){
							errorMsg = activity.getString(com.elnoren.email.R.string.exception_data_get_error);
						}
						ToastUtils.showToast(activity, errorMsg);
					}
					
				} catch (Exception e) {
					ToastUtils.showToast(activity, CommonUtils2.getExceptionMessage(activity, e));
				}
			}
		}

		@Override
		public void onLoaderReset(Loader loader) {
		}

	}

	/**
	 * Receives the star request. Only LOADER_CANCEL_STAR_USER builds a MsgLoader with a String
	 * payload.
	 */
	private class StarLoaderCallbacks implements LoaderCallbacks {
		private StarLoaderCallbacks() {
		}

		@Override
		public Loader onCreateLoader(int id, Bundle args) {
			if (id == LOADER_CANCEL_STAR_USER) {
				return new MsgLoader(activity, args, String.class, false);
			} else {
				return null;
			}
		}

		@Override
		public void onLoadFinished(Loader loader, Object data) {
			handleResult(loader, (TMsg) data);
		}

		/**
		 * isStarred flips only on success, and the top-contact mark follows it. Example: isStarred
		 * false, success, so it becomes true and setTopContact runs for the uid. Failure leaves
		 * both unchanged and shows a toast.
		 */
		public void handleResult(Loader loader, final TMsg result) {
			loaderManager.destroyLoader(LOADER_CANCEL_STAR_USER);
			waitingView.setVisibility(View.GONE);
			if (result.getResult() == 1) {
				isStarred = !isStarred;
				setStarButtonText(isStarred);
				if(isStarred){
					contactsManager.setTopContact(userProfile.getUid());
				}else{
					contactsManager.cancelTopContact(userProfile.getUid());
				}
			} else {
				String errorMsg = result.getErrorMsg();
				if (StringUtils3.isEmpty(errorMsg))
					errorMsg = "";
				ToastUtils.showToast(activity, errorMsg);
			}
		}

		@Override
		public void onLoaderReset(Loader loader) {
		}
	}
	
	/**
	 * Behaves like ShieldCheckListener: each toggle sends the target shield state, 1 or 0, through
	 * setShieldStatus.
	 */
	private class ShieldCheckListenerAlt implements OnCheckedChangeListener {

		public ShieldCheckListenerAlt() {
			super();
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			setShieldStatus(userProfile.getUid(),isChecked?1:0);			
		}
		
	}
	
}
