/*
 * Search screen like the person search: auto-search is on, searchType is 4, and results are
 * delegated to a ContactPersonListFragment.
 */
package com.elnoren.mobile.contacts.ui;

import android.os.Bundle;

import com.elnoren.mobile.app.SearchActivity;
import com.elnoren.mobile.search.SearchCallback;

/**
 * 搜索关注对象以及成员的activity
 *
 */
public class AttentionMemberSearchActivity extends SearchActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setAutoSearch(true);
		searchType = 4;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected SearchCallback createSearchDelegate() {
		return new ContactPersonListFragment();
	}
}
