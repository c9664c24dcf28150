/*
 * Handler for the confirm button: each tap calls PayFragment.pay, which checks the selection and
 * starts payment.
 */
package com.elnoren.mobile.pay.ui;

import android.view.View;

class PayClickListener implements View.OnClickListener {

    final PayFragment owner;

    PayClickListener(PayFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.pay();
    }

}
