/*
 * Forwards a click to the TopicView listener as onSecondAction alone, without the reset that
 * CombinedActionClickListener sends first.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class SecondActionClickListener implements View.OnClickListener {

    final TopicView owner;

    SecondActionClickListener(TopicView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onSecondAction();
        }
    }
}
