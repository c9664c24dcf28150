/*
 * Forwards a click to the owning TopicView's listener as onOpenClick; the tap is ignored while no
 * listener is attached.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class ActionOClickListener implements View.OnClickListener {

    final TopicView owner;

    ActionOClickListener(TopicView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onOpenClick();
        }
    }

}
