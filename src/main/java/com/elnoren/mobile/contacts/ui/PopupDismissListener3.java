/*
 * When the sort popup closes, this sets the title's right-hand drawable. A sort mode other than 0
 * shows a down arrow, and mode 0 shows no drawable.
 */
package com.elnoren.mobile.contacts.ui;

import android.widget.PopupWindow;

import com.elnoren.mobile.wenhuatongchuan.R;

class PopupDismissListener3 implements PopupWindow.OnDismissListener {
    final ContactPersonListFragment owner;

    PopupDismissListener3(ContactPersonListFragment contactPersonListFragment) {
        this.owner = contactPersonListFragment;
    }

    @Override
    public void onDismiss() {
        if (this.owner.sortMode != 0) {
            // The arguments are left, top, right and bottom resource ids, where 0 means no
            // drawable.
            this.owner.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_down, 0);
        } else {
            this.owner.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }
}
