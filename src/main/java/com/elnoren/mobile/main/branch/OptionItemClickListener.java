/*
 * Turns a tap on a grid cell into that option's name, read from the adapter, and forwards the name
 * to the popup's option listener.
 */
package com.elnoren.mobile.main.branch;

import android.view.View;
import android.widget.AdapterView;

/**
 * 将选项点击转发给选项监听器
 */

class OptionItemClickListener implements AdapterView.OnItemClickListener {

    final SharePopupMenu popup;

    OptionItemClickListener(SharePopupMenu popup) {
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String optionName = (String) parent.getItemAtPosition(position);
        // When no listener is set, the tap does nothing.
        if (popup.optionListener != null) {
            popup.optionListener.onOptionClick(optionName);
        }
    }

}
