package com.elnoren.mobile.chat.ui;

import android.os.Bundle;

import com.elnoren.mobile.app.SearchActivity;
import com.elnoren.mobile.search.SearchCallback;

/**
 * Searches the user's group chats by name, with the selection state of the group picker that
 * opened it.
 */
public class MyChatGroupSearchActivity extends SearchActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setAutoSearch(true);
        searchType = 6;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected SearchCallback createSearchDelegate() {
        return new ConversationSelectFragment();
    }
}
