/*
 * Downloads the share image in the background. run fetches the owner's image URL and decodes it to
 * a Bitmap. It then posts a WeixinShareTask to the owner's handler so the share runs on that
 * handler's thread. Any exception is printed and nothing is posted.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.net.URL;

class ImageLoadTask implements Runnable {
    final ShareClient owner;
    final boolean shouldShare;
    final boolean toCircle;

    ImageLoadTask(ShareClient owner, boolean shouldShare, boolean toCircle) {
        this.owner = owner;
        this.shouldShare = shouldShare;
        this.toCircle = toCircle;
    }

    @Override
    public void run() {
        URL url;
        try {
            url = new URL(owner.params.getImgUrl());
            Bitmap bitmap = BitmapFactory.decodeStream(url.openStream());
            owner.handler.post(new WeixinShareTask(this, bitmap));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
