/*
 * Clickable text span that opens the fragment's help page and then calls setupFaqLink, unless
 * CommonUtils reports a repeat click that came too fast. It draws in a fixed color with no
 * underline.
 */
package com.elnoren.mobile.resource;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.android.common.utils.CommonUtils;

class ShareLinkSpan extends ClickableSpan {
    final MyCourseFragment fragment;

    ShareLinkSpan(MyCourseFragment myCourseFragment) {
        this.fragment = myCourseFragment;
    }

    @Override
    public void onClick(View view) {
        if (!CommonUtils.isFastClick()) {
            this.fragment.openHelpPage();
            this.fragment.setupFaqLink();
        }
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        textPaint.setColor(-16750900);
        textPaint.setUnderlineText(false);
    }
}
