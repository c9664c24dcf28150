/*
 * Group search screen with auto-search and search type 2, whose results are handled by a
 * SelectGroupFragment.
 */
package com.elnoren.mobile.notify.ui;

import android.os.Bundle;

import com.elnoren.mobile.app.SearchActivity;
import com.elnoren.mobile.search.SearchCallback;

public class SelGroupSearchActivity extends SearchActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setAutoSearch(true);
        searchType = 2;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        // Back always returns result code 11 with the launching intent itself as data.
        setResult(11, getIntent());
        finish();
    }

	@Override
	protected SearchCallback createSearchDelegate() {
		return new SelectGroupFragment();
	}
}
