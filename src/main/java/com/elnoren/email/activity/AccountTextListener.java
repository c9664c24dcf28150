/*
 * Tracks whether the account email field holds any text, stores that flag on the add-account
 * screen and asks the screen to refresh its bind button.
 */
package com.elnoren.email.activity;

import com.elnoren.email.view.EmailAutoCompleteView;

class AccountTextListener implements EmailAutoCompleteView.OnTextChangedListener {
    final AddAccountActivity activity;

    AccountTextListener(AddAccountActivity addAccountActivity) {
        this.activity = addAccountActivity;
    }

    @Override
    public void onTextChanged(CharSequence charSequence) {
        this.activity.emailFilled = charSequence.length() > 0;
        this.activity.updateBindButton();
    }
}
