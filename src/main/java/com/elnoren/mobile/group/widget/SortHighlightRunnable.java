/*
 * Moves the highlight in the sort popup's list to one row. The new row takes the blue_0099ff
 * color, the previously highlighted row goes back to color_333333, and selectedIndex records the
 * new row.
 */
package com.elnoren.mobile.group.widget;

import android.widget.TextView;

import com.elnoren.mobile.wenhuatongchuan.R;

class SortHighlightRunnable implements Runnable {
    final SortPopupMenu owner;
    final int position;

    SortHighlightRunnable(SortPopupMenu owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void run() {
        if (owner.selectedIndex != position) {
            ((TextView) owner.listView.getChildAt(position)).setTextColor(owner.context.getResources().getColor(R.color.blue_0099ff));
            // A value of -1 means no row has been highlighted yet, so there is no old row to
            // reset.
            if (owner.selectedIndex != -1) {
                ((TextView) owner.listView.getChildAt(owner.selectedIndex)).setTextColor(owner.context.getResources().getColor(R.color.color_333333));
            }
            owner.selectedIndex = position;
        }
    }
}
