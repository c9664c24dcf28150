/*
 * Passes a click on any view it is attached to on to the owner's listener as the first action.
 */
package com.elnoren.mobile.forward;

import android.view.View;

class FirstActionClickListener implements View.OnClickListener {

    final ForwardOptionsView owner;

    FirstActionClickListener(ForwardOptionsView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

        owner.listener.onFirstActionClick();
    }
}
