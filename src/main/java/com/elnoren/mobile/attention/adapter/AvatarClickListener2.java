/*
 * Avatar click handler for a SelfAction row: if the adapter's listener is set when the click
 * happens, it reports the action's uid through onUserClick; otherwise the click does nothing.
 */
package com.elnoren.mobile.attention.adapter;

import android.view.View;

import com.elnoren.mobile.attention.model.SelfAction;

class AvatarClickListener2 implements View.OnClickListener {
    final SelfActionAdapter adapter;
    final SelfAction action;

    AvatarClickListener2(SelfActionAdapter adapter, SelfAction action) {
        this.adapter = adapter;
        this.action = action;
    }

    public void onClick(View v) {
        if (adapter.listener != null)
            adapter.listener.onUserClick(action.getUid());
    }
}
