package com.elnoren.reminder.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.b_2;
import com.bumptech.glide.request.f;
import com.bumptech.glide.load.engine.h;
import com.elnoren.reminder.R;

public class ImageLoader2 {
    public static void load(Context context, ImageView imageView, String imagePath) {
        // A tag of any other type is cleared before loading, so another tag set on this view is
        // lost.
        Object object = imageView.getTag();
        if (!(object instanceof b_2)) {
            imageView.setTag(null);
        }
        // Any exception is printed and swallowed; the view then keeps whatever it showed before.
        try {
            Glide.c(context)
                    .c(f.a(h.b).f(R.drawable.reminder_default_image).h(R.drawable.reminder_default_image).i(DimenUtils.getImageSize(context)))
                    .a(imagePath)
                    .a(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
