/*
 * Forwards the text of a clicked toolbar popup item, with the attachment and topic stored at
 * construction, to the fragment's attachment menu handler.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.Topic;
import com.elnoren.mobile.group.ToolbarPopup;

class AttachmentSubmitListener implements ToolbarPopup.ItemClickListener {
    final GroupTopicListFragment fragment;
    final Attachment attachment;
    final Topic topic;

    AttachmentSubmitListener(GroupTopicListFragment fragment, Attachment attachment, Topic topic) {
        this.fragment = fragment;
        this.attachment = attachment;
        this.topic = topic;
    }

    @Override
    public void onItemClick(String text) {
        // The fragment's handler, not this listener, decides what the text means.
        fragment.handleAttachmentMenuItem(text, attachment, topic);
    }
}
