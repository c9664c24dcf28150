/*
 * Hosts a TopicListFragment built from the "args" extra. On leaving, it returns the fragment's
 * replied and deleted topic lists under "args" with RESULT_OK.
 */
package com.elnoren.mobile.group.ui;

import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.wenhuatongchuan.R;

public class MyTopicListActivity extends SwipeBackBaseActivity {
	
	private TopicListFragment topicFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_fragment);
		topicFragment = TopicListFragment.newInstance(getIntent().getBundleExtra("args"));
		getSupportFragmentManager().beginTransaction().replace(R.id.flContainer, topicFragment).commit();
	}

	@Override
	protected void onBeforeFinish() {
		// Swipe-back closing goes through onBackPressed, so it returns the same result as the Back
		// key.
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// Without a fragment, no result is set and the caller gets RESULT_CANCELED.
		if(topicFragment != null) {
			Intent resultSet = new Intent();
			Bundle args = new Bundle();
			args.putSerializable("changedTopicList", topicFragment.getRepliedTopics());
			args.putSerializable("deletedTopicList", topicFragment.getDeletedTopics());
			resultSet.putExtra("args", args);
			setResult(RESULT_OK, resultSet);
		}
		// super.onBackPressed is not called, so the activity finishes directly without popping any
		// fragment back stack.
		finish();
	}
	
}
