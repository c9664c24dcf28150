/*
 * Click handler that closes the given popup window; no fragment method is called.
 */
package com.elnoren.mobile.note.ui;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener3 implements View.OnClickListener {

    final DynamicListFragment fragment;
    final PopupWindow popupWindow;

    PopupDismissListener3(DynamicListFragment fragment, PopupWindow pw) {
        this.fragment = fragment;
        this.popupWindow = pw;
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
    }
}
