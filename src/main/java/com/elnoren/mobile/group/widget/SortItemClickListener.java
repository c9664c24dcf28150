/*
 * Reports a tapped sort option to the SortPopupMenu's listener with both the row position and the
 * order value at that position, then closes the popup.
 */
package com.elnoren.mobile.group.widget;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

class SortItemClickListener implements AdapterView.OnItemClickListener {
    final SortPopupMenu owner;
    final PopupWindow window;

    SortItemClickListener(SortPopupMenu owner, PopupWindow window) {
        this.owner = owner;
        this.window = window;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the row already recorded in selectedIndex does nothing and leaves the popup
        // open.
        if (owner.selectedIndex != position && owner.listener != null) {
            owner.listener.onOrderSelected(position, owner.orderIndexes[position]);
            window.dismiss();
        }
    }
}
