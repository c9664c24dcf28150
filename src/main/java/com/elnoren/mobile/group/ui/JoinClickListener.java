/*
 * Click listener for the footer's join area; it passes the click to GroupFooterView.onJoinClick,
 * which shows the loading state before notifying the listener.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class JoinClickListener implements View.OnClickListener {

    final GroupFooterView owner;

    JoinClickListener(GroupFooterView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onJoinClick();
    }

}
