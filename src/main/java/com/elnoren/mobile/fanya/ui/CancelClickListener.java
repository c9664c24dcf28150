/*
 * Cancel button handler for InviteJoinPopup: hides the keyboard from the input field, then closes
 * the popup, which fires its dismiss listener.
 */
package com.elnoren.mobile.fanya.ui;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final InviteJoinPopup owner;

    CancelClickListener(InviteJoinPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        InviteJoinPopup.hideKeyboard(owner, owner.inputText);
        owner.popup.dismiss();
    }

}
