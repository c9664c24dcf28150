/*
 * Clickable span for the market footer tip that opens the market and rebuilds the tip text on a
 * tap.
 */
package com.elnoren.mobile.group;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.android.common.utils.CommonUtils;

class MarketLinkSpan extends ClickableSpan {
    final GroupMarketFooter footer;

    MarketLinkSpan(GroupMarketFooter footer) {
        this.footer = footer;
    }

    @Override
    public void onClick(View view) {
        if (!CommonUtils.isFastClick()) {
            footer.openMarket();
            footer.setupTipText();
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Replaces ClickableSpan's default link colour and underline to match the footer's
        // foreground span.
        ds.setColor(0xFF0099FF);
        ds.setUnderlineText(false);
    }
}
