/*
 * Passes a click on any view it is attached to on to the owner's listener as the fourth action.
 */
package com.elnoren.mobile.forward;

import android.view.View;

class FourthActionClickListener implements View.OnClickListener {

    final ForwardOptionsView owner;

    FourthActionClickListener(ForwardOptionsView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

        owner.listener.onFourthActionClick();
    }
}
