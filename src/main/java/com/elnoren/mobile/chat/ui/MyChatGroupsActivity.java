package com.elnoren.mobile.chat.ui;

import android.os.Bundle;

import com.elnoren.mobile.app.FragmentContainerActivity;

/**
 * Lists the user's chats to choose group chats from (a notice's receivers). It hosts the
 * conversation picker; the caller's extras ("choiceModel", "selectedItems", the mode) are its
 * arguments and the picked chats come back as "selectedItems".
 */
public class MyChatGroupsActivity extends FragmentContainerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra(EXTRA_FRAGMENT, ForwardSelectFragment.class.getName());
        super.onCreate(savedInstanceState);
    }
}
