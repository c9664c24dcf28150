/*
 * Clickable span for a mentioned user in reply text. A tap sends the mention's user id to the
 * adapter's reply listener. The tap is skipped if a long press on the same view has just set the
 * suppression tag.
 */
package com.elnoren.mobile.group.topic;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.elnoren.email.R;
import com.elnoren.mobile.group.AtToInfo;

class AtMentionSpan extends ClickableSpan
{
    final TopicReplyAdapter adapter;
    final AtToInfo info;

    AtMentionSpan(TopicReplyAdapter adapter, AtToInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View widget) {
        if (widget.getTag(R.id.tag_on_long_clicked) == null) {
            adapter.replyListener.onUserClick(info.getUid());
        }
        // The tag is cleared on every click, so only the single click that follows a long press is
        // skipped.
        widget.setTag(R.id.tag_on_long_clicked, null);
    }

    @Override
    public void updateDrawState(TextPaint dp) {
        dp.setColor(0xFF0099FF);
    }
}
