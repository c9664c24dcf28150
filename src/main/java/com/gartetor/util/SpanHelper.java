package com.gartetor.util;

import android.text.SpannableStringBuilder;

/**
 * LinkUtils under the name its caller uses.
 */
public class SpanHelper {

    public static void linkify(SpannableStringBuilder text, LinkUtil.StringCallback callback) {
        LinkUtils.addLinks(text, callback);
    }
}
