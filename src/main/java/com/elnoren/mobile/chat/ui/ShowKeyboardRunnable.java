/*
 * Posted 100 ms after the screen starts loading, it hides the soft keyboard tied to the
 * description input.
 */
package com.elnoren.mobile.chat.ui;

import com.gartetor.util.CommonUtils2;

class ShowKeyboardRunnable implements Runnable {
    final CreateRedPacketFragment fragment;

    ShowKeyboardRunnable(CreateRedPacketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        CommonUtils2.hideSoftKeyboard(fragment.hostActivity, fragment.views.descInput);
    }
}
