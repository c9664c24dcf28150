/*
 * Click handler that dismisses the given popup; the avatar picker uses it for taps on the popup's
 * container area.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener3 implements View.OnClickListener {

    final AvatarPickerFragment fragment;
    final PopupWindow window;

    PopupDismissListener3(AvatarPickerFragment fragment, PopupWindow window) {
        this.fragment = fragment;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        window.dismiss();
    }
}
