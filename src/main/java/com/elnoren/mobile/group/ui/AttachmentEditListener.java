/*
 * Passes a toolbar popup item click to the fragment's attachment menu handler with the attachment
 * and topic this listener was built with.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.Topic;
import com.elnoren.mobile.group.ToolbarPopup;

class AttachmentEditListener implements ToolbarPopup.ItemClickListener {
    final GroupTopicListFragment fragment;
    final Attachment attachment;
    final Topic topic;

    AttachmentEditListener(GroupTopicListFragment fragment, Attachment attachment, Topic topic) {
        this.fragment = fragment;
        this.attachment = attachment;
        this.topic = topic;
    }

    @Override
    public void onItemClick(String text) {
        // The action follows from the text alone, because every click reaches the same fragment
        // method.
        fragment.handleAttachmentMenuItem(text, attachment, topic);
    }
}
