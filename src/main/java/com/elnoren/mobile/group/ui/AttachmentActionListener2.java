/*
 * Turns a long press on an attachment in a topic row into an attachment event on the adapter's
 * operation listener, passing the row's attachment container, the topic and the pressed
 * attachment.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.attachment.AttachmentView;
import com.elnoren.mobile.attachment.AttachmentViewLayout;
import com.elnoren.mobile.group.Topic;

// 点击附件
class AttachmentActionListener2 implements AttachmentViewLayout.OnItemLongClickListener {

    final TopicListAdapter adapter;

    final TopicListAdapter.TopicViewHolder holder;

    final Topic topic;

    AttachmentActionListener2(TopicListAdapter adapter, TopicListAdapter.TopicViewHolder holder, Topic topic) {
        this.adapter = adapter;
        this.holder = holder;
        this.topic = topic;
    }

    @Override
    public boolean onItemLongClick(boolean isImage, AttachmentView view) {
        // Returning true consumes the long press. With no listener it returns false, so the press
        // stays unhandled and the view's normal handling goes on.
        if (null != adapter.operationListener) {
            adapter.operationListener.onAttachmentClick(holder.attachmentContainer, topic, view.getAttachment());
            return true;
        }
        return false;
    }
}
