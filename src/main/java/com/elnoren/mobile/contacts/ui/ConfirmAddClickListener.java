/*
 * Dialog button that confirms adding a friend. It asks ContactManager to update the contact remark
 * for the activity's friendId and friendPid, and AddFriendCallback reports the result back.
 */
package com.elnoren.mobile.contacts.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.contacts.ContactManager;

class ConfirmAddClickListener implements DialogInterface.OnClickListener {
    final ValidateFriendActivity owner;

    ConfirmAddClickListener(ValidateFriendActivity validateFriendActivity) {
        this.owner = validateFriendActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Set to 1 before the request so the dismiss listeners, which finish the activity only at
        // 0, keep it open.
        this.owner.selectedGroupIndex = 1;
        ContactManager.getInstance(this.owner).updateContactRemark(this.owner.friendId, this.owner.friendPid, new AddFriendCallback(this));
    }
}
