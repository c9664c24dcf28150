package com.elnoren.mobile.group.ui;

import android.view.View;

/**
 * The button that turns the order of a topic's replies.
 */
class ReplyOrderClickListener implements View.OnClickListener {
    final TopicView owner;

    ReplyOrderClickListener(TopicView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onRefresh();
        }
    }
}
