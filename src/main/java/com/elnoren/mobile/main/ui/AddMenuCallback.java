/*
 * Routes the add menu's two choices. Invitation first asks for login when getLoginState2() returns
 * 0, using request code 887, which SubscriptionFragment.onActivityResult turns into
 * openInvitationCode on RESULT_OK. Scan opens the QR scanner.
 */
package com.elnoren.mobile.main.ui;

import android.content.Intent;

import com.gartetor.ProxyConfig;

class AddMenuCallback extends AddMenuActionListener {
    final SubscriptionFragment owner;

    AddMenuCallback(SubscriptionFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onInvitationSelected() {
        if (owner.loginManager.getLoginState2() == 0) {
            Intent intent = new Intent(ProxyConfig.loginAction);
            intent.putExtra("animType", 2);
            owner.getActivity().startActivityForResult(intent, 887);
        } else {
            owner.openInvitationCode();
        }
    }

    @Override
    public void onScanSelected() {
        owner.openQrScanner();
    }
}
