/*
 * Reports a tap on a member cell's background as a blank click, but only in edit mode and only
 * when a listener is set.
 */
package com.elnoren.mobile.chat.ui;

import android.view.View;

class EmptyAreaClickListener implements View.OnClickListener {
    final GroupMemberAdapter adapter;

    EmptyAreaClickListener(GroupMemberAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.editable && adapter.listener != null) {
            adapter.listener.onBlankClick();
        }
    }
}
