/*
 * Root click handler for the topic card that always uses the owner's defaultCallback, never the
 * replaceable callback field.
 */
package com.elnoren.mobile.attachment;

import android.view.View;

class TopicClickListener2 implements View.OnClickListener {

    final TopicAttachmentView2 owner;

    TopicClickListener2(TopicAttachmentView2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.defaultCallback.onOperation(owner.attachment);
    }
}
