/*
 * Click handler that turns a tap into a take-photo request on the adapter's selection listener.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final ImageSelectAdapter owner;

    ActionClickListener(ImageSelectAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Does nothing when no listener is set.
        if (owner.selectListener != null)
            owner.selectListener.onTakePhoto();
    }
}
