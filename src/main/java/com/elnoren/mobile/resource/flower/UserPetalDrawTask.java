/*
 * Renders a ViewUserPetal's five petals on the view's shared executor and posts the result to the
 * view's handler through UserPetalBitmapUpdater.
 */
package com.elnoren.mobile.resource.flower;

import android.graphics.Bitmap;

class UserPetalDrawTask implements Runnable {
    final ViewUserPetal petal;
    final int size;
    final float[] scales;
    final int[] petalIds;
    UserPetalDrawTask(ViewUserPetal petal, int size, float[] scales, int[] petalIds) {
        this.petal = petal;
        this.size = size;
        this.scales = scales;
        this.petalIds = petalIds;
    }
    public void run() {
        try {
            final Bitmap bitmap = petal.drawPetals(size, scales, petalIds);
            if (bitmap != null) {
                petal.handler.post(new UserPetalBitmapUpdater(this, bitmap));
            }
        } catch (OutOfMemoryError error) {
            System.gc();
        }
    }
}
