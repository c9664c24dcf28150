/*
 * Click handler for one dynamic row that reports a menu click for its DynamicDataInfo to the
 * adapter's dynamicActionListener.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

import com.elnoren.mobile.group.DynamicDataInfo;

class DynamicInfoHolderClickListener implements View.OnClickListener {
    final GroupListAdapter adapter;
    final DynamicDataInfo info;
    final GroupListAdapter.DynamicHolder holder;

    DynamicInfoHolderClickListener(GroupListAdapter adapter, DynamicDataInfo info,
                                   GroupListAdapter.DynamicHolder holder) {
        this.adapter = adapter;
        this.info = info;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The holder's arrowView is read when the click happens, not at construction, so the
        // handler receives whatever view the holder holds at that moment, together with the item.
        adapter.dynamicActionListener.onDynamicMenuClick(info, holder.arrowView);
    }
}
