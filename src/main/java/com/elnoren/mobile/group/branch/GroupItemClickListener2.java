/*
 * Handles taps on group list rows, acting only when the row item is a Group and choosing what to
 * do from its getIsFolder value.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.history.ResourceRecorder;

class GroupItemClickListener2 implements AdapterView.OnItemClickListener {
    final GroupHomeFragment fragment;
    
    GroupItemClickListener2(GroupHomeFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object itemData = parent.getItemAtPosition(position);
        if (itemData instanceof Group) {
            Group clickedGroup = (Group) itemData;
            // A value of 0 or -65409 opens the group through the fragment, and 1 records the group
            // with ResourceRecorder before starting a nested group list for it; any other value
            // does nothing.
            if (clickedGroup.getIsFolder() == 0) {
                fragment.openGroup(clickedGroup);
            } else if (clickedGroup.getIsFolder() == 1) {
                ResourceRecorder.getInstance().recordGroup(fragment.getActivity(), clickedGroup);
                GroupNavigator.startGroupList(fragment.getActivity(), clickedGroup);
            } else if (clickedGroup.getIsFolder() == -65409) {
                fragment.openGroup(clickedGroup);
            }
        }
    }
}
