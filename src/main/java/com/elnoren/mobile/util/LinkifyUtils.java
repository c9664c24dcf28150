package com.elnoren.mobile.util;

import android.text.util.Linkify;
import android.widget.TextView;

/**
 * Marks the links in a TextView's text as URLSpans.
 */
public class LinkifyUtils {
    public static void linkifyUrls(TextView textView) {
        Linkify.addLinks(textView, Linkify.WEB_URLS);
    }

    /** Web addresses, e-mail addresses and phone numbers. */
    public static void linkifyAll(TextView textView) {
        Linkify.addLinks(textView, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
    }
}
