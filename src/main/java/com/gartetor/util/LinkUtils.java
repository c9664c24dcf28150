/*
 * Scans a SpannableStringBuilder with RegexUtils.urlPattern and puts a ClickableSpan over each
 * match, so a tap passes the matched URL to the callback. The overloads that take an extra
 * argument ignore it, and all of them route to the two-argument addLinks.
 */
package com.gartetor.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import java.util.regex.Matcher;

/**
 * Makes the web links in a text tappable: a tap hands the URL to the callback.
 */
public class LinkUtils {

    /** A link callback under the names its implementers use: onLinkClick, onCallback or onResult. */
    public interface StringCallback extends LinkUtil.StringCallback {
        /**
         * The defaults chain onLinkClick to onCallback to onResult, so an implementer overrides
         * just one of them; overriding an earlier one bypasses the later ones.
         */
        @Override
        default void onLinkClick(String url) {
            onCallback(url);
        }

        default void onCallback(String url) {
            onResult(url);
        }

        default void onResult(String url) {
        }
    }

    public static void addLinks(SpannableStringBuilder text, LinkUtil.StringCallback callback) {
        Matcher m = RegexUtils.urlPattern.matcher(text);
        while (m.find()) {
            // The URL is captured once per match, so each span reports its own matched text.
            final String url = m.group();
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // With a null callback the spans are still added, and a tap then does nothing.
                    if (callback != null) {
                        callback.onLinkClick(url);
                    }
                }
            }, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public static void addLinks(SpannableStringBuilder text, LinkUtil.StringCallback callback, Object unused) {
        addLinks(text, callback);
    }

    public static void addWebLinks(SpannableStringBuilder text, LinkUtil.StringCallback callback) {
        addLinks(text, callback);
    }

    public static void addWebLinks(SpannableStringBuilder text, LinkUtil.StringCallback callback, Object unused) {
        addLinks(text, callback);
    }
}
