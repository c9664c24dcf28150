/*
 * Routes a row tap. A folder opens a nested group screen and posts a NoteContextHolder event. A
 * plain group is either toggled in the selection or opened in the member picker.
 */
package com.elnoren.mobile.notify.ui;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.note.model.NoteContextHolder;

import org.greenrobot.eventbus.EventBus;

class GroupRowClickListener implements AdapterView.OnItemClickListener {
    final SelectGroupFragment host;

    GroupRowClickListener(SelectGroupFragment host) {
        this.host = host;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Group group = (Group) parent.getItemAtPosition(position);
        if (group != null) {
            if (group.getIsFolder() == 1) {
                host.openFolder(group);
                EventBus.getDefault().post(new NoteContextHolder(host.getContext()));
            } else {
                // A tap toggles only in choice mode, and only if groups alone may be picked, or if
                // the group is already selected and not only persons may be picked. Example:
                // choiceModel true, both only-flags false, group unselected opens the picker.
                if (host.choiceModel && (host.onlyChoiceGroup || (!host.onlyChoicePerson && host.isGroupSelected(group)))) {
                    host.onGroupClick(group);
                } else {
                    host.openPersonSelector(group);
                }
            }
        }
    }
}
