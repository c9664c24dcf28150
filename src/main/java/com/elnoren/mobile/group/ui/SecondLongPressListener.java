/*
 * A long press on a TopicView shows its toolbar popup and returns true to consume the event, so no
 * click follows.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class SecondLongPressListener implements View.OnLongClickListener {

    final TopicView owner;

    SecondLongPressListener(TopicView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View v) {
        owner.showToolbarPopup();
        return true;
    }
}
