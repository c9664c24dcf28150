/*
 * Forwards a click to the holder's item listener as an image-deselect event for the holder's image
 * and position. It does nothing when no listener is set.
 */
package com.elnoren.mobile.note.widget;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final NoteImageView holder;

    ActionClickListener(NoteImageView holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.itemListener != null) {
            holder.itemListener.onImageDeselected(holder.noteImage, holder.position);
        }
    }
}
