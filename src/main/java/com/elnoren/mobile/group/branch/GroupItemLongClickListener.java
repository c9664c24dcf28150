/*
 * Long-press handler for group list rows that passes qualifying groups to the fragment's
 * editGroup.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.group.Group;

class GroupItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final GroupHomeFragment fragment;
    
    GroupItemLongClickListener(GroupHomeFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Object itemData = parent.getItemAtPosition(position);
        if (itemData instanceof Group) {
            Group longClickedGroup = (Group) itemData;
            // Only a Group with getTop() == 1 and getIsFolder() of 0 or 1 qualifies, so editGroup
            // always receives 1 here. Returning true consumes the press, which keeps the normal
            // item click from also firing.
            if (longClickedGroup.getTop() == 1 && (longClickedGroup.getIsFolder() == 0 ||
                    longClickedGroup.getIsFolder() == 1)) {
                fragment.editGroup(longClickedGroup.getTop());
                return true;
            }
        }
        return false;
    }
}
