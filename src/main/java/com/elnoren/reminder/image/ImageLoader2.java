/*
 * Loads an image path into an ImageView with Glide, skipping the disk cache, showing a default
 * drawable while loading and on failure, and resizing to DimenUtils.getImageSize.
 */
package com.elnoren.reminder.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elnoren.reminder.R;

public class ImageLoader2 {
    public static void load(Context context, ImageView imageView, String imagePath) {
        Object object = imageView.getTag();
        // Glide keeps its own Request in the view tag and rejects a view that carries any other
        // tag, so a foreign tag is cleared first.
        if (!(object instanceof Request)) {
            imageView.setTag(null);
        }
        try {
            Glide.with(context)
                    .applyDefaultRequestOptions(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE).placeholder(R.drawable.reminder_default_image).error(R.drawable.reminder_default_image).override(DimenUtils.getImageSize(context)))
                    .load(imagePath)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
