/*
 * A search screen that turns on auto-search and sets search type 4 before super.onCreate. It
 * delegates its results to a new ContactSelectFragment.
 */
package com.elnoren.mobile.contacts.ui;

import android.os.Bundle;

import com.elnoren.mobile.app.SearchActivity;
import com.elnoren.mobile.search.SearchCallback;

public class SystemContactsSearchActivity extends SearchActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setAutoSearch(true);
		searchType = 4;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected SearchCallback createSearchDelegate() {
		return new ContactSelectFragment();
	}
	
}
