/*
 * Sends a friend request with the chosen groups. It joins the activity's selectedGroupNames into
 * one string and passes that string to sendRequest.
 */
package com.elnoren.mobile.contacts.ui;

import android.content.DialogInterface;

class ConfirmValidateClickListener implements DialogInterface.OnClickListener {
    final ValidateFriendActivity owner;

    ConfirmValidateClickListener(ValidateFriendActivity validateFriendActivity) {
        this.owner = validateFriendActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String selectedGroupIds = "";
        // Setting this to 1 stops the dismiss listeners from finishing the activity while the
        // request is pending.
        this.owner.selectedGroupIndex = 1;
        if (!(this.owner.selectedGroupNames == null || this.owner.selectedGroupNames.isEmpty())) {
            StringBuilder builder = new StringBuilder();
            // Each entry is followed by a comma, so the entries "3" and "7" give "3,7,". A null or
            // empty list sends the empty string instead.
            for (int i = 0; i < this.owner.selectedGroupNames.size(); i++) {
                builder.append(this.owner.selectedGroupNames.get(i)).append(",");
            }
            selectedGroupIds = builder.toString();
        }
        this.owner.sendRequest(selectedGroupIds);
    }
}
