/*
 * Shelf adapter for RSS channels whose covers load in stages. loadCover returns a bitmap from the
 * local icon cache if one exists; otherwise it starts a download and returns null for now. If the
 * cover address is unknown, it first fetches the channel, and CoverFetchTask records the address
 * and calls loadImage. CoverLoadListener then saves the image to the cache path and refreshes the
 * adapter, so the next bind finds it locally.
 */
package com.elnoren.mobile.main.home.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.elnoren.mobile.IResourceInfo;
import com.elnoren.mobile.rss.RssChannelInfo;
import com.elnoren.mobile.rss.RssChannelLoadTask2;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.cache.CachePaths;
import com.gartetor.util.StringUtils3;

import java.util.List;

public class RssAdapter extends ShelfAdapter {
    public RssAdapter(Context context, List<IResourceInfo> resources) {
        super(context, resources, R.layout.rss_item);
    }

    @Override
    protected void bindViews(View convertView, ViewHolder holder) {
        super.bindViews(convertView, holder);
    }

    @Override
    protected Bitmap loadCover(IResourceInfo resourceInfo) {
        // Non-channel resources keep this null and bind with an empty cover.
        Bitmap bitmap = null;
        if (resourceInfo instanceof RssChannelInfo) {
            RssChannelInfo collection = (RssChannelInfo) resourceInfo;
            if (!StringUtils3.isEmpty(collection.getImgUrl())) {
                // The cache file name comes from the cover URL, which is the same path
                // CoverLoadListener writes to.
                String iconPath = CachePaths.getIconPath(collection.getImgUrl());
                bitmap = imageLoader.loadLocalBitmap(iconPath);
            }
            if (bitmap == null) {
                // no cover address known yet: fetch the channel first to learn it
                if (StringUtils3.isBlank(collection.getImgUrl())) {
                    RssChannelLoadTask2 coverLoadTask = new RssChannelLoadTask2();
                    CoverFetchTask fetchTask = new CoverFetchTask(this, collection);
                    coverLoadTask.setAsyncTaskListener(fetchTask);
                    // The fetch is keyed by the channel uuid, and its result arrives in
                    // CoverFetchTask.onPostExecute.
                    coverLoadTask.execute(new String[]{collection.getUuid()});
                } else {
                    // A known address with no cached file is downloaded directly; this bind still
                    // returns null.
                    loadImage(collection.getImgUrl());
                }
            }
        }
        return bitmap;
    }

    void loadImage(String imgUrl) {
        // Also called by CoverFetchTask once the address is known; no target view is passed,
        // because the listener only saves the image and refreshes.
        imageLoader.loadImage(imgUrl, null, new CoverLoadListener(this, imgUrl));
    }

    @Override
    protected void bindCover(ViewHolder holder, Bitmap bitmap) {
        holder.coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        holder.coverView.setBackgroundResource(com.gartetor.scholarship.R.drawable.default_cover_bg);
        if (editMode) {
            holder.selectedBgLayout.setVisibility(View.VISIBLE);
        } else {
            holder.selectedBgLayout.setVisibility(View.GONE);
        }
        if (bitmap != null) {
            holder.coverView.setImageBitmap(bitmap);
        } else {
            // A null bitmap clears the image, so a recycled cell shows only the default
            // background.
            holder.coverView.setImageBitmap(null);
        }
        holder.coverTopView.setBackgroundResource(android.R.color.transparent);
    }

    @Override
    protected void resetHolder(ViewHolder holder) {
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
        convertView.setOnTouchListener(new RssPressListener(this));
    }
}
