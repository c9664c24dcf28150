/*
 * Forwards a click to the owning TopicView's listener by calling its onFavorite, and does nothing
 * while that listener is null.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

/**
 * The share button of a topic.
 */
class ShareClickListener implements View.OnClickListener {
    final TopicView owner;

    ShareClickListener(TopicView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onFavorite();
        }
    }
}
