/*
 * Hosts a GroupMemberFragment that receives the intent's "args" bundle and is notified of back
 * presses before the activity handles them.
 */
package com.elnoren.mobile.group.ui;

import android.content.Intent;
import android.os.Bundle;

import com.elnoren.core.BaseActivity3;
import com.elnoren.mobile.wenhuatongchuan.R;

public class GroupMemberActivity extends BaseActivity3{
	/**
	 * fragment对象
	 */
	GroupMemberFragment memberFragment;

	/**
	 * Activity Create
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment_container);
		Intent intent = getIntent();
		Bundle args = intent.getBundleExtra("args");
		// After recreation the fragment manager has already restored the fragment, so it is found
		// by container id instead of adding a second copy.
		if (savedInstanceState != null) {
			memberFragment = (GroupMemberFragment) getSupportFragmentManager().findFragmentById(R.id.fl_container);
		}
		if (memberFragment == null) {
		//小组成员fragment
		memberFragment = new GroupMemberFragment();
		memberFragment.setArguments(args);
		
		getSupportFragmentManager().beginTransaction()
			.add(R.id.fl_container, memberFragment).commitAllowingStateLoss();		
		}
	}
	
	@Override
	public void onBackPressed() {
		memberFragment.onBackPressed2();
		super.onBackPressed();
	}
}
