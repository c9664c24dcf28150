/*
 * Watches the login fragment's account input and toggles its clear button after each edit. Only
 * afterTextChanged does work, reading both the new text length and the input's focus. The
 * fragment's accountInput and clearView must therefore exist before any text is typed.
 */
package com.elnoren.mobile.login.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear button of the account field while it has text and focus.
 */
final class AccountTextWatcher implements TextWatcher {
    final LoginFragment loginFragment;

    AccountTextWatcher(LoginFragment loginFragment) {
        this.loginFragment = loginFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean show = s.length() > 0 && loginFragment.accountInput.hasFocus();
        loginFragment.clearView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
