/*
 * Renders a ViewSubPetal's petals on a background thread, then posts the finished bitmap to the
 * view's handler so SubPetalBitmapUpdater sets it there. A null bitmap posts nothing.
 */
package com.elnoren.mobile.resource.flower;

import android.graphics.Bitmap;

class SubPetalDrawTask implements Runnable {
    final ViewSubPetal petal;
    final int size;
    final float[] scales;
    final int[] petalIds;
    SubPetalDrawTask(ViewSubPetal petal, int size, float[] scales, int[] petalIds) {
        this.petal = petal;
        this.size = size;
        this.scales = scales;
        this.petalIds = petalIds;
    }
    public void run() {
        final Bitmap bitmap = petal.drawPetals(size, scales, petalIds);
        if (bitmap != null) {
            petal.handler.post(new SubPetalBitmapUpdater(this, bitmap));
        }
    }
}
