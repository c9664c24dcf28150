/*
 * Posted to the petal view's handler to put a drawn bitmap on the view, skipping the bitmap if it
 * was recycled in the meantime.
 */
package com.elnoren.mobile.resource.flower;

import android.graphics.Bitmap;

class SubPetalBitmapUpdater implements Runnable {
    final SubPetalDrawTask task;
    final Bitmap bitmap;
    SubPetalBitmapUpdater(SubPetalDrawTask task, Bitmap bitmap ) {
        this.task = task;
        this.bitmap = bitmap;
    }
    public void run() {
        if (bitmap != null && !bitmap.isRecycled())
            task.petal.setImageBitmap(bitmap);
    }

}
