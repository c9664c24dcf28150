/*
 * Tracks group check boxes for ValidateFriendActivity. Checking a box unchecks the box whose view
 * id is recorded in checkedGroupIndex, then adds this group's id as a string, for example "7" for
 * id 7, to selectedGroupNames. Unchecking a box clears checkedGroupIndex and removes that string.
 */
package com.elnoren.mobile.contacts.ui;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.elnoren.mobile.contacts.PersonGroup;

class GroupCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final ValidateFriendActivity.GroupSelectAdapter owner;
    final PersonGroup group;

    GroupCheckedChangeListener(ValidateFriendActivity.GroupSelectAdapter groupSelectAdapter, PersonGroup group) {
        this.owner = groupSelectAdapter;
        this.group = group;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // A value of -1 means no box is recorded. findViewById can still return null, in which
            // case nothing is unchecked.
            if (this.owner.activity.checkedGroupIndex != -1) {
                CheckBox checkBox = (CheckBox) this.owner.activity.findViewById(this.owner.activity.checkedGroupIndex);
                if (checkBox != null) {
                    checkBox.setChecked(false);
                }
            }
            this.owner.activity.pendingIndex = this.group.getId();
            this.owner.activity.checkedGroupIndex = buttonView.getId();
            this.owner.activity.selectedGroupNames.add("" + this.owner.activity.pendingIndex);
            return;
        }
        // In this branch, add allows repeated strings while remove drops only the first match.
        this.owner.activity.checkedGroupIndex = -1;
        this.owner.activity.pendingIndex = this.group.getId();
        this.owner.activity.selectedGroupNames.remove("" + this.owner.activity.pendingIndex);
    }
}
