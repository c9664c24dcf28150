/*
 * Forwards a click on a view to the owning QrCodeView's listener, calling
 * onForwardInstructionsClick only when that listener is set.
 */
package com.elnoren.mobile.main.ui;

import android.view.View;

class AccountLoginClickListener implements View.OnClickListener {

    final QrCodeView loginPage;

    AccountLoginClickListener(QrCodeView loginPage) {
        this.loginPage = loginPage;
    }

    @Override
    public void onClick(View view) {
        if (loginPage.listener != null) {
            loginPage.listener.onForwardInstructionsClick();
        }
    }
}
