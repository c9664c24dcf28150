/*
 * Popup dismiss listener that sets the given view to View.GONE, so it stops taking layout space,
 * whenever the popup window closes.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;
import android.widget.PopupWindow;

class HidePopupOnDismissListener implements PopupWindow.OnDismissListener {
    final GroupTopicListFragment fragment;
    final View view;

    HidePopupOnDismissListener(GroupTopicListFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onDismiss() {
        view.setVisibility(View.GONE);
    }
}
