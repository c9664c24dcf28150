/*
 * Opens a search screen that searches automatically with search type 6, delegating the searching
 * to a ConversationListFragment.
 */
package com.elnoren.mobile.chat.ui;

import android.os.Bundle;

import com.elnoren.mobile.app.SearchActivity;
import com.elnoren.mobile.search.SearchCallback;

public class ConversationSearchActivity extends SearchActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Auto-search and the search type are set before super.onCreate runs the base setup.
        setAutoSearch(true);
        searchType = 6;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected SearchCallback createSearchDelegate() {
        return new ConversationListFragment();
    }
}
