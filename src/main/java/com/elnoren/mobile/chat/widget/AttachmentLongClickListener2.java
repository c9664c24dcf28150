/*
 * Long-press listener that calls a wrapped listener with the message view's attachmentView in
 * place of the pressed view, and always returns true so the press counts as handled whatever the
 * wrapped listener returns.
 */
package com.elnoren.mobile.chat.widget;

import android.view.View;

class AttachmentLongClickListener2 implements View.OnLongClickListener {

    final AttachmentMessageView view;
    final View.OnLongClickListener wrappedListener;

    AttachmentLongClickListener2(AttachmentMessageView view, View.OnLongClickListener wrappedListener) {
        this.view = view;
        this.wrappedListener = wrappedListener;
    }

    @Override
    public boolean onLongClick(View v) {
        wrappedListener.onLongClick(view.attachmentView);
        return true;
    }
}
