/*
 * A long press on any row of GroupResourceActivity's list opens the group's resource edit screen,
 * whichever row was pressed.
 */
package com.elnoren.mobile.group.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ResourceItemLongClickListener implements AdapterView.OnItemLongClickListener {
    private final GroupResourceActivity activity;

    ResourceItemLongClickListener(GroupResourceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The activity's picker listener is set as the move callback on the shared
        // ResourceListIntents instance before the edit intent is built.
        ResourceListIntents.getInstance().setMoveCallback(activity.pickerListener);
        Intent editIntent = ResourceListIntents.getInstance().createEditIntent(activity, activity.group);
        activity.startActivityForResult(editIntent, 65317);
        // Returning true consumes the press, so no item click follows.
        return true;
    }
}
