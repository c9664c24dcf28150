/*
 * Item click handler for the group list that moves persons out of the current group, or adds the
 * selected persons when there is no current group.
 */
package com.elnoren.mobile.contacts.ui;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.contacts.PersonGroup;

class GroupItemClickListener implements AdapterView.OnItemClickListener {
    final MovePersonToPersonGroupActivity activity;

    GroupItemClickListener(MovePersonToPersonGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PersonGroup group = (PersonGroup) activity.groupAdapter.getItem(position);
        if (group == null) {
            return;
        }
        if (activity.currentGroup != null) {
            // Tapping the group the persons are already in does nothing, because the ids match.
            if (activity.currentGroup.getId() != group.getId()) {
                activity.movePersonsToGroup(group);
            }
        } else {
            activity.addPersonsToGroup(activity.selectedPersons, group);
        }
    }
}
