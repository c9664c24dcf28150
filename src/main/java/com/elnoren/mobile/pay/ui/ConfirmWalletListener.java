/*
 * Positive button of the wallet confirmation dialog built in PayFragment.pay; confirming starts
 * the payment request with pay type 3 (wallet).
 */
package com.elnoren.mobile.pay.ui;

import android.content.DialogInterface;

class ConfirmWalletListener implements DialogInterface.OnClickListener {

    final PayFragment owner;

    ConfirmWalletListener(PayFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.startPay(3);
    }

}
