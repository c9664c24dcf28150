/*
 * Keeps the text input and the emoji mode opposite: gaining focus turns input mode on and emoji
 * mode off, and losing focus does the reverse.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

class InputFocusListener implements View.OnFocusChangeListener {
    final GroupChatRoomFragment owner;

    InputFocusListener(GroupChatRoomFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        owner.setEmojiMode(hasFocus == false);
        owner.setInputMode(hasFocus == true);
    }
}
