/*
 * Runs on the ShareClient handler's thread after the image download. The bitmap, if any, is scaled
 * to 50 by 50 as a thumbnail. The page is then shared through WeixinApi using the owner's url,
 * title and content, and the loader's circle flag.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.graphics.Bitmap;

import com.gartetor.weixin.WeixinApi;

class WeixinShareTask implements Runnable {
    final ImageLoadTask loader;
    final Bitmap bitmap;

    WeixinShareTask(ImageLoadTask loader, Bitmap Bitmap) {
        this.loader = loader;
        this.bitmap = Bitmap;
    }

    @Override
    public void run() {
        Bitmap scaledBitmap = null;
        if (bitmap != null) {
            // The full-size bitmap is recycled once the thumbnail exists. A failed decode leaves
            // the thumbnail null, and the share still goes ahead without an image.
            scaledBitmap = Bitmap.createScaledBitmap(bitmap, 50, 50, true);
            bitmap.recycle();
        }
        if (loader.shouldShare) {
            // The WeixinApi instance is created on first use from the application context and
            // cached on the owner for later shares.
            if (loader.owner.weixinApi == null) {
                loader.owner.weixinApi = WeixinApi.getInstance(loader.owner.getActivity().getApplicationContext());
            }
            loader.owner.weixinApi.shareWebPage(loader.owner.params.getUrl(),
                    loader.owner.params.getTitle(), scaledBitmap, loader.owner.params.getContent(),
                    loader.toCircle);
        }
    }
}
