/*
 * Shows the user passed in the "user" extra as a header with avatar, name and title, plus account
 * and profile rows, and offers logout and back. Each row is a user_info layout with a key, a value
 * and up to three divider lines switched on per row. UserLoadTask logs in again with the stored
 * credentials and site, saves the returned user and re-runs showUserInfo if the screen is still
 * open. Logout wipes the stored user, password and cookies before closing.
 */
package com.elnoren.fanya.aphone.ui.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.common.content.AsyncLoader;
import com.android.common.utils.HttpUtils;
import com.android.common.utils.LogUtils;
import com.android.common.utils.NetworkUtils;
import com.elnoren.fanya.aphone.view.AsyncImageView;
import com.elnoren.fanya.common.UserPrefs;
import com.elnoren.fanya.common.api.FanyaApi;
import com.elnoren.fanya.common.model.User;
import com.elnoren.mobile.app.BaseActivity2;
import com.elnoren.mobile.wenhuatongchuan.R;

public class BaseUserInfoActivity extends BaseActivity2 implements
		View.OnClickListener {

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_base_user_info);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.logout).setOnClickListener(this);
		findViewById(R.id.edit).setOnClickListener(this);
		avatarView = (AsyncImageView) findViewById(io.vov.vitamio.R.id.icon);
		nameView = (TextView) findViewById(com.elnoren.email.R.id.tv_name);
		accountContainer = (LinearLayout) findViewById(R.id.user_account);
		infoContainer = (LinearLayout) findViewById(R.id.user_info);
		user = (User) getIntent().getSerializableExtra("user");
		// With no "user" extra the views keep their layout defaults.
		if (user != null)
			showUserInfo();
	}

	private void showUserInfo() {
		if (avatarView != null)
			avatarView.setImageUrl(user.imageurl);
		if (nameView != null) {
			String s = user.name;
			// A non-empty title is appended after a full-width comma, giving "name，title";
			// otherwise only the name is shown.
			if (!TextUtils.isEmpty(user.title))
				s = s + "，" + user.title;
			nameView.setText(s);
		}
		if (accountContainer != null) {
			// Clearing first lets showUserInfo run again without stacking duplicate rows.
			accountContainer.removeAllViews();
			accountContainer.addView(createInfoRowWithDividers(
					R.string.account2, user.username, true, true, false));
		}
		if (infoContainer != null) {
			infoContainer.removeAllViews();
			// The school row uses the site saved in UserPrefs, not a field of the user.
			infoContainer.addView(createInfoRowWithDividers(R.string.school,
					UserPrefs.loadSite(this).name, true, false, true));
			infoContainer.addView(createInfoRow(R.string.departments,
					user.department));
			infoContainer.addView(createInfoRowWithDividers(R.string.clazz,
					user.clazz, false, true, false));
		}
	}

	private View createInfoRow(int key, String value) {
		return createInfoRowWithDividers(key, value, false, false, true);
	}

	/**
	 * The three flags map to the divider views line1, line2 and line3; true makes that divider
	 * visible, false leaves the layout's own visibility. For example the class row passes (false,
	 * true, false), so only line2 is switched on.
	 */
	private View createInfoRowWithDividers(int key, String value,
			boolean showLine1, boolean showLine2, boolean showLine3) {
		View rowView = LayoutInflater.from(this).inflate(R.layout.user_info,
				null);
		TextView keyView = (TextView) rowView.findViewById(R.id.user_key);
		keyView.setText(key);
		TextView valueView = (TextView) rowView.findViewById(R.id.user_value);
		valueView.setText(value);
		if (showLine1) {
			rowView.findViewById(io.vov.vitamio.R.id.line1).setVisibility(View.VISIBLE);
		}
		if (showLine2) {
			rowView.findViewById(R.id.line2).setVisibility(View.VISIBLE);
		}
		if (showLine3) {
			rowView.findViewById(io.vov.vitamio.R.id.line3).setVisibility(View.VISIBLE);
		}
		return rowView;
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.logout) {
			// Saving a null user clears the stored session. The credentials are read before they
			// are overwritten, so the email is kept while the password is set to null, and
			// LoginActivity can still prefill the email.
			UserPrefs.saveUser(this, null);
			User user = UserPrefs.loadCredentials(this);
			if (user != null)
				UserPrefs.saveCredentials(this, user.email, null);
			HttpUtils.clearCookies();
			finish();
		} else if (view.getId() == R.id.edit) {
			// the edit button has no action
		} else if (view.getId() == R.id.back) {
			onBackPressed();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void startLoadUser() {
		// A task is executed only when none exists or the existing one is not running;
		// onUserLoaded sets loadTask back to null.
		if (loadTask == null || !loadTask.isRunning()) {
			if (loadTask == null) {
				loadTask = new UserLoadTask();
			}
			loadTask.execute(new Void[0]);
		}
	}

	private AsyncImageView avatarView;
	private TextView nameView;
	private LinearLayout accountContainer;
	private LinearLayout infoContainer;
	private UserLoadTask loadTask;
	private User user;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Called after super so the hold and slide-out-bottom animation replaces the default exit
		// transition.
		overridePendingTransition(io.vov.vitamio.R.anim.hold, io.vov.vitamio.R.anim.slide_out_bottom);
	}

	private class UserLoadTask extends AsyncLoader {

		@Override
		protected Object doInBackground(Object[] params) {
			return fetchUser((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onUserLoaded((User) result);
		}

		protected User fetchUser(Void avoid[]) {
			User user1;
			try {
				// loadCredentials can return null, as the logout path checks; reading email from
				// it then throws inside the try, so that case also ends as null.
				User user2 = UserPrefs.loadCredentials(BaseUserInfoActivity.this);
				user1 = FanyaApi.login(BaseUserInfoActivity.this,
						user2.email, user2.password, UserPrefs
								.loadSite(BaseUserInfoActivity.this).id, "");
			} catch (Exception e) {
				LogUtils.e(e.toString(), e);
				user1 = null;
			}
			return user1;
		}

		@Override
		protected boolean onPreExecute() {
			boolean flag;
			if (BaseUserInfoActivity.this.isFinishing()) {
				LogUtils.d("isFinishing()");
				flag = false;
			} else if (isRunning()) {
				LogUtils.d("isRunning");
				flag = false;
			} else if (!NetworkUtils.isNetworkAvailable(BaseUserInfoActivity.this)) {
				LogUtils.d("无网络");
				// Without a network the result handler runs with null right away, which resets
				// loadTask.
				onUserLoaded((User) null);
				flag = false;
			} else {
				flag = true;
			}
			return flag;
		}

		protected void onUserLoaded(User user1) {
			loadTask = null;
			if (user1 != null) {
				LogUtils.d((new StringBuilder("成功：")).toString());
				UserPrefs.saveUser(BaseUserInfoActivity.this,
						user1);
				// The user is saved whether or not the activity is finishing; only the view
				// refresh is skipped once it is finishing.
				if (!BaseUserInfoActivity.this.isFinishing()) {
					showUserInfo();
				}
			} else {
				LogUtils.d((new StringBuilder("失败")).toString());
			}
		}
	}

}
