/*
 * Forwards a click to the owning TopicView's listener as onLike; the tap is ignored while no
 * listener is attached.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class ActionClickListener2 implements View.OnClickListener {

    final TopicView owner;

    ActionClickListener2(TopicView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onLike();
        }
    }

}
