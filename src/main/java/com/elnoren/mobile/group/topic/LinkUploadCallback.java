/*
 * Forwards a toolbar popup click to the fragment's onMenuAction with the item string and the
 * attachment and topic held since construction.
 */
package com.elnoren.mobile.group.topic;

import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.Topic;
import com.elnoren.mobile.group.ToolbarPopup;

class LinkUploadCallback implements ToolbarPopup.ItemClickListener {
    final TopicListFragment activity;
    final Attachment attachment;
    final Topic topic;

    /**
     * Each callback instance stays tied to one attachment and topic.
     */
    LinkUploadCallback(TopicListFragment activity, Attachment attachment,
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
