/*
 * Passes a tap on the add-member avatar to the adapter's listener. Any exception the listener
 * throws is printed and swallowed, so the tap never propagates it.
 */
package com.elnoren.mobile.chat.ui;

import android.view.View;

class AddMemberClickListener implements View.OnClickListener {
    final GroupMemberAdapter adapter;

    AddMemberClickListener(GroupMemberAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        try {
            if (adapter.listener != null) {
                adapter.listener.onAddClick();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
