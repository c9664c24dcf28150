/*
 * Rebuilds text so each URLSpan becomes a LinkSpan that routes taps through an optional
 * LinkCallback. The setLinkText variants put the text into the TextView and call LinkifyUtils on
 * the view (linkifyUrls or linkifyAll). They then read the text back through getText and replace
 * it with the converted copy. linkify can also be used alone on any CharSequence. LinkCallback is
 * a base class with no-op hooks and a one-shot skip flag that LinkSpan reads on each tap.
 */
package com.elnoren.mobile.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

/**
 * Description:显示文本中的链接
 * <ol>
 * <li>将显示在指定的TextView中</li>
 * <li>点击链接时交由回调处理，或在内置网页中打开。</li>
 * </ol>
 */
public class LinkUtils {

    public static void setLinkText(Context context, TextView textView, CharSequence text) {
        setLinkText(context, textView, text, null);
    }

    public static void setLinkText(Context context, TextView textView, CharSequence text, LinkCallback callback) {
        // The text must be in the view before LinkifyUtils runs, because it works on the TextView
        // and its marked result is read back on the last line.
        textView.setText(text);
        textView.setLinksClickable(true);
        LinkifyUtils.linkifyUrls(textView);
        textView.setText(linkify(context, textView.getText(), callback));
    }

    public static void setLinkTextStyled(Context context, TextView textView, CharSequence text, LinkCallback callback) {
        textView.setText(text);
        textView.setLinksClickable(true);
        LinkifyUtils.linkifyAll(textView);
        textView.setText(linkify(context, textView.getText(), callback));
    }

    /**
     * 将超链接转换为合适的Spannable
     * 
     * @param context
     * @param text
     */
    public static SpannableStringBuilder linkify(Context context, CharSequence text) {
        return linkify(context, text, null);
    }

    /**
     * 将超链接转换为合适的Spannable
     * 
     * @param context
     * @param text
     * @param callback
     * @return
     */
    public static SpannableStringBuilder linkify(Context context, CharSequence text, LinkCallback callback) {
        SpannableStringBuilder spanned = new SpannableStringBuilder(text);
        // Only URLSpans are replaced; any other spans carried over by the builder copy stay as
        // they are.
        URLSpan[] urls = spanned.getSpans(0, text.length(), URLSpan.class);
        if (urls != null && urls.length > 0) { // 当有超链接
            for (URLSpan span : urls) {
                int start = spanned.getSpanStart(span);
                int end = spanned.getSpanEnd(span);
                String url = span.getURL();
                if (url.startsWith("http://https://")) { // 去掉https链接前多余的"http://"
                    url = url.substring("http://".length());
                }
                LinkSpan linkSpan = new LinkSpan(context, url, callback);
                // The LinkSpan takes exactly the old span's range, and the URLSpan is then removed
                // so only the LinkSpan handles the tap.
                spanned.setSpan(linkSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanned.removeSpan(span);
            }
        }
        return spanned;
    }

    public static class LinkCallback {
        /**
         * Setting this to true makes the next URL tap call onUrlClicked without opening the page;
         * LinkSpan resets it after that one tap. Phone and email taps neither read nor reset it.
         */
        public boolean skipNextClick = false;

        /**
         * @param url 被点击的url
         */
        public void onUrlClicked(String url) {
        }

        /**
         * @param phone 被点击的phone
         */
        public void onPhoneClicked(String phone) {
        }

        /**
         * @param email 被点击的email
         */
        public void onEmailClicked(String email) {
        }

        /**
         * 当点击链接，打开链接时，是否支持转屏浏览。<br/>
         * <b>默认false，不支持。</b>
         */
        public boolean canLandscape() {
            // LinkSpan passes this value to WebViewLauncher each time it opens a URL.
            return false;
        }
    }

}
