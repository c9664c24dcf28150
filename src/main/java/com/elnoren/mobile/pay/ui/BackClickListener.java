/*
 * Back button handler of the payment screen: each tap is forwarded to the host activity's
 * onBackPressed.
 */
package com.elnoren.mobile.pay.ui;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final PayFragment owner;

    BackClickListener(PayFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.activity.onBackPressed();
    }

}
