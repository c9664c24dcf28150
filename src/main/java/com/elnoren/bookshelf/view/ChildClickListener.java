package com.elnoren.bookshelf.view;

import android.view.View;

/**
 * Sends a child's click to the group so it can choose between swipe and direct click.
 */
class ChildClickListener implements View.OnClickListener {

    final RecentViewGroup owner;

    ChildClickListener(final RecentViewGroup owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.animateChildSwipe(v);
    }
}
