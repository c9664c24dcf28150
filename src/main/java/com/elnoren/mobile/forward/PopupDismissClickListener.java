/*
 * Delete action of the popup for a single image. It closes the popup, removes the image at the
 * stored position and redraws the image grid.
 */
package com.elnoren.mobile.forward;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissClickListener implements View.OnClickListener {
    final ForwardEditActivity owner;
    final PopupWindow window;
    final int position;

    PopupDismissClickListener(ForwardEditActivity owner, PopupWindow window, int position) {
        this.owner = owner;
        this.window = window;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        window.dismiss();
        // The position is fixed when the popup is created, so if the images list changes before
        // the click, a different image is removed.
        owner.images.remove(position);
        owner.refreshImageGrid();
    }
}
