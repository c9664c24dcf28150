/*
 * Forwards a long press on one attachment in a topic row to the adapter's listener. It passes the
 * row holder's content and attachment cover views, the topic and the pressed attachment.
 */
package com.elnoren.mobile.group.branch;

import com.elnoren.mobile.attachment.AttachmentView;
import com.elnoren.mobile.attachment.AttachmentViewLayout;
import com.elnoren.mobile.group.Topic;

class AttachmentClickCallback implements AttachmentViewLayout.OnItemLongClickListener {
    final TopicAdapter adapter;
    final TopicAdapter.TopicViewHolder holder;
    final Topic topic;

    AttachmentClickCallback(TopicAdapter adapter, TopicAdapter.TopicViewHolder holder, Topic topic) {
        this.adapter = adapter;
        this.holder = holder;
        this.topic = topic;
    }

    @Override
    public boolean onItemLongClick(boolean isClick, AttachmentView attachmentView) {
        boolean consumed = false;
        // The press counts as consumed only when a listener is set. With no listener it returns
        // false, and the isClick flag plays no part in either case.
        if (adapter.listener != null) {
            consumed = true;
            adapter.listener.onAttachmentClick(holder.contentCover, holder.attachmentCover, topic, attachmentView.getAttachment());
        }
        return consumed;
    }
}
