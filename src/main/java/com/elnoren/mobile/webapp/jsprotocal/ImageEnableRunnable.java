/*
 * Re-enables an icon view after its load delay, but only while the owner's fragment is set and not
 * finishing. This lets loadImageIntoView load into that view again.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.widget.ImageView;

class ImageEnableRunnable implements Runnable {
    final CustomMenuJsProtocol owner;
    final ImageView imageView;

    ImageEnableRunnable(CustomMenuJsProtocol owner, ImageView imageView) {
        this.owner = owner;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        if (owner.fragment != null && !owner.fragment.isFinishing()) {
            imageView.setEnabled(true);
        }
    }
}
