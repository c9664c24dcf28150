/*
 * Wraps an action item's click listener so a click hands that listener the item's row layout
 * rather than the clicked view, then dismisses the owning popup.
 */
package com.elnoren.reader;

import android.view.View;
import android.widget.LinearLayout;

class ActionClickListener implements View.OnClickListener {
    ActionClickListener(ActionPopup popup, View.OnClickListener listener,
                        LinearLayout layout) {
        this.popup = popup;
        this.listener = listener;
        this.layout = layout;
    }

    final ActionPopup popup;
    final View.OnClickListener listener;
    final LinearLayout layout;

    @Override
    public void onClick(View view) {
        listener.onClick(layout);
        popup.popupWindow.dismiss();
    }
}
