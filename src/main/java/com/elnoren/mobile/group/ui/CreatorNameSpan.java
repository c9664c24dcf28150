/*
 * Clickable span over a reply author's name that opens the author's id through the action
 * callback, skipping the click that ends a long press.
 */
package com.elnoren.mobile.group.ui;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.elnoren.email.R;
import com.elnoren.mobile.group.TopicReply;

class CreatorNameSpan extends ClickableSpan {

    final TopicReplyAdapter adapter;
    final TopicReply reply;

    CreatorNameSpan(TopicReplyAdapter adapter, TopicReply reply) {
        this.adapter = adapter;
        this.reply = reply;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag(R.id.tag_on_long_clicked) == null) {
            // The creator id is made a String by appending an empty string.
            adapter.actionCallback.onOpenUrl(reply.getCreater_id() + "");
        }
        v.setTag(R.id.tag_on_long_clicked, null);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Keeps super's link color but drops the underline, and a fully transparent background
        // color hides any highlight.
        ds.setUnderlineText(false);
        ds.bgColor = Color.parseColor("#00000000");
    }
}
