/*
 * Opens MyGroupChatDetailSearchActivity with the fragment's arguments. Its result returns under
 * request code 1, which GroupMemberPickerFragment handles as REQUEST_SEARCH.
 */
package com.elnoren.mobile.chat.ui;

import android.content.Intent;
import android.view.View;

class SearchMenuClickListener implements View.OnClickListener {
    final GroupMemberPickerFragment fragment;

    SearchMenuClickListener(GroupMemberPickerFragment owner) {
        fragment = owner;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.activity, MyGroupChatDetailSearchActivity.class);
        intent.putExtras(fragment.getArguments());
        fragment.startActivityForResult(intent, 1);
    }
}
