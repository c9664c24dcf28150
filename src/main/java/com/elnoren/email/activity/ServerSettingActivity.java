/*
 * Shows an account's stored server settings for editing and logs in with them. initView reads the
 * User extra, loads the saved ServerInfo for its login name and treats it as the SMTP side. It
 * then derives the IMAP side from it and fills both forms, with the server names locked. The
 * commit button runs validateInput and then login, which shows a dialog and submits
 * ServerSettingLoginRunnable in the background. saveAccountBind records the current account
 * binding from preferences, and toHomePage returns to the home screen.
 */
package com.elnoren.email.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.email.R;
import com.elnoren.email.bean.AccountBind;
import com.elnoren.email.bean.ServerInfo;
import com.elnoren.email.bean.User;
import com.elnoren.email.dao.AccountDao;
import com.elnoren.email.dao.AccountDao2;
import com.elnoren.email.enums.Account;
import com.elnoren.email.enums.ProtocolType;
import com.elnoren.email.enums.ServerConnectionType;
import com.elnoren.email.enums.ServerType;
import com.elnoren.email.helper.FileOpenHelper;
import com.elnoren.email.utils.BackgroundExecutor;
import com.elnoren.email.utils.NetworkUtils2;
import com.elnoren.email.utils.ResourceHelper;
import com.elnoren.email.utils.ToastUtil;
import com.elnoren.email.view.EmailAutoCompleteView;

public class ServerSettingActivity extends BaseActivity3 implements View.OnClickListener {
	private ImageView backIv;
	private TextView titleTv;
	private TextView sendTv;
	private EditText imapServerEt;
	private EmailAutoCompleteView imapUsernameEt;
	private EditText imapPwdEt;
	private EditText imapPortEt;
	private CheckBox imapSslCb;
	private EditText smtpServerEt;
	private EmailAutoCompleteView smtpUsernameEt;
	private EditText smtpPwdEt;
	private EditText smtpPortEt;
	private CheckBox smtpSslCb;

	private User user;
	private AccountDao2 serverInfoDao;

	@Override
	protected void initData(Bundle savedInstanceState) {
		initView();
	}

	@Override
	protected int initSwipeLayout() {
		return R.layout.activity_server_setting;
	}
	@Override
	protected void initListener() {

	}

	@Override
	public void initView() {
		serverInfoDao = new AccountDao2(this);
		// The intent must carry a User under "user", because initView uses it right away.
		user = (User) getIntent().getSerializableExtra("user");
		titleTv = (TextView) findViewById(R.id.tv_actionbar);
		backIv = (ImageView) findViewById(R.id.iv_jiantou);
		sendTv = (TextView) findViewById(R.id.actionbar_tv_send);
		imapServerEt = (EditText) findViewById(R.id.et_imap_server);
		imapUsernameEt = (EmailAutoCompleteView) findViewById(R.id.et_imap_username);
		imapPwdEt = (EditText) findViewById(R.id.et_imap_pwd);
		imapPortEt = (EditText) findViewById(R.id.et_imap_server_port);
		imapSslCb = (CheckBox) findViewById(R.id.cb_imap_ssl);
		smtpServerEt = (EditText) findViewById(R.id.et_stmp_server);
		smtpUsernameEt = (EmailAutoCompleteView) findViewById(R.id.et_stmp_username);
		smtpPwdEt = (EditText) findViewById(R.id.et_stmp_pwd);
		smtpPortEt = (EditText) findViewById(R.id.et_stmp_server_port);
		smtpSslCb = (CheckBox) findViewById(R.id.cb_stmp_ssl);

		titleTv.setText(ResourceHelper.getString2(this, R.string.server_setting));
		setBarPicVisible(false);
		sendTv.setVisibility(View.VISIBLE);
		sendTv.setText(ResourceHelper.getString2(this,R.string.commit));
		backIv.setOnClickListener(this);
		sendTv.setOnClickListener(this);
		// The query must return a ServerInfo, since deriveImapFromSmtp reads its fields without
		// checks.
		ServerInfo serverInfo = queryServerInfo(user.getLoginName());
		// Must run before the fields are filled, because it replaces both of the user's server
		// infos.
		deriveImapFromSmtp(serverInfo);
		imapServerEt.setText(user.getIMAPInfo().getServerName());
		// Server names are shown but not editable; only ports, credentials and SSL can be changed.
		imapServerEt.setEnabled(false);
		if (!TextUtils.isEmpty(user.getIMAPInfo().getServerName()))
			imapServerEt
					.setSelection(user.getIMAPInfo().getServerName().length());

		imapPortEt.setText(String.valueOf(user.getIMAPInfo().getPort()));
		imapUsernameEt.setText(user.getIMAPInfo().getLoginName());
		imapPwdEt.setText(user.getIMAPInfo().getPassword());
		// Both SSL boxes start unchecked, whatever the stored connection type is.
		imapSslCb.setChecked(false);

		smtpServerEt.setText(user.getSTMPInfo().getServerName());
		smtpServerEt.setEnabled(false);
		smtpPortEt.setText(String.valueOf(user.getSTMPInfo().getPort()));
		smtpUsernameEt.setText(user.getSTMPInfo().getLoginName());
		smtpPwdEt.setText(user.getSTMPInfo().getPassword());
		smtpSslCb.setChecked(false);
	}

