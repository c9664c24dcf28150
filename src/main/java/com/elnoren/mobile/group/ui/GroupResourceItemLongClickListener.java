/*
 * On a long press of any item, opens the resource list edit screen. The activity's moveListener is
 * installed as the shared edit callback before the intent is built, and the result comes back
 * under request code 65317.
 */
package com.elnoren.mobile.group.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class GroupResourceItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final GroupResourceActivity activity;

    GroupResourceItemLongClickListener(GroupResourceActivity activity) {
        this.activity = activity;
    }


    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        ResourceListIntents.getInstance().setEditCallback(activity.moveListener);
        Intent editList = ResourceListIntents.getInstance().createEditIntent(activity, activity.group);
        activity.startActivityForResult(editList, 65317);
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }
}
