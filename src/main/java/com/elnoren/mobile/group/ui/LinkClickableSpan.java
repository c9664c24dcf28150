/*
 * Text span that opens topic creation when tapped and draws in a fixed blue without an underline.
 */
package com.elnoren.mobile.group.ui;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class LinkClickableSpan extends ClickableSpan {
    final GroupTopicListFragment fragment;

    LinkClickableSpan(GroupTopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View widget) {
        this.fragment.openCreateTopic();
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        // The super call applies the default link styling first; the two lines after it override
        // the color and remove the underline.
        super.updateDrawState(textPaint);
        textPaint.setColor(Color.parseColor("#0099ff"));
        textPaint.setUnderlineText(false);
    }
}
