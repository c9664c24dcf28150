/*
 * Grid tap handler for one operation page: it looks up the tapped item in that page's own adapter
 * and passes the item's name string resource to the fragment's listener through onPageChanged.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.chat.ChatItem;
import com.elnoren.mobile.chat.ui.OperationItemAdapter;

class OperationItemClickListener implements AdapterView.OnItemClickListener {
    final OperationFragment operationFragment;
    final OperationItemAdapter adapter;

    OperationItemClickListener(OperationFragment operationFragment, OperationItemAdapter adapter) {
        this.operationFragment = operationFragment;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ChatItem item = this.adapter.getItem(position);
        // The listener is read on each tap, so one set after the pages were built still takes
        // effect.
        if (this.operationFragment.listener != null) {
            this.operationFragment.listener.onPageChanged(item.getNameRes());
        }
    }
}
