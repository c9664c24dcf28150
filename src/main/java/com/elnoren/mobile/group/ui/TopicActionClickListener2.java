/*
 * Popup menu click handler that closes the popup if it is still open and then asks the fragment to
 * move the captured topic.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.elnoren.mobile.group.Topic;

class TopicActionClickListener2 implements View.OnClickListener {
    final GroupTopicListFragment fragment;
    final PopupWindow window;
    final Topic topic;

    TopicActionClickListener2(GroupTopicListFragment fragment, PopupWindow window, Topic topic) {
        this.fragment = fragment;
        this.window = window;
        this.topic = topic;
    }

    @Override
    public void onClick(View v) {
        // The null and isShowing checks let the move run with no popup or one that is already
        // closed.
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
        fragment.moveTopic(topic);
    }
}
