/*
 * When the dropdown popup closes, the owning activity's title arrow is reset to the downward
 * drawable; the activity is reached through the ShowPopupClickListener passed in.
 */
package com.elnoren.mobile.group.ui;

import android.widget.PopupWindow;

import com.elnoren.mobile.wenhuatongchuan.R;

class DropdownDismissListener implements PopupWindow.OnDismissListener {
    final ShowPopupClickListener owner;

    DropdownDismissListener(ShowPopupClickListener showPopupClickListener) {
        this.owner = showPopupClickListener;
    }

    @Override
    public void onDismiss() {
        owner.activity.titleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.blue_ic_down, 0);
    }
}
