/*
 * Reports a newly tapped unit row by its position and closes the picker.
 */
package com.elnoren.mobile.contacts.widget;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

class UnitPickerItemClickListener implements AdapterView.OnItemClickListener {
    final UnitPickerPopup owner;
    final PopupWindow window;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the already-selected row does nothing and leaves the picker open; with
        // selectedIndex 2, only taps on other rows fire, and they close the picker even with no
        // listener.
        if (this.owner.selectedIndex != position) {
            if (this.owner.listener != null) {
                this.owner.listener.onUnitSelected(position);
            }
            this.window.dismiss();
        }
    }

    UnitPickerItemClickListener(UnitPickerPopup unitPickerPopup, PopupWindow popupWindow) {
        this.owner = unitPickerPopup;
        this.window = popupWindow;
    }
}
