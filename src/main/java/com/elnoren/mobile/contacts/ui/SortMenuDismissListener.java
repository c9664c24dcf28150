/*
 * Runs when the sort popup closes. For a non-zero sortMode it sets the title's right-hand drawable
 * to a down arrow; in mode 0 it clears all four compound drawables. This matches the sortMode rule
 * SortMenuClickListener2 uses for opening the menu.
 */
package com.elnoren.mobile.contacts.ui;

import android.widget.PopupWindow;

import com.elnoren.mobile.wenhuatongchuan.R;

class SortMenuDismissListener implements PopupWindow.OnDismissListener {
    final ContactsListFragment2 fragment;

    SortMenuDismissListener(ContactsListFragment2 contactsListFragment) {
        this.fragment = contactsListFragment;
    }

    @Override
    public void onDismiss() {
        if (this.fragment.sortMode != 0) {
            this.fragment.titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_down, 0);
        } else {
            this.fragment.titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }
}
