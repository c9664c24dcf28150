/*
 * Forwards a click to the TopicView listener as onResetAction followed by onSecondAction, in that
 * order; nothing happens without a listener.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class CombinedActionClickListener implements View.OnClickListener {

    final TopicView owner;

    CombinedActionClickListener(TopicView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onResetAction();
            owner.listener.onSecondAction();
        }
    }

}
