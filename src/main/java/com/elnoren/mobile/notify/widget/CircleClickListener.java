/*
 * Click handler that NoticeBodyView attaches to the receiver names when a notice's single receiver
 * has type 2, opening the topic list for that receiver's circleId.
 */
package com.elnoren.mobile.notify.widget;

import android.view.View;

import com.elnoren.mobile.group.branch.GroupNavigator;

class CircleClickListener implements android.view.View.OnClickListener {
    final NoticeBodyView bodyView;
    final int circleId;

    CircleClickListener(NoticeBodyView noticebodyview, int i) {
        bodyView = noticebodyview;
        circleId = i;
    }

    @Override
    public void onClick(View view) {
        GroupNavigator.startTopicList(bodyView.context, circleId + "", null, null);
    }
}
