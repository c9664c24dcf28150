/*
 * Runs when the sort popup closes and resets the title's trailing icon: with any sort type other
 * than 0 the title shows the down arrow at its right, and with 0 it shows no icon.
 */
package com.elnoren.mobile.contacts.ui;

import android.widget.PopupWindow;

import com.elnoren.mobile.wenhuatongchuan.R;

/**
 * 排序弹出窗口消失监听器。
 * 根据排序模式显示或隐藏标题右侧的下拉图标。
 */
class ContactsDismissListener implements PopupWindow.OnDismissListener {
    private final ContactListFragment fragment;

    ContactsDismissListener(ContactListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        if (fragment.sortType != 0) {
            fragment.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.ic_down, 0);
        } else {
            fragment.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }
}
