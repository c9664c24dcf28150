/*
 * Turns keypad taps into edits of the popup's VerifyPwdInputView, and notifies the popup's
 * listener once PASSWORD_LENGTH digits are entered.
 */
package com.elnoren.mobile.notify.widget;

import android.view.View;
import android.widget.AdapterView;

class KeyboardItemClickListener implements AdapterView.OnItemClickListener {

    final VerifyPwdPopupWindow popup;

    KeyboardItemClickListener(VerifyPwdPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String itemText = parent.getItemAtPosition(position).toString();
        // The blank key does nothing, and delete removes the last digit without touching the
        // message.
        if ("".equals(itemText)) {
            return;
        }

        if ("del".equals(itemText)) {
            popup.inputView.deleteLast();
            return;
        }

        // Digits beyond the full length are ignored.
        if (popup.inputView.getInputText().length() >= VerifyPwdInputView.PASSWORD_LENGTH) {
            return;
        }

        popup.inputView.inputDigit(itemText);
        // Any message shown is cleared as soon as a digit is typed.
        popup.messageView.setText("");
        String password = popup.inputView.getInputText();
        // Fires when the sixth digit lands, for example "12345" followed by "6".
        if (popup.listener != null && password.length() == VerifyPwdInputView.PASSWORD_LENGTH) {
            popup.listener.onPasswordComplete(password);
        }
    }

}
