/*
 * Resets the chat room's input mode on every touch of the attached view. It returns false so the
 * touch still reaches the view's normal handling.
 */
package com.elnoren.mobile.group.branch;

import android.view.MotionEvent;
import android.view.View;

class HideKeyboardTouchListener implements View.OnTouchListener {
    final GroupChatRoomFragment owner;

    HideKeyboardTouchListener(GroupChatRoomFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        owner.resetInputMode();
        return false;
    }
}
