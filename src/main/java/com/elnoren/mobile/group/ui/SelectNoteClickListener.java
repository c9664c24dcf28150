/*
 * Handles the note choice: it calls onSelectNote when a listener is set and then dismisses the
 * popup either way.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;
import android.widget.PopupWindow;

class SelectNoteClickListener implements View.OnClickListener {
    final ResourceSelectPopup owner;
    final PopupWindow window;

    SelectNoteClickListener(ResourceSelectPopup owner, PopupWindow window) {
        this.owner = owner;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onSelectNote();
        }
        window.dismiss();
    }
}
