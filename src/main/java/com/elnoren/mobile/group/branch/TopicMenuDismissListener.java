/*
 * Resets a topic row's background to transparent whenever its popup menu closes, by any route;
 * FolderMenuDismissListener does the same for folder rows.
 */
package com.elnoren.mobile.group.branch;

import android.graphics.Color;
import android.view.View;
import android.widget.PopupWindow;

class TopicMenuDismissListener implements PopupWindow.OnDismissListener {
    final GroupFragment fragment;
    final View view;

    TopicMenuDismissListener(GroupFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onDismiss() {
        view.setBackgroundColor(Color.TRANSPARENT);
    }
}
