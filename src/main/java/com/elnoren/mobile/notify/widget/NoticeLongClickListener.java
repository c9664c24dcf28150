/*
 * Long-press handler for a notice card: it forwards to the owner's longClickListener when one is
 * set and always returns true, consuming the long press.
 */
package com.elnoren.mobile.notify.widget;

import android.view.View;

class NoticeLongClickListener implements View.OnLongClickListener {
    final TopicAttachmentView owner;

    NoticeLongClickListener(TopicAttachmentView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View v) {
        if (owner.longClickListener != null) {
            owner.longClickListener.onLongClick();
        }
        return true;
    }
}
