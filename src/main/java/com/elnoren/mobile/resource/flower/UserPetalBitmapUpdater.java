/*
 * Runs on the ViewUserPetal handler's thread and sets a drawn bitmap on the view, unless that
 * bitmap has already been recycled.
 */
package com.elnoren.mobile.resource.flower;

import android.graphics.Bitmap;

class UserPetalBitmapUpdater implements Runnable {
    final UserPetalDrawTask task;
    final Bitmap bitmap;
    UserPetalBitmapUpdater(UserPetalDrawTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }
    public void run() {
        if (bitmap != null && !bitmap.isRecycled())
            task.petal.setImageBitmap(bitmap);
    }
}
