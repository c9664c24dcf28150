/*
 * Passes a click on any view it is attached to on to the owner's listener as the third action.
 */
package com.elnoren.mobile.forward;

import android.view.View;

class ThirdActionClickListener implements View.OnClickListener {

    final ForwardOptionsView owner;

    ThirdActionClickListener(ForwardOptionsView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

        owner.listener.onThirdActionClick();
    }
}
