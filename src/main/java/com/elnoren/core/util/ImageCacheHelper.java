package com.elnoren.core.util;

import android.content.Context;

import com.bumptech.glide.c_2;

public class ImageCacheHelper {
    public static Boolean isClearing = false;
    
    /**
     * The flag is neither atomic nor volatile, so it only skips reentrant calls on the same
     * thread.
     */
    public static void clearImageCache(Context context) {
        if (!isClearing) {
            isClearing = true;
            c_2.c(context).a();
            isClearing = false;
        }
    }
}
