/*
 * Group-member search screen that turns on auto-search with search type 4 and delegates to a
 * GroupMemberSearchFragment.
 */
package com.elnoren.mobile.contacts.ui;

import android.os.Bundle;

import com.elnoren.mobile.app.SearchActivity;
import com.elnoren.mobile.search.SearchCallback;

public class GroupMemberSearchActivity extends SearchActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the base search activity sees these values during its own
        // setup.
        setAutoSearch(true);
        searchType = 4;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected SearchCallback createSearchDelegate() {
        return new GroupMemberSearchFragment();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
