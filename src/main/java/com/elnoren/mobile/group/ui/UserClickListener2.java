package com.elnoren.mobile.group.ui;

import android.view.View;

/**
 * The author of a topic: opens the author's page.
 */
class UserClickListener2 implements View.OnClickListener {
    final TopicView owner;

    UserClickListener2(TopicView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onDismiss();
        }
    }
}
