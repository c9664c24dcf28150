/*
 * Forwards a click on a reply row's avatar to ReplyMeAdapter.openUserInfo, passing the user id
 * captured when the row was bound.
 */
package com.elnoren.mobile.note.ui;

import android.view.View;

class AvatarClickListener implements View.OnClickListener {
    final ReplyMeAdapter adapter;
    final int userId;

    AvatarClickListener(ReplyMeAdapter replyMeAdapter, int userId) {
        this.adapter = replyMeAdapter;
        this.userId = userId;
    }

    @Override
    public void onClick(View view) {
        this.adapter.openUserInfo(this.userId);
    }
}
