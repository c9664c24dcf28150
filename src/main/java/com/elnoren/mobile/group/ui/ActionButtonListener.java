/*
 * Click listener that passes each click on its view to the owning TopicBodyFragment's
 * showJoinDialog.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class ActionButtonListener implements View.OnClickListener {
    final TopicBodyFragment owner;

    ActionButtonListener(TopicBodyFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showJoinDialog();
    }
}
