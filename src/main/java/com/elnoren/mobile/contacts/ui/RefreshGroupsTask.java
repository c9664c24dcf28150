/*
 * After its background work, replaces the activity's groups with ContactManager.copyGroups and
 * tells the group adapter to redraw.
 */
package com.elnoren.mobile.contacts.ui;

import com.elnoren.mobile.contacts.ContactManager;
import com.gartetor.task.AsyncTaskBase;

class RefreshGroupsTask extends AsyncTaskBase {
    final ValidateFriendActivity owner;

    RefreshGroupsTask(ValidateFriendActivity validateFriendActivity) {
        this.owner = validateFriendActivity;
    }

    @Override
    public void onPostExecute(Object result) {
        // The field is replaced with a new list rather than refilled in place.
        this.owner.groups = ContactManager.copyGroups();
        this.owner.groupAdapter.notifyDataSetChanged();
    }
}
