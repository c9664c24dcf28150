/*
 * Forwards a toolbar popup click to the fragment's onMenuAction, adding the attachment and topic
 * this callback was built with to the clicked item's string.
 */
package com.elnoren.mobile.group.topic;

import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.Topic;
import com.elnoren.mobile.group.ToolbarPopup;

class VideoUploadCallback implements ToolbarPopup.ItemClickListener {
    final TopicListFragment activity;
    final Attachment attachment;
    final Topic topic;

    /**
     * These two references do not change after construction.
     */
    VideoUploadCallback(TopicListFragment activity, Attachment attachment,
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
