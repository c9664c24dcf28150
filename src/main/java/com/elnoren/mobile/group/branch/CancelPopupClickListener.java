/*
 * Click handler that, on any click of the view it is attached to, dismisses the PopupWindow it was
 * constructed with and does nothing else.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;
import android.widget.PopupWindow;

class CancelPopupClickListener implements View.OnClickListener {
    final GroupListFragment fragment;
    final PopupWindow window;

    CancelPopupClickListener(GroupListFragment fragment, PopupWindow window) {
        this.fragment = fragment;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        window.dismiss();
    }
}
