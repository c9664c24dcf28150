/*
 * Click handler for a phone-entry dialog: it copies the typed text into the fragment's phoneInput,
 * then asks the fragment to send a check code to that same text.
 */
package com.elnoren.mobile.bestbeautiful.ui;

import android.view.View;
import android.widget.EditText;

class InputSubmitListener implements View.OnClickListener {
    final PublishFragment owner;
    final EditText input;

    InputSubmitListener(PublishFragment fragment, EditText text) {
        owner = fragment;
        input = text;
    }

    @Override
    public void onClick(View view) {
        owner.phoneInput.setText(input.getText());
        owner.sendCheckCode(owner.getActivity(), input.getText()
                .toString());
    }
}
