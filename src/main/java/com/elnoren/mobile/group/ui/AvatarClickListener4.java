/*
 * Click handler for a row's avatar that opens the profile of the user id captured at bind time,
 * through the adapter's openUserProfile.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class AvatarClickListener4 implements View.OnClickListener {
    final ReplyMeAdapter2 adapter;
    final int userId;

    AvatarClickListener4(ReplyMeAdapter2 adapter, int userId) {
        this.adapter = adapter;
        this.userId = userId;
    }


    @Override
    public void onClick(View view) {
        adapter.openUserProfile(userId);
    }
}
