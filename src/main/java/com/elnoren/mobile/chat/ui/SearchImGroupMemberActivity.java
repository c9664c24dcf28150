package com.elnoren.mobile.chat.ui;

import android.os.Bundle;

import com.elnoren.mobile.app.SearchActivity;
import com.elnoren.mobile.search.SearchCallback;

/**
 * Searches the members of one chat group (its "imGroupId" extra); the member list runs in search
 * mode and shows nothing until a keyword is typed.
 */
public class SearchImGroupMemberActivity extends SearchActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setAutoSearch(true);
        searchType = 12;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected SearchCallback createSearchDelegate() {
        return new GroupMemberFragment();
    }
}