	private ServerInfo queryServerInfo(String loginName) {
		return serverInfoDao.queryServerInfo(loginName);
	}

	/**
	 * Replaces every "smtp" in the host with "imap", so "smtp.example.com" becomes
	 * "imap.example.com". The IMAP port is the encrypted default when the stored connection type
	 * is ENCRYPTION, and the plain default otherwise. Login, password, uid and connection type are
	 * copied over, and the user's own uid, login and password are overwritten with the stored
	 * values.
	 */
	private void deriveImapFromSmtp(ServerInfo serverInfo) {
		user.setSTMPInfo(serverInfo);
		ServerInfo imapInfo = new ServerInfo();
		imapInfo.setServerName(serverInfo.getServerName().replace("smtp", "imap"));
		imapInfo.setPort(ServerConnectionType.ENCRYPTION.getConnectionType() == serverInfo
				.getConnectionType() ? ServerType.IMAP.getDefaultEncryptPort()
				: ServerType.IMAP.getDefaultPort());
		imapInfo.setProtocol(ProtocolType.IMAP.getProtocol());
		imapInfo.setLoginName(serverInfo.getLoginName());
		imapInfo.setConnectionType(serverInfo.getConnectionType());
		imapInfo.setUid(serverInfo.getUid());
		imapInfo.setPassword(serverInfo.getPassword());
		imapInfo.setValidate(true);
		user.setIMAPInfo(imapInfo);
		user.setUid(serverInfo.getUid());
		user.setLoginName(serverInfo.getLoginName());
		user.setPassword(serverInfo.getPassword());
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_jiantou) {
			finish();
		} else if (id == R.id.actionbar_tv_send && validateInput()) {
			login();
		}
	}

	/**
	 * Checks run in order and stop at the first failure with a toast: network, then SMTP username
	 * and password, then IMAP username and password. Only emptiness is checked; ports are not.
	 */
	private boolean validateInput() {
		String smtpUsername = smtpUsernameEt.getText().toString();
		String smtpPassword = smtpPwdEt.getText().toString();
		String imapUsername = imapUsernameEt.getText().toString();
		String imapPassword = imapPwdEt.getText().toString();
		if (!NetworkUtils2.isNetworkAvailable(this)) {
			ToastUtil.show(this,
					ResourceHelper.getString2(this, R.string.net_err));
			return false;
		} else if (TextUtils.isEmpty(smtpUsername)) {
			ToastUtil.show(this, R.string.email_not_null);
			return false;
		} else if (TextUtils.isEmpty(smtpPassword)) {
			ToastUtil.show(this, R.string.password_not_null);
			return false;
		} else if (TextUtils.isEmpty(imapUsername)) {
			ToastUtil.show(this, R.string.email_not_null);
			return false;
		} else if (TextUtils.isEmpty(imapPassword)) {
			ToastUtil.show(this, R.string.password_not_null);
			return false;
		}
		return true;
	}

	public void login() {
		// Only the SMTP username and password are passed directly; the runnable also receives this
		// activity.
		final String username = smtpUsernameEt.getText().toString();
		final String password = smtpPwdEt.getText().toString();
		showLoadingDialog(R.string.logining_message);
		BackgroundExecutor.submit(new ServerSettingLoginRunnable(
				this, username, password));
	}

	/**
	 * Builds the binding from the default CURRENT value, "sp_uid" and "sp_userName" from the
	 * inherited preferences, and the study uid from FileOpenHelper.
	 */
	public final void saveAccountBind() {
		AccountDao accountDao = new AccountDao(this);
		AccountBind accountBind = new AccountBind();
		accountBind.setCurrent(Account.CURRENT.getDefaultValue());
		accountBind.setUid(preferences.getValue("sp_uid"));
		accountBind.setStudyUid(FileOpenHelper.getInstance().getStudyUid(this));
		accountBind.setLoginName(preferences.getString("sp_userName"));
		accountDao.saveBind(accountBind);
	}

	final void toHomePage() {
		Intent intent = new Intent(ServerSettingActivity.this,
				EmailPullHomeActivity.class);
		// If the home activity is already in the task, the activities above it are cleared.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
}
