/*
 * Runs a reply search: each keyword opens a new ReplyMeFragment configured with "from" 1 and the
 * keyword.
 */
package com.elnoren.mobile.note.ui;

import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.group.TopicSearchBaseActivity;
import com.elnoren.mobile.wenhuatongchuan.R;

public class MyReplySearcherActivity extends TopicSearchBaseActivity{

	private static final int REQUEST_CODE_SEARCH = 65317;
	private ReplyMeFragment replyFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the base search screen already sees this type while it
		// initialises.
		searchType=22;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onSearchKeyword(String searchContent) {
		   Bundle bundle = new Bundle();
			bundle.putInt("from", 1);
			bundle.putString("searchContent", searchContent);
			replyFragment=ReplyMeFragment.newInstance(bundle);
			// Each search adds its own fragment to the back stack, so back returns to the previous
			// search.
			getSupportFragmentManager().beginTransaction().add(
					R.id.fragment_search, replyFragment).addToBackStack(getClass().getName())
					.commitAllowingStateLoss();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result for this request code is passed straight back to the caller, and the screen
		// closes.
		if(requestCode==REQUEST_CODE_SEARCH){
			setResult(RESULT_OK,data);
			finish();
		}
	}
	
}
