/*
 * Positive-button handler for the image delete dialog opened by ImageListener.onPageSelected; it
 * removes the content item at the position captured when the dialog was built.
 */
package com.elnoren.mobile.note.ui;

import android.content.DialogInterface;

class DeleteImageListener implements DialogInterface.OnClickListener {
    final ImageListener imageListener;
    final int position;

    DeleteImageListener(ImageListener imageListener, int position) {
        this.imageListener = imageListener;
        this.position = position;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        this.imageListener.fragment.contentView.removeItem(this.position);
    }
}
