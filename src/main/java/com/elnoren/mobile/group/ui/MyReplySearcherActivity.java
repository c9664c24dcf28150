/*
 * Search screen with search type 18. Each keyword opens a ReplyMeFragment with from=1 and the
 * keyword as "searchContent", and a child activity's result for its request code is passed
 * straight back to this screen's caller.
 */
package com.elnoren.mobile.group.ui;

import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.note.ui.ReplyMeFragment;
import com.elnoren.mobile.search.history.SearchActivity;
import com.elnoren.mobile.wenhuatongchuan.R;

public class MyReplySearcherActivity extends SearchActivity {

	private static final int REQUEST_CODE_SEARCH = 65317;

	private ReplyMeFragment resultFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//设置当前搜索类型
		this.searchType = 18;
		// The type is assigned before super.onCreate, so it is already set while the base class
		// sets up.
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onSearchKeyword(String keyword) {
		Bundle args = new Bundle();
		args.putInt("from", 1);
		args.putString("searchContent", keyword);

		resultFragment = ReplyMeFragment.newInstance(args);
		// Each search adds another fragment on the back stack, so Back removes the latest results.
		// commitAllowingStateLoss lets the commit go through even after state has been saved.
		getSupportFragmentManager().beginTransaction().add(R.id.fragment_search, resultFragment).addToBackStack(getClass().getName()).commitAllowingStateLoss();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result for this request code, whatever its resultCode, is returned as RESULT_OK with
		// the same data, and the screen closes.
		if(requestCode == REQUEST_CODE_SEARCH){
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
