/*
 * Sends a toolbar popup item click, with its text and the captured attachment and topic, to the
 * fragment's attachment menu handler.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.Topic;
import com.elnoren.mobile.group.ToolbarPopup;

class AttachmentShareListener implements ToolbarPopup.ItemClickListener {
    final GroupTopicListFragment fragment;
    final Attachment attachment;
    final Topic topic;

    AttachmentShareListener(GroupTopicListFragment fragment, Attachment attachment, Topic topic) {
        this.fragment = fragment;
        this.attachment = attachment;
        this.topic = topic;
    }

    @Override
    public void onItemClick(String text) {
        // The same handler serves each attachment listener here, so the text alone selects the
        // action.
        fragment.handleAttachmentMenuItem(text, attachment, topic);
    }
}
