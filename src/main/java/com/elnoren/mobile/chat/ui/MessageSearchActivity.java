package com.elnoren.mobile.chat.ui;

import com.elnoren.mobile.app.SearchActivity;
import com.elnoren.mobile.search.SearchCallback;

/**
 * Searches the messages of one message species (its "messageSpeciesId" and "title" extras).
 */
public class MessageSearchActivity extends SearchActivity {

    @Override
    protected SearchCallback createSearchDelegate() {
        return new SearchResultFragment();
    }
}
