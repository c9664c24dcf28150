/*
 * Click handler for a row's author name; like the avatar handler, it passes the captured user id
 * to the adapter's openUserProfile.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class NameClickListener3 implements View.OnClickListener {
    final ReplyMeAdapter2 adapter;
    final int userId;

    NameClickListener3(ReplyMeAdapter2 adapter, int userId) {
        this.adapter = adapter;
        this.userId = userId;
    }


    @Override
    public void onClick(View view) {
        adapter.openUserProfile(userId);
    }
}
