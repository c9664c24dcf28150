/*
 * Refreshable implementation bound to the fragment whose refresh does nothing, so calling it has
 * no effect.
 */
package com.elnoren.mobile.login.ui;

class LoginCallbackAdapter implements Refreshable {
    final LoginFragment2 fragment;

    LoginCallbackAdapter(LoginFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void refresh() {
    }
}
