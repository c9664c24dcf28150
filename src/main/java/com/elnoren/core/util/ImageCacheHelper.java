/*
 * Clears Glide's in-memory image cache; a static flag skips the call when a clear is already under
 * way.
 */
package com.elnoren.core.util;

import android.content.Context;

import com.bumptech.glide.Glide;

public class ImageCacheHelper {
    public static Boolean isClearing = false;
    
    public static void clearImageCache(Context context) {
        if (!isClearing) {
            isClearing = true;
            Glide.get(context).clearMemory();
            isClearing = false;
        }
    }
}
