/*
 * Search screen with search type 3. It passes the optional "userInfo" from the "args" extra into a
 * TopicListFragment for each keyword. Overriding finish, it returns the latest fragment's replied
 * and deleted topic lists under "args", unless a child result for its request code was forwarded
 * first.
 */
package com.elnoren.mobile.group.ui;

import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.search.history.SearchActivity;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;

public class MyTopicSearchActivity extends SearchActivity {

	private static final int REQUEST_CODE_SEARCH = 65315;

	private TopicListFragment topicFragment;
	private UserInfo userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//设置当前搜索类型
		this.searchType = 3;
		super.onCreate(savedInstanceState);
		Bundle args = getIntent().getBundleExtra("args");
		if(args != null) {
			// Without args, userInfo stays null and is passed as null into every search.
			userInfo = (UserInfo) args.getSerializable("userInfo");
		}
	}

	@Override
	protected void onSearchKeyword(String keyword) {
		Bundle args = new Bundle();
		args.putInt("from", 1);
		args.putString("searchContent", keyword);
		args.putSerializable("userInfo", userInfo);

		// Each search replaces the reference, so finish reports only the newest fragment's lists.
		topicFragment = TopicListFragment.newInstance(args);
		getSupportFragmentManager().beginTransaction().add(R.id.fragment_search, topicFragment).addToBackStack(getClass().getName()).commitAllowingStateLoss();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the child's data back as RESULT_OK whatever its resultCode.
		if(requestCode == REQUEST_CODE_SEARCH){
			setResult(RESULT_OK, data);
			super.finish();
		}
	}

	@Override
	public void finish() {
		// If no search was run, no result is set here.
		if(topicFragment != null) {
			Intent resultSet = new Intent();
			Bundle args = new Bundle();
			args.putSerializable("changedTopicList", topicFragment.getRepliedTopics());
			args.putSerializable("deletedTopicList", topicFragment.getDeletedTopics());
			resultSet.putExtra("args", args);
			// Replaces any result set just before; onActivityResult's forwarded result skips this.
			setResult(RESULT_OK, resultSet);
		}
		super.finish();
	}
}
