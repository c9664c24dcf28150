/*
 * Dismisses the popup it was built with when tapped, and takes no other action.
 */
package com.elnoren.mobile.login.personalInfo;

import android.view.View;
import android.widget.PopupWindow;

class PopupCancelClickListener implements View.OnClickListener {

    final PopupWindow popup;
    final PersonalDynamicFragment host;

    PopupCancelClickListener(PersonalDynamicFragment host, PopupWindow popup) {
        this.host = host;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
