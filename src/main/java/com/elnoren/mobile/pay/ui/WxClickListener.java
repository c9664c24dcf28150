/*
 * Selects WeChat (pay type 1) on tap and saves it as the last choice; when prize_sign is 1 the tap
 * is ignored and the wallet stays selected.
 */
package com.elnoren.mobile.pay.ui;

import android.view.View;

class WxClickListener implements View.OnClickListener {

    final PayFragment owner;

    WxClickListener(PayFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.prizeSign != 1) {
            owner.clearChecks();
            owner.wxCheck.setChecked(true);
            owner.savePayType(1);
        }
    }

}
