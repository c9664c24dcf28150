/*
 * Click handler that holds one ImageLongClickPopup and dismisses it on any click; the popup
 * attaches it to its cancel button.
 */
package com.elnoren.reminder.view;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final ImageLongClickPopup popup;

    DismissClickListener(ImageLongClickPopup longClickPopup) {
        this.popup = longClickPopup;
    }

    @Override
    public void onClick(View view) {
        this.popup.dismiss();
    }
}
