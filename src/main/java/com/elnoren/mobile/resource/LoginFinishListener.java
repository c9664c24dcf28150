/*
 * A Refreshable whose refresh closes the fragment's host activity rather than reloading anything.
 */
package com.elnoren.mobile.resource;

import com.elnoren.mobile.login.ui.Refreshable;

class LoginFinishListener implements Refreshable {
    final ResourceFragment fragment;

    LoginFinishListener(ResourceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void refresh() {
        fragment.getActivity().finish();
    }
}
