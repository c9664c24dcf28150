/*
 * Dialog button handler that starts a chat with the user id captured at construction, through the
 * owning fragment, whichever button fired.
 */
package com.elnoren.mobile.group.topic;

import android.content.DialogInterface;

class ConfirmActionListener implements DialogInterface.OnClickListener {//confirmButton
    ConfirmActionListener(TopicListFragment aThis, String userId) {
        this.fragment = aThis;
        this.userId = userId;
    }

    final TopicListFragment fragment;
    final String userId;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.startCreateChat(userId);
    }
}
