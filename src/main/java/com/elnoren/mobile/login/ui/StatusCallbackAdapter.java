/*
 * A refresh callback that does nothing; it keeps a user-info fragment it never uses.
 */
package com.elnoren.mobile.login.ui;

/**
 * Refreshable whose refresh does nothing.
 */
class StatusCallbackAdapter implements Refreshable {
    final UserInfoFragment fragment;

    StatusCallbackAdapter(UserInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void refresh() {
    }
}
