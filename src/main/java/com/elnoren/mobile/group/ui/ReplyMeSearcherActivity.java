package com.elnoren.mobile.group.ui;

import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.search.history.SearchActivity;
import com.elnoren.mobile.wenhuatongchuan.R;

/**
 * Search over the reply-me list (opened from ReplyMeFragment's search bar); each keyword stacks a
 * ReplyMeFragment in search mode (from 1) on the search screen, as MyReplySearcherActivity does.
 */
public class ReplyMeSearcherActivity extends SearchActivity {

	private static final int REQUEST_CODE_SEARCH = 65317;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Same search type as MyReplySearcherActivity: the reply searches share one history.
		this.searchType = 18;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onSearchKeyword(String keyword) {
		Bundle args = new Bundle();
		args.putInt("from", 1);
		args.putString("searchContent", keyword);
		ReplyMeFragment resultFragment = ReplyMeFragment.newInstance(args);
		getSupportFragmentManager().beginTransaction().add(R.id.fragment_search, resultFragment).addToBackStack(getClass().getName()).commitAllowingStateLoss();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_SEARCH) {
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
