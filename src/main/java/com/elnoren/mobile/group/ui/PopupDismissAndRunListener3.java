/*
 * Closes the popup and then has the fragment preview the avatar when the option is tapped.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissAndRunListener3 implements View.OnClickListener {
    final GroupInfoFragment fragment;
    final PopupWindow popup;

    PopupDismissAndRunListener3(GroupInfoFragment fragment, PopupWindow popup) {
        this.fragment = fragment;
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        // The popup is dismissed before previewAvatar runs.
        popup.dismiss();
        fragment.previewAvatar();
    }
}
