/*
 * Hub listener that resets the mine page to page 1 when notified. It does so only when the
 * fragment is added, not already loading, and the session reports a logged-in user.
 */
package com.elnoren.mobile.resource;

import com.elnoren.mobile.login.SessionManager;

class MineLoginListener implements CallbackHub.Listener {
    final MineFragment fragment;

    MineLoginListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNotify() {
        if (fragment.isAdded() && !fragment.isLoading()) {
            if (SessionManager.getInstance(fragment.getActivity()).isLoggedIn()) {
                fragment.onPageReset(1);
            }
        }
    }
}
