/*
 * Long-click listener for a reply or sub-reply whose text contains clickable spans. It opens the
 * adapter's reply menu with the captured views. It also tags the pressed view, so the mention,
 * creator and reply-to spans ignore the click delivered with the same press.
 */
package com.elnoren.mobile.group.topic;

import android.view.View;
import android.widget.TextView;

import com.elnoren.email.R;
import com.elnoren.mobile.group.TopicReply;

class ReplyTaggedLongClickListener implements View.OnLongClickListener
{
    final TopicReply subReply;
    final View itemView;
    final TextView contentText;
    final TopicReplyAdapter adapter;
    final TopicReply reply;
    final View footerView;

    ReplyTaggedLongClickListener(TopicReplyAdapter adapter, TopicReply reply, TopicReply subReply,
                                 View itemView, TextView text, View footerView) {
        this.adapter = adapter;
        this.reply = reply;
        this.subReply = subReply;
        this.itemView = itemView;
        this.contentText = text;
        this.footerView = footerView;
    }

    @Override
    public boolean onLongClick(View v) {
        adapter.showReplyMenu(reply, subReply, itemView, contentText, footerView);
        // Marks the view so the span click that follows a long press is ignored
        v.setTag(R.id.tag_on_long_clicked, true);
        // Returning true reports the long press as handled; the tag stays set until the next span
        // click reads and clears it.
        return true;
    }
}
