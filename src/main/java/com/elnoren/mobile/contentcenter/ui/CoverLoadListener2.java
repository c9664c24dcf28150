package com.elnoren.mobile.contentcenter.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.bookstore.R;
import com.gartetor.image.loader.ImageLoadListener;
import com.gartetor.image.loader.LoadingException;

/**
 * Sets the catalogue cover of a row, using the default image both for a null bitmap and for a
 * failed load; a load that the row no longer holds as its cover's tag leaves the row alone.
 */
class CoverLoadListener2 extends ImageLoadListener {

    final ResourceAdapter.ViewHolder holder;

    CoverLoadListener2(ResourceAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onComplete(String url, View view, Bitmap bitmap) {
        if (holder.cover.getTag() != this) {
            return;
        }
        if (bitmap == null) {
            holder.cover.setImageResource(R.drawable.default_content_center);
        } else {
            holder.cover.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onFailed(String url, View view, LoadingException e) {
        if (holder.cover.getTag() != this) {
            return;
        }
        holder.cover.setImageResource(R.drawable.default_content_center);
    }
}
