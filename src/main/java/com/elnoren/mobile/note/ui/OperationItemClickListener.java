/*
 * Grid item handler for one page of the panel that looks up the tapped item in that page's adapter
 * and reports the item's name resource id to the panel's listener.
 */
package com.elnoren.mobile.note.ui;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.chat.ChatItem;
import com.elnoren.mobile.chat.ui.OperationItemAdapter;

class OperationItemClickListener implements AdapterView.OnItemClickListener {
    final PanelFragment panel;

    final OperationItemAdapter adapter;

    OperationItemClickListener(PanelFragment panel, OperationItemAdapter adapter) {
        this.panel = panel;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is relative to this page's sublist, which is why the page's own adapter is
        // used for the lookup.
        ChatItem item = adapter.getItem(position);
        if (panel.listener != null) {
            panel.listener.onPageChanged(item.getNameResId());
        }
    }
}
