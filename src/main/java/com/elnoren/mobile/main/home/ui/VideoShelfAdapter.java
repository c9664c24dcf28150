/*
 * Shelf adapter on the video cell layout that fills ShelfAdapter's cover and placeholder hooks.
 */
package com.elnoren.mobile.main.home.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.elnoren.mobile.IResourceInfo;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.List;

/**
 * 视频书架的Adapter
 */
public class VideoShelfAdapter extends ShelfAdapter {

    public VideoShelfAdapter(Context context, List<IResourceInfo> items) {
        super(context, items, R.layout.video);
    }

    @Override
    protected void bindCover(ViewHolder holder, Bitmap cover) {
        // The cover is stretched over a default background.
        holder.coverView.setScaleType(ImageView.ScaleType.FIT_XY);
        holder.coverView.setBackgroundResource(com.gartetor.scholarship.R.drawable.default_cover_bg);
        if (cover != null) {
            holder.coverView.setImageBitmap(cover);
        } else {
            holder.coverView.setImageDrawable(null);
        }
        holder.coverTopView.setBackgroundResource(android.R.color.transparent);
    }

    @Override
    protected void resetHolder(ViewHolder holder) {
        // Turns a placeholder cell into an add tile: an empty title, a centered add icon on its
        // own background, and the selection background hidden.
        holder.titleText.setText("");
        holder.titleText.setBackgroundResource(android.R.color.transparent);
        holder.coverView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        holder.coverView.setImageResource(com.gartetor.bookstore.R.drawable.bookshelf_add);
        holder.coverTopView.setBackgroundResource(android.R.color.transparent);
        holder.coverView.setBackgroundResource(com.gartetor.bookstore.R.drawable.bookshelf_add_bg_xml);
        holder.selectedBgLayout.setVisibility(View.GONE);
    }
}
