/*
 * Passes a click on any view it is attached to on to the owner's listener as the fifth action.
 */
package com.elnoren.mobile.forward;

import android.view.View;

class FifthActionClickListener implements View.OnClickListener {

    final ForwardOptionsView owner;

    FifthActionClickListener(ForwardOptionsView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

        owner.listener.onFifthActionClick();
    }
}
