/*
 * Posted work that shows the soft keyboard for an EditText through the owner. owner.context must
 * be an Activity, since it is cast to one.
 */
package com.elnoren.mobile.chat.manager;

import android.app.Activity;
import android.widget.EditText;

class ShowKeyboardRunnable implements Runnable {
    final ChatGroupCreator owner;
    final EditText editText;

    ShowKeyboardRunnable(ChatGroupCreator owner, EditText editText) {
        this.owner = owner;
        this.editText = editText;
    }

    @Override
    public void run() {
        owner.showKeyboard((Activity) owner.context, editText);
    }
}
