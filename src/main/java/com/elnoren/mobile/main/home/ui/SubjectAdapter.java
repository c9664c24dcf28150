/*
 * Shelf adapter for subject items that uses either the default layout or one the caller gives.
 * bindCover stretches covers with FIT_XY and falls back to the home_icon_default image when there
 * is no bitmap. resetHolder turns a cell into the add button, and the selection layer shows only
 * in edit mode.
 */
package com.elnoren.mobile.main.home.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.elnoren.mobile.IResourceInfo;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.List;

public class SubjectAdapter extends ShelfAdapter {
    public SubjectAdapter(Context context, List<IResourceInfo> resources) {
        super(context, resources, R.layout.subject_item);
    }

    /**
     * Same binding, with a caller-chosen layout resource in place of subject_item.
     */
    public SubjectAdapter(Context context, List<IResourceInfo> resources, int layoutResId) {
        super(context, resources, layoutResId);
    }

    @Override
    protected void bindViews(View convertView, ViewHolder holder) {
        super.bindViews(convertView, holder);
    }

    @Override
    protected void bindCover(ViewHolder holder, Bitmap bitmap) {
        holder.coverView.setScaleType(ImageView.ScaleType.FIT_XY);
        holder.coverView.setImageResource(com.gartetor.scholarship.R.drawable.default_cover_bg);
        if (editMode) {
            holder.selectedBgLayout.setVisibility(View.VISIBLE);
        } else {
            holder.selectedBgLayout.setVisibility(View.GONE);
        }
        if (bitmap != null) {
            holder.coverView.setImageBitmap(bitmap);
        } else {
            // Unlike the newspaper and RSS adapters, a missing bitmap shows a placeholder icon
            // here instead of an empty image.
            holder.coverView.setImageResource(R.drawable.home_icon_default);
        }
        holder.coverTopView.setBackgroundResource(android.R.color.transparent);
    }

    @Override
    protected void resetHolder(ViewHolder holder) {
        // Resets scale type, image, background and selection layer, so a recycled cover cell
        // becomes the add cell cleanly.
        holder.titleText.setText("");
        holder.titleText.setBackgroundResource(android.R.color.transparent);
        holder.coverTopView.setBackgroundResource(android.R.color.transparent);

        holder.coverView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        holder.coverView.setImageResource(com.gartetor.bookstore.R.drawable.bookshelf_add);
        holder.coverView.setBackgroundResource(com.gartetor.bookstore.R.drawable.bookshelf_add_bg_xml);
        holder.selectedBgLayout.setVisibility(View.GONE);
    }

    @Override
    protected void setTouchFeedback(View convertView) {
        convertView.setOnTouchListener(new SubjectPressListener(this));
    }
}
