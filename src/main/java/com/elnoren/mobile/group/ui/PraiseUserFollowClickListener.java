/*
 * Click handler for the follow button of a praise-list row. It calls the adapter's current
 * callback with the user, choosing unfollow or follow from the friend flag captured when the row
 * was bound.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.PraiseUser;

class PraiseUserFollowClickListener implements View.OnClickListener {
    final boolean isFriend;
    final PraiseUser user;
    final PraiseUserAdapter adapter;

    PraiseUserFollowClickListener(PraiseUserAdapter adapter, boolean isFriend, PraiseUser user) {
        this.adapter = adapter;
        this.isFriend = isFriend;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        // The callback is read when the click happens; if none is set, the click is ignored.
        if (adapter.listener != null) {
            if (isFriend) {
                adapter.listener.onRemoveAttention(user);
            } else {
                adapter.listener.onAddAttention(user);
            }
        }
    }
}
