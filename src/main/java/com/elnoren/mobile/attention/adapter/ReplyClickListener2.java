/*
 * Reply-view click handler for group-action rows: if the adapter's listener is set when the click
 * happens, it passes the whole SelfAction to onReplyClick; otherwise the click does nothing.
 */
package com.elnoren.mobile.attention.adapter;

import android.view.View;

import com.elnoren.mobile.attention.model.SelfAction;

class ReplyClickListener2 implements View.OnClickListener {
    final SelfActionAdapter adapter;
    final SelfAction action;

    ReplyClickListener2(SelfActionAdapter adapter, SelfAction action) {
        this.adapter = adapter;
        this.action = action;
    }

    public void onClick(View v) {
        if (adapter.listener != null)
            adapter.listener.onReplyClick(action);
    }
}
