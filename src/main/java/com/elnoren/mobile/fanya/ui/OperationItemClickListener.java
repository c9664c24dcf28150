/*
 * Turns a tap in one page's grid into onPageSelected, passing the tapped item's title resource ID,
 * and is skipped while the fragment has no listener.
 */
package com.elnoren.mobile.fanya.ui;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.chat.ChatItem;
import com.elnoren.mobile.chat.ui.OperationItemAdapter;

class OperationItemClickListener implements AdapterView.OnItemClickListener {
    final MissionListFragment2 fragment;
    final OperationItemAdapter adapter;

    OperationItemClickListener(MissionListFragment2 fragment, OperationItemAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // i indexes this page's adapter, which holds only this page's slice of items, so no page
        // offset is added.
        ChatItem item = adapter.getItem(i);
        if (fragment.listener != null) {
            fragment.listener.onPageSelected(item.getTitleResId());
        }
    }
}
