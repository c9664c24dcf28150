/*
 * Maps a long press on the pull-to-refresh list to a group or child position. For a child row
 * while the fragment's status is 0, it passes the pressed item to openEditMission and consumes the
 * event.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

class MissionLongClickListener implements AdapterView.OnItemLongClickListener{
    final MissionFragment owner;

    MissionLongClickListener(MissionFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        // getExpandableListPosition turns the flat list position into a packed value whose type
        // says whether a group, a child or neither was pressed.
        long tempPosition = owner.listView.getRefreshableView().getExpandableListPosition(position);
        switch (ExpandableListView.getPackedPositionType(tempPosition)) {

            // A group long press returns false, so the event is not consumed.
            case ExpandableListView.PACKED_POSITION_TYPE_GROUP:
                int groupPosition = ExpandableListView.getPackedPositionGroup(tempPosition);
                break;
            case ExpandableListView.PACKED_POSITION_TYPE_CHILD:
                groupPosition = ExpandableListView.getPackedPositionGroup(tempPosition);
                int childPosition = ExpandableListView.getPackedPositionChild(tempPosition);
                // A child press under any other status falls through to return false, as does a
                // position of neither type.
                if (owner.status == 0) {
                    Object object=owner.listView.getRefreshableView().getItemAtPosition(position);
                    owner.openEditMission(object);
                    return true;
                }
        }
        return false;
    }
}
