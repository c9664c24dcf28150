package com.elnoren.mobile.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

final class LinkSpan extends ClickableSpan {

    final Context context;
    final String url;
    final LinkUtils.LinkCallback callback;

    LinkSpan(Context context, String url, LinkUtils.LinkCallback callback) {
        super();
        this.context = context;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void onClick(View widget) {
        widget.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
        if (url.startsWith("phone://")) {
            String phone = url.substring("phone://".length());
            if (callback != null) {
                callback.onPhoneClicked(phone);
                return;
            }
        }
        if (url.startsWith("email://")) {
            String email = url.substring("email://".length());
            if (callback != null) {
                callback.onEmailClicked(email);
                return;
            }
        }
        if (callback != null) { // 点击超链接
            // skipNextClick suppresses exactly one page opening and is cleared at once, but
            // onUrlClicked is still called for that tap.
            if (callback.skipNextClick) {
                callback.skipNextClick = false;
            } else {
                WebViewLauncher.openUrl(context, url, callback.canLandscape());
            }
            callback.onUrlClicked(url);
        } else {
            WebViewLauncher.openUrl(context, url);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(Color.BLUE);
        ds.setUnderlineText(true);
    }
}
