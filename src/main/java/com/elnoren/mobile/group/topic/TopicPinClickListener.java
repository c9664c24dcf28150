package com.elnoren.mobile.group.topic;

import android.view.View;
import android.widget.PopupWindow;

import com.elnoren.mobile.group.Topic;

/**
 * Toggles whether a topic is pinned, based on its current top flag.
 */
class TopicPinClickListener implements View.OnClickListener {
    final TopicListFragment activity;
    final PopupWindow popup;
    final Topic topic;

    TopicPinClickListener(TopicListFragment activity, PopupWindow popup, Topic topic) {
        this.activity = activity;
        this.popup = popup;
        this.topic = topic;
    }

    @Override
    public void onClick(View view) {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        // A top value of 1 means pinned. Any other value pins the topic.
        if (topic.getTop() == 1) {
            activity.unpinTopic(topic);
        } else {
            activity.pinTopic(topic);
        }
    }
}
