/*
 * Forwards a click to the owning TopicView's listener as onDelete; the tap is ignored while no
 * listener is attached.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class FirstActionClickListener implements View.OnClickListener {

    final TopicView owner;

    FirstActionClickListener(TopicView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onDelete();
        }
    }

}
