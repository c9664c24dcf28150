/*
 * Forwards a click on a toolbar popup item to the fragment's shared attachment menu handler, along
 * with the attachment and topic captured at construction.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.Topic;
import com.elnoren.mobile.group.ToolbarPopup;

class AttachmentCommentListener implements ToolbarPopup.ItemClickListener {
    final GroupTopicListFragment fragment;
    final Attachment attachment;
    final Topic topic;

    AttachmentCommentListener(GroupTopicListFragment fragment, Attachment attachment, Topic topic) {
        this.fragment = fragment;
        this.attachment = attachment;
        this.topic = topic;
    }

    @Override
    public void onItemClick(String text) {
        // The clicked item's text is passed unchanged, so handleAttachmentMenuItem decides which
        // action runs.
        fragment.handleAttachmentMenuItem(text, attachment, topic);
    }
}
