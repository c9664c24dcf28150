/*
 * Forwards any click to SelReceiverActivity.onBackPressed, so the view acts like the system back
 * key.
 */
package com.elnoren.mobile.notify.ui;

import android.view.View;

class BackClickListener2 implements View.OnClickListener {
    final SelReceiverActivity activity;

    BackClickListener2(SelReceiverActivity selReceiverActivity) {
        this.activity = selReceiverActivity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
