/*
 * Forwards a long press on a map location card to the view's longClickListener if one is set.
 */
package com.elnoren.mobile.chat.widget;

import android.view.View;

class MapLocationLongClickListener implements View.OnLongClickListener {
    final MapLocationAttachment attachmentView;

    MapLocationLongClickListener(MapLocationAttachment mapLocationAttachment) {
        this.attachmentView = mapLocationAttachment;
    }

    @Override
    public boolean onLongClick(View v) {
        if (this.attachmentView.longClickListener != null) {
            this.attachmentView.longClickListener.onLongClick();
        }
        // Returning true marks the press as handled, so no tap fires when the finger lifts.
        return true;
    }
}
