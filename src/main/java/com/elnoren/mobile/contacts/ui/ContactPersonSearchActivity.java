/*
 * Contact search screen that turns on auto-search with search type 4 and uses a
 * ContactListFragment as the search delegate.
 */
package com.elnoren.mobile.contacts.ui;

import android.os.Bundle;

import com.elnoren.mobile.app.SearchActivity;
import com.elnoren.mobile.search.SearchCallback;

public class ContactPersonSearchActivity extends SearchActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both settings are made before super.onCreate, so they are already in place when the base
        // search activity sets itself up.
        setAutoSearch(true);
        searchType = 4;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected SearchCallback createSearchDelegate() {
        return new ContactListFragment();
    }
}
