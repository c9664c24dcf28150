/*
 * Verifies and saves a new phone number or email for the UserInfo passed in "args", with
 * "editType" choosing the mode. First, validateInput checks the field, and requestCode starts a
 * loader under REQUEST_SEND_CODE. When that succeeds, CodeLoaderCallbacks starts a countdown while
 * the code button stays disabled. Submitting validates again, requires a code, and runs a second
 * loader under REQUEST_SUBMIT. PhoneEmailLoaderCallbacks then writes the new value into UserInfo
 * and returns it as "newUserInfo" with RESULT_OK.
 */
package com.elnoren.mobile.login.personalInfo;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.SwipeBackActivity;
import com.elnoren.mobile.login.CountdownTimer;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.loader.DataLoader;
import com.gartetor.loader.Result;
import com.gartetor.util.RegexUtils;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 修改个人信息，手机号，邮箱
 */
public class PersonEmailPhoneEditActivity extends SwipeBackActivity implements View.OnClickListener {
	/**
	 * Values of editType. Any other value leaves the title unset and skips the format check, and
	 * the value is then sent under "email".
	 */
	public static final int TYPE_EMAIL = 1;
	public static final int TYPE_PHONE = 2;
	/**
	 * Loader IDs for the code request and the final update. Each is destroyed before reuse so
	 * initLoader builds a new loader with the new URL.
	 */
	public final static int REQUEST_SEND_CODE = 0xCC03;
	public final static int REQUEST_SUBMIT = 0xCC04;
	private TextView titleView;
	private Button leftButton;
	private TextView tipLabel;
	private EditText inputEdit;
	private EditText codeEdit;
	Button getCodeButton;
	private Button okButton;
	private View progressView;
	Activity activity;
	private UserInfo userInfo;
	private LoaderManager loaderManager;
	private int editType = TYPE_PHONE;
	/**
	 * Length handed to countdownTimer.start once the server confirms a code was sent.
	 */
	private int countdownSeconds = 60;
	private CountdownTimer countdownTimer;
	/**
	 * Created when the activity instance is constructed, then attached to the timer in onCreate
	 * after the views are set up.
	 */
	private CountdownTimer.CountdownListener countdownListener = new EmailPhoneCountdownCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_email_validate);
		activity = this;
		loaderManager = getLoaderManager();
		initViews();
		countdownTimer = new CountdownTimer();
		countdownTimer.setListener(countdownListener);
	}

	private void initViews() {
		titleView = (TextView) this.findViewById(R.id.tvTitle);
		leftButton = (Button) this.findViewById(R.id.btnLeft);
		tipLabel = (TextView) this.findViewById(R.id.tvLab_email_phone);
		inputEdit = (EditText) this.findViewById(R.id.etEmail_phone);
		codeEdit = (EditText) this.findViewById(R.id.etValid_code);
		codeEdit.setInputType(129);// input as text password
		getCodeButton = (Button) this.findViewById(R.id.getValidCode);
		okButton = (Button) this.findViewById(R.id.btnOk);
		progressView = this.findViewById(R.id.pbWait);

		Intent intent = this.getIntent();
		Bundle args = intent.getBundleExtra("args");
		if (args != null) {
			// If "args" has no "editType", getInt returns 0, which matches neither type, so the
			// TYPE_PHONE default is lost.
			editType = args.getInt("editType");
			userInfo = (UserInfo) args.getSerializable("userInfo");
		}

		if (editType == TYPE_PHONE) {
			// set phone
			titleView.setText("手机号验证");
			tipLabel.setText("新手机号");
			// args is null when no "args" extra was passed, so it is read only when present.
			String phone = args != null ? args.getString("phone") : null;
			if (phone != null) {
				inputEdit.setText(phone);
				inputEdit.setSelection(phone.length());
			}
		} else if (editType == TYPE_EMAIL) {
			// set email
			titleView.setText("邮箱验证");
			tipLabel.setText("新邮箱");
			String email = args.getString("email");
			if (email != null) {
				inputEdit.setText(email);
				inputEdit.setSelection(email.length());
			}
		}

		leftButton.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == leftButton) {
			onBackPressed();
		} else if (v == getCodeButton) {
			requestCode();
		} else if (v == okButton) {
			hideInputMethod();
			submitChange();
		}
	}

	/**
	 * 输入验证
	 * 
	 * @return 通过验证的输入，否则为 null
	 */
	protected String validateInput() {
		// Returns null after a toast for blank text, or, in phone or email mode, for text failing
		// the RegexUtils check. Otherwise it returns the raw text, and callers treat an empty
		// result as invalid.
		String value = null;
		value = inputEdit.getText().toString();
		if (StringUtils3.isBlank(value)) {
			// null
			if (editType == TYPE_PHONE) {
				ToastUtils.showToast(activity, "手机号不能为空");
			} else {
				ToastUtils.showToast(activity, "邮箱不能为空");
			}
			return null;
		} else {
			if (editType == TYPE_PHONE) {
				if (!RegexUtils.isPhoneNumber(value)) {
					// 手机号格式
					ToastUtils.showToast(activity, "您输入的用户名不是手机号!");
					return null;
				}
			} else if (editType == TYPE_EMAIL) {
				if (!RegexUtils.isEmail(value)) {
					// 邮箱格式
					ToastUtils.showToast(activity, "您输入的用户名不是邮箱!");
					return null;
				}
			}
		}
		return value;
	}

	/**
	 * 请求验证码
	 */
	private void requestCode() {
		String value = validateInput();
		// Only a validated value reaches the API. The button is disabled before the loader starts,
		// so repeated taps can't queue a second code request.
		if (!StringUtils3.isEmpty(value)) {
			loaderManager.destroyLoader(REQUEST_SEND_CODE);
			setCodeButtonEnabled(false);
			String apiUrl = ApiUrls.sendRandomPwd4UpdateUrl(value, editType);
			Bundle args = new Bundle();
			args.putString("apiUrl", apiUrl);
			loaderManager.initLoader(REQUEST_SEND_CODE, args, new CodeLoaderCallbacks());
		}
	}

	class CodeLoaderCallbacks implements LoaderManager.LoaderCallbacks<Result> {

		final PersonEmailPhoneEditActivity outer = PersonEmailPhoneEditActivity.this;

		@Override
		public Loader<Result> onCreateLoader(int id, Bundle args) {
			DataLoader dataLoader = new DataLoader(activity, args);
			dataLoader.setOnCompleteListener(new EmailEditLoadListener(this));
			return dataLoader;
		}

		@Override
		public void onLoadFinished(Loader<Result> loader, Result data) {
			handleResult(loader, data);
		}

		@Override
		public void onLoaderReset(Loader<Result> loader) {
		}

		public void handleResult(Loader<Result> loader, Result result) {
			// Released on both outcomes so the next tap can create a new loader under the same ID.
			loaderManager.destroyLoader(REQUEST_SEND_CODE);
			String hint = "";
			// On success the code button stays disabled and the countdown starts. On failure it is
			// re-enabled at once so the user can retry.
			if (result.getStatus() == 1) {
				countdownTimer.start(countdownSeconds, 1);
				hint = result.getMessage();
				if (StringUtils3.isBlank(hint)) {
					hint = "验证码已发送";
				}
			} else {
				setCodeButtonEnabled(true);
				String errorString = "";
				if (StringUtils3.isBlank(errorString)) {
					hint = activity.getString(R.string.get_random_password_error);
				}
			}
			// One toast covers both paths: the server message or default text on success, the
			// resource string on failure.
			ToastUtils.showToast(activity, hint);
		}

	}

	private List<NameValuePair> buildParams() {
		String value = validateInput();
		// The code is checked only after the phone or email passes validation. A failed validation
		// already showed its own toast, so null is returned without a second one.
		String code = codeEdit.getText().toString();
		if (!StringUtils3.isEmpty(value)) {
			if (StringUtils3.isEmpty(code)) {
				ToastUtils.showToast(this, "请输入您收到的验证码！");
				return null;
			}
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// Pairs go in a fixed order: "uid", then "phone" or "email" by editType, then "rcode".
			// For example, phone mode with code 1234 yields uid, phone, rcode=1234.
			params.add(new BasicNameValuePair("uid", userInfo.getId()));
			if (editType == TYPE_PHONE) {
				params.add(new BasicNameValuePair("phone", value));
			} else {
				params.add(new BasicNameValuePair("email", value));
			}
			params.add(new BasicNameValuePair("rcode", code));
			return params;
		}
		return null;
	}

	private void submitChange() {
		loaderManager.destroyLoader(REQUEST_SUBMIT);
		List<NameValuePair> params = buildParams();
		if (params != null) {
			// Unclickable until handleResult finishes, keeping one update in flight.
			okButton.setClickable(false);
			TextView loadingText = (TextView) progressView.findViewById(R.id.tvLoading);
			loadingText.setText("正在修改信息，请稍候…");
			progressView.setVisibility(View.VISIBLE);
			String apiUrl = ApiUrls.updateUserUrl(params);
			Bundle args = new Bundle();
			args.putString("apiUrl", apiUrl);
			loaderManager.initLoader(REQUEST_SUBMIT, args, new PhoneEmailLoaderCallbacks());
		}
	}

	class PhoneEmailLoaderCallbacks implements LoaderManager.LoaderCallbacks<Result> {

		final PersonEmailPhoneEditActivity outer = PersonEmailPhoneEditActivity.this;

		@Override
		public Loader<Result> onCreateLoader(int id, Bundle args) {
			DataLoader dataLoader = new DataLoader(activity, args);
			dataLoader.setOnCompleteListener(new PhoneEditLoadListener(this));
			return dataLoader;
		}

		@Override
		public void onLoadFinished(Loader<Result> loader, Result data) {
			handleResult(loader, data);
		}

		@Override
		public void onLoaderReset(Loader<Result> loader) {
		}

		public void handleResult(Loader<Result> loader, Result result) {
			loaderManager.destroyLoader(REQUEST_SUBMIT);
			progressView.setVisibility(View.GONE);
			// On status 1 the field text is re-read at this moment and stored as phone or email
			// according to editType before UserInfo is returned.
			if (result.getStatus() == 1) {
				// 修改成功
				// 通知列表页修改
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				String describe = inputEdit.getText().toString();
				if (editType == TYPE_PHONE) {
					userInfo.setPhone(describe);
				} else {
					userInfo.setEmail(describe);
				}
				bundle.putSerializable("newUserInfo", userInfo);
				intent.putExtra("args", bundle);
				activity.setResult(RESULT_OK, intent);
				activity.finish();
			} else {
				// 修改失败
				String hintString = result.getMessage();
				if (StringUtils3.isEmpty(hintString)) {
					hintString = "修改失败";
				}
				ToastUtils.showToast(activity, hintString);
			}
			okButton.setClickable(true);
		}

	}

	/**
	 * Disabling also switches to the gray border and text, and enabling restores the blue ones.
	 * Taps are blocked by clickability, not by setEnabled.
	 */
	void setCodeButtonEnabled(boolean enabled) {
		if (enabled) {
			getCodeButton.setClickable(true);
			getCodeButton.setBackgroundResource(R.drawable.border_radius_blue);
			getCodeButton.setTextColor(Color.parseColor("#0099ff"));
		} else {
			getCodeButton.setClickable(false);
			getCodeButton.setBackgroundResource(R.drawable.border_radius_gray);
			getCodeButton.setTextColor(Color.parseColor("#999999"));
		}
	}

	@Override
	public void onBackPressed() {
		// Both back and the left button end here, hiding the keyboard and finishing without the
		// default back handling.
		hideInputMethod();
		finish();
	}
}
