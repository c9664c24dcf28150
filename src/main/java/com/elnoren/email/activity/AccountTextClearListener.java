/*
 * Does for the password field what AccountEmailInputListener does for the email field. Any
 * non-empty text sets passwordFilled, and updateBindButton then re-evaluates the button.
 */
package com.elnoren.email.activity;

import com.elnoren.email.view.AutoClearEditText;

class AccountTextClearListener implements AutoClearEditText.OnInputChangeListener {

    final AccountActivity activity;

    AccountTextClearListener(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInputChanged(CharSequence charSequence) {
        activity.passwordFilled = charSequence.length() > 0;
        activity.updateBindButton();
    }
}
