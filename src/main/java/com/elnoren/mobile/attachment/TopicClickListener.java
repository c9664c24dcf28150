/*
 * Passes the bound notice attachment to the topic view's callback through onOperation. The
 * attachment is read at click time, and the click does nothing without a callback.
 */
package com.elnoren.mobile.attachment;

import android.view.View;

/* package */ class TopicClickListener implements View.OnClickListener {
    final TopicAttachmentView topicView;

    /* package */ TopicClickListener(TopicAttachmentView topicView) {
        this.topicView = topicView;
    }

    @Override
    public void onClick(View v) {
        if (topicView.callback != null) {
            topicView.callback.onOperation(topicView.attachment);
        }
    }
}
