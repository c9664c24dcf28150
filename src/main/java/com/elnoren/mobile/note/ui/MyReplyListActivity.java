/*
 * Hosts a ReplyMeFragment built from the "args" bundle extra, and closes on back without popping
 * fragments first.
 */
package com.elnoren.mobile.note.ui;

import android.os.Bundle;

import com.elnoren.mobile.app.SwipeBackActivity;
import com.elnoren.mobile.wenhuatongchuan.R;

public class MyReplyListActivity extends SwipeBackActivity{
   private ReplyMeFragment replyFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_list);
		
		replyFragment=ReplyMeFragment.newInstance(getIntent().getBundleExtra("args"));
		// replace drops any fragment already in the container.
		getSupportFragmentManager().beginTransaction().replace(R.id.flContainer, replyFragment).commit();
	}

	@Override
	public void onBackPressed() {
		finish();
	}
}
