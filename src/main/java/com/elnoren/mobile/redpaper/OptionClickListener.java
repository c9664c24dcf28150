/*
 * Click handler for a row's friend button. Using the friend state captured when the row was bound,
 * it sends either a remove-friend or an add-friend request to the adapter's listener.
 */
package com.elnoren.mobile.redpaper;

import android.view.View;

class OptionClickListener implements View.OnClickListener {

    final RedPaperAdapter adapter;
    final boolean isFriend;
    final RedPaper redPaper;

    OptionClickListener(RedPaperAdapter adapter, boolean isFriend, RedPaper redPaper) {
        this.adapter = adapter;
        this.isFriend = isFriend;
        this.redPaper = redPaper;
    }

    @Override
    public void onClick(View v) {
        if (isFriend) {
            adapter.listener.onRemoveFriend(redPaper);
        } else {
            adapter.listener.onAddFriend(redPaper);
        }
    }
}
