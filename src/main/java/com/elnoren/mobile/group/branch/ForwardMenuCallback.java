/*
 * Handles a click in a topic's popup menu: it closes the popup and sends the clicked item, matched
 * by its localized text, to one fragment action for the captured topic.
 */
package com.elnoren.mobile.group.branch;

import android.widget.PopupWindow;

import com.elnoren.mobile.common.PopupMenuHelper;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.Topic;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.StringUtils3;

class ForwardMenuCallback implements PopupMenuHelper.OnPopupItemClickListener {
    final GroupFragment fragment;
    final Attachment attachment;
    final Topic topic;

    ForwardMenuCallback(GroupFragment fragment, Attachment attachment, Topic topic) {
        this.fragment = fragment;
        this.attachment = attachment;
        this.topic = topic;
    }

    @Override
    public void onItemClick(PopupWindow view, String text) {
        // Dismissal comes first, so an item whose text matches none of the strings still closes
        // the menu.
        view.dismiss();
        // Only the forward action uses the captured attachment; every other branch works on the
        // topic alone.
        if (StringUtils3.isEqual(fragment.getString(R.string.grouplist_forward), text)) {
            fragment.forwardAttachment(attachment, topic);
        } else if (StringUtils3.isEqual(text, fragment.getString(R.string.grouplist_Delete))) {
            fragment.confirmDeleteTopic(topic);
        } else if (StringUtils3.isEqual(text, fragment.getString(R.string.grouplist_Top)) || StringUtils3.isEqual(text, fragment.getString(R.string.grouplist_Unpin))) {
            fragment.setTopicHighlight(topic);
        } else if (StringUtils3.isEqual(text, fragment.getString(R.string.grouplist_Move))) {
            fragment.moveTopicToFolder(topic);
        } else if (StringUtils3.isEqual(text, fragment.getString(R.string.topiclist_code_Highlight)) || StringUtils3.isEqual(text, fragment.getString(R.string.topiclist_code_Dimmed))) {
            fragment.removeTopicFromFolder(topic);
        }
    }
}
