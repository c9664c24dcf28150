/*
 * Turns a tap on an operation list row into a page change on the owning ChatOperationFragment's
 * host, passing that row item's name resource.
 */
package com.elnoren.mobile.chat.ui;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.chat.ChatItem;

class GroupListItemClickListener implements AdapterView.OnItemClickListener {
    final ChatOperationFragment owner;
    final OperationItemAdapter adapter;

    GroupListItemClickListener(ChatOperationFragment fragment, OperationItemAdapter itemAdapter) {
        owner = fragment;
        adapter = itemAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ChatItem item = adapter.getItem(position);
        // With no host attached, the tap is ignored.
        if (owner.host != null) {
            owner.host.onPageChanged(item.getNameRes());
        }
    }
}
