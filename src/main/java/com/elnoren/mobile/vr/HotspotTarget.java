/*
 * Turns a bitmap that Glide has finished loading into a panorama hotspot for one area. It then
 * saves the same bitmap as a PNG under the cache key given at construction, so both steps happen
 * only once loading succeeds.
 */
package com.elnoren.mobile.vr;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.SimpleTarget;
import com.elnoren.mobile.vr.model.AreaData;
import com.panoramagl.PLImage;
import com.panoramagl.hotspots.PLHotspot;

class HotspotTarget extends SimpleTarget<Bitmap> {
    final VrFragment panorama;
    final AreaData area;
    final float[] position;
    final String cacheKey;

    HotspotTarget(VrFragment panorama, AreaData area, float[] position, String cacheKey) {
        this.panorama = panorama;
        this.area = area;
        this.position = position;
        this.cacheKey = cacheKey;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> animation) {
        // The hotspot takes the area's id and is 0.04 by 0.04, and position[1] is passed before
        // position[0].
        PLHotspot hotspot = new PLHotspot(area.getId(), new PLImage(bitmap, false), position[1], position[0], 0.04f, 0.04f);
        panorama.panorama.addHotspot(hotspot);
        panorama.savePng(bitmap, cacheKey);
    }
}
