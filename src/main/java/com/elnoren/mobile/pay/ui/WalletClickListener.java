/*
 * Selects the wallet (pay type 3) on tap and saves it. BalanceTask makes this row unclickable when
 * the balance is too low.
 */
package com.elnoren.mobile.pay.ui;

import android.view.View;

class WalletClickListener implements View.OnClickListener {

    final PayFragment owner;

    WalletClickListener(PayFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.clearChecks();
        owner.walletCheck.setChecked(true);
        owner.savePayType(3);
    }

}
