/*
 * Toggles a topic's highlight from its popup menu: closes the popup if it is showing, then removes
 * or adds the highlight depending on the topic's choice value.
 */
package com.elnoren.mobile.group.topic;

import android.view.View;
import android.widget.PopupWindow;

import com.elnoren.mobile.group.Topic;

class TopicChoiceListener implements View.OnClickListener {
    final TopicListFragment activity;
    final PopupWindow popup;
    final Topic topic;

    TopicChoiceListener(TopicListFragment activity, PopupWindow popup, Topic topic) {
        this.activity = activity;
        this.popup = popup;
        this.topic = topic;
    }

    @Override
    public void onClick(View view) {
        // popup may be null; it is dismissed only when present and showing.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        // Choice 1 leads to removeHighlight; 0 or any other value leads to addHighlight.
        if (topic.getChoice() == 1) {
            activity.removeHighlight(topic);
        } else {
            activity.addHighlight(topic);
        }
    }
}
