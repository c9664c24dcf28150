/*
 * Applies one frame per message: 1 grows the ring, 2 shrinks the ring and the volume, and 0 eases
 * the volume toward its target.
 */
package com.elnoren.mobile.graphicwork;

import android.os.Handler;
import android.os.Message;

class ShapeHandler extends Handler {
    final HeartBeatShapeView1 view;

    ShapeHandler(HeartBeatShapeView1 view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                view.updateMetrics();
                // Past 300 px the ring restarts at minRadius and the inner ring is hidden.
                if (view.currentRadius > 300.0F) {
                    view.currentRadius = view.minRadius;
                    view.showOuterRing = false;
                }

                view.currentRadius++;
                // Opacity falls linearly to 0 at 300 px; a radius of 150 gives 150*255/300 = 127.
                view.alpha = (int) ((300.0F - view.currentRadius) * 255.0F / 300.0F);
                view.invalidate();
                break;
            case 2:
                view.currentRadius--;
                view.currentVolume--;
                view.alpha = (int) ((300.0F - view.currentRadius) * 255.0F / 300.0F);
                if (view.currentRadius < view.minRadius && view.currentVolume < view.minRadius) {
                    // Called without a null check, so a callback must already be stored; the
                    // volumes then drop to 0.
                    view.endCallback.onFinished();
                    view.targetVolume = 0;
                    view.currentVolume = 0;
                }

                view.invalidate();
                break;
            case 0:
                // Moves one step only when more than 3 away: with target 10, a volume of 5 moves
                // to 6 but 8 stays.
                if (view.currentVolume < view.targetVolume - 3) {
                    ++view.currentVolume;
                } else if (view.currentVolume > view.targetVolume + 3) {
                    --view.currentVolume;
                }
                view.invalidate();
        }

    }
}
