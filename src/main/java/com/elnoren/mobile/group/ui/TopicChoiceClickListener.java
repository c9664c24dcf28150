/*
 * Popup menu handler that toggles a topic's highlight: after closing the popup it cancels the
 * highlight when getChoice() is 1 and adds it for any other value.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.elnoren.mobile.group.Topic;

class TopicChoiceClickListener implements View.OnClickListener {
    final GroupTopicListFragment fragment;
    final PopupWindow window;
    final Topic topic;

    TopicChoiceClickListener(GroupTopicListFragment fragment, PopupWindow window, Topic topic) {
        this.fragment = fragment;
        this.window = window;
        this.topic = topic;
    }

    @Override
    public void onClick(View v) {
        // The popup is closed first, so it is gone before the fragment acts.
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
        // Only the exact value 1 cancels; 0 or any other value leads to addHighlight.
        if (topic.getChoice() == 1) {// 取消加精
            fragment.cancelHighlight(topic);
        } else {// 加精
            fragment.addHighlight(topic);
        }
    }
}
