/*
 * Closes the popup captured at construction when its view is tapped, and does nothing else.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissClickListener22 implements View.OnClickListener {
    final GroupInfoFragment fragment;
    final PopupWindow popup;

    PopupDismissClickListener22(GroupInfoFragment fragment, PopupWindow popup) {
        this.fragment = fragment;
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        // The clicked view is ignored; only the stored popup is dismissed.
        popup.dismiss();
    }
}
