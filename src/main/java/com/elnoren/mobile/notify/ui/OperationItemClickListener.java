/*
 * Forwards a tap on an attachment grid cell to the fragment's SmileInputCallback by passing the
 * tapped ChatItem's name string id to onPageChanged. Each instance is bound to one page's adapter,
 * so the position counts within that page.
 */
package com.elnoren.mobile.notify.ui;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.chat.ChatItem;
import com.elnoren.mobile.chat.ui.OperationItemAdapter;

class OperationItemClickListener implements AdapterView.OnItemClickListener {
    final AttachOperationFragment fragment;
    final OperationItemAdapter adapter;

    OperationItemClickListener(AttachOperationFragment fragment, OperationItemAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ChatItem chatItem = adapter.getItem(position);
        // Checked on every tap, so taps before setOperationListener are ignored.
        if (fragment.operationListener != null) {
            fragment.operationListener.onPageChanged(chatItem.getNameResId());
        }
    }
}
