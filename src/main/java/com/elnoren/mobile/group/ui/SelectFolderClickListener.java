/*
 * Handles the folder choice: it calls onSelectFolder when a listener is set and then dismisses the
 * popup either way.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;
import android.widget.PopupWindow;

class SelectFolderClickListener implements View.OnClickListener {
    final ResourceSelectPopup owner;
    final PopupWindow window;

    SelectFolderClickListener(ResourceSelectPopup owner, PopupWindow window) {
        this.owner = owner;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onSelectFolder();
        }
        window.dismiss();
    }
}
