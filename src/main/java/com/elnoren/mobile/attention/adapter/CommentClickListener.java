/*
 * Reply-view click handler for note actions: if the adapter's listener is set when the click
 * happens, it passes the whole SelfAction to onCommentClick; otherwise the click does nothing.
 */
package com.elnoren.mobile.attention.adapter;

import android.view.View;

import com.elnoren.mobile.attention.model.SelfAction;

class CommentClickListener implements View.OnClickListener {
    final SelfActionAdapter adapter;
    final SelfAction action;

    CommentClickListener(SelfActionAdapter adapter, SelfAction action) {
        this.adapter = adapter;
        this.action = action;
    }

    public void onClick(View v) {
        if (adapter.listener != null)
            adapter.listener.onCommentClick(action);
    }
}
