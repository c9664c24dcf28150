package com.elnoren.mobile.chat.ui;

import android.os.Bundle;

import com.elnoren.mobile.app.SearchActivity;
import com.elnoren.mobile.search.SearchCallback;

/**
 * Searches the members of a group chat while picking some of them; the picker's arguments (the
 * group, the selection) come with the intent.
 */
public class MyGroupChatDetailSearchActivity extends SearchActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setAutoSearch(true);
        searchType = 12;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected SearchCallback createSearchDelegate() {
        return new GroupMemberPickerFragment();
    }
}
