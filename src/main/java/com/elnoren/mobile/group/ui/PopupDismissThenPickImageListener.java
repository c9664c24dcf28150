package com.elnoren.mobile.group.ui;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Popup menu handler that first closes the popup and then starts image picking in the group
 * profile fragment, so the picker opens after the menu is gone.
 */
class PopupDismissThenPickImageListener implements View.OnClickListener {
    final PopupWindow popupWindow;
    final GroupProfileFragment2 fragment;

    PopupDismissThenPickImageListener(GroupProfileFragment2 fragment, PopupWindow popupWindow) {
        this.fragment = fragment;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View view) {
        popupWindow.dismiss();
        fragment.pickImage();
    }
}
