/*
 * Receives a panorama bitmap that Glide loaded for one picture. It caches the bitmap as a JPEG and
 * shows it with its hotspots, toggling the fragment's loading view along the way.
 */
package com.elnoren.mobile.vr;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.View;

import com.bumptech.glide.request.target.SimpleTarget;
import com.elnoren.mobile.vr.model.VrPicData;
import com.panoramagl.PLImage;

class PanoramaImageTarget extends SimpleTarget<Bitmap> {

    final VrFragment fragment;
    final String cachePath;
    final VrPicData pic;

    PanoramaImageTarget(VrFragment fragment, String cachePath, VrPicData pic) {
        this.fragment = fragment;
        this.cachePath = cachePath;
        this.pic = pic;
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        fragment.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        fragment.loadingView.setVisibility(View.GONE);
        // Falls back to the picture shown before. If none has loaded yet, currentPic is null and
        // showPic does nothing.
        fragment.showPic(fragment.currentPic);
    }

    @Override
    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {

        // Saving first means the next showPic for this picture finds the file and skips Glide.
        fragment.saveJpeg(resource, cachePath);
        String vrUri = "file://" + cachePath;
        PLImage plImage = new PLImage(fragment.scaleBitmap(resource, 2048, 1024), false);
        fragment.panorama.setImage(plImage);

        fragment.loadingView.setVisibility(View.GONE);
        // Hotspots use the unscaled bitmap size, the pixel space that area coordinates are given
        // in. currentPic changes only once loading has succeeded.
        fragment.addHotspots(pic, resource.getWidth(), resource.getHeight());
        fragment.currentPic = pic;
    }
}
