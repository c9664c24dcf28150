/*
 * Closes the topic popup if it exists and is showing, then asks the fragment to forward the topic
 * this listener was built with.
 */
package com.elnoren.mobile.group.topic;

import android.view.View;
import android.widget.PopupWindow;

import com.elnoren.mobile.group.Topic;

class TopicShareListener implements View.OnClickListener {
    final TopicListFragment activity;
    final PopupWindow popup;
    final Topic topic;

    TopicShareListener(TopicListFragment activity, PopupWindow popup, Topic topic) {
        this.activity = activity;
        this.popup = popup;
        this.topic = topic;
    }

    @Override
    public void onClick(View view) {
        // A null popup is allowed and simply skipped.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        activity.forwardTopic(topic);
    }
}
