package com.elnoren.mobile.chat.ui;

import android.view.View;

/**
 * The "new chat" row of the forward picker: forwarding to someone with no conversation yet starts
 * from the person picker.
 */
class CreateNewChatClickListener implements View.OnClickListener {
    final ForwardSelectFragment fragment;

    CreateNewChatClickListener(ForwardSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openSelectPerson();
    }
}
