/*
 * Click handler on the popup's positive layout; it submits the trimmed input text through
 * InviteJoinPopup.submit.
 */
package com.elnoren.mobile.fanya.ui;

import android.view.View;

class PositiveClickListener implements View.OnClickListener {

    final InviteJoinPopup owner;

    PositiveClickListener(InviteJoinPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.submit(owner.inputText.getText().toString().trim());
    }

}
