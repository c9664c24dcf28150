/*
 * Makes a topic creator's name a tappable span that opens that user's profile, drawn without an
 * underline and with a transparent background.
 */
package com.elnoren.mobile.group.ui;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.elnoren.mobile.group.TopicBody;

class CreatorClickSpan extends ClickableSpan {
    final TopicView adapter;
    final TopicBody topic;
    CreatorClickSpan(TopicView adapter, TopicBody topic) {
        this.adapter = adapter;
        this.topic = topic;
    }
    @Override
    public void onClick(View widget) {
        // The creator id is stored as text and must be a decimal integer, or Integer.parseInt
        // throws NumberFormatException.
        adapter.openUserProfile(Integer.parseInt(topic.getSource_createrId()));
    }

    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        // An ARGB value with zero alpha, so the span paints no highlight behind the text.
        ds.bgColor = Color.parseColor("#00000000");
    }
}
