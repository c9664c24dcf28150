/*
 * Login callback that UseRecordFragment.onAttach installs on CallbackHub. When notified while the
 * fragment is attached and not finishing, it reloads the records, but only if a user is logged in.
 * State 1 keeps the loading view hidden during the reload.
 */
package com.elnoren.mobile.resource;

import com.elnoren.mobile.login.SessionManager;

class LoginStateListener2 implements CallbackHub.Listener {
    final UseRecordFragment fragment;

    LoginStateListener2(UseRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNotify() {
        if (fragment.isAdded() && !fragment.isFinishing()) {
            if (SessionManager.getInstance(fragment.getActivity()).isLoggedIn()) {
                fragment.loadRecords(1);
            }
        }
    }
}
