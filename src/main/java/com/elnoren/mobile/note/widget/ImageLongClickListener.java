package com.elnoren.mobile.note.widget;

import android.view.View;

/**
 * A long press on a note's picture: handled as a long press on the picture's item.
 */
class ImageLongClickListener implements View.OnLongClickListener {
    final NoteImageView host;

    ImageLongClickListener(NoteImageView host) {
        this.host = host;
    }

    @Override
    public boolean onLongClick(View v) {
        return host.itemListener != null && host.itemListener.onImageLongPress(host.noteImage, host.position);
    }
}
