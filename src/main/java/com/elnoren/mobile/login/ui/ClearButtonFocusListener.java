/*
 * Focus listener that shows the login fragment's clear button only while the account input is
 * focused and non-empty.
 */
package com.elnoren.mobile.login.ui;

import android.view.View;

final class ClearButtonFocusListener implements View.OnFocusChangeListener {

    final LoginFragment loginFragment;

    ClearButtonFocusListener(LoginFragment loginFragment) {
        this.loginFragment = loginFragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int length = loginFragment.accountInput.getText().toString().length();
        // Losing focus hides the button even when text remains; gaining focus with "ab" (length 2)
        // shows it, while gaining focus on empty input hides it.
        if (hasFocus && length > 0) {
            loginFragment.clearView.setVisibility(View.VISIBLE);
        } else {
            loginFragment.clearView.setVisibility(View.GONE);
        }
    }
}
