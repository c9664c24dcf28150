/*
 * Passes the label of a tapped grid cell to the popup's OptionSelectListener, if one is set.
 */
package com.elnoren.mobile.forward;

import android.view.View;
import android.widget.AdapterView;

class PopupItemClickListener implements AdapterView.OnItemClickListener {
    final ForwardOptionsPopup popup;

    PopupItemClickListener(ForwardOptionsPopup popup) {
        this.popup = popup;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast requires the grid's adapter to return the label String for each position.
        String name = (String) parent.getItemAtPosition(position);
        if (popup.optionListener != null) {
            popup.optionListener.onOptionSelected(name);
        }
    }

}
