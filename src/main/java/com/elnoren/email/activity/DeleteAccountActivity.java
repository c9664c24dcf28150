/*
 * Lists the stored accounts and deletes the selected one after the user confirms. refreshAccounts
 * fills the adapter from AccountDao and, when any account exists, posts
 * DeleteAccountAutoClickRunnable on the handler after 20 ms. Tapping the delete row with an
 * account selected opens a confirm dialog. deleteAccount runs AccountNameCheckRunnable on
 * BackgroundExecutor. AccountDeleteHandler then reacts to messages whose arg1 is 1, either opening
 * AccountActivity for the name in msg.obj or reloading the list.
 */
package com.elnoren.email.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.elnoren.email.R;
import com.elnoren.email.adapter.AccountAdapter;
import com.elnoren.email.bean.User;
import com.elnoren.email.dao.AccountDao;
import com.elnoren.email.helper.FileOpenHelper;
import com.elnoren.email.utils.BackgroundExecutor;
import com.elnoren.email.utils.DialogUtils;
import com.elnoren.email.utils.PrefsHelper;
import com.elnoren.email.utils.Preconditions;
import com.elnoren.email.utils.ResourceHelper;

import java.lang.ref.WeakReference;

/**
 * 删除账户
 */
public class DeleteAccountActivity extends BaseActivity3 implements View.OnClickListener {
	ListView accountListView;
	AccountAdapter accountAdapter;
	/**
	 * The delete row responds only while this is non-null.
	 */
	User selectedUser;
	AccountDeleteHandler deleteHandler;
	Dialog confirmDialog;
	PrefsHelper sharedPrefs;

	@Override
	protected void initData(Bundle savedInstanceState) {
		initView();
		initListener();
	}

	@Override
	protected int initSwipeLayout() {
		return R.layout.activity_delete_account;
	}

	@Override
	protected void initView() {
		sharedPrefs = new PrefsHelper(this, "spConfigInfo");
		accountListView = (ListView) findViewById(R.id.userListLv);

		setSendVisible(false);
		setBarPicVisible(false);

		findViewById(R.id.delete_ll).setOnClickListener(this);
		setActionBarTitle(ResourceHelper.getString2(this, R.string.email_delete_account));
		// The handler is created here, before initListener calls refreshAccounts, which posts to
		// it.
		deleteHandler = new AccountDeleteHandler(this);
	}

	@Override
	protected void initListener() {
		accountAdapter = new AccountAdapter(this);
		accountListView.setAdapter(accountAdapter);

		refreshAccounts();
		initListListener();
	}

	private void initListListener() {
		initBackClick();
		accountListView.setOnItemClickListener(new DeleteAccountItemClickListener(this));
	}

	public void onClick(View v) {
		// Clicks with no selected account are ignored.
		if (v.getId() == R.id.delete_ll && selectedUser != null) {
			// Any dialog already shown through DialogUtils is closed before the confirm dialog
			// opens.
			DialogUtils.dismissDialog();
			confirmDialog =
					DialogUtils
							.showConfirmDialog(this, new DeleteAccountDialogClickListener(this), ResourceHelper.getString2(this,
									R.string.email_delete_account), ResourceHelper
									.getString2(this, R.string.cancel), ResourceHelper.getString2(this,
									R.string.commit),
							String.format(ResourceHelper.getString2(this, R.string.delete_this_account_hint),
									selectedUser.getLoginName()));
		}
	}

	private void refreshAccounts() {
		AccountDao userDao = new AccountDao(this);
		accountAdapter.replaceItems(userDao.queryAccounts(FileOpenHelper.getInstance().getDatabase(this)));

		// The delayed runnable is posted only when at least one account was loaded.
		if (accountAdapter != null && accountAdapter.getCount() > 0) {
			deleteHandler.postDelayed(new DeleteAccountAutoClickRunnable(this), 20);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	void deleteAccount(String selectedUserName) {
		AccountDao userDao = new AccountDao(this);
		// The DAO work runs on BackgroundExecutor, off the main thread.
		BackgroundExecutor.execute(new AccountNameCheckRunnable(this, userDao,
				selectedUserName));
	}

	/**
	 * AccountActivity receives the address and a from_delete_account flag set to true, and this
	 * screen finishes.
	 */
	private void openAccountActivity(String selectedUserName) {
		Intent intent = new Intent(this, AccountActivity.class);
		intent.putExtra("email_address", selectedUserName);
		intent.putExtra("from_delete_account", true);
		startActivity(intent);
		finish();
	}

	private void dismissLoading() {
		Preconditions.dismissLoading(this);
	}

	static class AccountDeleteHandler extends Handler {
		WeakReference<DeleteAccountActivity> activityRef;

		AccountDeleteHandler(DeleteAccountActivity activity) {
			activityRef = new WeakReference<DeleteAccountActivity>(activity);
		}

		/**
		 * Only arg1 == 1 is handled. With arg2 == 1, it opens AccountActivity for the name in
		 * msg.obj and closes the loading dialog. Any other arg2 reloads the account list.
		 */
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int flag = msg.arg2;
			DeleteAccountActivity activity = activityRef.get();
			switch (msg.arg1) {
			case 1:
				if (flag == 1) {
					activity.openAccountActivity((String) msg.obj);
					activity.dismissLoading();
					activity.finish();
				} else {
					activity.refreshAccounts();
				}
				break;

			default:
				break;
			}
		}
	}
}
