/*
 * Forwards a click on a notice's remove button to the topic view's notifyListeners, leaving
 * removal handling to the listeners registered there.
 */
package com.elnoren.mobile.attachment;

import android.view.View;

/* package */ class TopicRemoveClickListener implements View.OnClickListener {
    final TopicAttachmentView topicView;

    /* package */ TopicRemoveClickListener(TopicAttachmentView topicView) {
        this.topicView = topicView;
    }

    @Override
    public void onClick(View v) {
        topicView.notifyListeners();
    }
}
