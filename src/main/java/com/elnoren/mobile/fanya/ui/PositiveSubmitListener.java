/*
 * Click handler on the positive button itself; like PositiveClickListener, it submits the trimmed
 * input through InviteJoinPopup.submit.
 */
package com.elnoren.mobile.fanya.ui;

import android.view.View;

class PositiveSubmitListener implements View.OnClickListener {

    final InviteJoinPopup owner;

    PositiveSubmitListener(InviteJoinPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.submit(owner.inputText.getText().toString().trim());
    }

}
