/*
 * When the avatar image finishes loading, picks a square crop size from the bitmap's dimensions
 * and passes the URL to the fragment's cropImage. A null bitmap does nothing.
 */
package com.elnoren.mobile.group.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.image.loader.ImageLoadListener;

class GroupAvatarResizeListener extends ImageLoadListener {
  final GroupFragment fragment;

  GroupAvatarResizeListener(GroupFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onComplete(String url, View view, Bitmap bmp) {
    int size = 1024;
    if (bmp != null) {
      int imageWidth = bmp.getWidth();
      int imageHeight = bmp.getHeight();
      
      // Size stays 1024 only when both sides reach 1024; otherwise the shorter side is used,
      // raised to at least 180. For example, 800x600 gives 600 and 150x400 gives 180.
      if(imageWidth < 1024 || imageHeight < 1024) {
        size = imageWidth > imageHeight ? imageHeight : imageWidth;
        if(size < 180) {
          size = 180;
        }
      }
      
      // Only the dimensions were needed, so the bitmap is recycled here; cropImage receives the
      // URL, not this bitmap.
      bmp.recycle();
      fragment.cropImage(url, size, 0xff34);
    }
  }
}
