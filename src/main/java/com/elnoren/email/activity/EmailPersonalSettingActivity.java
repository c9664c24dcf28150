/*
 * Settings screen for one account, which it receives as a User in the "user" intent extra. The
 * back arrow finishes the screen. The server setting row opens ServerSettingActivity with the same
 * user. The delete row removes the account from the database and, when it is the stored current
 * user, also opens AccountActivity.
 */
package com.elnoren.email.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.email.R;
import com.elnoren.email.bean.User;
import com.elnoren.email.dao.AccountDao;
import com.elnoren.email.helper.FileOpenHelper;
import com.elnoren.email.utils.ResourceHelper;

public class EmailPersonalSettingActivity extends BaseActivity3 implements View.OnClickListener {
	private TextView titleView;

	private LinearLayout deleteLayout;
	private RelativeLayout serverSettingLayout;
	private ImageView backButton;

	private User user;

	@Override
	protected void initData(Bundle savedInstanceState) {
		this.initView();
	}

	@Override
	protected int initSwipeLayout() {
		return R.layout.activity_email_personal_setting;
	}

	@Override
	protected void initListener() {
	}

	@Override
	public void initView() {
		// The intent must carry a User under "user", because removeAccount and the server setting
		// click use it.
		user = (User) this.getIntent().getSerializableExtra("user");
		titleView = (TextView) this.findViewById(R.id.tv_actionbar);
		backButton = (ImageView) this.findViewById(R.id.iv_jiantou);
		deleteLayout = (LinearLayout) this.findViewById(R.id.delete_ll);
		serverSettingLayout = (RelativeLayout) this.findViewById(R.id.server_setting_rl);

		titleView.setText(ResourceHelper.getString2(this, R.string.email_person_setting));
		backButton.setOnClickListener(this);
		serverSettingLayout.setOnClickListener(this);
		deleteLayout.setOnClickListener(this);

		setBarPicVisible(false);
		setSendVisible(false);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.iv_jiantou) {
			this.finish();
		} else if (viewId == R.id.delete_ll) {
			removeAccount();
		} else if (viewId == R.id.server_setting_rl) {
			Intent intent = new Intent(this, ServerSettingActivity.class);
			intent.putExtra("user", user);
			startActivity(intent);
		}
	}

	private void removeAccount() {
		// Both branches delete the account. Only when the login matches the stored "sp_userName",
		// ignoring case, does it also go to AccountActivity. This screen itself stays open.
		if (user.getLoginName().equalsIgnoreCase(SpKeys.getString("sp_userName"))) {
			new AccountDao(this).deleteAccount(FileOpenHelper.getInstance().getDatabase(this), user.getLoginName());
			this.goToAccount();
		} else {
			new AccountDao(this).deleteAccount(FileOpenHelper.getInstance().getDatabase(this), user.getLoginName());
		}
	}

	private void goToAccount() {
		Intent intent = new Intent(this, AccountActivity.class);
		this.startActivity(intent);
	}
}
