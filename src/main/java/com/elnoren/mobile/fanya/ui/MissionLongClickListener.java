/*
 * Handles long presses on the mission list by converting the flat position into a packed
 * expandable-list position and branching on its type.
 */
package com.elnoren.mobile.fanya.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

class MissionLongClickListener implements AdapterView.OnItemLongClickListener {
    final MissionListFragment fragment;

    MissionLongClickListener(MissionListFragment missionListFragment) {
        this.fragment = missionListFragment;
    }

    @Override // android.widget.AdapterView.OnItemLongClickListener
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long j) {
        long expandableListPosition = this.fragment.refreshList.getRefreshableView().getExpandableListPosition(i);
        switch (ExpandableListView.getPackedPositionType(expandableListPosition)) {
            // Type 0 is a group row, which opens the new-mission screen; type 1, a child row,
            // starts no screen.
            case 0:
                ExpandableListView.getPackedPositionGroup(expandableListPosition);
                this.fragment.openNewMission();
                break;
            case 1:
                ExpandableListView.getPackedPositionGroup(expandableListPosition);
                ExpandableListView.getPackedPositionChild(expandableListPosition);
                break;
        }
        // Returning false reports the long press as not consumed.
        return false;
    }
}
