package com.elnoren.mobile.group.ui;

import android.view.View;

/**
 * The score button of a topic: opens the scoring dialog.
 */
class ScoreClickListener implements View.OnClickListener {
    final TopicView owner;

    ScoreClickListener(TopicView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onCollect();
        }
    }
}
