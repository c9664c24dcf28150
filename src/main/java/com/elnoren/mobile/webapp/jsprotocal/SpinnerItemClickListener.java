/*
 * Reports a tap on a popup list row to the SpinnerPopupWindow listener, with the row position and
 * that row's string item; taps are dropped when no listener is set.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.view.View;
import android.widget.AdapterView;

class SpinnerItemClickListener implements AdapterView.OnItemClickListener {
    private final SpinnerPopupWindow owner;

    SpinnerItemClickListener(SpinnerPopupWindow owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (owner.listener != null) {
            String title = (String) parent.getItemAtPosition(position);
            owner.listener.onItemSelected(position, title);
        }
    }
}
