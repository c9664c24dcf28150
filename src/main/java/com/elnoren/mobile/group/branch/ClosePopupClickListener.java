/*
 * Click handler that closes the PopupWindow given at construction whenever its view is clicked; no
 * other state is touched.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;
import android.widget.PopupWindow;

class ClosePopupClickListener implements View.OnClickListener {
    final GroupListFragment fragment;
    final PopupWindow window;

    ClosePopupClickListener(GroupListFragment fragment, PopupWindow window) {
        this.fragment = fragment;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        window.dismiss();
    }
}
