/*
 * Lists the accounts bound to the current study uid so one can be chosen and logged into.
 * SwitchAccountItemClickListener reacts to taps; loadServerInfo reads an account's stored server
 * settings by login name. login checks the network, shows a dialog and submits
 * SwitchAccountLoginRunnable. saveAccountBind and toHomePage record the current binding and move
 * to the home screen.
 */
package com.elnoren.email.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.elnoren.email.R;
import com.elnoren.email.adapter.SwitchUserAdapter;
import com.elnoren.email.bean.AccountBind;
import com.elnoren.email.bean.ServerInfo;
import com.elnoren.email.dao.AccountDao;
import com.elnoren.email.dao.AccountDao2;
import com.elnoren.email.enums.Account;
import com.elnoren.email.helper.FileOpenHelper;
import com.elnoren.email.utils.BackgroundExecutor;
import com.elnoren.email.utils.NetworkUtils2;
import com.elnoren.email.utils.PrefsHelper;
import com.elnoren.email.utils.ResourceHelper;
import com.elnoren.email.utils.ToastUtil;

public class SwitchAccountActivity extends BaseActivity3 implements View.OnClickListener {

	Dialog switchDialog;
	PrefsHelper prefs;
	SwitchUserAdapter accountAdapter;

	private ListView accountList;

	@Override
	protected int initSwipeLayout() {
		return R.layout.activity_switch_account;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		initView();
		initListener();
	}
	@Override
	protected void initView() {
		// The "spConfigInfo" preferences that saveAccountBind later reads.
		prefs = new PrefsHelper(this, "spConfigInfo");
		accountList = (ListView) findViewById(R.id.userListLv);
		setSendVisible(false);
		setBarPicVisible(false);
		setActionBarTitle(ResourceHelper.getString2(this, R.string.switch_account));
	}

	@Override
	protected void initListener() {
		// The adapter must be attached before loadAccountList fills it.
		accountAdapter = new SwitchUserAdapter(this);
		accountList.setAdapter(accountAdapter);
		loadAccountList();

		bindListeners();
	}

	private void bindListeners() {
		initBackClick();

		accountList.setOnItemClickListener(new SwitchAccountItemClickListener(this));
	}

	@Override
	public void onClick(View view) {

	}

	final ServerInfo loadServerInfo(String loginName) {
		return new AccountDao2(this).queryServerInfo(loginName);
	}

	private void loadAccountList() {
		AccountDao accountDao =  new AccountDao(this);
		// Unlike SettingActivity, the query result goes straight to the adapter, even when it is
		// empty.
		accountAdapter.replaceItems(accountDao.queryUsers(FileOpenHelper.getInstance().getStudyUid(this)));
	}

	/**
	 * Fills the same fields as ServerSettingActivity's version, but reads them from prefs.
	 */
	public final void saveAccountBind() {
		AccountDao accountDao = new AccountDao(this);
		AccountBind accountBind = new AccountBind();
		accountBind.setCurrent(Account.CURRENT.getDefaultValue());
		accountBind.setUid(prefs.getValue("sp_uid"));
		accountBind.setStudyUid(FileOpenHelper.getInstance().getStudyUid(this));
		accountBind.setLoginName(prefs.getString("sp_userName"));
		accountDao.saveBind(accountBind);
	}

	final void login(final ServerInfo serverInfo) {
		// Without a network only a toast is shown; no dialog and no background work.
		if (!NetworkUtils2.isNetworkAvailable(this)) {
			ToastUtil.show(this, R.string.net_err);
		} else {
			showLoadingDialog(R.string.logining_message);
			BackgroundExecutor.submit(new SwitchAccountLoginRunnable(
					this, serverInfo));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	final void toHomePage() {
		// No intent flags are set: home is pushed on the existing stack and only this screen is
		// finished.
		startActivity(new Intent(SwitchAccountActivity.this, EmailPullHomeActivity.class));
		finish();
	}
}
