/*
 * Opens MyChatGroupSearchActivity with the fragment's arguments, or an empty bundle when there are
 * none, and waits for its result under request code 1.
 */
package com.elnoren.mobile.chat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class SearchGroupClickListener implements View.OnClickListener {
    final ConversationSelectFragment fragment;

    SearchGroupClickListener(ConversationSelectFragment owner) {
        fragment = owner;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.activity, MyChatGroupSearchActivity.class);
        Bundle args = fragment.getArguments();
        intent.putExtras(args == null ? new Bundle() : args);
        fragment.startActivityForResult(intent, 1);
    }
}
