package com.elnoren.mobile.chat.ui;

import android.os.Bundle;

import com.elnoren.mobile.app.SearchActivity;
import com.elnoren.mobile.search.SearchCallback;

/**
 * Search screen of the conversation picker (forwarding, choosing chats): the picker runs in
 * search mode, listing the conversations and people that match the typed keyword. The caller's
 * extras (mode, selection, what is forwarded) become the picker's arguments.
 */
public class SelectChatSearchActivity extends SearchActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read by super.onCreate: every edit searches at once.
        setAutoSearch(true);
        searchType = 6;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected SearchCallback createSearchDelegate() {
        return new ForwardSelectFragment();
    }
}
