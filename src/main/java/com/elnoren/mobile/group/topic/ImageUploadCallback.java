/*
 * Sends the clicked toolbar popup item to the fragment's onMenuAction, adding the attachment and
 * topic this callback was built with.
 */
package com.elnoren.mobile.group.topic;

import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.Topic;
import com.elnoren.mobile.group.ToolbarPopup;

class ImageUploadCallback implements ToolbarPopup.ItemClickListener {
    final TopicListFragment activity;
    final Attachment attachment;
    final Topic topic;

    /**
     * The attachment and topic are bound here, once per callback.
     */
    ImageUploadCallback(TopicListFragment activity, Attachment attachment,
            Topic topic) {
        this.activity = activity;
        this.attachment = attachment;
        this.topic = topic;
    }

    @Override
    public void onItemClick(String msg) {
        activity.onMenuAction(msg, attachment, topic);
    }
}
