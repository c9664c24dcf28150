/*
 * Popup menu handler that toggles a topic's top status: it closes the popup, then cancels the top
 * status when getTop() is 1 and sets it for any other value.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.elnoren.mobile.group.Topic;

class TopicTopToggleClickListener implements View.OnClickListener {
    final GroupTopicListFragment fragment;
    final PopupWindow window;
    final Topic topic;

    TopicTopToggleClickListener(GroupTopicListFragment fragment, PopupWindow window, Topic topic) {
        this.fragment = fragment;
        this.window = window;
        this.topic = topic;
    }

    @Override
    public void onClick(View v) {
        // The guard lets the toggle proceed when the popup is null or already hidden.
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
        // Only the exact value 1 counts as already on top; 0 or any other value leads to
        // setTopTopic.
        if (topic.getTop() == 1) {// 取消置顶
            fragment.cancelTopTopic(topic);
        } else {// 置顶
            fragment.setTopTopic(topic);
        }
    }
}
