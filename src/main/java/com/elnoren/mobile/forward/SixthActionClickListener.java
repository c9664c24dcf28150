/*
 * Passes a click on any view it is attached to on to the owner's listener as the sixth action.
 */
package com.elnoren.mobile.forward;

import android.view.View;

class SixthActionClickListener implements View.OnClickListener {

    final ForwardOptionsView owner;

    SixthActionClickListener(ForwardOptionsView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

        owner.listener.onSixthActionClick();
    }
}
