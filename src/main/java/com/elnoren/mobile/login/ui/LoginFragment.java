/*
 * Runs the login screen in several modes, chosen by the arguments "accountType", "isBind" and
 * "isValidateInfo" read in onCreate: plain password or code login, account binding to a unit, and
 * re-validating a user's phone or email, plus QQ and WeChat authorization through UMShareAPI.
 * onCreate binds AccountService, and once connected the fragment registers itself so the service
 * can call onUnitSelected, onLoginSucceeded and onBackRequested to end the flow. A password login
 * runs through a DataLoader whose JSON reply picks a URL login on the service, a name-input web
 * page or a bind dialog. Third-party authorization data comes back to handleShareResult, which
 * builds a signed URL and shows it in a child web fragment.
 */
package com.elnoren.mobile.login.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.common.utils.CommonUtils;
import com.android.common.utils.JSONUtils;
import com.elnoren.fanya.aphone.NavigatorHolder;
import com.elnoren.fanya.common.UserPrefs;
import com.elnoren.fanya.common.api.PageUrls;
import com.elnoren.fanya.common.model.User;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.BaseFragment;
import com.elnoren.mobile.chat.util.ChatTimeFormatter;
import com.elnoren.mobile.login.AccountBinding;
import com.elnoren.mobile.login.LoginInfo;
import com.elnoren.mobile.login.LoginPrefs;
import com.elnoren.mobile.login.LoginResult;
import com.elnoren.mobile.login.LoginTask;
import com.elnoren.mobile.login.SendCodeHelper;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.login.auth.AuthListener;
import com.elnoren.mobile.login.auth.AuthManager;
import com.elnoren.mobile.unit.UnitInfo;
import com.elnoren.mobile.unit.ui.CitiesActivity;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.util.PrefsUtils;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.webapp.ui.WebAppViewerFragment;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.common.JsonParser;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.util.Md5Utils;
import com.gartetor.util.RegexUtils;
import com.gartetor.util.StringUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.HttpUtils2;
import com.umeng.socialize.Config;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.net.URLEncoder;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the service connection for AccountService, as the single click listener for every
 * clickable view, and as the LoginNavigator the service reports login outcomes to.
 */
