/*
 * Hosts a CommentValidateFragment built from the intent's "args" bundle, placed in the flContainer
 * view of the topic list layout.
 */
package com.elnoren.mobile.group.ui;

import android.os.Bundle;

import com.elnoren.mobile.app.SwipeBackActivity;
import com.elnoren.mobile.wenhuatongchuan.R;

public class CommentValidateMsgActivity extends SwipeBackActivity {
	private CommentValidateFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_list);

		fragment = CommentValidateFragment.newInstance(getIntent().getBundleExtra("args"));
		// Runs on every onCreate, including recreation, replacing whatever the container holds.
		getSupportFragmentManager().beginTransaction().replace(R.id.flContainer, fragment).commit();
	}
}
