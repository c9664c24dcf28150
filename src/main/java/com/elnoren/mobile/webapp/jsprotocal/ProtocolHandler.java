/*
 * Contract for a page-protocol handler. accept selects it by client name and handle takes the
 * request; the other methods pass on activity results, teardown and the account service binder.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.content.Intent;

import com.elnoren.mobile.login.ui.AccountService;

public interface ProtocolHandler {
    boolean accept(String clientName);

    void handle(String clientName);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onDestroy();

    void onServiceBound(AccountService.LoginBinder service);
}
