/*
 * Closes the popup and then has the fragment take a photo when the option is tapped.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissAndRunListener implements View.OnClickListener {
    final GroupInfoFragment fragment;
    final PopupWindow popup;

    PopupDismissAndRunListener(GroupInfoFragment fragment, PopupWindow popup) {
        this.fragment = fragment;
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        // The popup is dismissed before takePhoto runs.
        popup.dismiss();
        fragment.takePhoto();
    }
}
