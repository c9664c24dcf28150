/*
 * Click handler that dismisses the popup it was built with and does nothing else.
 */
package com.elnoren.mobile.note.ui;

import android.view.View;
import android.widget.PopupWindow;

class PopupCancelListener implements View.OnClickListener {

    final DynamicListFragment fragment;
    final PopupWindow popupWindow;

    PopupCancelListener(DynamicListFragment fragment, PopupWindow pw) {
        this.fragment = fragment;
        this.popupWindow = pw;
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
    }
}
