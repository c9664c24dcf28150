/*
 * Handles long presses on the fragment's expandable mission list by turning the flat list position
 * into a packed group and child position. A long press on a group header opens the create-mission
 * screen. A long press on a child opens the edit screen, positioned from the first visible list
 * item through the fragment's openEditMission.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final MissionListFragment fragment;

    ItemLongClickListener(MissionListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        // The adapter-view position counts headers and expanded children together, so it is
        // converted to a packed position before its type is checked.
        long packedPosition = fragment.listView.getRefreshableView()
                .getExpandableListPosition(position);
        switch (ExpandableListView.getPackedPositionType(packedPosition)) {
            case ExpandableListView.PACKED_POSITION_TYPE_GROUP:
                int groupPos = ExpandableListView
                        .getPackedPositionGroup(packedPosition);
                fragment.openCreateMission();
                break;
            case ExpandableListView.PACKED_POSITION_TYPE_CHILD:
                groupPos = ExpandableListView.getPackedPositionGroup(packedPosition);
                int childPos = ExpandableListView.getPackedPositionChild(packedPosition);
                // The edit position is derived from the first visible item via openEditMission,
                // not from the packed child position.
                int pos = fragment.listView.getRefreshableView().getFirstVisiblePosition();
                Object firstVisibleItem = fragment.listView.getRefreshableView().getItemAtPosition(pos);
                fragment.openEditMission(firstVisibleItem);
                break;
        }
        // Returning false reports the long press as not consumed.
        return false;
    }
}
