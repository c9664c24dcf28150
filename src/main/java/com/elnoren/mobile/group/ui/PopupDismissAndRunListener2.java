/*
 * Closes the popup and then has the fragment pick an image when the option is tapped.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissAndRunListener2 implements View.OnClickListener {
    final GroupInfoFragment fragment;
    final PopupWindow popup;

    PopupDismissAndRunListener2(GroupInfoFragment fragment, PopupWindow popup) {
        this.fragment = fragment;
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        // The popup is dismissed before pickImage runs.
        popup.dismiss();
        fragment.pickImage();
    }
}
