/*
 * Long-press handler for the fragment's pull-to-refresh expandable list. It turns the flat list
 * position into group and child coordinates, and asks the fragment to create an activity when a
 * group header is long-pressed.
 */
package com.elnoren.mobile.fanya.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

class ExpandableItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final MissionListFragment3 fragment;

    ExpandableItemLongClickListener(MissionListFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(final AdapterView<?> parent, View view, final int position, long id) {
        // The position given here is a flat index over the inner `ExpandableListView`, so it is
        // converted to a packed position before its type can be read.
        ExpandableListView expandableListView = fragment.listView.getRefreshableView();
        long packedPosition = expandableListView.getExpandableListPosition(position);
        int itemType = ExpandableListView.getPackedPositionType(packedPosition);
        int groupPosition = -1;
        int childPosition = -1;

        // Both positions stay -1 for rows that are neither group nor child, such as header or
        // footer rows, whose packed type is `PACKED_POSITION_TYPE_NULL`.
        switch (itemType) {
            case ExpandableListView.PACKED_POSITION_TYPE_GROUP:       // 组 view 的类型
                groupPosition = ExpandableListView.getPackedPositionGroup(packedPosition);
                fragment.createActivity();
                break;
            case ExpandableListView.PACKED_POSITION_TYPE_CHILD:       // 行view的类型
                groupPosition = ExpandableListView.getPackedPositionGroup(packedPosition);
                childPosition = ExpandableListView.getPackedPositionChild(packedPosition);
                break;
            default:
                break;
        }
        // Returning false reports the long click as not consumed, so the list can go on with its
        // default long-press handling.
        return false;
    }
}
