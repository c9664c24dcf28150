/*
 * Click handler bound to one DynamicDataInfo: on click it passes that info to the adapter's
 * dynamicActionListener, which is read at click time and must be non-null then.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

import com.elnoren.mobile.group.DynamicDataInfo;

class DynamicDataClickListener implements View.OnClickListener {

    final GroupListAdapter adapter;
    final DynamicDataInfo info;

    DynamicDataClickListener(GroupListAdapter adapter, DynamicDataInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        adapter.dynamicActionListener.onDynamicClick(info);
    }
}
