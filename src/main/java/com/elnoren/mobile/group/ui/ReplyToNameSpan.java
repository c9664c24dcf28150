/*
 * Clickable span over a replied-to user's name; a tap opens that user's id through the action
 * callback unless the tap ends a long press.
 */
package com.elnoren.mobile.group.ui;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.elnoren.email.R;
import com.elnoren.mobile.group.TopicReply;

class ReplyToNameSpan extends ClickableSpan {

    final TopicReplyAdapter adapter;
    final TopicReply reply;

    ReplyToNameSpan(TopicReplyAdapter adapter, TopicReply reply) {
        this.adapter = adapter;
        this.reply = reply;
    }

    @Override
    public void onClick(View view) {
        // A non-null long-click tag means ReplyLongPressHandler just fired, so this click is
        // ignored.
        if (view.getTag(R.id.tag_on_long_clicked) == null) {
            adapter.actionCallback.onOpenUrl(reply.getReplyToUid() + "");
        }
        // Cleared on every click, so the next tap works again.
        view.setTag(R.id.tag_on_long_clicked, null);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // The link color from super stays, the underline is dropped and the background is made
        // fully transparent.
        ds.setUnderlineText(false);
        ds.bgColor = Color.parseColor("#00000000");
    }
}
