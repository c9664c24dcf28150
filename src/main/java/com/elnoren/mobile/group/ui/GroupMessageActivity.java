/*
 * Shows a GroupMessageFragment built from the intent's "args" bundle; because it uses replace,
 * after recreation the restored fragment is swapped for a new one.
 */
package com.elnoren.mobile.group.ui;

import android.os.Bundle;

import com.elnoren.mobile.wenhuatongchuan.R;

/**
 * 小组消息
 */
public class GroupMessageActivity extends SwipeBackBaseActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_fragment);
		Bundle args = getIntent().getBundleExtra("args");
		GroupMessageFragment notifyFragment = GroupMessageFragment.newInstance(args);
		getSupportFragmentManager().beginTransaction().replace(R.id.flContainer, notifyFragment).commit();
	}
}
