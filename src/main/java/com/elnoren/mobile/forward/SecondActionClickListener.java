/*
 * Passes a click on any view it is attached to on to the owner's listener as the second action.
 */
package com.elnoren.mobile.forward;

import android.view.View;

class SecondActionClickListener implements View.OnClickListener {

    final ForwardOptionsView owner;

    SecondActionClickListener(ForwardOptionsView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

        owner.listener.onSecondActionClick();
    }
}
