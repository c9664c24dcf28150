/*
 * Runs a group member search: each submitted keyword opens a GroupInfoFragment in search mode over
 * the group from "args", and finishing returns the latest fragment's group and change flag.
 */
package com.elnoren.mobile.group.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.TopicSearchBaseActivity;
import com.elnoren.mobile.wenhuatongchuan.R;

/**
 * 小组成员搜索Activity
 */
public class GroupMemberSearchActivity extends TopicSearchBaseActivity{
	
	private GroupInfoFragment searchFragment2;
	private Group group;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so the value is already set while the base class's
		// onCreate runs.
		searchType = 12;
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getBundleExtra("args");
		if(bundle != null){
			group = bundle.getParcelable("group");
		}
	}
	
	@Override
	protected void onSearchKeyword(String keyword) {
		Bundle bundle = new Bundle();
		bundle.putInt("from", 1);//代表搜索跳转过来的
		bundle.putString("searchContent", keyword);
		bundle.putParcelable("group", group);
		searchFragment2 = GroupInfoFragment.newInstance(bundle);
		// Each search adds a new fragment on the back stack, and searchFragment2 keeps only the
		// most recent one.
		getSupportFragmentManager().beginTransaction().add(R.id.fragment_search,  searchFragment2)
			.addToBackStack(this.getClass().getName()).commitAllowingStateLoss();
	}
	
	@Override
	public void finish() {
		// Overriding finish covers every exit path; if no search ran, no result is set here.
		if (searchFragment2 != null) {
			Intent data = new Intent();
			Bundle bundle = new Bundle();
			bundle.putBoolean("dataChanged", searchFragment2.isGroupChanged());
			bundle.putParcelable("group", searchFragment2.getGroup());
			data.putExtra("data", bundle);
			setResult(Activity.RESULT_OK, data);
		}
		super.finish();
	}
}
