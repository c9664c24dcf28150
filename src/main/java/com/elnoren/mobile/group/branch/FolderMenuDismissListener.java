/*
 * Resets a folder row's background to transparent whenever its popup menu closes, whether through
 * an item choice or through an outside touch.
 */
package com.elnoren.mobile.group.branch;

import android.graphics.Color;
import android.view.View;
import android.widget.PopupWindow;

class FolderMenuDismissListener implements PopupWindow.OnDismissListener {
    final GroupFragment fragment;
    final View view;

    FolderMenuDismissListener(GroupFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onDismiss() {
        view.setBackgroundColor(Color.TRANSPARENT);
    }
}
