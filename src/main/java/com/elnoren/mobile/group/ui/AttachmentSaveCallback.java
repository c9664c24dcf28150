/*
 * Carries one attachment and its topic into a toolbar popup. Whichever item is clicked, its type
 * string is passed with both to the fragment's saveAttachment.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.ToolbarPopup;
import com.elnoren.mobile.group.Topic;

// 接收保存操作
class AttachmentSaveCallback implements ToolbarPopup.ItemClickListener {

    /**
     * The fragment that performs the save, kept so the popup callback can reach it.
     */
    final GroupTopicListFragment activity;

    final Attachment attachment;

    final Topic topic;

    AttachmentSaveCallback(GroupTopicListFragment activity, Attachment attachment, Topic topic) {
        this.activity = activity;
        this.attachment = attachment;
        this.topic = topic;
    }

    @Override
    public void onItemClick(String type) {
        activity.saveAttachment(type, attachment, topic);
    }
}
