/*
 * Tracks whether the password field holds any text, stores that flag on the add-account screen and
 * asks the screen to refresh its bind button.
 */
package com.elnoren.email.activity;

import com.elnoren.email.view.AutoClearEditText;

class ClearTextListener implements AutoClearEditText.OnTextChangedListener {
    final AddAccountActivity activity;

    ClearTextListener(AddAccountActivity addAccountActivity) {
        this.activity = addAccountActivity;
    }

    @Override
    public void onTextChanged(CharSequence charSequence) {
        this.activity.passwordFilled = charSequence.length() > 0;
        this.activity.updateBindButton();
    }
}
