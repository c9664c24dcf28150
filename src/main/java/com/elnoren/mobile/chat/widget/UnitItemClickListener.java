/*
 * List click handler for the unit popup. Tapping a row other than the owner's selected index
 * reports its position to the owner's listener, if one is set, and closes the popup.
 */
package com.elnoren.mobile.chat.widget;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

class UnitItemClickListener implements AdapterView.OnItemClickListener {

    final UnitSortPopup owner;
    final PopupWindow popupWindow;

    UnitItemClickListener(UnitSortPopup owner, PopupWindow popupWindow) {
        this.owner = owner;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the already-selected row does nothing and leaves the popup open.
        if (owner.selectedIndex != position) {
            if (owner.listener != null) {
                owner.listener.onUnitSelected(position);
            }
            popupWindow.dismiss();
        }
    }

}
