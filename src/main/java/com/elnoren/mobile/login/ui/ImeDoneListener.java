/*
 * Editor-action listener that treats the keyboard's Done action as a login submit, then hides the
 * keyboard.
 */
package com.elnoren.mobile.login.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class ImeDoneListener implements TextView.OnEditorActionListener {

    final LoginFragment loginFragment;

    ImeDoneListener(LoginFragment loginFragment) {
        this.loginFragment = loginFragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only Done is consumed; every other action returns false so the editor's default handling
        // still runs.
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            loginFragment.submitLogin();
            loginFragment.hideKeyboard(v);
            handled = true;
        }
        return handled;
    }
}