public class LoginFragment extends BaseFragment
		implements ServiceConnection, View.OnClickListener, LoginNavigator {
	/**
	 * Loader id for the password-login request; requestPasswordLogin destroys it before each init
	 * so every click starts a fresh DataLoader with the new URL instead of reusing the previous
	 * loader.
	 */
	public static final int LOADER_ID_LOGIN = 0xaa01;

	/**
	 * Request code for CitiesActivity, matched in onActivityResult.
	 */
	public static final int REQUEST_CITY = 1;
	/**
	 * Preference key for the last trimmed account text, written after a successful login in
	 * onUnitSelected and read back in non-bind mode while the session is a guest.
	 */
	private static final String ACCOUNT_PREF_KEY = "user_account";

	private Activity activity;
	private Button getPasswordButton;
	EditText accountInput;
	private EditText passwordInput;
	ImageView clearView;
	private TextView selectUnitView;
	private TextView schoolNameView;
	private TextView loginNoteView;//登录弹框提示语
	private TextView loginNumView;
	private TextView registerView;//立即注册
	private TextView loginWithoutPasswordView;//免密码登录
	private TextView normalLoginView;// 普通登录
	private TextView forgetPasswordView;//忘记密码
	private TextView companyView;//单位登录
	private TextView getPasswordView;//获取验证码
	private TextView checkTimeView;

	private Button backButton;
	/**
	 * 是否需要设置邀请码
	 */
	private boolean showInviteCode = true;
	/**
	 * Computed in onCreate; in bind mode it makes restoreAccountFields fill the form from
	 * LoginPrefs and makes submitLogin take the unit name and id from LoginPrefs.
	 */
	private boolean useSavedAccount;
	/**
	 * From the arguments; selects the binding layout and the URL-template login path in
	 * submitLogin.
	 */
	private boolean isBind;
	/**
	 * From the arguments; key for SessionManager.getAccountConfig and passed to every URL login
	 * task.
	 */
	private int accountType;
	View loginProgress;
	/**
	 * From the arguments; when true the login button runs loginWithPassword instead of the
	 * loader-based login.
	 */
	private boolean isValidateInfo;
	TextView loadingView;
	private LinearLayout loginUtilLayout; //免密码登录和忘记密码布局
	private LinearLayout bottomLayout; //QQ和微信登录布局
	private TextView passwordStatusView;//密码显示和隐藏布局
	private int passwordVisibleState = 0;//0密码隐藏，1密码显示

	/**
	 * Null until onServiceConnected, so callers check it before use.
	 */
	AccountService.LoginBinder accountService;

	/**
	 * Current unit from the session, replaced by a CitiesActivity result; updateLoginModeHints
	 * writes its login type, so it must be non-null when the views are built.
	 */
	private UnitInfo unit;
	/**
	 * Written to the session by onLoginSucceeded in validate mode, together with unitInfo.
	 */
	UserInfo userInfo;
	UnitInfo unitInfo;

	private LoaderManager loaderManager;

	/**
	 * AuthManager singleton; this fragment's listener is set in onCreate and cleared in onDestroy
	 * so the singleton stops calling into a destroyed fragment.
	 */
	private AuthManager loginManager;
	private AuthListener loginListener = new AuthStateListener(this);
	/**
	 * Created on the first code request and reused, so its sending state can block repeated
	 * requests in onClick.
	 */
	private SendCodeHelper smsCountdown;
	/**
	 * When true, onLoginSucceeded finishes the activity without reporting the outcome.
	 */
	private boolean finishOnError = false;
	/**
	 * 登录方式：1 普通登录，2 免密码登录
	 */
	private int loginType = 1;
	//第三方登录需要设置的变量
	private UMAuthListener authListener = new ThirdPartyAuthListener(this);//第三方登录回调
	/**
	 * Authorization fields filled by handleShareResult and combined into the QQ or WeChat login
	 * URL.
	 */
	private String accessToken;
	private String expiresIn;
	private String openId;
	private String unionId;
	private UMShareAPI shareApi;

	private static boolean sEnabledFlag = false;

	/**
	 * Caches the host activity and loader manager; requestPasswordLogin and the loader callback
	 * use these fields.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.activity = getActivity();
		loaderManager = getLoaderManager();
	}

	/**
	 * Reads the mode arguments (left at false/0 when there are none), binds AccountService with
	 * BIND_AUTO_CREATE so it is created if needed, and attaches the auth listener; the binder
	 * arrives later and asynchronously in onServiceConnected.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.unit = SessionManager.getInstance(getActivity()).getCurrentUnit();
		if (getArguments() != null) {
			accountType = getArguments().getInt("accountType");
			isBind = getArguments().getBoolean("isBind");
			isValidateInfo = getArguments().getBoolean("isValidateInfo");
		}
		Intent intent = new Intent(getActivity(), AccountService.class);
		getActivity().bindService(intent, this, Activity.BIND_AUTO_CREATE);
		loginManager = AuthManager.getInstance();
		loginManager.setListener(loginListener);
		// && binds tighter than ||, so this is true when the validate state is 1, or when it is 0
		// and accountType is 1; for example state 0 with accountType 2 gives false.
		useSavedAccount = LoginPrefs.getValidateState(getActivity()) == 1
				|| LoginPrefs.getValidateState(getActivity()) == 0
				&& accountType == 1;

		shareApi = UMShareAPI.get(getActivity());

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.login1, null);
		initViews(view);
		return view;
	}

	/**
	 * UI初始化
	 */
	private void initViews(View root) {
		TextView tvTitle = (TextView) root.findViewById(io.vov.vitamio.R.id.tvTitle);
		schoolNameView = (TextView) root.findViewById(R.id.tvSchoolName);
		loginNoteView = (TextView) root.findViewById(R.id.tvLoginNote);
		loginNumView = (TextView) root.findViewById(R.id.tv_login_num);
		loginNumView.setOnClickListener(this);
		registerView = (TextView) root.findViewById(R.id.tv_register); //立即注册
		registerView.setOnClickListener(this);
		getPasswordView = (TextView) root.findViewById(R.id.tv_get_password);//获取验证码
		getPasswordView.setOnClickListener(this);
		checkTimeView = (TextView) root.findViewById(R.id.tv_check_time);
		passwordStatusView = (TextView) root.findViewById(R.id.password_status);//密码显示隐藏
		passwordStatusView.setOnClickListener(this);
		backButton = (Button) root.findViewById(com.gartetor.core.R.id.btnBack);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		root.findViewById(com.gartetor.core.R.id.btnDone).setVisibility(View.GONE);
		accountInput = (EditText) root.findViewById(R.id.etAccount);
		passwordInput = (EditText) root.findViewById(R.id.etPassword);
		root.findViewById(R.id.btnLogin).setOnClickListener(this);
		loginProgress = root.findViewById(R.id.pbLoginWait);

		loadingView = (TextView) root.findViewById(io.vov.vitamio.R.id.tvLoading);
		loadingView.setText(R.string.logining);
		selectUnitView = (TextView) root.findViewById(R.id.selectUnit);
		selectUnitView.setOnClickListener(this);

		bottomLayout = (LinearLayout) root.findViewById(R.id.rlBottom);
		bottomLayout.setVisibility(View.GONE);
		root.findViewById(R.id.ivQQ).setOnClickListener(this);
		root.findViewById(R.id.ivWeiXin).setOnClickListener(this);
		root.findViewById(R.id.ivLogin).setOnClickListener(this);
		TextView tryToUseView = (TextView) root.findViewById(R.id.tryToUse);
		tryToUseView.setOnClickListener(this);
		tryToUseView.setVisibility(View.GONE);
		Button serviceOnlineButton = (Button) root.findViewById(R.id.service_online);
		serviceOnlineButton.setOnClickListener(this);
		serviceOnlineButton.setVisibility(View.GONE);
		clearView = (ImageView) root.findViewById(R.id.ivClear);
		clearView.setOnClickListener(this);
		// IME "next" on the account field moves focus to the password field, whose "done" action
		// is handled by ImeDoneListener.
		accountInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		setupAccountInput();
		// Password starts masked, matching passwordVisibleState 0.
		passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		passwordInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		passwordInput.setOnEditorActionListener(new ImeDoneListener(this));
		getPasswordButton = (Button) root.findViewById(R.id.btnGetPassword);
		getPasswordButton.setOnClickListener(this);

		loginUtilLayout = (LinearLayout) root.findViewById(R.id.ll_login_util);
		// 免密码登录
		loginWithoutPasswordView = (TextView) root.findViewById(R.id.login_without_password);
		loginWithoutPasswordView.setOnClickListener(this);
		// 普通登录
		normalLoginView = (TextView) root.findViewById(R.id.normal_login);
		normalLoginView.setOnClickListener(this);
		//忘记密码
		forgetPasswordView = (TextView) root.findViewById(R.id.tv_forget_password);
		forgetPasswordView.setOnClickListener(this);
		companyView = (TextView) root.findViewById(R.id.ivCompany);
		companyView.setOnClickListener(this);

		// Binding mode: the unit picker is shown only when no saved account will be restored.
		if (isBind) {
			tvTitle.setText("");
			if (useSavedAccount) {
				selectUnitView.setVisibility(View.GONE);
			} else {
				selectUnitView.setVisibility(View.VISIBLE);
			}
			backButton.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.GONE);
			loginNumView.setVisibility(View.GONE);
			loginUtilLayout.setVisibility(View.GONE);
		} else if (isValidateInfo) {
			tvTitle.setText(R.string.validate);
			Button loginButton = (Button) root.findViewById(R.id.btnLogin);
			loginButton.setText(R.string.validate);
			selectUnitView.setVisibility(View.GONE);
			loginUtilLayout.setVisibility(View.GONE);
		} else {
			tvTitle.setText(R.string.login);
			selectUnitView.setVisibility(View.GONE);
			root.findViewById(io.vov.vitamio.R.id.top).setVisibility(View.GONE);
			tryToUseView.setVisibility(View.GONE);
			loginUtilLayout.setVisibility(View.VISIBLE);
		}
		// applyAccountHints runs last so non-empty hints from the binding config override the
		// default hints just set by updateLoginModeHints.
		restoreAccountFields();
		updateLoginModeHints();
		applyAccountHints();
	}

	/**
	 * 账号输入框相关操作（文字大小和焦点改变）
	 */
	private void setupAccountInput() {
		accountInput.setOnFocusChangeListener(new ClearButtonFocusListener(this));
		accountInput.addTextChangedListener(new AccountTextWatcher(this));
	}

	/**
	 * 登录弹框提示语
	 */
	private void applyAccountHints() {
		if (isBind) {
			AccountBinding accountBinding = SessionManager
					.getInstance(this.getActivity())
					.getAccountConfig(this.accountType);
			if (accountBinding != null) {
				if (!TextUtils.isEmpty(accountBinding.getTipTitle())) {
					loginNoteView.setVisibility(View.VISIBLE);
					loginNoteView.setText(accountBinding.getTipTitle());
				}
				if (!TextUtils.isEmpty(accountBinding.getTipUname())) {
					accountInput.setHint(accountBinding.getTipUname());
				}
				if (!TextUtils.isEmpty(accountBinding.getTipPwd())) {
					passwordInput.setHint(accountBinding.getTipPwd());
				}
			}
		}
	}

	/**
	 * 恢复用户账号相关信息
	 */
	private void restoreAccountFields() {
		SessionManager sessionManager = SessionManager.getInstance(this.getActivity());
		String schoolName = "";
		if (this.isBind) {
			if (this.useSavedAccount) {
				String username = LoginPrefs.getUsername(this.getActivity());
				String userpwd = LoginPrefs.getPassword(this.getActivity());
				if (!StringUtils2.isEmpty(username)) {
					this.accountInput.setText(username);
					this.passwordInput.setText(userpwd);
					schoolName = LoginPrefs.getSchool(this.getActivity());
				}
			} else {
				AccountBinding accountBinding = sessionManager.getAccountConfig(this.accountType);
				if (accountBinding != null) {
					String unameValue = accountBinding.optStringFromJson("uname");
					if (!TextUtils.isEmpty(unameValue)) {
						accountInput.setText(unameValue);
						// The preset bound account is locked so the user cannot edit it.
						accountInput.setEnabled(false);
					}
				}
				// The unit picker is hidden when the session already holds a valid unit.
				if (sessionManager.isValidUnit(this.unit)) {
					selectUnitView.setVisibility(View.GONE);
				}
				if (this.unit != null && !TextUtils.isEmpty(this.unit.getName())) {
					schoolName = this.unit.getName();
				}
			}
		} else {
			UserInfo currentUser = sessionManager.getCurrentUser();
			String account = (String) PrefsUtils.getValue(this.getActivity(),ACCOUNT_PREF_KEY,"");
			if (!sessionManager.isGuest()) {
				this.accountInput.setText(currentUser.getName());
				this.passwordInput.setText("");
			} else {
				this.accountInput.setText(account);
				this.passwordInput.setText("");
			}
			// In plain login the school name stays hidden, though its text is still set below.
			schoolNameView.setVisibility(View.INVISIBLE);
		}
		schoolNameView.setText(schoolName);
		// A guest with no school name gets grey 14sp placeholder text; onActivityResult switches
		// back to dark 18sp when a unit is picked.
		if (sessionManager.isGuest()  && TextUtils.isEmpty(schoolNameView.getText().toString().trim())){
			schoolNameView.setTextColor(Color.parseColor("#A3A3A4"));
			schoolNameView.setTextSize(14);
			schoolNameView.setText(R.string.login_class_tip);
		}
	}

	/**
	 * Sets the account and password hints and writes the login type onto the current unit: 2 for
	 * plain login, 1 for binding, where the code buttons are also hidden. Called again after a new
	 * unit is selected so the new unit gets the type too.
	 */
	private void updateLoginModeHints() {
		if (!this.isBind) {
			accountInput.setHint(R.string.username_hint_email);
			unit.setLoginType(2);
			passwordInput.setHint(R.string.passwd_lend);//密码
		} else {
			accountInput.setHint(R.string.username_hint);
			getPasswordButton.setVisibility(View.GONE);
			getPasswordView.setVisibility(View.GONE);
			unit.setLoginType(1);
			passwordInput.setHint(R.string.passwd_lend);
		}
	}

	/**
	 * Dispatches every click by view id.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btnLogin) {
			// Drops clicks that come too soon after the previous one, so one tap starts one login.
			if (CommonUtils.isFastClick()) { //防止过快的点击操作
				return;
			}
			HttpUtils2.clearCookies(this.getActivity());
			if (this.isValidateInfo) {//验证信息
				loginWithPassword();
			} else {//登录
				requestPasswordLogin();
			}
			hideKeyboard(v);
		} else if (id == com.gartetor.core.R.id.btnBack) {//返回
			cancelLogin();
		} else if (id == R.id.btnGetPassword || id == R.id.tv_get_password) {// 获取短信密码获取验证码
			// While a code is still being sent, shows the seconds left instead of requesting
			// another code.
			if (smsCountdown != null && smsCountdown.isSending()) {
				int timeLeft = smsCountdown.getCountdown();
				ToastUtils.showToast(getActivity(), getActivity().getString(R.string.time_left_to_send, timeLeft));
			} else {
				requestSmsCode();
			}
		} else if (id == R.id.selectUnit) {//选择单位
			openCitySelector();
		} else if (id == R.id.ivQQ) {
			//QQ登录
			SHARE_MEDIA share_media = SHARE_MEDIA.QQ;
			// These settings go on the share library's global Config, so they also apply to later
			// authorization requests.
			Config.IsToastTip = false;//取消友盟分享授权后的弹窗提示
			// Authorization starts only if the client app is installed; the result comes back
			// through authListener and, via onActivityResult, through shareApi.
			boolean isInstall = shareApi.isInstall(getActivity(), share_media);
			if (!isInstall) {
				ToastUtils.showToast(activity, "您还未安装QQ，请安装后重试！");
			} else {
				HttpUtils2.clearCookies(this.getActivity());
				ProgressDialog mpDialog = new ProgressDialog(getActivity());
				mpDialog.setMessage("跳转QQ中，请稍后...");
				Config.dialog = mpDialog;
				shareApi.getPlatformInfo(activity, share_media, authListener);
			}
		} else if (id == R.id.ivWeiXin) {
			SHARE_MEDIA share_media = SHARE_MEDIA.WEIXIN;
			Config.IsToastTip = false;//取消友盟分享授权后的弹窗提示
			boolean isInstall = shareApi.isInstall(getActivity(), share_media);
			if (!isInstall) {
				ToastUtils.showToast(activity, "您还未安装微信，请安装后重试！");
			} else {
				HttpUtils2.clearCookies(this.getActivity());
				ProgressDialog mpDialog = new ProgressDialog(getActivity());
				mpDialog.setMessage("跳转微信中，请稍后...");
				Config.dialog = mpDialog;
				shareApi.getPlatformInfo(activity, share_media, authListener);
			}
		} else if (id == R.id.tv_login_num || id == R.id.ivLogin) {//打开单位登录页面
			NavigatorHolder navigator = NavigatorHolder.getInstance();
			String apiUrl = PageUrls.getUnitLoginUrl();
			navigator.openPageWithTypeAndTitle(LoginFragment.this.getActivity(), "", 2, apiUrl);
		} else if (id == R.id.tv_register) {//免费注册
			NavigatorHolder navigator = NavigatorHolder.getInstance();
			String apiUrl = PageUrls.getRegisterUrl();
			navigator.openPageWithTypeAndTitle(LoginFragment.this.getActivity(), "", 2, apiUrl);
		} else if (id == R.id.tryToUse) {
			//免登录使用
			activity.onBackPressed();
		} else if (id == R.id.password_status) {
			//密码显示隐藏
			if (passwordVisibleState == 0){
				passwordStatusView.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.show_password,0);
				passwordVisibleState = 1;
				passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			}else {
				passwordStatusView.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.hide_password,0);
				passwordVisibleState = 0;
				passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}

		} else if (id == R.id.service_online) {
			//在线客服
			NavigatorHolder navigator = NavigatorHolder.getInstance();
			String title = getString(R.string.setting_feedback);
			String apiUrl = PageUrls.getFeedbackUrl();
			navigator.openPageWithTypeAndTitle(LoginFragment.this.getActivity(), title, 2, apiUrl);
		} else if (id == R.id.login_without_password) {
			//免密码登录
			((LoginActivity) getActivity()).showInputMode();
			registerView.setVisibility(View.GONE);
			loginWithoutPasswordView.setVisibility(View.GONE);
			normalLoginView.setVisibility(View.VISIBLE);
			forgetPasswordView.setVisibility(View.GONE);
			passwordInput.setHint(R.string.dynamic_password);
			getPasswordButton.setVisibility(View.VISIBLE);
			passwordStatusView.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);
			loginUtilLayout.setVisibility(View.GONE);
			accountInput.setText("");
			accountInput.requestFocus();
			passwordInput.setText("");
			loginType = 2;
		} else if (id == R.id.normal_login) {
			//普通登录
			showNormalLogin();
		} else if (id == R.id.tv_forget_password) {
			//忘记密码
			NavigatorHolder navigator = NavigatorHolder.getInstance();
			String apiUrl = PageUrls.getForgetPasswordUrl();
			// The account is URL-encoded and appended after "&", so it joins the query string of
			// the forgot-password URL.
			String account = URLEncoder.encode(accountInput.getText().toString().trim());
			navigator.openPageFull(LoginFragment.this.getActivity(), "", 2, apiUrl + "&input=" + account, 0);
		} else if (id == R.id.ivClear) {
			//清除输入框文字
			accountInput.setText("");
		} else if (id == R.id.ivCompany){
			//单位登录
			openUnitLogin();
		}
	}

	/**
	 * 打开学校登录
	 */
	private void openUnitLogin(){
		HttpUtils2.clearCookies(this.getActivity());
		WebViewerParams params = new WebViewerParams();
		params.setUseClientTool(1);
		params.setUrl(PageUrls.getUnitLoginUrl());
		params.setTitle("单位登录");
		Intent intent = new Intent(activity, WebAppViewerActivity.class);
		intent.putExtra("webViewerParams", params);
		startActivity(intent);
	}

	/**
	 * 普通登录
	 */
	public void showNormalLogin(){
		registerView.setVisibility(View.VISIBLE);
		loginWithoutPasswordView.setVisibility(View.VISIBLE);
		normalLoginView.setVisibility(View.GONE);
		forgetPasswordView.setVisibility(View.VISIBLE);
		getPasswordButton.setVisibility(View.GONE);
		passwordInput.setHint(R.string.passwd_lend);
		loginUtilLayout.setVisibility(View.VISIBLE);
		passwordStatusView.setVisibility(View.VISIBLE);
		bottomLayout.setVisibility(View.VISIBLE);
		accountInput.setText("");
		accountInput.requestFocus();
		passwordInput.setText("");
		loginType = 1;
	}

	/**
	 * Checks that account (trimmed) and password (untrimmed) are non-empty, then builds a UserInfo
	 * carrying the current user's JSON. Binding mode needs a unit with a dxfid and logs in through
	 * the filled URL template; otherwise the service runs a normal login with the current
	 * loginType. Nothing is sent while the service is not yet bound.
	 */
	protected void submitLogin() {
		String account = this.accountInput.getText().toString().trim();
		String password = this.passwordInput.getText().toString();
		if (TextUtils.isEmpty(account)) {
			ToastUtils.showToast(getActivity(), R.string.username_cannot_empty);
		} else if (TextUtils.isEmpty(password)) {
			ToastUtils.showToast(getActivity(), R.string.dynamic_password_empty);
		} else {
			// With a saved account, the stored school replaces the unit's name and id; the id is
			// turned into a String by concatenating an empty string.
			if (this.useSavedAccount) {
				this.unit.setName(LoginPrefs.getSchool(this.getActivity()));
				this.unit.setId(LoginPrefs.getSchoolId(this.getActivity()) + "");
			}

			UserInfo user = new UserInfo();
			user.setUnitId(this.unit.getId());
			user.setName(account);
			user.setPassword(password);
			user.setAccountType(this.accountType);
			String preUserJsonString = SessionManager.getInstance(getActivity())
					.getCurrentUser().getJsonString();
			user.setJsonString(preUserJsonString);
			if (this.accountService != null) {
				if (this.isBind) {// 账号绑定
					if (TextUtils.isEmpty(this.unit.getDxfid())) {
						ToastUtils.showToast(getActivity(), R.string.please_select_unit);
					} else {
						String url = this.buildBindUrl(this.unit, user, this.accountType);
						this.accountService.startUrlLoginTask(this.getActivity(),
								url, this.accountType);
					}
				} else {
					this.accountService.startLoginTask(getActivity(), this.unit,
							user, loginType);
				}
			}
		}
	}

	/**
	 * Fills the binding config's login URL template: ${uname} and ${pwd} get the UTF-8 URL-encoded
	 * name and password, ${ppfid} and ${dxfid} the unit's id and dxfid as they are. Returns an
	 * empty string when there is no config or no template.
	 */
	private String buildBindUrl(UnitInfo unitInfo, UserInfo userInfo,
								int accountType) {
		AccountBinding accountBinding = SessionManager.getInstance(
				this.getActivity()).getAccountConfig(accountType);
		String url = "";
		if (accountBinding != null) {
			url = accountBinding.getLoginUrl();
			if (!TextUtils.isEmpty(url)) {
				url = url.replace("${uname}",
						HttpUtils2.urlEncodeUtf8(userInfo.getName())).replace(
						"${pwd}", HttpUtils2.urlEncodeUtf8(userInfo.getPassword()));
				url = url.replace("${ppfid}", unitInfo.getId()).replace(
						"${dxfid}", unitInfo.getDxfid());
			}
		}
		return url;
	}

	/**
	 * Accepts a phone number or an email; phone mode is off only when the input matches an email.
	 * The helper takes over the button, retry view and countdown view, and the button is hidden
	 * and the retry link disabled until the helper changes them.
	 */
	protected void requestSmsCode() {
		String phoneNumber = this.accountInput.getText().toString();
		if (TextUtils.isEmpty(phoneNumber)) {
			ToastUtils.showToast(getActivity(), R.string.username_cannot_empty);
		} else if (!RegexUtils.isPhoneNumber(phoneNumber)
				&& !RegexUtils.isEmail(phoneNumber)) {
			ToastUtils.showToast(getActivity(), R.string.username_neither_phone_nor_email);
		} else {
			if (SessionManager.getInstance(activity).isGuest()) {
				schoolNameView.setVisibility(View.INVISIBLE);
			}
			if (smsCountdown == null) {
				smsCountdown = new SendCodeHelper(getActivity());
			}
			smsCountdown.setButton(getPasswordButton);
			smsCountdown.setRetryView(getPasswordView);
			smsCountdown.setCountdownView(checkTimeView);
			smsCountdown.setPhoneMode(!RegexUtils.isEmail(phoneNumber));
			smsCountdown.requestCode(ApiUrls.sendCodeUrl(phoneNumber));
			getPasswordView.setEnabled(false);
			getPasswordButton.setVisibility(View.GONE);
		}
	}

	protected void hideKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Ends the host activity with RESULT_CANCELED.
	 */
	public void cancelLogin() {
		getActivity().setResult(Activity.RESULT_CANCELED);
		this.getActivity().finish();
	}

	/**
	 * Opens the city and unit picker; its result arrives in onActivityResult under REQUEST_CITY.
	 */
	private void openCitySelector() {
		Intent citiesIntent = new Intent(getActivity(), CitiesActivity.class);
		citiesIntent.putExtra("animType", 2);
		startActivityForResult(citiesIntent, REQUEST_CITY);
	}

	/**
	 * Validation path: a phone must match 1, then 3-9, then nine digits (11 digits in all, for
	 * example 13800000000; 12800000000 fails), otherwise the input must match the email pattern.
	 * The stored username, password and school id are sent, with the typed value as phone or email
	 * and the typed password as upwd.
	 */
	private void loginWithPassword() {
		String userName = this.accountInput.getText().toString();
		String tempPswd = this.passwordInput.getText().toString();
		if (TextUtils.isEmpty(userName)) {
			ToastUtils.showToast(getActivity(), R.string.username_cannot_empty);
		} else if (!Pattern.matches("^(1[3-9])[\\d]{9}$", userName)
				&& !Pattern
				.matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*",
						userName)) {
			ToastUtils.showToast(getActivity(), R.string.username_format_error);
		} else if (TextUtils.isEmpty(tempPswd)) {
			ToastUtils.showToast(getActivity(), R.string.dynamic_password_empty);
		} else {
			FragmentActivity activity = getActivity();
			LoginInfo loginInfo = new LoginInfo();
			loginInfo.setUsername(LoginPrefs.getUsername(activity));
			loginInfo.setPassword(LoginPrefs.getPassword(activity));
			loginInfo.setSchoolId(LoginPrefs.getSchoolId(activity));
			// Account type id is fixed at 1 for validation.
			loginInfo.setAccountTypeId(1);
			if (Pattern.matches("^(1[3-9])[\\d]{9}$", userName)) {
				loginInfo.setPhone(userName);
			} else {
				loginInfo.setEmail(userName);
			}
			loginInfo.setUpwd(tempPswd);
			LoginTask loginTask = new LoginTask(activity);
			// The fully qualified name is needed because the imported LoginTask runs the request
			// while this package's class of the same simple name is the callback.
			loginTask.setCallback(new com.elnoren.mobile.login.ui.LoginTask(this, activity, userName,
					tempPswd));
			loginTask.execute(loginInfo);
		}
	}

	/**
	 * Registers this fragment with the service so it receives the login callbacks below.
	 */
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		this.accountService = (AccountService.LoginBinder) service;
		this.accountService.addLoginListener(this);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Only called after a connection, so accountService is set here.
		this.accountService.removeLoginListener(this);
	}

	@Override
	public void onBackRequested() {
		if (!this.isValidateInfo) {
			this.loginProgress.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onUnitSelected(UnitInfo unitInfo, UserInfo userInfo) {
		if (!isFinishing()) {

			String account = this.accountInput.getText().toString().trim();
			PrefsUtils.putValue(getActivity(),ACCOUNT_PREF_KEY,account);

			this.loginProgress.setVisibility(View.GONE);
			if (this.isValidateInfo) {
				LoginPrefs.setUpdateDataState(getActivity(), true);
			}

			if (this.isBind) {
				// 账号关联直接返回
				this.getActivity().setResult(Activity.RESULT_OK);
			} else {
				if (showInviteCode) {
					// 登录成功后判断邀请码是否为空
					boolean isInviteCodeEmpty = StringUtils2.isEmpty(userInfo.getInvitecode());
					Intent intent = new Intent();
					intent.putExtra("isInviteCodeEmpty", isInviteCodeEmpty);
					this.getActivity().setResult(Activity.RESULT_OK, intent);
				} else {
					this.getActivity().setResult(Activity.RESULT_OK);
				}
			}

			this.getActivity().finish();
		}
	}

	@Override
	public void onLoginSucceeded(LoginResult result) {

		if (!isFinishing()) {
			this.loginProgress.setVisibility(View.GONE);
			if (this.finishOnError) {
				this.getActivity().finish();
			} else {
				if (result != null) {
					if (result.getStatus() == -5) {
						accountService.openWebViewer(this.getActivity(), result);
					} else if (result.getStatus() == 2000) {
						UserPrefs.saveUser(this.getActivity(), (User) null);
						SessionManager.getInstance(getActivity()).logout();
						ToastUtils.showToast(getActivity(), result.getErrorMsg());
					} else if (!TextUtils.isEmpty(result.getErrorMsg())) {
						ToastUtils.showToast(getActivity(), result.getErrorMsg());
						this.passwordInput.setText("");

					} else {
						String result1 = null;
						Exception displayMsg = result.getException();
						if (displayMsg != null) {
							result1 = CommonUtils2.getErrorMessage(this.getActivity(), displayMsg);
						}
						// Falls back to the default failure text when no message could be derived.
						String displayMsg1 = StringUtils3.isEmpty(result1) ? this.getString(R.string.auto_login_faild) : result1;
						ToastUtils.showErrorToast(this.getActivity(), displayMsg1);
					}
				} else {
					ToastUtils.showToast(this.getActivity(), this.getString(R.string.loginerror));
				}
				// In validate mode the user and unit are saved after any outcome, as long as
				// finishOnError is false.
				if (this.isValidateInfo) {
					SessionManager.getInstance(this.getActivity()).saveUser(this.userInfo);
					SessionManager.getInstance(this.getActivity()).setCurrentUnit(this.unitInfo);
				}

			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (this.accountService != null) {
			this.getActivity().unbindService(this);
			this.accountService.removeLoginListener(this);
		}
		if (this.loginManager != null) {
			this.loginManager.setListener(null);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CITY && resultCode == Activity.RESULT_OK && data != null) {
			UnitInfo unitInfo = (UnitInfo) data.getSerializableExtra("unit");
			if (unitInfo != null) {
				this.unit = unitInfo;
				schoolNameView.setTextColor(Color.parseColor("#333333"));
				schoolNameView.setTextSize(18);
				schoolNameView.setText(unit.getName());
				updateLoginModeHints();
			}
		}
		//第三方登录返回
		shareApi.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Converts the authorization map to JSON and reads fields with JSONUtils. QQ yields
	 * access_token, expires_in and openid; WeChat yields access_token and unionid. Each builds a
	 * signed login URL and opens it; other platforms, null data or an exception open nothing, and
	 * exceptions are only printed.
	 */
	void handleShareResult(SHARE_MEDIA share_media, int action, Map<String, String> data) {
		//拿到access_token 和expires_in
		switch (share_media) {
			case QQ:
				if (data != null) {
					String s = JsonParser.getInstance().toJson(data);
					try {
						JSONObject jsonObject = new JSONObject(s);
						accessToken = JSONUtils.getString(jsonObject, "access_token");
						expiresIn = JSONUtils.getString(jsonObject, "expires_in");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				//拿到openId
				if (data != null) {
					String s = JsonParser.getInstance().toJson(data);
					try {
						JSONObject jsonObject = new JSONObject(s);
						openId = JSONUtils.getString(jsonObject, "openid");
						// The QQ signature is the MD5 of the access token, the current time as
						// formatted by ChatTimeFormatter, and a fixed suffix string.
						String sign = Md5Utils.md5(accessToken + ChatTimeFormatter.formatTime(System.currentTimeMillis()) + "YOUR_QQ_LOGIN_SALT");
						String url = ApiUrls.qqLoginUrl(accessToken, expiresIn, "", "", openId, "", sign);
						openThirdPartyLogin(url, SHARE_MEDIA.QQ);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case WEIXIN:
				//拿到access_token
				if (data != null) {
					String s = JsonParser.getInstance().toJson(data);
					try {
						JSONObject jsonObject = new JSONObject(s);
						accessToken = JSONUtils.getString(jsonObject, "access_token");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				//统一开放标识unionId
				if (data != null) {
					String s = JsonParser.getInstance().toJson(data);
					try {
						JSONObject jsonObject = new JSONObject(s);
						unionId = JSONUtils.getString(jsonObject, "unionid");
						// WeChat signs unionId instead of the access token, with its own fixed
						// suffix.
						String sign = Md5Utils.md5(unionId + ChatTimeFormatter.formatTime(System.currentTimeMillis()) + "YOUR_WEIXIN_LOGIN_SALT");
						String url = ApiUrls.weixinLoginUrl(accessToken, unionId, "", "", sign);
						openThirdPartyLogin(url, SHARE_MEDIA.WEIXIN);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
		}
	}

	/**
	 * 打开第三方登录网页
	 */
	private void openThirdPartyLogin(String url, SHARE_MEDIA share_media) {
		WebViewerParams params = new WebViewerParams();
		params.setUrl(url);
		switch (share_media) {
			case QQ:
				params.setTitle("QQ登录");
				break;
			case WEIXIN:
				params.setTitle("微信登录");
				break;
		}
		WebAppViewerFragment fragment = WebAppViewerFragment.newInstance(params);
		getChildFragmentManager()
				.beginTransaction()
				.replace(R.id.flContainer, fragment)
				.commitAllowingStateLoss();
	}

	/**
	 * 用户名密码登录
	 */
	private void requestPasswordLogin() {
		loaderManager.destroyLoader(LOADER_ID_LOGIN);
		loginProgress.setVisibility(View.VISIBLE);
		String apiUrl = ApiUrls.passwordLoginUrl(accountInput.getText().toString().trim(), passwordInput.getText().toString());
		Bundle args = new Bundle();
		args.putString("apiUrl", apiUrl);
		loaderManager.initLoader(LOADER_ID_LOGIN, args, new LoginLoaderCallback());
	}

	/**
	 * Creates a DataLoader from the "apiUrl" arguments and passes its result to handleLoadResult.
	 */
	private class LoginLoaderCallback implements LoaderManager.LoaderCallbacks<Result> {

		@Override
		public Loader<Result> onCreateLoader(int id, Bundle args) {
			return new DataLoader(activity, args);
		}

		@Override
		public void onLoadFinished(Loader<Result> loader, Result result) {
			handleLoadResult(loader, result);
		}

		@Override
		public void onLoaderReset(Loader<Result> loader) {

		}

		/**
		 * Destroys the loader first so the same result is not delivered again, and hides progress.
		 * With "status" true, "type" picks the next step: 1 URL login through the service, 2 the
		 * name-input page, 3 the bind dialog; other types do nothing. With "status" false the
		 * "mes" text is shown. Unparsable data is only printed. Example:
		 * {"status":true,"type":2,"webUrl":u} opens u.
		 */
		public void handleLoadResult(Loader<Result> loader, Result result) {
			loaderManager.destroyLoader(loader.getId());
			loginProgress.setVisibility(View.GONE);
			String rawData = result.getRawData();
			try {
				JSONObject jsonObject = new JSONObject(rawData);
				boolean status = jsonObject.optBoolean("status");
				if (status) {
					int type = jsonObject.optInt("type");
					if (type == 1) {
						String url = jsonObject.optString("url");
						if (accountService != null) {
							accountService.startUrlLoginTask(getActivity(), url, accountType);
						}
					} else if (type == 2) {
						String webUrl = jsonObject.optString("webUrl");
						openNameInputPage(webUrl);
					} else if (type == 3) {
						String ignoreUrl = jsonObject.optString("ignoreUrl");
						String bindUrl = jsonObject.optString("bindUrl");
						openBindDialog(ignoreUrl, bindUrl);
					}
				} else {
					String mes = jsonObject.optString("mes");
					ToastUtils.showMessageToast(activity, mes);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Opens the name-input web page with the typed account in an "accountData" bundle, then
	 * finishes this activity.
	 */
	private void openNameInputPage(String url) {
		Intent intent = new Intent(activity, WebAppViewerActivity.class);
		WebViewerParams params = new WebViewerParams();
		params.setUrl(url);
		params.setTitle("输入姓名");
		params.setUseClientTool(1);
		intent.putExtra("webViewerParams", params);
		Bundle args = new Bundle();
		String account = accountInput.getText().toString().trim();
		args.putString("inputAccount", account);
		intent.putExtra("accountData", args);
		activity.startActivity(intent);
		activity.finish();
	}

	/**
	 * Starts BinderUnitDialogActivity with both URLs, the account type and the typed account, then
	 * finishes this activity.
	 */
	private void openBindDialog(String ignoreUrl, String bindUrl) {
		Intent intent = new Intent(activity, BinderUnitDialogActivity.class);
		intent.putExtra("animType", -1);
		Bundle args = new Bundle();
		args.putString("ignoreUrl", ignoreUrl);
		args.putInt("accountType", accountType);
		args.putString("inputAccount", accountInput.getText().toString().trim());
		args.putString("bindUrl", bindUrl);
		intent.putExtra("args", args);
		activity.startActivity(intent);
		activity.finish();
	}

}
