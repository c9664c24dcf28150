/*
 * A search screen with auto-search on and search type 4, whose results are delegated to a new
 * ContactsListFragment2. Both settings are made before super.onCreate runs.
 */
package com.elnoren.mobile.contacts.ui;

import android.os.Bundle;

import com.elnoren.mobile.app.SearchActivity;
import com.elnoren.mobile.search.SearchCallback;

public class SearchPersonGroupMemberActivity extends SearchActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setAutoSearch(true);
        searchType = 4;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected SearchCallback createSearchDelegate() {
        return new ContactsListFragment2();
    }

}
