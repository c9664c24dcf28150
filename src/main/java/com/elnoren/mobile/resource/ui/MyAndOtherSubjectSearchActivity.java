/*
 * A search screen that lists subjects of a given user through a single SubjectListFragment,
 * created on first demand and reused for later queries.
 */
package com.elnoren.mobile.resource.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.elnoren.mobile.app.SearchBaseActivity;

public class MyAndOtherSubjectSearchActivity extends SearchBaseActivity {
	private String hisPuid;
	private SubjectListFragment searchFragment7;
	private String hisUid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// searchType and both ids are set before super.onCreate runs. Without an "args" bundle,
		// both ids stay null and reach the fragment as null.
		searchType = 20;//从我的信息和他人信息跳转过来的搜索结果显示

		Bundle mBundle = getIntent().getBundleExtra("args");
		
		if(mBundle!=null){
			hisPuid = mBundle.getString("hisPuid");
			hisUid = mBundle.getString("hisUid");
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	protected Fragment createResultFragment() {
		// The fragment is built only once, and its searchkw is the trimmed input text at that
		// moment; later queries reach it through onSearch.
		if (searchFragment7 == null) {
			Bundle args = new Bundle();
			args.putInt("from", 1);
			args.putString("userPuid", hisPuid);
			args.putString("hisUid", hisUid);
			args.putString("searchkw", keywordInput.getText().toString().trim());
			searchFragment7 = SubjectListFragment.newInstance(args);
		}
		return searchFragment7;
	}

	@Override
	protected void onSearch(String query) {
		// A query is dropped while the fragment has not been created yet or is finishing.
		if(searchFragment7!=null&&!searchFragment7.isFinishing()){
			searchFragment7.search(query);
		}
	}

}
