/*
 * Passes a praise tap on to the topic's listener; if no listener is set, the tap does nothing.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

/**
 * The praise button of a topic.
 */
class PraiseLayoutClickListener implements View.OnClickListener {
    final TopicView owner;

    PraiseLayoutClickListener(TopicView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onPraise();
        }
    }
}
