/*
 * Remove-button handler for the topic card that forwards the click to the owner's registered
 * listeners.
 */
package com.elnoren.mobile.attachment;

import android.view.View;

class TopicRemoveListener implements View.OnClickListener {

    final TopicAttachmentView2 owner;

    TopicRemoveListener(TopicAttachmentView2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.notifyListeners();
    }
}
