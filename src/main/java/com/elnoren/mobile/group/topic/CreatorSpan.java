/*
 * Clickable span on a reply creator's name. A tap sends the creator id to the adapter's reply
 * listener unless a long press has just tagged the view. Drawing keeps the default link styling
 * but removes the underline and uses a transparent background.
 */
package com.elnoren.mobile.group.topic;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.elnoren.email.R;
import com.elnoren.mobile.group.TopicReply;

class CreatorSpan extends ClickableSpan
{
    final TopicReply reply;
    final TopicReplyAdapter adapter;

    CreatorSpan(TopicReplyAdapter adapter, TopicReply reply) {
        this.adapter = adapter;
        this.reply = reply;
    }

    @Override
    public void onClick(View widget) {
        if (widget.getTag(R.id.tag_on_long_clicked) == null) {
            // Concatenating with an empty string turns the numeric creator id into the string the
            // listener expects.
            adapter.replyListener.onUserClick(reply.getCreater_id() + "");
        }
        widget.setTag(R.id.tag_on_long_clicked, null);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        ds.bgColor = Color.parseColor("#00000000");
    }
}
