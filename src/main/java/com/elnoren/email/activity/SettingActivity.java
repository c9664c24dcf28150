/*
 * Settings screen that lists the accounts bound to the current study uid and opens the add, switch
 * and delete screens. The list is reloaded in onResume, so coming back from those screens shows
 * their changes.
 */
package com.elnoren.email.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.email.R;
import com.elnoren.email.adapter.SettingUserAdapter;
import com.elnoren.email.bean.User;
import com.elnoren.email.dao.AccountDao;
import com.elnoren.email.helper.FileOpenHelper;
import com.elnoren.email.utils.ListUtils;
import com.elnoren.email.utils.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends BaseActivity3 implements View.OnClickListener {

	private TextView titleTv;
	private ImageView actionbarIv;
	private ListView settingList;

	SettingUserAdapter accountAdapter;

	List<User> users;

	/**
	 * Built when the field is initialized, before initView attaches it to the list.
	 */
	AdapterView.OnItemClickListener itemClickListener = new SettingItemClickListener(this);

	@Override
	protected int initSwipeLayout() {
		return R.layout.activity_seting;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		initView();
	}

	@Override
	protected void initListener() {

	}

	@Override
	public void initView() {
		titleTv = (TextView) findViewById(R.id.tv_actionbar);
		actionbarIv = (ImageView) findViewById(R.id.bar_iv_pic);
		settingList = (ListView) findViewById(R.id.setting_lv);
		initBackClick();

		findViewById(R.id.seting_add_account).setOnClickListener(this);
		findViewById(R.id.seting_switch_account).setOnClickListener(this);
		findViewById(R.id.seting_delete_account).setOnClickListener(this);

		titleTv.setText(ResourceHelper.getString2(this, R.string.setting));

		actionbarIv.setVisibility(View.INVISIBLE);

		accountAdapter = new SettingUserAdapter(this);
		settingList.setAdapter(accountAdapter);
		settingList.setOnItemClickListener(itemClickListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadAccounts();
	}

	/**
	 * The first ArrayList is replaced at once by the query result. A null or empty result leaves
	 * the adapter's current items unchanged.
	 */
	private void loadAccounts() {
		users = new ArrayList<User>();
		users = new AccountDao(this).queryUsers(FileOpenHelper.getInstance().getStudyUid(this));
		if(!ListUtils.isEmpty(users)) {
			accountAdapter.replaceItems(users);
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.seting_add_account) {
			startActivity(new Intent(SettingActivity.this, AddAccountActivity.class));
		} else if (id == R.id.seting_switch_account) {
			startActivity(new Intent(SettingActivity.this, SwitchAccountActivity.class));
		} else if (id == R.id.seting_delete_account) {
			startActivity(new Intent(SettingActivity.this, DeleteAccountActivity.class));
		}
	}
}
