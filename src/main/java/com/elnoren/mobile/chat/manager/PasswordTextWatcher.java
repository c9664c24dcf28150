/*
 * Mirrors edits of a text field into a VerifyPwdInputView, one character at a time.
 */
package com.elnoren.mobile.chat.manager;

import android.text.Editable;
import android.text.TextWatcher;

import com.elnoren.mobile.notify.widget.VerifyPwdInputView;

class PasswordTextWatcher implements TextWatcher {
    final ChatGroupCreator owner;
    final VerifyPwdInputView pwdInputView;

    PasswordTextWatcher(ChatGroupCreator owner, VerifyPwdInputView pwdInputView) {
        this.owner = owner;
        this.pwdInputView = pwdInputView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A single inserted character is copied over; for example, typing 7 at start 3 passes
        // s.subSequence(3, 4), which is "7". Pasting several characters or deleting several at
        // once changes nothing.
        if (count == 1) {
            pwdInputView.inputDigit(s.subSequence(start, start + 1).toString());
        } else if (before == 1) {
            pwdInputView.deleteLast();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
