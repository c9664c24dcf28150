/*
 * Logs a user in with a username, password and school, then saves the session and returns
 * RESULT_OK. The school is either fixed by ServerConfig.site or picked through AreaActivity, whose
 * chain returns the chosen site in the "school" extra. Tapping login checks the inputs and starts
 * a LoginTask; the loginTask field blocks new attempts until onLoginResult clears it. On success
 * the user, the typed credentials and the school are written to UserPrefs before the screen
 * finishes.
 */
package com.elnoren.fanya.aphone.ui.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.common.content.AsyncLoader;
import com.android.common.utils.LogUtils;
import com.android.common.utils.NetworkUtils;
import com.elnoren.core.util.WindowTracker;
import com.elnoren.fanya.common.ServerConfig;
import com.elnoren.fanya.common.UserPrefs;
import com.elnoren.fanya.common.api.FanyaApi;
import com.elnoren.fanya.common.model.Site;
import com.elnoren.fanya.common.model.User;
import com.elnoren.mobile.app.BaseActivity2;
import com.elnoren.mobile.wenhuatongchuan.R;

public class LoginActivity extends BaseActivity2 implements
		View.OnClickListener {

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.login_activity);
		bindViews();
		loginButton.setOnClickListener(this);
		cancelView.setOnClickListener(this);
		progressDialog = new ProgressDialog(this);
		progressDialog.requestWindowFeature(1);
		// With no fixed site, tapping the school background changes the school, and the saved site
		// and credentials fill the screen. With a fixed site the picker is hidden and not
		// clickable, and currentUser stays null, so the username field starts empty.
		if (ServerConfig.site == null) {
			schoolBackground.setOnClickListener(this);
			school = UserPrefs.loadSite(this);
			currentUser = UserPrefs.loadCredentials(this);
			showSchoolName();
		} else {
			school = ServerConfig.site;
			schoolNameView.setText(school.name);
			schoolBackground.setBackgroundResource(0);
			loginSelect.setVisibility(View.GONE);
		}
		fillUsername();
	}

	private void bindViews() {
		usernameInput = (EditText) findViewById(R.id.username);
		passwordInput = (EditText) findViewById(R.id.password);
		schoolNameView = (TextView) findViewById(R.id.school_name);
		schoolBackground = findViewById(R.id.school_bg);
		loginSelect = findViewById(R.id.login_select);
		cancelView = (TextView) findViewById(com.gartetor.bookstore.R.id.tv_cancel);
		loginButton = (Button) findViewById(R.id.login);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only request code 0, the school picker, is handled; a cancelled pick leaves the current
		// school unchanged.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			school = (Site) intent.getSerializableExtra("school");
			showSchoolName();
		}
	}

	private void showSchoolName() {
		schoolNameView.setText(school.name);
	}

	private void fillUsername() {
		if (currentUser != null)
			usernameInput.setText(currentUser.email);
		else
			usernameInput.setText(null);
	}

	@Override
	public void onClick(View view) {
		// While a LoginTask exists, further login taps are ignored.
		if (view == loginButton) {
			if (loginTask == null) {
				username = usernameInput.getText().toString().trim();
				password = passwordInput.getText().toString().trim();
				// Checks run in the order school, username, password, and only the first failure
				// is reported; an empty school id stops before any field error is set.
				if (school == null || TextUtils.isEmpty(school.id)) {
					Toast.makeText(this, "请选择学校", Toast.LENGTH_SHORT).show();
					return;
				}
				Spanned spanned = Html
						.fromHtml("<font color=#cc0000>不能为空</font>");
				if (TextUtils.isEmpty(username)) {
					usernameInput.setError(spanned);
					usernameInput.requestFocus();
					usernameInput.requestFocusFromTouch();
				} else if (TextUtils.isEmpty(password)) {
					passwordInput.setError(spanned);
					passwordInput.requestFocus();
					passwordInput.requestFocusFromTouch();
				} else {
					loginTask = new LoginTask();
					// login() reads this array back as as[0] to as[3]: username, password, school
					// id and an empty fourth value.
					loginTask.execute(new String[] { username, password,
							school.id, "" });
				}
			}
		} else if (view == schoolBackground) {
			startActivityForResult(new Intent(this, AreaActivity.class), 0);
		} else if (view == cancelView) {
			onBackPressed();
		}
	}

	private EditText usernameInput;
	private EditText passwordInput;
	private ProgressDialog progressDialog;
	private String username;
	private String password;
	private Site school;
	private TextView schoolNameView;
	private View schoolBackground;
	private User currentUser;
	private LoginTask loginTask;
	private View loginSelect;
	private TextView cancelView;
	private Button loginButton;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(io.vov.vitamio.R.anim.hold, io.vov.vitamio.R.anim.slide_out_bottom);
	}

	private class LoginTask extends AsyncLoader {

		@Override
		protected Object doInBackground(Object[] params) {
			return login((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onLoginResult((User) result);
		}

		protected User login(String as[]) {
			User user;
			try {
				// Any exception is logged and becomes null, which is handled like a failed
				// request.
				user = FanyaApi.login(LoginActivity.this, as[0], as[1], as[2],
						as[3]);
			} catch (Exception e) {
				LogUtils.e(e.toString(), e);
				user = null;
			}
			return user;
		}

		@Override
		protected boolean onPreExecute() {
			boolean flag;
			if (LoginActivity.this.isFinishing()) {
				LogUtils.d("isFinishing()");
				flag = false;
			} else if (isRunning()) {
				LogUtils.d("isRunning");
				flag = false;
			} else if (!NetworkUtils.isNetworkAvailable(LoginActivity.this)) {
				LogUtils.d("无网络");
				// Calling the result handler with null here shows the network error toast and
				// clears loginTask, so the user can try again.
				onLoginResult((User) null);
				flag = false;
			} else {
				progressDialog.show();
				WindowTracker.getInstance().onDialogShown(progressDialog);
				flag = true;
			}
			return flag;
		}

		protected void onLoginResult(User user) {
			progressDialog.dismiss();
			loginTask = null;
			if (user != null) {
				// A returned user with an empty userid counts as rejected credentials: a
				// login_error toast is shown and the screen stays open.
				if (TextUtils.isEmpty(user.userid)) {
					if (LoginActivity.this.isFinishing()) {
						LogUtils.d("isFinishing()");
					} else {
						Toast.makeText(LoginActivity.this,
								getString(R.string.login_error).toString(), 1)
								.show();
					}
				} else {
					UserPrefs.saveUser(LoginActivity.this, user);
					// Stores the trimmed values captured when login was tapped, not the current
					// field contents.
					UserPrefs.saveCredentials(LoginActivity.this, username,
							password);
					if (school != null) {
						UserPrefs.saveSite(LoginActivity.this, school);
						try {
							Integer.parseInt(school.id);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
					setResult(RESULT_OK);
					finish();
				}
			} else {
				LogUtils.d("失败");
				if (LoginActivity.this.isFinishing()) {
					LogUtils.d("isFinishing()");
				} else {
					Toast.makeText(
							LoginActivity.this,
							NetworkUtils.isNetworkAvailable(LoginActivity.this) ? getString(
									R.string.error_data).toString()
									: getString(R.string.error_network), 1)
							.show();
				}
			}
		}
	}

}
