/*
 * Tracks whether the email field holds any text. On every change it stores that in
 * AccountActivity.emailFilled and asks the activity to re-check its bind button.
 */
package com.elnoren.email.activity;

import com.elnoren.email.view.EmailAutoCompleteView;

class AccountEmailInputListener implements EmailAutoCompleteView.OnInputChangeListener {

    final AccountActivity activity;

    AccountEmailInputListener(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInputChanged(CharSequence charSequence) {
        activity.emailFilled = charSequence.length() > 0;
        activity.updateBindButton();
    }
}
