/*
 * When the sort popup closes, resets the title's right-hand drawable: a down arrow while groupType
 * is non-zero, where SortMenuClickListener can open the menu again, and no drawable for type 0.
 */
package com.elnoren.mobile.contacts.ui;

import android.widget.PopupWindow;

import com.elnoren.mobile.wenhuatongchuan.R;

class PopupDismissListener2 implements PopupWindow.OnDismissListener {

    final AttentionMemberFragment fragment;

    PopupDismissListener2(AttentionMemberFragment contactslistfragment) {

        super();
        fragment = contactslistfragment;
    }

    @Override
    public void onDismiss() {
        if (fragment.groupType != 0)
            fragment.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_down, 0);
        else
            fragment.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }
}
