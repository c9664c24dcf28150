/*
 * Listener attached to the button of the payment-failure dialog in PayFragment.showPayResult; its
 * click handler runs no code.
 */
package com.elnoren.mobile.pay.ui;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {

    final PayFragment owner;

    DismissListener(PayFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

}
