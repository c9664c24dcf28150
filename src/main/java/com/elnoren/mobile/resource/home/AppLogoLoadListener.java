/*
 * Receives a finished logo download, writes the bitmap to a fixed file path and asks the owning
 * subscription adapter to redraw its rows.
 */
package com.elnoren.mobile.resource.home;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.image.loader.ImageLoadListener;
import com.gartetor.util.CommonUtils2;

class AppLogoLoadListener extends ImageLoadListener {

    final SubscriptionAdapter adapter;
    final String path;

    AppLogoLoadListener(SubscriptionAdapter subscriptionadapter, String s) {
        adapter = subscriptionadapter;
        path = s;
    }

    @Override
    public void onComplete(String s, View view, Bitmap bitmap) {
        // The path is the icon cache path that SubscriptionAdapter built from the unresolved logo
        // URL.
        CommonUtils2.saveBitmap(bitmap, path);
        adapter.notifyDataSetChanged();
    }
}
