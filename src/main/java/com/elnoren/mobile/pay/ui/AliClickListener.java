/*
 * Selects Alipay (pay type 2) when its row is tapped and saves it as the last choice; when
 * prize_sign is 1 the tap is ignored.
 */
package com.elnoren.mobile.pay.ui;

import android.view.View;

class AliClickListener implements View.OnClickListener {

    final PayFragment owner;

    AliClickListener(PayFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.prizeSign != 1) {
            owner.clearChecks();
            owner.aliCheck.setChecked(true);
            owner.savePayType(2);
        }
    }

}
