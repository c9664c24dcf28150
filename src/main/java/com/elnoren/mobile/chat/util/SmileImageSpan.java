package com.elnoren.mobile.chat.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.style.ImageSpan;

/**
 * An expression picture in a text, sitting on the text's baseline.
 */
class SmileImageSpan extends ImageSpan {

    SmileImageSpan(Context context, Bitmap bitmap) {
        super(context, bitmap, ImageSpan.ALIGN_BASELINE);
    }
}
