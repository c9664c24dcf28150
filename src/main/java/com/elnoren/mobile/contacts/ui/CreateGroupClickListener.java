/*
 * Click handler that opens ContactManager's create-group dialog over ValidateFriendActivity.
 * CreateGroupCallback2 reports the outcome back to the activity's group list.
 */
package com.elnoren.mobile.contacts.ui;

import android.view.View;

import com.elnoren.mobile.contacts.ContactManager;

class CreateGroupClickListener implements View.OnClickListener {
    final ValidateFriendActivity owner;

    CreateGroupClickListener(ValidateFriendActivity validateFriendActivity) {
        this.owner = validateFriendActivity;
    }

    @Override
    public void onClick(View v) {
        ContactManager.getInstance(this.owner).showCreateGroupDialog(this.owner, new CreateGroupCallback2(this));
    }
}
