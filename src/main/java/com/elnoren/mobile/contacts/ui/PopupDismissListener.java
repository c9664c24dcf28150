/*
 * Popup dismiss handler that resets the title's drawables: a down arrow on the right when a
 * non-zero sort mode is active, and none when the mode is zero.
 */
package com.elnoren.mobile.contacts.ui;

import android.widget.PopupWindow;

import com.elnoren.mobile.wenhuatongchuan.R;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final PersonListFragment fragment;

    PopupDismissListener(PersonListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        if (fragment.sortMode != 0) {
            fragment.titleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_down, 0);
        } else {
            fragment.titleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }
}
