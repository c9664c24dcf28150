/*
 * Long-press handler for member avatars that returns false, so it consumes nothing and the long
 * press goes on to other handling.
 */
package com.elnoren.mobile.chat.ui;

import android.view.View;

class AvatarLongClickListener implements View.OnLongClickListener {
    final GroupMemberAdapter adapter;

    AvatarLongClickListener(GroupMemberAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }
}
